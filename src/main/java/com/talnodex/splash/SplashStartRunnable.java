/*
 * Picks the next screen after the splash delay by checking the ApiUrls user types in order. Type
 * two with gesture lock routes by the launch URI path, or else goes to gesture verification. Type
 * two without gesture, and type three, go to loading or main depending on shouldRefreshData. Types
 * one, four and five go through loading when shouldSyncToday holds. Anything else shows the
 * welcome screen.
 */
package com.talnodex.splash;

import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.util.PreferenceHelper;

import java.util.Map;

class SplashStartRunnable implements Runnable {
    final SplashActivity activity;
    SplashStartRunnable(SplashActivity a) {
        activity = a;
    }
    @Override
    public void run() {
        if(ApiUrls.isUserTypeTwo()) {
            if (activity.gestureUtil.isGestureEnabled(activity)) {
                Map<String, String> params = activity.getIntentParams();
                // getIntentParams never returns null; an empty map means no launch URI, which
                // leads to gesture verification.
                if ((params != null) && (params.size() != 0)) {
                    String path = params.get("path");
                    if (!TextUtils.isEmpty(path)) {
                        if (path.equals("/tz")) {
                            activity.startActivities(activity.buildNoticeIntents(activity));
                        } else if (path.equals("/main")) {
                            activity.startMainFragment();
                        } else if (path.equals("/sp")) {
                            activity.startActivities(activity.buildApplyIntents(activity, 0));
                        } else if (path.equals("/ap")) {
                            activity.startActivities(activity.buildApplyIntents(activity, 1));
                        } else if (path.equals("/rw")) {
                            activity.startActivities(activity.buildWorkTaskIntents(activity, 0));
                        } else {
                            activity.startGestureVerify();
                        }
                    } else {
                        activity.startGestureVerify();
                    }
                } else {
                    activity.startGestureVerify();
                }
            } else {
                if (ApiUrls.shouldRefreshData()) {
                    activity.startLoading();
                } else {
                    activity.startMainFragment();
                }
            }
        } else if(ApiUrls.isUserTypeThree()) {
            if(ApiUrls.shouldRefreshData()) {
                activity.startLoading();
            } else {
                activity.startMainFragment();
            }
        }else if(ApiUrls.isUserTypeOneFourFive()) {
            if(ApiUrls.shouldSyncToday()) {
                // On the sync path, the first-start flag is cleared and clearImDatabaseTables runs
                // before loading starts.
                PreferenceHelper.setFirstStartUp(false);
                ApiUrls.clearImDatabaseTables();
                activity.startLoading();
            } else {
                activity.startMainFragment();
            }
        } else {
            activity.startWelcome();
        }
        // Runs after every branch, so the splash is removed behind whichever screen was started.
        activity.finish();
    }
}
