/*
 * Main-thread handler for the search screen that shows saved search history and drives the brief
 * result tip. It holds the activity through a weak reference, so messages are ignored once the
 * activity is gone. loadResults empties and saves the history, then posts message 1. Message 1
 * reloads the history for the current type and shows either the list or an empty-state icon.
 * Message 5 shows the tip and schedules message 6 to hide it two seconds later.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.util.PreferenceHelper;

import java.lang.ref.WeakReference;
import java.util.List;

class SearchResultHandler extends Handler {
    /**
     * Must be set before loadResults runs or message 1 arrives, because both call equals on it.
     */
    private String searchType;
    private WeakReference<IMSearchActivity> activityRef;
    /**
     * Assigned only while message 1 is handled, from the stored history for the current search
     * type.
     */
    private List<String> resultList;

    SearchResultHandler(IMSearchActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public List<String> getResultList() {
        return this.resultList;
    }

    public void loadResults() {
        // Clearing and then saving the list wipes the stored history for this search type; message
        // 1 then reads back the now-empty list.
        this.resultList.clear();
        if (this.searchType.equals("search_work")) {
            PreferenceHelper.setImWorkSearchHistory(this.resultList);
        } else {
            PreferenceHelper.setImChatSearchHistory(this.resultList);
        }
        sendEmptyMessage(1);
    }

    public void handleMessage(Message msg) {
        IMSearchActivity activity = (IMSearchActivity) this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    activity.hideSearchContent();
                    if (this.searchType.equals("search_work")) {
                        this.resultList = PreferenceHelper.getImWorkSearchHistory();
                    } else {
                        this.resultList = PreferenceHelper.getImChatSearchHistory();
                    }
                    if (this.resultList.size() == 0) {
                        activity.historyLayout.setVisibility(View.GONE);
                        activity.defaultLayout.setVisibility(View.VISIBLE);
                        // With no history, the empty-state icon matches the search type: the work
                        // icon for search_work, the chat icon otherwise.
                        if (this.searchType.equals("search_work")) {
                            activity.defaultChatIcon.setVisibility(View.GONE);
                            activity.defaultWorkIcon.setVisibility(View.VISIBLE);
                            return;
                        }
                        activity.defaultChatIcon.setVisibility(View.VISIBLE);
                        activity.defaultWorkIcon.setVisibility(View.GONE);
                        return;
                    }
                    activity.defaultLayout.setVisibility(View.GONE);
                    activity.resultView.setTextViews(this.resultList, true);
                    activity.historyLayout.setVisibility(View.VISIBLE);
                    return;
                case 2:
                    activity.hideKeyboard();
                    return;
                case 5:
                    activity.showResultTip();
                    // The two-second delay makes the tip disappear by itself after it is shown.
                    sendEmptyMessageDelayed(6, 2000);
                    return;
                case 6:
                    activity.hideResultTip();
                    return;
                default:
                    return;
            }
        }
    }
}
