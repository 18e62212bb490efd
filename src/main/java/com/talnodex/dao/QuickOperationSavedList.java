/*
 * Serializable holder whose protected list of string-to-string maps starts empty and is reached
 * through subclasses or this package.
 */
package com.talnodex.dao;

import com.talnodex.util.NoProguard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * QuickOperation里面带保存功能的ArrayList
 *
 */
@NoProguard
public class QuickOperationSavedList implements Serializable {

    private static final long serialVersionUID = 433L;

    protected ArrayList<HashMap<String, String>> mList = new ArrayList<>();

}
