/*
 * Immutable pair of a level label and a count, tied to the DepartmentStat that created it.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class LevelNum implements Serializable {

    private static final long serialVersionUID = 5979451831093070732L;
    /**
     * Back reference set by DepartmentStat.addLevelNum and getLevelCounts, which pass this.
     */
    final DepartmentStat department;
    private String level;
    private int num;

    public LevelNum(DepartmentStat department, final String l, final int n) {
        super();
        this.department = department;
        this.level = l;
        this.num = n;
    }

    public String getLevel() {
        return this.level;
    }

    public int getNum() {
        return this.num;
    }

}
