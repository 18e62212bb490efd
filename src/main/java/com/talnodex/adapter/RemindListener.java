/*
 * Callback that RemindAdapter fires from setReminds for each of today's attendance reminders
 * without a thumbnail.
 */
package com.talnodex.adapter;

public interface RemindListener {
    void onRemindChanged();
}
