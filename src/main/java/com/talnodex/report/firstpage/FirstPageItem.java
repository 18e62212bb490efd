package com.talnodex.report.firstpage;

/**
 * One report card chosen for the home page: its type (one of the TYPE_ constants), its code (the
 * customer level of the customer cards, the app id of a plugin card), its text and its place.
 * Stored as JSON in the report subscription preferences. Two items are equal when type and code
 * are.
 */
public class FirstPageItem {
    public static final String TYPE_LOCATION = "0";
    public static final String TYPE_CUSTOMER_VISIT = "1";
    public static final String TYPE_NEW_CUSTOMER = "2";
    public static final String TYPE_TOTAL_CUSTOMER = "3";
    public static final String TYPE_WORK_ANALYSIS = "4";
    public static final String TYPE_PLUIGIN = "5";
    public static final String TYPE_WORK_TRAJECTORY = "6";
    public static final String TYPE_CUSTOMER_VISITED_ANALYSIS = "7";
    public static final String TYPE_VISIT_RANK = "8";
    public static final String TYPE_NEW_CUSTOMER_RANK = "9";

    private String type;
    private String code;
    private String text;
    private int sort;
    private int index;

    public FirstPageItem() {
    }

    public FirstPageItem(String type, String code, String text) {
        this(type, code, text, 0);
    }

    public FirstPageItem(String type, String code, String text, int sort) {
        this.type = type;
        this.code = code;
        this.text = text;
        this.sort = sort;
    }

    /**
     * Title of a card type, as the subscription lists show it.
     */
    public static String getTypeTitle(String type) {
        if (TYPE_LOCATION.equals(type)) return "定位统计";
        if (TYPE_CUSTOMER_VISIT.equals(type)) return "销售出访";
        if (TYPE_NEW_CUSTOMER.equals(type)) return "新增客户";
        if (TYPE_TOTAL_CUSTOMER.equals(type)) return "客户总量";
        if (TYPE_WORK_ANALYSIS.equals(type)) return "工作执行";
        if (TYPE_PLUIGIN.equals(type)) return "插件";
        if (TYPE_WORK_TRAJECTORY.equals(type)) return "工作轨迹";
        if (TYPE_CUSTOMER_VISITED_ANALYSIS.equals(type)) return "客户拜访分析";
        if (TYPE_VISIT_RANK.equals(type)) return "销售出访排行榜";
        if (TYPE_NEW_CUSTOMER_RANK.equals(type)) return "新增客户排行榜";
        return "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getKey() {
        return code;
    }

    public String getValue() {
        return code;
    }

    public void setValue(String code) {
        this.code = code;
    }

    public String getPluginCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return text;
    }

    public String getTitle() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FirstPageItem)) {
            return false;
        }
        FirstPageItem other = (FirstPageItem) o;
        return (type == null ? other.type == null : type.equals(other.type))
                && (code == null ? other.code == null : code.equals(other.code));
    }

    @Override
    public int hashCode() {
        return (type == null ? 0 : type.hashCode()) * 31 + (code == null ? 0 : code.hashCode());
    }
}
