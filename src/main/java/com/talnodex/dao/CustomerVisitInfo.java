/*
 * Holds one customer's visit figures: a code, a visit count, the most recent visit time as a
 * string and an existence flag. Accessors store values unchecked; the count defaults to 0 and the
 * flag to false.
 */
package com.talnodex.dao;

public class CustomerVisitInfo {
    private String code;
    private int visitCount;
    private String recentlyVisitTime;
    private boolean isExist;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public String getRecentlyVisitTime() {
        return recentlyVisitTime;
    }

    public void setRecentlyVisitTime(String recentlyVisitTime) {
        this.recentlyVisitTime = recentlyVisitTime;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean isExist) {
        this.isExist = isExist;
    }


}
