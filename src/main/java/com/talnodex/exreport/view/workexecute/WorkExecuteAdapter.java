/*
 * Supplies the pages of a wrap-around gallery, one card per WorkExecuteEmployee. It reports a huge
 * count, so any position maps back to an item by modulo. Each card shows the employee's
 * organization name, the chain of parent organization names and the total number. The card's left
 * and right areas get listeners that forward to this adapter's listener. Organization lookups go
 * through the OrganizationQuery built in the constructor, and the card width is measured once and
 * cached.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WorkExecuteAdapter extends BaseAdapter {
  private List<WorkExecuteEmployee> data;
  private Context context;
  private LayoutInflater inflater;
  /**
   * Package-private so DetailClickListener and TrackClickListener can read it; while it is null,
   * clicks do nothing.
   */
  WorkExecuteItemListener listener;
  private OrganizationQuery organizationDao;
  /**
   * Stays 0 until the first card is inflated, then holds the shorter screen side in pixels, so the
   * card width is the same in either orientation.
   */
  private int itemWidth;

  public WorkExecuteAdapter(Context context, LayoutInflater inflater,
      List<WorkExecuteEmployee> data) {
    this.inflater = inflater;
    this.context = context;
    this.data = data;
    this.organizationDao = new OrganizationQuery(this.context);
  }

  public List<WorkExecuteEmployee> getData() {
    return data;
  }

  public void setData(List<WorkExecuteEmployee> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // 只有一页时不允许滚动，多页时允许滚动
    return data.size() != 1 ? Integer.MAX_VALUE : 1;
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the employee.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View gallery;
    WorkExecuteViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new WorkExecuteViewHolder(this);
      gallery = inflater.inflate(R.layout.location_pager_item, null);
      LinearLayout linearLayoutContainer = (LinearLayout) gallery.findViewById(R.id.gallery_item);
      if (itemWidth == 0) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        itemWidth = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
      }
      // The card is 87% of the cached width (1080 px gives 939) and 100 dp high.
      linearLayoutContainer.setLayoutParams(new LinearLayout.LayoutParams((int) (itemWidth * 0.87),
          DensityUtil.dip2px(context, 100.0f)));
      viewHolder.titleText = (TextView) gallery.findViewById(R.id.textview_title);
      viewHolder.subtitleText = (TextView) gallery.findViewById(R.id.textview_subtitle);
      viewHolder.rightText = (TextView) gallery.findViewById(R.id.textview_right_text);
      TextView rightBottomText = (TextView) gallery.findViewById(R.id.textview_right_bottom_text);
      rightBottomText.setText(R.string.report_work_execute_num);
      viewHolder.leftLayout = (LinearLayout) gallery.findViewById(R.id.left_ll);
      viewHolder.rightLayout = (LinearLayout) gallery.findViewById(R.id.right_ll);
      gallery.setTag(viewHolder);
    } else {
      gallery = convertView;
      viewHolder = (WorkExecuteViewHolder) gallery.getTag();
    }
    if (data.size() != 0) {
      // Maps the virtual position onto the data; with 3 items, position 7 shows item 1.
      WorkExecuteEmployee temp = data.get(position % data.size());
      viewHolder.titleText.setText(getTitle(temp));
      viewHolder.subtitleText.setText(getDepartmentPath(temp));
      viewHolder.rightText.setText(getCountText(temp));
      // New listeners are attached on every bind so that a recycled view acts on the employee it
      // now shows.
      viewHolder.leftLayout.setOnClickListener(new DetailClickListener(this, temp));
      viewHolder.rightLayout.setOnClickListener(new TrackClickListener(this, temp));
    }
    return gallery;
  }

  void setListener(WorkExecuteItemListener listener) {
    this.listener = listener;
  }

  /**
   * Uses the organization whose code equals the employee code; gives an empty string when none is
   * found.
   */
  private String getTitle(WorkExecuteEmployee data) {
    Organization org = organizationDao.queryOrganizationByCode(data.getEmployeeCode());
    return org == null ? "" : org.getName();
  }

  /**
   * Starts at the parent of the employee's organization and walks up until a lookup returns null,
   * collecting names child first. For parents Sales, Region, HQ the result is
   * "部门：HQ/Region/Sales"; with no parent it is only the prefix, and with no organization it is "".
   */
  private String getDepartmentPath(WorkExecuteEmployee data) {
    Organization org = organizationDao.queryOrganizationByCode(data.getEmployeeCode());
    if (null == org) {
      return "";
    }
    org = organizationDao.queryOrganizationByCode(org.getParentCode());
    ArrayList<String> names = new ArrayList<String>();
    while (null != org) {
      names.add(org.getName());
      OrganizationQuery business = new OrganizationQuery(context);
      org = business.queryOrganizationByCode(org.getParentCode());
    }
    StringBuilder sb = new StringBuilder("部门：");
    // Iterates backwards so the topmost ancestor comes first, with "/" before every name except
    // the first.
    for (int i = names.size() - 1; i >= 0; --i) {
      if (i != names.size() - 1) {
        sb.append("/");
      }
      sb.append(names.get(i));
    }

    String string = sb.toString();
    return string.toString();
  }

  private String getCountText(WorkExecuteEmployee data) {
    return data != null ? String.valueOf(data.getTotalNum()) : "0";
  }
}
