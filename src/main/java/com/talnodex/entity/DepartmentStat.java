package com.talnodex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户分布统计实体
 *
 */
public class DepartmentStat implements Serializable {

    private static final long serialVersionUID = -4890191545474232939L;

    /**
     * code starts non-null. employeeCount starts at 0, and type starts at "1", so an unfilled
     * entry reads as already reported.
     */
    private String name;
    private int numall;
    private int numnew;

    /**
     * code
     */
    private String code = "";
    /**
     * 员工数
     */
    private int employeeCount = 0;
    /**
     * type=1 已上报的部门 type=0还未上报的部门
     */
    private String type = "1";

    /**
     * 上级部门
     */
    private String department;

    private String parentCode;

    /**
     * levelNums and levelsMap are independent. Adding to one never updates the other, and both
     * stay null until the first add or set.
     */
    private List<LevelNum> levelNums;
    private HashMap<String, Integer> levelsMap;

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the numall
     */
    public int getNumall() {
        return numall;
    }

    /**
     * @param numall the numall to set
     */
    public void setNumall(final int numall) {
        this.numall = numall;
    }

    /**
     * @return the numnew
     */
    public int getNumnew() {
        return numnew;
    }

    /**
     * @param numnew the numnew to set
     */
    public void setNumnew(final int numnew) {
        this.numnew = numnew;
    }

    /**
     * 是否独立分组
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * @return the employeeCount
     */
    public int getEmployeeCount() {
        return employeeCount;
    }

    /**
     * @param employeeCount the employeeCount to set
     */
    public void setEmployeeCount(final int employeeCount) {
        this.employeeCount = employeeCount;
    }

    public List<LevelNum> getLevelNums() {
        return this.levelNums;
    }

    public void setLevelNums(final List<LevelNum> nums) {
        this.levelNums = nums;
    }

    /**
     * Appends without merging, so the same level added twice gives two entries. Each entry points
     * back to this department.
     */
    public void addLevelNum(String level, final int num) {
        if (this.levelNums == null) {
            this.levelNums = new ArrayList<LevelNum>();
        }
        this.levelNums.add(new LevelNum(this, level, num));
    }

    public HashMap<String, Integer> getLevelsMap() {
        return levelsMap;
    }

    public void setLevelsMap(HashMap<String, Integer> levelsMap) {
        this.levelsMap = levelsMap;
    }

    /**
     * Accumulates per level. For example, adding ("A", 2) and then ("A", 3) leaves A at 5. The int
     * sum wraps on overflow.
     */
    public void addLevelCount(String level, int count) {
        if (levelsMap == null) {
            levelsMap = new HashMap<String, Integer>();
        }

        if (levelsMap.containsKey(level)) {
            // If the map from setLevelsMap holds null for this level, the unboxing here throws.
            levelsMap.put(level, levelsMap.get(level) + count);
        } else {
            levelsMap.put(level, count);
        }
    }

    /**
     * Returns 0 both for an unknown level and when no map exists.
     */
    public int getLevelCount(String level) {
        if (levelsMap != null && levelsMap.containsKey(level)) {
            return levelsMap.get(level);
        } else {
            return 0;
        }
    }

    /**
     * Sets the count of one level, replacing what addLevelCount summed.
     */
    public void putLevelCount(String level, int count) {
        if (levelsMap == null) {
            levelsMap = new HashMap<String, Integer>();
        }
        levelsMap.put(level, count);
    }

    /**
     * The per-level counts of levelsMap as a list, one LevelNum per level.
     */
    public List<LevelNum> getLevelCounts() {
        List<LevelNum> levelCounts = new ArrayList<LevelNum>();
        if (levelsMap != null) {
            for (String level : levelsMap.keySet()) {
                levelCounts.add(new LevelNum(this, level, levelsMap.get(level)));
            }
        }
        return levelCounts;
    }

    /**
     * The report tasks' names for the same values: the total (all customers) is numall, the
     * increase and the count (new customers) are numnew, and the organization code is code.
     */
    public int getTotal() {
        return numall;
    }

    public void setTotal(int total) {
        this.numall = total;
    }

    public int getIncrease() {
        return numnew;
    }

    public void setIncrease(int increase) {
        this.numnew = increase;
    }

    public void setOrgCode(String orgCode) {
        this.code = orgCode;
    }

    public int getCount() {
        return numnew;
    }

    public void setCount(int count) {
        this.numnew = count;
    }

    public int getTotalCount() {
        return numall;
    }

    public void setTotalCount(int totalCount) {
        this.numall = totalCount;
    }

}
