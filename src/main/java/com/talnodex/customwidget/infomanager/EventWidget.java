/*
 * Form widget that lets the user add farmer or distributor records through
 * DynamicIncreasedActivity and shows a numbered summary of the records returned so far.
 * addToLayout must run first. It stores the activity, inflates the views and reads the action type
 * and title that launchAddActivity, addResult, clear and getElement depend on. addResult appends
 * each returned record to two parallel lists, one of submit codes and one of display texts, then
 * rebuilds the summary rows and the counted title from them. getElement joins the submit codes
 * into the value attribute and saves the title text as infoValue. addToLayoutIfVisible shows that
 * infoValue in read-only mode, or else looks the stored ids up in the local database.
 */
package com.talnodex.customwidget.infomanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 事件控件：跳转新增界面，并汇总显示已提交的记录
 */
public class EventWidget extends BaseFormWidget implements View.OnClickListener {

    /**
     * Holds one summary row plus one spacer row per returned record; it is emptied and refilled on
     * each addResult and emptied by clear.
     */
    private LinearLayout contentLayout;//任务容器
    private TextView titleView;//待办事件标题
    private Button actionButton;//待办任务新增按钮

    private Activity activity;
    //业务参数
    private final int typeOne = 1;//养殖户
    private final int typeTwo = 2;//经销商
    /**
     * Read from the element's "event" attribute in addToLayout; only typeOne and typeTwo make a
     * click launch anything.
     */
    private int actionType;//动作类型
    public String title = "";//标题
    /**
     * Parallel to submitCodes: entry i is the display text of the record whose code is entry i of
     * submitCodes.
     */
    public List<String> selectedValues = new ArrayList<String>();  //已选值
    /**
     * Joined with ";" into the value attribute by getElement; its size is the count shown in the
     * title.
     */
    public List<String> submitCodes = new ArrayList<String>(); //提交值
    /**
     * Table and column used by addToLayoutIfVisible to turn stored ids back into display text.
     */
    private String sourceTable = "";//源表
    private String sourceColumn = "";//源字段
    public String condition = "";//约束条件

    public EventWidget(Element element) {
        super(element);
        // Expects "table.column", e.g. "t.name" gives table t and column name; with no dot both
        // parts stay empty.
        String[] source = this.element.attributeValue("source_metadata_column_code").split("\\.");
        if (source.length > 1) {
            sourceTable = source[0];
            sourceColumn = source[1];
        }
        if (null != this.element.attribute("constraintCondition")) {
            condition = this.element.attributeValue("constraintCondition");
        }
    }


    /**
     * 跳转动作界面
     */
    public void launchAddActivity() {
        // Any event value other than 1 or 2 falls through the switch and the click does nothing.
        // The new record comes back through the activity's result callback, not to this widget;
        // addResult is where it is accepted.
        switch (actionType) {
            case typeOne:
                Intent intent1 = new Intent(activity, DynamicIncreasedActivity.class);
                intent1.putExtra("moduleid", "10");
                intent1.putExtra("modulesid", "5");
                intent1.putExtra("titleName", "新增养殖户");
                intent1.putExtra("btnName", "提交");
                // For distributors addToLayout has replaced this with the distributor name column,
                // so the add screen receives that code instead of the element's own.
                intent1.putExtra("source_metadata_column_code", super.sourceMetadataColumnCode);
                intent1.putExtra("constraintCondition", condition);
                activity.startActivityForResult(intent1, 0x22);
                break;
            case typeTwo:
                Intent intent2 = new Intent(activity, DynamicIncreasedActivity.class);
                intent2.putExtra("moduleid", "11");
                intent2.putExtra("modulesid", "6");
                intent2.putExtra("titleName", "新增经销商");
                intent2.putExtra("btnName", "提交");
                intent2.putExtra("source_metadata_column_code", super.sourceMetadataColumnCode);
                intent2.putExtra("constraintCondition",condition);
                activity.startActivityForResult(intent2, 0x22);
                break;
        }
    }

    @Override
    public void addToLayout(Activity activity, LinearLayout layout) {
        this.activity = activity;
        LinearLayout lay = (LinearLayout) View.inflate(activity, R.layout.tsctrl_event, null);
        contentLayout = (LinearLayout) lay.findViewById(R.id.layout);
        titleView = (TextView)lay.findViewById(R.id.textview);
        actionButton = (Button)lay.findViewById(R.id.button);
        //判断该控件的类型
        String value = element.attributeValue("value");
        // Parsed as an int, so the "event" attribute must be numeric; it selects which add screen
        // launchAddActivity opens.
        actionType = Integer.parseInt(element.attributeValue("event"));
        if (actionType == 2) {
            // Distributor events use the distributor name column whatever the element's own source
            // attribute says.
            sourceMetadataColumnCode = "v30_md_distributor.name";
        }
        try {
            // The value attribute holds JSON whose "text" is the title; on a parse error title
            // keeps its previous value, empty on first use.
            JsonObject2 json = new JsonObject2(value);
            title = json.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }

        // Starts at a count of 0 because nothing has been returned yet.
        titleView.setText(formatTitle(title,"0"));
        actionButton.setOnClickListener(this);
        layout.addView(lay);
    }

    /**
     * 各个activity返回该控件时，相加相应的结果
     * @param intent
     */
    public void addResult(Intent intent){
        //获取提交值和显示
        submitCodes.add(intent.getStringExtra("submitCode"));
        // The returned intent's source_metadata_column_code extra is used as the row's display
        // text, not as a column code.
        selectedValues.add(intent.getStringExtra("source_metadata_column_code"));//显示文本

        // The whole list is redrawn rather than appended so the numbering stays consecutive. For
        // example, texts A and B give rows "1 A\n" and "2 B", and the last row has no trailing
        // newline.
        contentLayout.removeAllViews();
        for (int i = 0; i < selectedValues.size(); i++) {
            String selectedValue = selectedValues.get(i);
            String sourceName = i + 1 + " " + selectedValue;
            if((i+1)<selectedValues.size()){//最后一行不要换行
                sourceName += "\n";
            }
            addSummaryItem(sourceName);
        }
        // The count comes from submitCodes, which grows in step with selectedValues.
        titleView.setText(formatTitle(title,String.valueOf(submitCodes.size())));
    }

    //添加一行显示
    private void addSummaryItem(String info){
        LinearLayout summaryLayout = (LinearLayout) View.inflate(activity, R.layout.tsctrl_event_summary, null);
        TextView summaryText = (TextView)summaryLayout.findViewById(R.id.info_summary_text);
        summaryText.setText(info);
        contentLayout.addView(summaryLayout);
        // Every row, including the last, is followed by a blank spacer row.
        addSpacer();
    }

    //填加间隔Spacer
    private void addSpacer(){
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView spacer = new TextView(activity);
        spacer.setText("  ");
        spacer.setTextSize(DensityUtil.dpToPx(activity, 5.0F));
        layout.addView(spacer);

        contentLayout.addView(layout);
    }

    private String formatTitle(String title,String num){
        // Passes the count first and then the title into the tsctrl_event format string. It needs
        // activity, so addToLayout must have run.
        return String.format(activity.getResources().getString(R.string.tsctrl_event), num,title);
    }

    @Override
    public Element getElement() {
        // Works on a copy so the widget's own element keeps its attributes for later calls.
        Element e = element.createCopy();
        swapOriginalValue(e);
        String value ="";
        // For example, codes a and b build "a;b;", which the trim below turns into "a;b"; no codes
        // give an empty value.
        for (int i = 0; i < submitCodes.size(); i++) {
            String submitCode = submitCodes.get(i);
            value += submitCode+";";
        }
        if (value.length()>0) {//若存在,则截取最后一个";"
            String substring = value.substring(0,value.length() - 1);
            e.setAttributeValue("value",substring);
        }else{
            e.setAttributeValue("value","");
        }

        // Stores the formatted title and its count so the read-only view can show them without a
        // database lookup.
        e.addAttribute("infoValue",titleView.getText().toString());
        return e;
    }

    @Override
    public String getValue() {
        return "";
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public String getLabelFor(String language) {
        return "";
    }

    @Override
    public void clear() {
        //清空标题界面
        contentLayout.removeAllViews();
        //数据清零
        submitCodes.clear();
        selectedValues.clear();
        // Restores the title with the same text and a count of 0.
        titleView.setText(formatTitle(title,"0"));
    }

    @Override
    public String getDisplayText(Context context) {
        return null;
    }

    @Override
    public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {

        boolean ret = false;
        LinearLayout lay = (LinearLayout) View.inflate(activity, R.layout.detail_tstextview, null);
        // Read-only mode takes the title from the JSON in the "original" attribute instead of
        // "value".
        String originalValue = element.attributeValue("original");
        try {
            JsonObject2 json = new JsonObject2(originalValue);
            title = json.getString("text");
        } catch (JsonException e) {
            e.printStackTrace();
        }
        ((TextView)lay.findViewById(R.id.tstextview_title)).setText(title);

        String value = "";
        // A saved infoValue is preferred. When that attribute exists, the text attribute is not
        // consulted, even if infoValue is empty.
        if (null != element.attribute("infoValue")) {
            value = element.attributeValue("infoValue");//显示值
            if (null != value && !"".equals(value)) {
                ((TextView)lay.findViewById(R.id.tstextview_content)).setText(value);
            }
        }else if (null != element.attribute("text")){
            //转化为value值
            value = element.attributeValue("text");//value值
            if (null != value && !"".equals(value)) {
                DbQueryHelper queryHelper = new DbQueryHelper(activity);
                // The text attribute holds ";"-separated ids, each resolved through sourceTable
                // and sourceColumn. For example, "7;9" yields "1 <value for 7>\n2 <value for
                // 9>\n".
                String[] ids = value.split(";");
                // For a distributor title the lookup table is switched to the customer table, and
                // the change stays in the field.
                if( title.equals("经销商")) {
                    sourceTable = "v30_md_customer";
                }
                String content = "";
                for (int i = 0; i < ids.length; i++) {
                    String sourceText = queryHelper.getColumnValue(sourceTable, sourceColumn,
                            ids[i]);
                    if (TextUtils.isEmpty(sourceText)) {
                        // An id with no matching row is shown with this fallback text instead of
                        // being skipped, so there is still one numbered line per id.
                        sourceText = "数据上传异常";
                    }
                    content += ((i+1)+" "+sourceText+"\n");
                }
                ((TextView)lay.findViewById(R.id.tstextview_content)).setText(content);
            }
        }

        // The view is attached, and true returned, only when a non-empty value was found.
        if (!TextUtils.isEmpty(value)) {
            layout.addView(lay);
            ret = true;
        }
        return ret;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setValue(String value) {

    }

    @Override
    public void onClick(View v) {
        launchAddActivity();
    }

    @Override
    public boolean isValid() {
        // True only while no codes have been submitted; once any record is added this returns
        // false.
        if (null == submitCodes || submitCodes.size() <= 0) {
            return true;
        }else {
            return false;
        }
    }
}
