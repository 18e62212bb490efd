/*
 * Shows onboarding guides at most once per key, using session boolean flags in PreferenceHelper.
 * Each show method checks the key's flag, opens the guide (an explain or trace activity, or an
 * in-place GuideDialog) and then sets the flag to true, so repeat calls do nothing until the flag
 * is cleared by resetGuideFlags or setGuideShown(key, false). showGuide is an instance method; the
 * rest are static.
 */
package com.talnodex.config;

import android.content.Context;
import android.content.Intent;

import com.talnodex.activity.GuideExplainActivity;
import com.talnodex.activity.GuideTraceActivity;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.GuideDialog;

public class GuideHelper {

    public static boolean isGuideShown(String key){
       return PreferenceHelper.getSessionBoolean(key, false);
    }

    public static void setGuideShown(String key, boolean v){
        PreferenceHelper.putSessionBoolean(key, v);
    }

    public static void resetGuideFlags(){
        // Clears only these six explain keys; trace keys and keys used with showGuide stay set.
        PreferenceHelper.putSessionBoolean("guide_explain_from_main_page", false);
        PreferenceHelper.putSessionBoolean("guide_explain_from_workcicle", false);
        PreferenceHelper.putSessionBoolean("guide_explain_from_visit", false);
        PreferenceHelper.putSessionBoolean("guide_explain_from_customer_detail", false);
        PreferenceHelper.putSessionBoolean("guide_explain_from_attendance", false);
        PreferenceHelper.putSessionBoolean("guide_explain_from_approve", false);
    }

    public static void showGuideOnce(Context context, String guide) {
        if(!isGuideShown(guide)){
            Intent intent = new Intent(context, GuideExplainActivity.class);
            intent.putExtra("customer_guide_intent", guide);
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The flag is set as soon as the activity is launched, not when the user closes the
            // guide.
            PreferenceHelper.putSessionBoolean(guide, true);
        }
    }

    /**
     * Alias of isGuideShown for the same flag.
     */
    public static boolean hasShown(String key) {
        return isGuideShown(key);
    }

    /**
     * 首次进入时显示第 index 张引导图，点击关闭
     */
    public void showGuide(Context context, String key, int index, int flag) {
        if (!isGuideShown(key)) {
            // The listener is created first because GuideDialog takes it in its constructor; the
            // dialog is then stored back in the listener's field so the two reference each other.
            GuideCloseListener listener = new GuideCloseListener();
            GuideDialog dialog = new GuideDialog(context, listener, index, flag);
            listener.dialog = dialog;
            dialog.show();
            setGuideShown(key, true);
        }
    }

    /**
     * The overlay hint (GuideTraceActivity) for a "guide_trace_from_*" key, shown once per key like
     * showGuideOnce.
     */
    public static void noOpGuide(Context context, String guide){
        if(!isGuideShown(guide)){
            Intent intent = new Intent(context, GuideTraceActivity.class);
            intent.putExtra("customer_guide_intent", guide);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PreferenceHelper.putSessionBoolean(guide, true);
        }
    }
}
