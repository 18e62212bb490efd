/*
 * Builds and shows a one-row popup menu of text buttons above a sender view. Callers register a
 * MenuItemCallback per item text with setItemListener, then call show, which rebuilds the whole
 * menu from the given items every time. A tapped item runs its callback with the stored position
 * and dismisses the popup. Dismissal clears popupWindow and contentLayout through
 * PopupDismissListener.
 */
package com.talnodex.convertible;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talnodex.config.ApiUrls;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListPopupMenu {

    private LayoutInflater inflater;

    private Context context;

    PopupWindow popupWindow;

    View contentLayout;

    /**
     * Keyed by item text: items with the same label share one callback, and a later
     * setItemListener for a text replaces the earlier one.
     */
    private HashMap<String, MenuItemCallback> listeners;

    int position;

    public ListPopupMenu(LayoutInflater inflater, Context context) {

        this.inflater = inflater;
        this.context = context;

        this.listeners = new HashMap<String, MenuItemCallback>();
    }

    public void setItemListener(String item, MenuItemCallback listener) {

        listeners.put(item, listener);
    }

    private void buildMenu(ArrayList<String> items, int position) {

        LinearLayout layout = new LinearLayout(context);

        // 在各菜单项之间插入分隔符
        ArrayList<String> xItems = new ArrayList<String>();
        for (int j = 0; j < items.size(); j++) {
            if (j != 0) {
                xItems.add("|");
            }
            xItems.add(items.get(j));
        }

        final int size = xItems.size();
        for (int i = 0; i < size; i++) {

            String item = xItems.get(i);

            View view = inflater.inflate(R.layout.im_popmenu_item, null);
            Button btnItem = (Button) view.findViewById(R.id.menu_item_button);
            ImageView ivState = (ImageView) view.findViewById(R.id.menu_item_iv);
            btnItem.setText(item);
            btnItem.setBackgroundResource(R.drawable.btn_mid);

            // A single entry gets the right-delete style with its marker shown. The first and last
            // entries get the left and right end styles, and the rest keep the middle style. The
            // entry at size/2 also shows the marker: with 3 entries that is index 1, and with 2
            // entries index 1 is the last one, so no marker appears.
            if (size == 1) {
                btnItem.setBackgroundResource(R.drawable.btn_right_delete);
                ivState.setVisibility(View.VISIBLE);
            } else if (i == 0) {
                btnItem.setBackgroundResource(R.drawable.btn_left);

            } else if (i == (size - 1)) {
                btnItem.setBackgroundResource(R.drawable.btn_right);

            } else if (i == (size / 2)) {
                ivState.setVisibility(View.VISIBLE);
            }

            // Separators and items with no registered callback get no click listener, so tapping
            // them does nothing, unless a callback was registered under "|".
            MenuItemCallback listener = listeners.get(item);
            if (listener != null) {
                btnItem.setOnClickListener(new MenuItemClickListener(this, listener, position));
            }

            layout.addView(view);
        }

        popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // A transparent background drawable set together with outside touch lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupDismissListener(this));

        contentLayout = layout;
    }

    public void show(View sender, int position, ArrayList<String> items) {

        int[] editCoordinate = new int[2];
        sender.getLocationInWindow(editCoordinate);

        int xTop = editCoordinate[1];// 获取控件距离顶部的距离

        this.position = position;
        buildMenu(items, position);

        contentLayout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int popupWidth = contentLayout.getMeasuredWidth();// 气泡框的宽度
        int popupHeight = contentLayout.getMeasuredHeight();// 气泡框的高度

        int yPos;// y坐标

        // 判断上边是否显示的下气泡框
        if ((xTop - popupHeight) < ApiUrls.retryCount) {
            yPos = ApiUrls.retryCount;
        } else {
            yPos = xTop - popupHeight + 2;
        }

        // x comes from the sender's width alone, not its window x. Example: sender 200 wide and
        // popup 120 wide give x = 100 - 60 = 40.
        int xPos = sender.getWidth() / 2 - popupWidth / 2;// 气泡框的x坐标也确定下来
        popupWindow.showAtLocation(sender, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void dismiss() {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
