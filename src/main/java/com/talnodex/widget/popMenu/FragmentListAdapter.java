/*
 * Feeds the simple pop menu's ListView from the fragment's menuItems strings. It reads that list
 * on every call, so changes show after a refresh. Rows reuse their views through an ItemViewHolder
 * kept as the view tag. The row that matches the fragment's selectedItem is drawn in a highlight
 * color.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

/**
 * 下拉菜单的内容的adapter
 */
class FragmentListAdapter extends BaseAdapter {
    final IMSimplePopMenu.MenuFragment fragment;
    private final LayoutInflater inflater;

    public FragmentListAdapter(IMSimplePopMenu.MenuFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return fragment.menuItems == null ? 0 : fragment.menuItems.size();
    }

    @Override
    public Object getItem(int i) {
        // A missing list or an index past the end yields null instead of throwing.
        return fragment.menuItems == null || i >= fragment.menuItems.size() ? null
                : fragment.menuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Items are cast to String, so menuItems must hold strings.
        String text = (String) getItem(i);
        ItemViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.im_simple_popmenu_item, viewGroup, false);
            holder = new ItemViewHolder(this);
            holder.label = (TextView) view.findViewById(R.id.item_name);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // Highlighting needs a non-empty selectedItem equal to this row's text. Every other row
        // gets plain text, which also clears the color from a recycled row that was highlighted.
        if (!TextUtils.isEmpty(fragment.selectedItem) && text.equals(fragment.selectedItem)) {
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new ForegroundColorSpan(0xffe15151), 0, spannable.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.label.setText(spannable);
            //todo list位置选择到这个item
        } else {
            holder.label.setText(text);
        }
        return view;
    }
}
