/*
 * Loads older group messages when the chat list comes to rest at its top. It reads and sets the
 * activity's isloading and haveMoreData flags and shows the activity's load-more progress bar. It
 * pages up to 20 messages back from the adapter's first message, then refreshes the adapter and
 * moves the selection.
 */
package com.easemob.chatuidemo.activity;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class ListScrollListener implements AbsListView.OnScrollListener {
    final SearchRecordActivity activity;

    ListScrollListener(SearchRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                // Loading happens only at row 0, with no load running and more history expected.
                // Once haveMoreData is false, later scrolls to the top do nothing.
                if(view.getFirstVisiblePosition()==0&&!activity.isloading&&activity.haveMoreData){
                    activity.loadmorePB.setVisibility(View.VISIBLE);
                     List<EMMessage> messages = null;
                    try {
                        // Pages back from the id of the message now at adapter index 0, asking for
                        // up to 20 older ones. On any exception the bar is hidden and neither flag
                        // changes.
                        messages = activity.conversation.loadMoreGroupMsgFromDB(activity.messageadapter.getMessage(0).getMsgId(),20);
                    } catch (Exception e1) {
                        activity.loadmorePB.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }

                    if (messages.size() != 0) {
                        activity.messageadapter.notifyDataSetChanged();
                        Log.d("search","here?");
                        // Selects row messages.size()-1, for example row 19 after a full page of
                        // 20, instead of leaving the list at row 0.
                        activity.chat_listView.setSelection(messages.size()-1);
                        // A short page, such as 7 messages, means the store has no more, so later
                        // scrolls to the top skip loading. An empty page does the same below.
                        if (messages.size() != 20){
                        	activity.haveMoreData = false;
                        }
                    }else{
                    	activity.haveMoreData = false;
                    }

                    activity.loadmorePB.setVisibility(View.GONE);
                    activity.isloading=false;
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
