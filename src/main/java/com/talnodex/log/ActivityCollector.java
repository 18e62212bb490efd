/*
 * Keeps one process-wide list of live activities so that they can all be finished together,
 * optionally ending the process as well. Activities register with addActivity and unregister with
 * removeActivity. finishAll and exitApp finish each listed activity in insertion order and then
 * empty the list.
 */
package com.talnodex.log;

import android.app.Activity;

import java.util.LinkedList;

/**
 * 用于退出程序时销毁所有的活动
 */
public class ActivityCollector {

    private static ActivityCollector INSTANCE = new ActivityCollector();

    private LinkedList<Activity> activities;

    private ActivityCollector() {
        activities = new LinkedList<Activity>();
    }

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
        // This runs only after the list is emptied; exit code 0 ends the whole process.
        System.exit(0);
    }

}
