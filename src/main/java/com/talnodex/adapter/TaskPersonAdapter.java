/*
 * Shows task participants, each with a head image, a name and a line view. With showAddButton on,
 * the last entry acts as an add button: its prefixed head URL is loaded with fixed add-button
 * options, and its name and line are hidden. With showAddButton off, each person's statu value
 * picks either a fixed disabled head with one text colour, or a loaded head image with another.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.TaskPerson;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class TaskPersonAdapter extends BaseAdapter {
    private List<TaskPerson> persons;
    private Context context;
    /**
     * Defaults to true, so the last list entry renders as the add button unless the caller turns
     * this off.
     */
    private boolean showAddButton = true;

    public TaskPersonAdapter(Context context) {
        this.context = context;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    /**
     * Stores the list without notifying observers; the caller refreshes the view.
     */
    public void setPersons(List<TaskPerson> persons) {
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        // Requires setPersons to have been called with a non-null list.
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskPersonViewHolder viewHolder = null;
        // Rows are recycled through the holder in the view's tag, so a property set in one branch
        // carries over to a reused row unless the branch taken resets it.
        if (null == convertView) {
            viewHolder = new TaskPersonViewHolder();
            convertView = View.inflate(context, R.layout.apply_persons_item,
                    null);
            viewHolder.headerImage = (ImageView) convertView
                    .findViewById(R.id.persons_header);
            viewHolder.lineView = convertView.findViewById(R.id.apply_line);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.persons_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskPersonViewHolder) convertView.getTag();
        }
        TaskPerson t = persons.get(position);
        if (showAddButton) {
            // Only the final position is the add button; with 4 entries, that is position 3. The
            // entry's head URL gets a prefix and goes through ImageUrlHelper. The add-button
            // options show the selector drawable while loading, for an empty URI and on failure.
            if (persons.size() - 1 == position) {
                if (t != null) {
                    SOSApplication.getGlobalImageLoader().displayImage(
                            ImageUrlHelper.getImageUrl("drawable:\\"
                                    + t.getHeadUrl()),
                            viewHolder.headerImage, buildAddButtonOptions());
                }
                viewHolder.nameView.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.nameView.setVisibility(View.VISIBLE);
                if (t != null) {
                    viewHolder.nameView.setText(t.getName());
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    final ImageLoader loader = SOSApplication
                            .getGlobalImageLoader();
                    // The 48dp size is converted to pixels, and the fallback head is chosen from
                    // the person's login id.
                    int size = DensityUtil.dip2px(context, 48.0F);
                    DisplayImageOptions options = ImageOptionsUtil.getHeadImageOptions(
                            size, ImHelper.getChatHeadRes(t.getLoginId()));
                    loader.displayImage(ImageUrlHelper.getImageUrl(t
                            .getHeadUrl()), viewHolder.headerImage, options);
                }
            }
        } else {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            // Status "1" shows a fixed disabled head without loading any URL and uses a different
            // text colour. Any other value, including null, takes the normal path.
            if ("1".equals(t.getStatu())) {
                viewHolder.nameView.setTextColor(context.getResources()
                        .getColor(R.color.tabbar_text_nor));
                if (t != null) {
                    viewHolder.nameView.setText(t.getName());
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.headerImage
                            .setImageResource(R.drawable.contact_head_disable);
                }
            } else {
                viewHolder.nameView.setTextColor(context.getResources()
                        .getColor(R.color.tabbar_text_normal));
                if (t != null) {
                    viewHolder.nameView.setText(t.getName());
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    final ImageLoader loader = SOSApplication
                            .getGlobalImageLoader();
                    int size = DensityUtil.dip2px(context, 48.0F);
                    DisplayImageOptions options = ImageOptionsUtil.getHeadImageOptions(
                            size, ImHelper.getChatHeadRes(t.getLoginId()));
                    loader.displayImage(ImageUrlHelper.getImageUrl(t
                            .getHeadUrl()), viewHolder.headerImage, options);
                }
            }
        }
        return convertView;
    }

    /**
     * 添加时显示的按钮
     */
    private DisplayImageOptions buildAddButtonOptions() {
        // The options are rebuilt on each call. Images are cached in memory and on disk, decoded
        // as RGB_565 and drawn with corners rounded by 10 pixels.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.work_approval_add_selector)
                .showImageForEmptyUri(R.drawable.work_approval_add_selector)
                .showImageOnFail(R.drawable.work_approval_add_selector)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
    }
}
