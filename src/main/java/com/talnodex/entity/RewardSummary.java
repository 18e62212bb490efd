/*
 * Holds the running reward totals in the reward_summary table: points, the points still needed for
 * the next level, the level, task counts and days of total and continuous use. RewardSummaryDao
 * saves it with saveOrUpdate and reads back only the first row with findFirst. A newly built
 * summary starts at level 1 with remark "1" and every count at 0.
 */
package com.talnodex.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 累计奖励概览
 *
 */
@Table(name = "reward_summary")
public class RewardSummary implements Serializable {

    /**
     * This is the same value as IntegralReward's id, but each class is checked on its own, so the
     * two do not clash.
     */
    private static final long serialVersionUID = -1518262571876433406L;

    @Id
    @Column(column = "id")
    @NotNull
    private int id;

    /**
     * 最后一次更新时间
     */
    @Column(column = "update_date")
    private String updateDate;

    /**
     * 累计积分
     */
    @Column(column = "integral_count")
    @NotNull
    @NoAutoIncrement
    private int integralCount = 0;
    /**
     * 距下个等级所需要积分
     */
    @Column(column = "next_level_need")
    @NotNull
    @NoAutoIncrement
    private int nextLevelNeedIntegralCount = 0;
    /**
     * 等级
     */
    @Column(column = "level")
    @NotNull
    @NoAutoIncrement
    private int level = 1;
    /**
     * 等级信息
     */
    @Column(column = "remark")
    private String remark = "1";
    /**
     * 任务总数
     */
    @Column(column = "task_sum")
    @NotNull
    @NoAutoIncrement
    private int taskSum = 0;
    /**
     * 完成的任务数
     **/
    @Column(column = "completed_task_sum")
    @NotNull
    @NoAutoIncrement
    private int completedTaskSum = 0;

    /**
     * Completed tasks go together with taskSum, the total-tasks column, which has no accessor
     * here.
     */
    public int getCompletedTaskSum() {
        return completedTaskSum;
    }

    public void setCompletedTaskSum(int completedTaskSum) {
        this.completedTaskSum = completedTaskSum;
    }

    /**
     * 累计使用（天）
     */
    @Column(column = "accumulative_use")
    @NotNull
    @NoAutoIncrement
    private int accumulativeUse;
    /**
     * 连续使用天数（天）
     */
    @Column(column = "continuous_use")
    @NotNull
    @NoAutoIncrement
    private int continuousUse;

    public int getAccumulativeUse() {
        return accumulativeUse;
    }

    public void setAccumulativeUse(int accumulativeUse) {
        this.accumulativeUse = accumulativeUse;
    }

    /**
     * Consecutive days and total days of use are stored separately, and neither is derived from
     * the other here.
     */
    public int getContinuousUse() {
        return continuousUse;
    }

    public void setContinuousUse(int continuousUse) {
        this.continuousUse = continuousUse;
    }

    public int getIntegralCount() {
        return integralCount;
    }

    public void setIntegralCount(int integralCount) {
        this.integralCount = integralCount;
    }

    /**
     * The level starts at 1 for a new summary, while remark keeps a separate string that is also
     * "1" by default.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This starts at 0 and holds only what the caller sets, because nothing here computes it from
     * integralCount.
     */
    public int getNextLevelNeedIntegralCount() {
        return nextLevelNeedIntegralCount;
    }

    public void setNextLevelNeedIntegralCount(int nextLevelNeedIntegralCount) {
        this.nextLevelNeedIntegralCount = nextLevelNeedIntegralCount;
    }

    /**
     * The update date is write-only here, so the stored update_date cannot be read back through
     * this class.
     */
    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

}
