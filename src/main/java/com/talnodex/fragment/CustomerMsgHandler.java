/*
 * Applies the results of loading customer work to the fragment's list on this handler's thread.
 * Every message first ends the pull refresh and hides the loading image. The message code then
 * chooses between replacing the list, appending a page, showing the loading image again for an
 * empty list, and stopping load-more.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.IMWorkInfo;

import java.util.List;

/**
 * 客户工作 handler
 *
 */
class CustomerMsgHandler extends Handler {

    final CustomerMsgFragment fragment;

    CustomerMsgHandler(CustomerMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {

        // This runs before the switch, so even unknown codes clear the refresh state and the
        // loading image.
        fragment.refreshLayout.refreshComplete();
        fragment.loadingImage.setVisibility(View.GONE);
        switch (msg.what) {
            case 6291473:
                fragment.workInfos = (List<IMWorkInfo>) msg.obj;
                fragment.adapter.setItems(fragment.workInfos);
                fragment.adapter.notifyDataSetChanged();
                break;
            case 6291477: {
                // Each page is appended to the existing workInfos. A null page or one with fewer
                // than 10 items marks the end, so a page of 7 turns load-more off.
                List<IMWorkInfo> workInfoList = (List<IMWorkInfo>) msg.obj;
                for (int i = 0; workInfoList != null && i < workInfoList.size(); i++) {
                    IMWorkInfo workInfo = workInfoList.get(i);
                    fragment.workInfos.add(workInfo);
                }
                if (workInfoList == null || workInfoList.size() < 10) {
                    fragment.listView.setHasMore(false);
                }
                fragment.adapter.setItems(fragment.workInfos);
                fragment.adapter.notifyDataSetChanged();
            }
            break;
            case 6291474:
                // The loading image comes back only when nothing is listed yet.
                if (fragment.adapter.getCount() == 0) {
                    fragment.loadingImage.setVisibility(View.VISIBLE);
                }
                break;
            case 6291472:
                fragment.listView.stopLoadMore();
                break;
            default:
                break;
        }
    }
}
