/*
 * Changes the personal page title bar as the page scrolls. The scroll percent picks one of two
 * styles: a fully scrolled style, with the white background, red message icon, dark back arrow and
 * divider line, and a light-on-image style for every other value. The background color is then
 * blended by the same percent.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.fragment.ScrollPercentListener;
import com.talnodex.management.R;
import com.talnodex.util.BitmapBlur;

class PersonalTitleStateListener implements ScrollPercentListener {

    final IMWorkPersonalActivity activity;

    PersonalTitleStateListener(IMWorkPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPercentChanged(int percent) {
        // Only exactly 100 uses the fully scrolled style. Any lower value, even 99, keeps the
        // light style.
        if (percent == 100) {
            activity.titleLayout.setBackgroundResource(R.color.bg_white);
            activity.rightButton
                    .setImageResource(R.drawable.right_btn_red_message);
            activity.bottomLine.setVisibility(View.VISIBLE);
            // setTextAppearance with a context is the older form of the API that takes a style
            // resource.
            activity.leftText.setTextAppearance(activity,
                    R.style.new_comm_range_textview);
            activity.leftText.setCompoundDrawables(activity.backDrawable, null,
                    null, null);
            activity.titleText.setTextAppearance(activity,
                    R.style.new_comm_midd_textview);
        } else {
            activity.bottomLine.setVisibility(View.GONE);
            activity.rightButton
                    .setImageResource(R.drawable.right_btn_message);
            activity.leftText.setTextAppearance(activity,
                    R.style.comm_range_textview);
            activity.leftText.setCompoundDrawables(
                    activity.backDrawableWhite, null, null, null);
            activity.titleText.setTextAppearance(activity,
                    R.style.comm_midd_textview);
        }
        // The color is blended from fully transparent to opaque white by percent. It runs on every
        // call and replaces the background resource set above.
        int newColor = BitmapBlur.blendColor(0x00000000, 0xFFFFFFFF, percent);
        activity.titleLayout.setBackgroundColor(newColor);
    }
}
