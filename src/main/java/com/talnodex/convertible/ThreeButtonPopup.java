/*
 * Bubble popup with left, middle and right buttons plus a separate delete button, shown above an
 * anchor view. The constructor inflates the layout and wires each button to two listeners. The
 * touch listener toggles that button's pressed marker, and the click listener calls the
 * ThreeButtonCallback with itemIndex and then dismisses. showAt stores the index, chooses the
 * visible button group by type, measures, places the popup and, for type 1, moves the arrow marker
 * to match. setCallback must run before any tap, as the click listeners use callback directly.
 */
package com.talnodex.convertible;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talnodex.config.ApiUrls;
import com.talnodex.management.R;

public class ThreeButtonPopup {

    private PopupWindow popupWindow;

    private View contentView;

    Button leftButton;

    Button midButton;

    Button rightButton;

    /**
     * Set only in the constructor, to 0; showAt hands its own nextState to updateState.
     */
    private int currentState = 0;

    ImageView leftState;

    ImageView midState;

    ImageView rightState;

    /**
     * Screen size is read once at construction and not refreshed later; only the width is used for
     * placement.
     */
    private int screenWidth;

    private int screenHeight;

    private int popupWidth;

    private int popupHeight;

    ThreeButtonCallback callback;

    LinearLayout midLayout;

    LinearLayout fullLayout;

    /**
     * Index the popup was last shown for, passed back to every callback method.
     */
    int itemIndex;

    LinearLayout deleteLayout;

    private Button deleteButton;

    ImageView deleteState;


    public ThreeButtonPopup(WindowManager manager, LayoutInflater inflater, int layoutId) {

        screenHeight = manager.getDefaultDisplay().getHeight();
        screenWidth = manager.getDefaultDisplay().getWidth();// 屏幕宽度

        initView(inflater, layoutId);// 初始化三个按钮

        this.currentState = 0;
        // Starting state 0 makes the left marker the visible one until a type 1 showAt changes it.
        updateState(currentState);
    }

    public void setCallback(ThreeButtonCallback callback) {

        this.callback = callback;
    }

    public void showAt(View sender, int index, int type) {

        this.itemIndex = index;

        int senderWidth = sender.getWidth(); // 控件的宽度
        sender.getHeight();

        int[] editCoordinate = new int[2];
        sender.getLocationInWindow(editCoordinate);// 获取控件在全局坐标系当中的位置

        int xLeft = editCoordinate[0];// 控件距离左边框的距离
        int xTop = editCoordinate[1];// 获取控件距离顶部的距离

        switch (type) {
            case 1:
                // Type 1 shows the full three-button row unless ApiUrls.isUserTypeOneFourFive()
                // holds, in which case only the delete group appears, as for types 2 to 5. Other
                // types leave visibility as the previous call set it.
                if (ApiUrls.isUserTypeOneFourFive()) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    fullLayout.setVisibility(View.GONE);
                } else {
                    midLayout.setVisibility(View.VISIBLE);
                    fullLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                deleteLayout.setVisibility(View.VISIBLE);
                fullLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Measuring again after the visibility change gives the size of the group actually shown.
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWidth = contentView.getMeasuredWidth();// 气泡框的宽度
        popupHeight = contentView.getMeasuredHeight();// 气泡框的高度

        int xPos;// x坐标
        int yPos;// y坐标

        // Placed above the sender when there is room; otherwise y clamps to ApiUrls.retryCount.
        // Example: anchor top 500 and popup height 120 give y = 382.
        if ((xTop - popupHeight) < ApiUrls.retryCount) {// 判断上边是否显示的下气泡框
            yPos = ApiUrls.retryCount;
        } else {
            yPos = xTop - popupHeight + 2;
        }

        int nextState = 1;

        // A wider sender centers the popup over it, and the middle marker stays. Example: sender
        // at x 100 and 300 wide, with a popup 200 wide, gives x = 50 + 100 = 150.
        if (senderWidth > popupWidth) {// 控件的宽度大于气泡框的宽度

            xPos = (senderWidth - popupWidth) / 2 + xLeft;// 气泡框的x坐标也确定下来
            popupWindow.showAtLocation(sender, Gravity.NO_GRAVITY, xPos, yPos);// 显示在中间
        } else if (senderWidth < popupWidth) {// 控件的宽度小于气泡框的宽度

            // A narrower sender on the left half of the screen aligns the popup's left edge with
            // the sender (marker 0). On the right half, the popup's right edge lines up with the
            // sender's (marker 2). Example: sender at 800, width 100, popup 300 gives x = 800 -
            // 200 = 600.
            if (xLeft < (screenWidth / 2)) {// 控件的位置小于屏幕的一半

                xPos = xLeft;// 气泡框的x坐标也确定下来
                popupWindow.showAtLocation(sender, Gravity.NO_GRAVITY, xPos, yPos);
                nextState = 0;
            } else {// 控件的位置大于屏幕的一半

                xPos = xLeft - (popupWidth - senderWidth);// 气泡框的x坐标也确定下来
                popupWindow.showAtLocation(sender, Gravity.NO_GRAVITY, xPos, yPos);
                nextState = 2;
            }
        }

        // Only type 1 updates the markers; other types keep the markers left by the previous call.
        if (type == 1) {

            updateState(nextState);
        }
    }

    /**
     * 0, 1 and 2 show the left, middle or right marker alone; any other value hides all three.
     */
    private void updateState(int next) {

        switch (next) {
            case 0:
                leftState.setVisibility(View.VISIBLE);
                midState.setVisibility(View.INVISIBLE);
                rightState.setVisibility(View.INVISIBLE);
                break;
            case 1:
                leftState.setVisibility(View.INVISIBLE);
                midState.setVisibility(View.VISIBLE);
                rightState.setVisibility(View.INVISIBLE);
                break;
            case 2:
                leftState.setVisibility(View.INVISIBLE);
                midState.setVisibility(View.INVISIBLE);
                rightState.setVisibility(View.VISIBLE);
                break;
            default:
                leftState.setVisibility(View.INVISIBLE);
                midState.setVisibility(View.INVISIBLE);
                rightState.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void initView(LayoutInflater inflater, int layoutId) {

        contentView = inflater.inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // This first measurement covers the layout before any group is hidden; showAt measures
        // again and overwrites it.
        contentView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWidth = contentView.getMeasuredWidth();// 气泡框的宽度
        popupHeight = contentView.getMeasuredHeight();// 气泡框的高度

        midLayout = (LinearLayout) contentView.findViewById(R.id.ll_popmenu_middle);
        fullLayout = (LinearLayout) contentView.findViewById(R.id.popup_full);
        deleteLayout = (LinearLayout) contentView.findViewById(R.id.popup_delete);

        leftState = (ImageView) contentView.findViewById(R.id.iv_leftstate);
        midState = (ImageView) contentView.findViewById(R.id.iv_midstate);
        rightState = (ImageView) contentView.findViewById(R.id.iv_rightstate);

        leftButton = (Button) contentView.findViewById(R.id.button_left);
        midButton = (Button) contentView.findViewById(R.id.button_mid);
        rightButton = (Button) contentView.findViewById(R.id.button_right);

        leftButton.setOnTouchListener(new LeftButtonTouchListener(this));
        leftButton.setOnClickListener(new LeftButtonClickListener(this));

        midButton.setOnTouchListener(new MidButtonTouchListener(this));
        midButton.setOnClickListener(new MidButtonClickListener(this));

        rightButton.setOnTouchListener(new RightButtonTouchListener(this));
        rightButton.setOnClickListener(new RightButtonClickListener(this));

        // The delete group has its own marker, which DeleteButtonTouchListener toggles instead of
        // rightState.
        deleteState = (ImageView) contentView.findViewById(R.id.iv_rightstate_l);
        deleteButton = (Button) contentView.findViewById(R.id.button_delete);

        deleteButton.setOnTouchListener(new DeleteButtonTouchListener(this));
        deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}
