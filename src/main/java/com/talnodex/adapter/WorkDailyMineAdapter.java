/*
 * Lists the user's own work-daily records on top of BaseListAdapter, which supplies the inflater,
 * context and items used here. Each row shows the record's content, its render time formatted once
 * as a date title and once as a time, and a draft marker that is visible only for temporary
 * records. Row views are cached in a WorkDailyMineViewHolder stored as the view's tag.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.entity.DynamicRecord;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;

import java.util.List;

public class WorkDailyMineAdapter  extends BaseListAdapter<DynamicRecord> {
    public WorkDailyMineAdapter(Context context, List<DynamicRecord> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkDailyMineViewHolder holder = null;
        if (convertView == null) {
            holder = new WorkDailyMineViewHolder();
            convertView = inflater.inflate(R.layout.adapter_work_daily_mine, null);

            holder.titleText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_title);
            holder.draftText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_caogao);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_time);
            convertView.setTag(holder);
        } else {
            holder = (WorkDailyMineViewHolder) convertView.getTag();
        }

        //填充数据
        DynamicRecord dynamicRecord = (DynamicRecord) items.get(position);
        // A null entry skips all binding, so a recycled row keeps showing the record it last
        // displayed.
        if (dynamicRecord != null) {
            holder.contentText.setText(dynamicRecord.getContent());

        	holder.titleText.setText(DensityUtil.formatDate(dynamicRecord.getRenderTime()));
            holder.timeText.setText(DensityUtil.formatTime(dynamicRecord.getRenderTime()));

            // Visibility is set in both branches because a recycled row may still show the
            // previous record's draft marker.
            if(dynamicRecord.getIsTemp()){
                holder.draftText.setVisibility(View.VISIBLE);
            }else{
                holder.draftText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
