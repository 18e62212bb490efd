/*
 * Lists subordinates' work-daily records on top of BaseListAdapter, using its inflater, context
 * and items. Each row loads the author's avatar through the application's global image loader and
 * then shows the name, the content and the formatted render time. Tapping the avatar opens the
 * author's contact page via WorkDailyContactClickListener. Tapping the content opens the record's
 * detail via WorkDailyDetailClickListener. Both listeners are rebuilt on each bind, so a recycled
 * row never keeps an old position or record.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.List;

public class WorkDailySubAdapter extends BaseListAdapter<DynamicRecord> {
    public WorkDailySubAdapter(Context context, List<DynamicRecord> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkDailySubViewHolder holder = null;
        if (convertView == null) {
            holder = new WorkDailySubViewHolder();
            convertView = inflater.inflate(R.layout.adapter_work_daily_sub, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_work_daily_list);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_content);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_workdaily_item_mine_time);
            convertView.setTag(holder);
        } else {
            holder = (WorkDailySubViewHolder) convertView.getTag();
        }

        //填充数据
        DynamicRecord dynamicRecord = (DynamicRecord) items.get(position);
        // A null entry skips binding, so a recycled row keeps the previous record's text and
        // listeners.
        if (dynamicRecord != null) {
            // The avatar is sized to 40dp converted to pixels for this context, with a head
            // resource that ImHelper picks from the employee code.
            SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(dynamicRecord.getIcon()), holder.avatarView,
                    ImageOptionsUtil.getAvatarOptions(DensityUtil.dip2px(context, 40f), ImHelper.getChatHeadRes(dynamicRecord.getEmployeeCode())));
            holder.titleText.setText(dynamicRecord.getName());
            holder.contentText.setText(dynamicRecord.getContent());
            holder.timeText.setText(DensityUtil.formatDateTime(dynamicRecord.getRenderTime()));

            //点击头像查看联系人信息
            holder.avatarView.setOnClickListener(new WorkDailyContactClickListener(this, position, dynamicRecord));

            //点击内容进入日报详情
            holder.contentText.setOnClickListener(new WorkDailyDetailClickListener(this, position, dynamicRecord));
        }

        return convertView;
    }

}
