/*
 * Supplies list rows for a pop menu, one text row per menu item, and tracks a single selected item
 * by index and by name. A row is drawn red when its name equals the selected name or one of the
 * checked texts, otherwise black, so highlighting follows the text rather than the position, and
 * every row sharing that name is highlighted. Selection changes arrive through selectItem, which
 * stores index and name and redraws, or setSelectedIndex, which stores them without redrawing.
 */
package com.talnodex.widget.popMenu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class PopMenuAdapter extends BaseAdapter {

    private List<MenuItem> items;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * -1 means no row is selected; PopMenuItemClickListener writes this field directly.
     */
    int selectedIndex = -1;
    private String selectedText = "";
    private float textSize = 0;
    private ArrayList<String> checkedTexts = new ArrayList<>();
    PopMenuSelectListener selectListener;

    public PopMenuAdapter(Context context, List<MenuItem> items, int showType, int mode) {
        this.context = context;
        this.items = items;
        initClickListener();
    }

    private void initClickListener() {
        clickListener = new PopMenuItemClickListener(this);
    }

    public void selectItem(int index) {
        // Only an index past the end is rejected; the selected index and name then stay unchanged.
        if (items == null || index >= items.size()) {
            return;
        }
        this.selectedIndex = index;
        selectedText = items.get(index).getName();
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        // Unlike selectItem this does not call notifyDataSetChanged, and an out-of-range index is
        // still stored while the name keeps its old value.
        this.selectedIndex = selectedIndex;
        if (items != null && selectedIndex < items.size()) {
            selectedText = items.get(selectedIndex).getName();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.sift_choose_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.textview);
            holder.pullLayout = (LinearLayout) convertView.findViewById(R.id.ll_pull);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // PopMenuItemClickListener reads this tag back as an Integer row index.
        holder.textView.setTag(position);

        String text = "";
        if (items != null && position < items.size()) {
            text = items.get(position).getName();
        }
        holder.textView.setText(text);
        if (textSize != 0) {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Only the last row shows the pull layout; recycled views need both branches so it does
        // not linger on other rows.
        if (position == (getCount() - 1)) {
            holder.pullLayout.setVisibility(View.VISIBLE);
        } else {
            holder.pullLayout.setVisibility(View.GONE);
        }
        // 判断textView是否选择状态
        if ((selectedText != null && selectedText.equals(text)) || checkedTexts.contains(text)) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

}
