/*
 * Opens the screen for a tapped work-module tile. The tile's tag is matched against the fragment's
 * module list; the first module with that id is stored under the preference key "id" and then
 * routed: custom modules go to the tab screen or a card-scan dialog, other ids go through
 * ModuleRouter, then a few hard-coded ids, and anything else shows a centered toast. A tag that
 * matches no module does nothing.
 */
package com.talnodex.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnodex.config.ModuleRouter;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.convertible.UseHelpActivity;
import com.talnodex.dao.Modules;
import com.talnodex.management.R;
import com.talnodex.user.register.ExperienceStartPage;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;

class MyWorkModuleClickListener implements View.OnClickListener {
    final MyWorkFragment fragment;

    MyWorkModuleClickListener(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int action = 0;
        // The view must be a RelativeLayout with a non-null tag, or the cast or toString throws.
        String btnTag = ((RelativeLayout) v).getTag().toString();
        // Linear scan; the break below stops at the first module whose id equals the tag, so
        // duplicate ids resolve to the earliest entry.
        while (action < this.fragment.modules.size()) {
            Modules modules = this.fragment.modules.get(action);
            if (btnTag.equals(modules.getId())) {
                PreferenceHelper.getInstance(this.fragment.context).putString("id", btnTag);
                // Custom modules with ids 5, 6, 28, 29, 30 or 84 skip the tab screen and fall
                // through to the router branch; getType must not return null.
                if (modules.getType().equals("cus_module") && !modules.getId().equals("6") && !modules.getId().equals("5") && !modules.getId().equals("29") && !modules.getId().equals("84") && !modules.getId().equals("28") && !modules.getId().equals("30")) {
                    if (btnTag.equals("32")) {
                        // Id 32 opens the card dialog in dynamic mode and starts no activity.
                        CardScanHelper.showCardDialog(this.fragment.activity, CardScanHelper.TYPE_DYNAMIC, 0);
                    } else {
                        // Id 63 without module items of its own is opened as id 28. This
                        // reassignment changes the tag passed to the screen below.
                        if (ModuleParser.getModuleItems(btnTag) == null && btnTag.equals("63")) {
                            btnTag = "28";
                        }
                        Intent intent = new Intent();
                        intent.setClass(this.fragment.activity, TsTabActivity.class);
                        intent.putExtra("btntag", btnTag);
                        this.fragment.activity.startActivity(intent);
                    }
                } else {
                    // The router lookup wins, so ids 82, 83, 1002 and 204 reach their branches
                    // only when it returns null.
                    Class<?> clazz = ModuleRouter.getClassForModuleId(btnTag);
                    if (clazz != null) {
                        Intent intent = new Intent();
                        intent.setClass(this.fragment.activity, clazz);
                        intent.putExtra("btntag", btnTag);
                        this.fragment.activity.startActivity(intent);
                    } else if (btnTag.equals("82")) {
                        try {
                            Intent intent = new Intent();
                            // Launches another app's launcher activity by explicit component in a
                            // new task; if that app is not installed the start call throws and the
                            // catch shows a confirm dialog with a fallback address.
                            ComponentName component = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(component);
                            this.fragment.startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.fragment.showConfirmDialog("http://weixin.qq.com/d");
                        }
                    } else if (btnTag.equals("83")) {
                        try {
                            Intent intent = new Intent();
                            // Same launch-or-fallback pattern for a second external app.
                            ComponentName component = new ComponentName("com.xiaomi.channel", "com.xiaomi.channel.ui.ChannelLauncherActivity");
                            intent.setAction("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(component);
                            this.fragment.startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.fragment.showConfirmDialog("http://miliao.com/d");
                        }
                    } else if (btnTag.equals("1002")) {
                        Intent usehelpintent = new Intent(this.fragment.activity, UseHelpActivity.class);
                        // Started from the fragment rather than the activity, unlike the router
                        // branch.
                        usehelpintent.putExtra("usehelp", true);
                        this.fragment.startActivity(usehelpintent);
                    } else if (btnTag.equals("204")) {
                        this.fragment.startActivity(new Intent(this.fragment.activity, ExperienceStartPage.class));
                    } else {
                        // Reached only for non-custom ids that neither the router nor the fixed
                        // ids above know.
                        Toast toast = Toast.makeText(this.fragment.context, this.fragment.getString(R.string.main_module_undefine), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                break;
            }
            action++;
        }
    }
}
