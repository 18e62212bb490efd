/*
 * Binds a list of CustomerModle rows to customer_item_adapter views, and also acts as a
 * SectionIndexer so a letter bar can jump to the first row whose letter or level starts with a
 * given character. getView builds each row's text from the model, guided by displayMode,
 * selectable and showBusinessInfo, which callers set before the list is redrawn. None of the
 * setters or list mutators call notifyDataSetChanged, so the owner must do that. Row buttons pass
 * clicks to DetailClickListener and VisitClickListener, which read the package-visible listener
 * field and forward the row position. The private formatters turn millisecond timestamps into
 * relative day, hour or minute text measured from the start of today.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.dao.CustomerModle;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerAdapter extends BaseAdapter implements SectionIndexer{
    private LayoutInflater inflater;
    private Context context;
    /**
     * When true, only the row at selectedPosition shows its detail/visit button strip; when false
     * the strip is hidden on all rows.
     */
    private boolean           selectable       = false;
    /**
     * setCustomers stores the caller's list reference, so addCustomers appends into that same list
     * object.
     */
    private List<CustomerModle> customers      = null;
    /**
     * Chooses what levelView shows in getView: 6–7 creation time, 4–5 level (also the section
     * key), 3 distance, 0–1 visit status, 2 letter; other values set nothing there.
     */
    private int               displayMode      = 0;
    /**
     * Switches recordsView between a business/visit summary and a plain visit status; in modes 0–1
     * it also forces levelView visible.
     */
    private boolean           showBusinessInfo = false;
    /**
     * -1 means no row is selected, so with selectable on, no row shows its button strip.
     */
    private int selectedPosition = -1;
    /**
     * Package-private so the click listener classes can read it when a click happens; null means
     * clicks are dropped.
     */
    CustomerActionListener listener = null;

    public CustomerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        customers = new ArrayList<CustomerModle>();
    }

    public void setListener(CustomerActionListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }
    
    public List<CustomerModle> getCustomers() {
        return customers;
    }

    public void setCustomers(List<CustomerModle> customers) {
        this.customers = customers;
    }
    
    public void addCustomers(List<CustomerModle> cus) {
        customers.addAll(cus);
    }
    
    

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setShowBusinessInfo(boolean showBusinessInfo) {
        this.showBusinessInfo = showBusinessInfo;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return getCustomer(position);
    }

    /**
     * No bounds check; an out-of-range position throws from List.get.
     */
    public CustomerModle getCustomer(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or reordered.
        return position;
    }

    /**
     * Reuses the holder stored in convertView's tag when a view is recycled, otherwise inflates
     * and caches the lookups. Branches below set visibility on both sides because a recycled row
     * keeps the previous position's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerViewHolder2 holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.customer_item_adapter, null);
            holder = new CustomerViewHolder2(this);
            holder.topIcon = (ImageView) convertView.findViewById(R.id.iv_top);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_customer_address);
            holder.recordsView = (TextView) convertView.findViewById(R.id.tv_customer_records);
            holder.levelView = (TextView) convertView.findViewById(R.id.tv_levels);
            holder.visitLayout = (LinearLayout) convertView.findViewById(R.id.ll_visit_layout);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.visitView = (TextView) convertView.findViewById(R.id.tv_visit);
            holder.itemView = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder2) convertView.getTag();
        }
        final CustomerModle modle = customers.get(position);
        // Click listeners are recreated on each bind with this position, so a recycled view
        // reports the row it currently shows.
        final int p = position;
        // A null entry skips all binding.
        if(modle != null) {

            // Example: with selectable on and selectedPosition 2, row 2 shows the strip and every
            // other row hides it.
            if(selectable) {
                if(selectedPosition == position) {
                    holder.visitLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.visitLayout.setVisibility(View.GONE);
                }
            }else{
                holder.visitLayout.setVisibility(View.GONE);
            }


            //显示顶图标
            if (customers.get(position).isTop()) {
                holder.topIcon.setVisibility(View.VISIBLE);
            } else {
                holder.topIcon.setVisibility(View.GONE);
            }

            //显示客户名称
            holder.nameView.setText(customers.get(position).getName());

            //显示地址
            String address = customers.get(position).getLocDesc();
            // The stored address is shown only when getIsLabel is non-empty and not "0"; otherwise
            // the unlabelled-address placeholder appears.
            if(TextUtils.isEmpty(customers.get(position).getIsLabel()) || "0".equals(customers.get(position).getIsLabel())) {
                holder.addressView.setText("未标注地址");
            }else{
                holder.addressView.setText(address != null ? address : "");
            }


            if(showBusinessInfo) {
                // Rows whose employee code matches the logged-in code from PreferenceHelper get a
                // fixed own-customer label instead of a summary.
                if( customers.get(position).getEmployeeCode() != null && customers.get(position).getEmployeeCode().equals(PreferenceHelper.getEmpCode())) {
                    holder.recordsView.setText("我自己的客户");
                }else {
                    String businessSummary = getBusinessSummary(
                            customers.get(position).getLastBusinessTime(),
                            customers.get(position).getLastBusinessType(),
                            customers.get(position).getLastBusiness(),
                            customers.get(position).getLastVisitTime(),
                            customers.get(position).getLastVisitEmp());
                    // getBusinessSummary gives null when both timestamps are 0 or nothing
                    // qualifies; the owning employee's name is shown then.
                    if(businessSummary == null || businessSummary.isEmpty()) {
                        holder.recordsView.setText(customers.get(position).getEmployeeName());
                    }else {
                        holder.recordsView.setText(businessSummary);
                    }
                }
            }else{
                String lastVisit = customers.get(position).getLastVisitTime();
                // getLastVisitTime must be a numeric millisecond string here, or parseLong throws.
                holder.recordsView.setText(formatVisitStatus(Long.parseLong(lastVisit)));
            }

            if (this.displayMode == 7||this.displayMode == 6) {
                holder.levelView.setText(formatVisitTime(customers.get(position).getCreateon()));
                holder.levelView.setVisibility(View.VISIBLE);
            } else if (this.displayMode == 5||this.displayMode == 4) {

                holder.levelView.setText(customers.get(position).getLevel());
                holder.levelView.setVisibility(View.VISIBLE);
            }  else if (this.displayMode == 3) {
                //显示距离
                String distance = customers.get(position).getDistance();
                // Distance is a metre count string: "42" becomes "<100米" and "350" becomes "350米";
                // a non-integer string throws NumberFormatException.
                if(!distance.isEmpty() && Integer.parseInt(distance) < 100) {
                    holder.levelView.setText("<100米");
                } else {
                    holder.levelView.setText(distance + "米");
                }
                // Pinned rows blank the distance text but keep the view visible.
                if (customers.get(position).isTop()) {
                    holder.levelView.setText("");
                }
                holder.levelView.setVisibility(View.VISIBLE);
            } else if (this.displayMode == 1||
                    this.displayMode == 0) {
                long lastVisit = Long.parseLong(customers.get(position).getLastVisitTime());
                holder.levelView.setText(formatVisitStatus(lastVisit));
                // The status text is always written in modes 0–1 but is shown only with business
                // info on or visitState equal to 1.
                if(showBusinessInfo || customers.get(position).getVisitState() == 1) {
                    holder.levelView.setVisibility(View.VISIBLE);
                }else{
                    holder.levelView.setVisibility(View.GONE);
                }
            } else if (this.displayMode == 2) {
                // Mode 2 shows the letter only for a row that is being visited (visitState 1 and
                // isVisit).
                if ((customers.get(position).getVisitState() == 1) && customers.get(position)
                                                                                                          .isVisit()) {
                    holder.levelView.setVisibility(View.VISIBLE);
                } else {
                    holder.levelView.setVisibility(View.GONE);
                }
                holder.levelView.setText(customers.get(position).getLetter());
            }
            holder.levelView.setPadding(0, 0, com.talnodex.util.TimeUtils.dpToPx(context, 15.0F), 0);

            holder.detailView.setOnClickListener(new DetailClickListener(this, p));

           holder.visitView.setOnClickListener(new VisitClickListener(this, p));

            // A row being visited has its levelView text replaced with the in-progress label after
            // the mode switch above, whatever the mode; other rows get the temporary-visit label
            // on the button.
            if ((customers.get(position).getVisitState() == 1) && customers.get(position)
                                                                                                         .isVisit()) {
                holder.visitView.setText("完成拜访");
                holder.levelView.setText("拜访中");
            } else {
                holder.visitView.setText("临时拜访");
            }

            // The visit button can be pressed only when isVisit is true.
            holder.visitView.setEnabled(customers.get(position).isVisit());
        }
        return convertView;
    }



    /**
     * Compares the last business and last visit timestamps (millisecond strings, 0 meaning none)
     * and describes whichever is newer; a tie goes to business. Business types "3", "4" and "6"
     * map to the order, promotion and photo phrases. Another type, a blank name or employee, or a
     * time 60 or more days back gives null. Example: business 2000, visit 1000, type "3" gives
     * name + relative time + the order phrase.
     */
    public String getBusinessSummary(String lastBusinessTime, String lastBusinessType, String lastBusinessName, String lastVisitTime, String lastVisitEmp) {
        String summaryStr = null;
        // Both zero means no recorded activity at all.
        if(Long.parseLong(lastBusinessTime) == 0 && Long.parseLong(lastVisitTime) == 0) {
            return summaryStr;
        }
        if(Long.parseLong(lastBusinessTime) >= Long.parseLong(lastVisitTime)) {
            if (lastBusinessName != null && !lastBusinessName.isEmpty()) {
                String formatTimeStr = formatBusinessTime(Long.parseLong(lastBusinessTime));
                // formatBusinessTime returns null for 60 or more days back, which suppresses the
                // summary.
                if(formatTimeStr != null && lastBusinessType != null) {
                    if(lastBusinessType.equals("3")) {
                        summaryStr = lastBusinessName + formatTimeStr + "新增了订单";
                    } else if (lastBusinessType.equals("4")) {
                        summaryStr = lastBusinessName + formatTimeStr + "新增了促销";
                    } else if (lastBusinessType.equals("6")) {
                        summaryStr = lastBusinessName + formatTimeStr + "新增了拍照";
                    }
                }
            }
        }else{
            if(lastVisitEmp != null && !lastVisitEmp.isEmpty()) {
                String formatTimeStr = formatBusinessTime(Long.parseLong(lastVisitTime));
                if(formatTimeStr != null) {
                    summaryStr = lastVisitEmp + formatTimeStr + "进行了拜访";
                }
            }
        }
        return summaryStr;
    }

    /**
     * For a time at or after today's midnight, uses the time elapsed since now: over 6 hours gives
     * "today", 1–6 hours gives whole hours, under a minute gives the within-a-minute label,
     * otherwise whole minutes. A future time gives a negative difference and lands in the
     * within-a-minute case. Before today, dayDiff counts whole days back from midnight: 0 gives
     * yesterday, 1–59 prints dayDiff+1 days, and 60 or more gives null. Example: 30 hours before
     * midnight gives dayDiff 1, so "2天前".
     */
    private String formatBusinessTime(long time) {
        String result = null;
        long todayZero = com.talnodex.util.TimeUtils.todayStartMillis();
        long diff = todayZero - time;
        if(diff <= 0) {
            long todayDiff = new Date().getTime() - time;
            if (todayDiff > 6 * 3600 * 1000) {
                result = "今日";
            } else if(todayDiff >= 3600 * 1000){
                result = (todayDiff / (3600 * 1000)) + "小时前";
            }else if(todayDiff < 60 * 1000){
                result = "1分钟内";
            } else {
                result = (todayDiff / (60 * 1000)) + "分钟前";
            }
        }else{
            long dayDiff = diff / (1000 * 60 * 60 * 24);
            if(dayDiff == 0) {
                result =  "昨天";
            }else if(dayDiff >= 60){
                result = null;
            }else{
                result = (dayDiff + 1) + "天前";
            }
        }
        return result;
    }

    /**
     * Formats creation times for modes 6–7. A negative input gives the future label. Within today:
     * under 60 s gives "just now", under an hour gives whole minutes, otherwise HH:mm. Before
     * today: less than a full day back gives yesterday, more than 7 whole days gives yyyy-MM-dd,
     * otherwise the weekday name from TimeUtils. Example: 3.5 days back gives dayDiff 3, so a
     * weekday.
     */
    private String formatVisitTime(long time) {
        String result = null;
        if (time < 0) {
            result = "未来";
        } else {
            long todayZero = com.talnodex.util.TimeUtils.todayStartMillis();
            long diff = todayZero - time;
            if (diff <= 0) {
                long todayDiff = (new Date().getTime() - time) / 1000;
                if (todayDiff < 60) {
                    result = "刚刚";
                } else if (todayDiff >= 60 && todayDiff < 3600) {
                    result = (todayDiff / 60) + "分钟前";
                } else {
                    result = com.talnodex.util.TimeUtils.formatMillis(time, "HH:mm");
                }
            } else {
                long dayDiff = diff / (1000 * 60 * 60 * 24);
                if (dayDiff == 0) {
                    result = "昨天";
                } else if (dayDiff > 7) {
                    result = com.talnodex.util.TimeUtils.formatMillis(time, "yyyy-MM-dd");
                } else {
                    result = com.talnodex.util.TimeUtils.weekdayName(time);
                }
            }
        }

        return result;
    }

    /**
     * Uses the same day split as formatBusinessTime but with no hour detail: at or after midnight
     * means visited today, less than a full day earlier means yesterday, 60 or more whole days
     * gives the fixed 60-day text, and anything else prints dayDiff+1. A visit 36 hours before
     * midnight therefore reads as 2 days.
     */
    private String formatVisitStatus(long time) {
        String result = null;
        long todayZero = com.talnodex.util.TimeUtils.todayStartMillis();
        long diff = todayZero - time;
        if(diff <= 0) {
            result = "今日已拜访";
        }else{
            long dayDiff = diff / (1000 * 60 * 60 * 24);
            if(dayDiff == 0) {
                result =  "昨天已拜访";
            }else if(dayDiff >= 60){
                result = "60天未拜访";
            }else{
                result = (dayDiff + 1) + "天未拜访";
            }
        }
        return result;
    }


    /**
     * Scans the rows in order for the first one whose section char code equals section. It uses
     * level in modes 4–5 and letter otherwise, matching getSectionForPosition, and returns -1 if
     * no row matches. Each call costs O(n).
     */
    @Override
    public int getPositionForSection(int section) {
        char aChar;
        for (int i = 0; i < getCount(); i++) {
            //通过整型获取Char，通过Char匹配字母位置
            if (displayMode == 5 || this.displayMode == 4) {
                aChar = toSectionChar(customers.get(i).getLevel());
            } else {
                aChar = toSectionChar(customers.get(i).getLetter());
            }
            if(aChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Upper-cases the label and takes its first char; a null or empty label gives char 0.
     */
    public char toSectionChar(String label){
        char aChar = 0; //暂定为0 ,因为转为字母时异常返回0；
        //使用空判断防止异常发生
        if (!TextUtils.isEmpty(label)) {
            aChar = label.toUpperCase().charAt(0);
        }
        return aChar;
    }

    /**
     * The section index is the char code itself, so 'A' is section 65.
     */
    @Override
    public int getSectionForPosition(int position) {

        if (this.displayMode == 5
                || this.displayMode == 4) {
            return toSectionChar(customers.get(position).getLevel());
        }
        return toSectionChar(customers.get(position).getLetter());
    }

    /**
     * Returns null instead of a label array; sections here exist only as the char codes used by
     * the two methods above.
     */
    @Override
    public Object[] getSections() {
        return null;
    }
}
