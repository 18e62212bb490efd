/*
 * Describes one points award, stored as a row of the integral_reward table. The four-argument
 * constructor takes a type code, a points amount and two millisecond timestamps. It derives the
 * text description from the type and keeps the day and the clock time as separate formatted
 * strings. IntegralRewardDao writes these rows and queries them by type and by the create_date
 * string, so its date queries must use the format set here.
 */
package com.talnodex.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

import com.talnodex.util.TimeUtils;

import java.io.Serializable;

/**
 * 积分奖励
 *
 */
@Table(name = "integral_reward")
public class IntegralReward implements Serializable {

    private static final long serialVersionUID = -1518262571876433406L;

    /**
     * Primary key; unlike the other columns it has no NoAutoIncrement mark, so the database
     * numbers new rows.
     */
    @Id
    @Column(column = "id")
    @NotNull
    private int id;
    /**
     * 类型
     */
    @Column(column = "type")
    @NotNull
    @NoAutoIncrement
    private int type;
    /**
     * 积分数量
     */
    @Column(column = "integral_number")
    @NotNull
    @NoAutoIncrement
    private int integralNumber;
    /**
     * 中文描述
     */
    @Column(column = "desc")
    @NotNull
    @NoAutoIncrement
    private String desc;
    /**
     * 日期
     */
    @Column(column = "create_date")
    @NotNull
    private String createDate;
    /**
     * 时间
     */
    @Column(column = "create_date_time")
    @NotNull
    private String createDateTime;

    @Column(column = "remark")
    private String remark;

    public IntegralReward(int type, int integralNumber, long date, long time) {
        this.type = type;
        // This must be assigned before describeType runs, because the 3001 description is computed
        // from integralNumber.
        this.integralNumber = integralNumber;
        this.desc = describeType(type);
        // Day and time come from two separate timestamps: the day becomes zero-padded yyyy-MM-dd
        // text and the time becomes HH:mm text such as "08:05".
        this.createDate = TimeUtils.formatTimestamp(date, "yyyy-MM-dd");
        this.createDateTime = TimeUtils.formatTimestamp(time, "HH:mm");
    }

    /**
     * Maps a type code to its Chinese label, and any code not listed leaves the result null. Codes
     * 3006 and 3101 share one label, and so do 2002 and 3002.
     */
    private String describeType(int type) {
        String desc = null;
        switch (type) {
            case 1001:
                desc = "神行太保";
                break;
            case 1002:
                desc = "千里马";
                break;
            case 1003:
                desc = "自律者";
                break;
            case 1004:
                desc = "等级";
                break;
            case 1005:
                desc = "环球 ";
                break;
            case 2001:
                desc = "工作里程";
                break;
            case 2002:
                desc = "拜访客户";
                break;
            case 2003:
                desc = "工作圈赞";
                break;
            case 2004:
                desc = "新建客户";
                break;
            case 2005:
                desc = "客户位置初始化";
                break;
            case 2006:
                desc = "累计使用 ";
                break;
            case 2007:
                desc = "分享工作圈";
                break;
            case 2008:
                desc = "当日所有拜访";
                break;
            case 2009:
                desc = "当日计划拜访";
                break;
            case 3001:
                // Uses integer division by 3, so an integralNumber of 9 and one of 10 both give
                // "连续使用3/7天".
                desc = "连续使用" + (integralNumber / 3) + "/7天";
                break;
            case 3002:
                desc = "拜访客户";
                break;
            case 3003:
                desc = "完成今日拜访";
                break;
            case 3004:
                desc = "发布个人动态";
                break;
            case 3005:
                desc = "考勤";
                break;
            case 3006:
                desc = "版本升级";
                break;
            case 3101:
                desc = "版本升级";
                break;
        }
        return desc;
    }

    /**
     * Leaves every field at its default, so desc and both date strings stay null until they are
     * set.
     */
    public IntegralReward() {
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public void setIntegralNumber(int integralNumber) {
        this.integralNumber = integralNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
