/*
 * Fills a list of feedback photo cells, one string per cell. File paths are decoded into bitmaps,
 * while a last entry equal to the activity's addIconRes as text is shown as a drawable resource.
 * Cells are recycled through an ImageHolder kept in each view's tag.
 */
package com.talnodex.activity;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.management.R;

import java.util.List;

class FeedbackImageAdapter extends BaseAdapter {
    private LayoutInflater inflater; // 动态布局映射
    private List<String> items;
    final UserFeedbackActivity activity;

    public FeedbackImageAdapter(UserFeedbackActivity activity, LayoutInflater inflater, List items) {
        this.activity = activity;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_data_view, null);
            holder = new ImageHolder();
            holder.photo = (ImageView) convertView
                    .findViewById(R.id.apply_photo);
            // Keeping the holder in the tag lets a recycled view skip findViewById on later calls.
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // the last item holds the resource id of the "add" icon instead of a file path
        if (items.size() - 1 == position && items.contains(String.valueOf(activity.addIconRes))) {
            // Example: with addIconRes 42 stored as "42" in the last slot, parseInt turns it back
            // into the resource id. Any earlier slot is decoded as a file path.
            holder.photo.setImageResource(Integer.parseInt(items.get(position)));
        } else {
            holder.photo.setImageBitmap(BitmapFactory.decodeFile(items.get(position)));
        }

        return convertView;
    }

}
