/*
 * Shows a popup tip anchored to a view at most once per key, tracked by a session boolean in
 * PreferenceHelper. showTip inflates the tip layout, shows it, fills the text, wires the OK button
 * to a TipDismissListener and then marks the key as shown; isTipShown and setTipShown read and
 * write the same flag.
 */
package com.talnodex.config;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.PopupDialogHolder;

/**
 * 通用的tips显示类
 */
public class TipHelper {

    public static boolean isTipShown(String key) {
        return PreferenceHelper.getSessionBoolean(key, false);
    }

    public static void setTipShown(String key, boolean v) {
        PreferenceHelper.putSessionBoolean(key, v);
    }


    public static PopupDialogHolder showTip(Activity context, View anchor, int gravity, final String content,
                                            final String signType) {
        PopupDialogHolder dialog = null;
        if (!TipHelper.isTipShown(signType)) {
            View tipContentView = context.getLayoutInflater().inflate(R.layout.layout_tip_content_horizontal, null);
            // Built and shown in one chain, so dialog is non-null from here on; the text and the
            // OK button are wired after show().
            dialog = new PopupDialogHolder(context).setContentView(tipContentView).setBackgroundColor(context.getResources().getColor(R.color.background_color_black)).setAnchor(anchor)
                    .setGravity(gravity).setOutsideTouchable(true).setFocusable(false).setOffset(24, 24).show();
            TextView txt = (TextView) tipContentView.findViewById(R.id.content);
            // Null or empty content leaves the layout's default text in place.
            if (!TextUtils.isEmpty(content)) {
                txt.setText(content);
            }
            TextView btnOK = (TextView) tipContentView.findViewById(R.id.sure);
            btnOK.setOnClickListener(new TipDismissListener(dialog));

            // The flag is set once the tip is shown, not when the user taps OK.
            PreferenceHelper.putSessionBoolean(signType, true);
        }
        // Null when the tip for signType was already shown, so callers must check before using the
        // holder.
        return dialog;
    }
}
