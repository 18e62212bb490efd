/*
 * Feeds the horizontal gallery under the map: each row shows one marker's person, department path
 * and warning value. More than one item is shown as an endless list by reporting Integer.MAX_VALUE
 * rows and mapping a row to position % size. Each bound row gets TrajectoryClickListener and
 * DetailClickListener, which report through the listener given to setListener. Department and
 * warning text are read from the local queries every time a row is bound.
 */
package com.talnodex.exreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.exreport.dao.LocationAnnotation;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.management.R;
import com.talnodex.userdefined.warings.PointData;
import com.talnodex.userdefined.warings.PointDataQuery;
import com.talnodex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationPagerAdapter extends BaseAdapter {

    /**
     * Package-visible so the click listeners can read it at click time.
     */
    List<LocationAnnotation> items;
    private LayoutInflater inflater;
    private Context context;
    private int screenSize;

    public LocationPagerAdapter(Context context, LayoutInflater lf, List<LocationAnnotation> items) {
        inflater = lf;
        this.context = context;
        this.items = items;
    }

    public List<LocationAnnotation> getItems() {
        return items;
    }

    public void setItems(List<LocationAnnotation> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getCount() {
        // a single item is not repeated; otherwise the list scrolls endlessly
        return items.size() != 1 ? Integer.MAX_VALUE : 1;
    }

    public Object getItem(int position) {
        // Returns the raw row position, not an annotation.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        OrgGroupHolder holer = null;
        if (null == convertView) {
            holer = new OrgGroupHolder(this);
            convertView = inflater.inflate(R.layout.location_pager_item, null);
            LinearLayout group = (LinearLayout) convertView.findViewById(R.id.gallery_item);

            // The shorter screen edge is measured once; rows are 87% of it, e.g. 1080 gives 939
            // pixels, and 100 dp high.
            if (screenSize == 0) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                screenSize = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
            }
            group.setLayoutParams(new LinearLayout.LayoutParams((int) (screenSize * 0.87),
                    DensityUtil.dip2px(context, 100.0F)));

            holer.titleView = (TextView) convertView.findViewById(R.id.textview_title);
            holer.countView = (TextView) convertView.findViewById(R.id.textview_subtitle);
            holer.arrowView = (TextView) convertView.findViewById(R.id.textview_right_text);
            holer.groupLayout = (LinearLayout) convertView.findViewById(R.id.left_ll);
            holer.childLayout = (LinearLayout) convertView.findViewById(R.id.right_ll);

            convertView.setTag(holer);
        } else {
            holer = (OrgGroupHolder) convertView.getTag();
        }

        if (items.size() != 0) {
            // Row 7 with 3 items shows item 1.
            LocationInfo info = items.get(position % items.size()).getLocationInfo();

            holer.titleView.setText(info.getName());
            holer.countView.setText(buildDepartmentPath(info));
            holer.arrowView.setText(buildWarningText(info));

            // New listeners are set on every bind, so a recycled view never keeps the old row's
            // position.
            holer.groupLayout.setOnClickListener(new TrajectoryClickListener(this, position));

            holer.childLayout.setOnClickListener(new DetailClickListener(this, position));

        }

        return convertView;
    }

    LocationItemListener listener;

    public void setListener(LocationItemListener listener) {
        this.listener = listener;
    }

    private String buildDepartmentPath(LocationInfo location) {

        OrganizationQuery orgQuery = new OrganizationQuery(context);
        Organization curOrg = orgQuery.queryOrganizationByCode(location.getCode());
        if (curOrg == null) {
            // Empty when the person has no organization record; a person with no parent gets just
            // the prefix.
            return "";
        }

        // Starts from the direct parent, so the person's own name is not part of the path.
        Organization parentOrg = orgQuery.queryOrganizationByCode(curOrg.getParentCode());

        ArrayList<String> pathList = new ArrayList<String>();
        // Each step looks up the last parent's parentCode until no organization is found.
        while (parentOrg != null) {
            pathList.add(parentOrg.getName());

            parentOrg = new OrganizationQuery(context).queryOrganizationByCode(parentOrg.getParentCode());
        }

        StringBuilder sb = new StringBuilder();
        sb.append("部门：");
        // Written in reverse: a chain collected as Team, Sales, Head becomes "部门：Head/Sales/Team".
        for (int i = pathList.size() - 1; i >= 0; i--) {
            if (i != pathList.size() - 1) {
                sb.append("/");
            }
            sb.append(pathList.get(i));
        }
        return sb.toString().toString();
    }

    private String buildWarningText(LocationInfo location) {
        PointData selected = new PointDataQuery(context).queryPointByCode(location.getCode());

        if (selected != null) {
            // A value of digits only, e.g. "85", becomes "85%"; other text is shown as it is, and
            // "---" when no point record exists.
            if (TextUtils.isDigitsOnly(selected.getGrayPoint())) {
                return selected.getGrayPoint() + "%";
            } else {
                return selected.getGrayPoint();
            }
        } else {
            return "---";
        }
    }

}
