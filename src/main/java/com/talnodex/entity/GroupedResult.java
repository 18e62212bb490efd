/*
 * Wraps a map from a group key to a raw list, so callers must cast the list elements themselves.
 */
package com.talnodex.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 分组后的结果集
 *
 */
public class GroupedResult implements Serializable {

    private static final long serialVersionUID = -763040868613066711L;

    private HashMap<String, List> map;

    public HashMap<String, List> getMap() {
        return map;
    }

    public void setMap(HashMap<String, List> map) {
        this.map = map;
    }

}
