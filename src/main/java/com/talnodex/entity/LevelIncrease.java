/*
 * Carries one level's counts for an organization and a count date, the total number of people and
 * the valid new ones, plus a separately settable level label.
 */
package com.talnodex.entity;

import java.io.Serializable;

public class LevelIncrease implements Serializable {

    private static final long serialVersionUID = -2379280705462377414L;
    private int ALL_NUM; // 总人数
    private String COUNT_DATE;
    private String C_LEVEL;
    private int INCREASE_NUM; // 有效新增
    private String ORG_CODE;

    /**
     * Only level has a setter; the uppercase fields are read-only here and are filled without
     * setters.
     */
    private String level;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getAllNum() {
        return ALL_NUM;
    }

    public String getCountDate() {
        return COUNT_DATE;
    }

    public String getCLevel() {
        return C_LEVEL;
    }

    public int getIncreaseNum() {
        return INCREASE_NUM;
    }

    public String getOrgCode() {
        return ORG_CODE;
    }

}
