/*
 * Applies the results of loading personal work items to IMWorkPersonalFragment on this handler's
 * thread. The message code picks one step: show a full list, merge a refresh into the current
 * list, append a page, report a failure, report no new data, or copy comment and fabulous values
 * onto listed items. The fragment's workInfos list is the shared state that each case reads or
 * rewrites before handing it to the adapter. loadingMore is cleared by every case except 103 and
 * unknown codes.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMWorkInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class IMWorkPersonalHandler extends Handler {
    final IMWorkPersonalFragment fragment;

    IMWorkPersonalHandler(IMWorkPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (fragment.isDetached()) {
            return;
        }


        // The progress view is hidden on every message; only the empty full-list case turns it
        // back on.
        fragment.loadProgress.setVisibility(View.GONE);

        switch (msg.what) {
            case 99:
                fragment.loadingMore = false;
                fragment.workInfos = (List<IMWorkInfo>) msg.obj;
                // analyticalCardTitle runs on every item before the list reaches the adapter.
                for (int i = 0; i < fragment.workInfos.size(); i++) {
                    IMWorkInfo session = fragment.workInfos.get(i);
                    session.analyticalCardTitle();
                }
                // An empty list starts a pull refresh and shows the progress view instead of
                // updating the adapter.
                if (fragment.workInfos.size() == 0) {
                    fragment.refreshLayout.autoRefresh();
                    fragment.loadProgress.setVisibility(View.VISIBLE);
                } else {
                    fragment.adapter.setInfos(fragment.workInfos);
                    fragment.adapter.notifyDataSetChanged();
                }

                // The condition comes down to a non-null, non-empty list, so pull loading is on
                // with 1 item and off with 0.
                if (fragment.workInfos != null && (fragment.workInfos == null || fragment.workInfos.size() != 0)) {
                    fragment.listView.setPullLoadEnable(true);
                } else {
                    fragment.listView.setPullLoadEnable(false);
                }

                break;
            case 100:
                fragment.loadingMore = false;
                List<IMWorkInfo> temp = (List<IMWorkInfo>) msg.obj;

                // An arg1 of 1 empties the list first, so the merge below finds no old ids and the
                // result has temp's items in temp's order.
                if (msg.arg1 == 1) {
                    fragment.workInfos.clear();
                }

                // Maps each current item's id to its position; when an id repeats, the later
                // position wins.
                HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
                for (int i = 0; fragment.workInfos != null && i < fragment.workInfos.size(); i++) {
                    IMWorkInfo session = fragment.workInfos.get(i);
                    indexMap.put(session.getId(), i);
                }

                // New items go in at their index in temp, and each insert shifts the mapped indexes
                // at or after it. Example: old [A,B] and temp [C,B]. C is inserted at 0, so A→1 and
                // B→2. B then replaces index 2. The result is [C,A,B].
                int size;
                String key;
                for (int i = 0; temp != null && i < temp.size(); i++) {
                    IMWorkInfo workInfo = temp.get(i);
                    key = workInfo.getId();
                    if (indexMap.containsKey(key)) {
                        // replace
                        size = indexMap.get(key);

                        // A replaced item keeps its old position even when temp orders it
                        // differently.
                        fragment.workInfos.set(size, workInfo);
                    } else {
                        fragment.workInfos.add(i, workInfo);
                        for (Map.Entry<String, Integer> entry : indexMap.entrySet()) {
                            if (entry.getValue() >= i) {
                                entry.setValue(entry.getValue() + 1);
                            }
                        }
                    }
                    workInfo.analyticalCardTitle();
                }
                fragment.adapter.setInfos(fragment.workInfos);
                fragment.adapter.notifyDataSetChanged();
                // Only this merge case ends the pull refresh on success; the page case stops
                // load-more instead.
                fragment.refreshLayout.refreshComplete();
                if (fragment.workInfos != null && (fragment.workInfos == null || fragment.workInfos.size() != 0)) {
                    fragment.listView.setPullLoadEnable(true);
                } else {
                    fragment.listView.setPullLoadEnable(false);
                }

                break;
            case 101: {
                fragment.loadingMore = false;
                // Page items are appended in order with no id check, unlike the merge above.
                List<IMWorkInfo> tmp = (List<IMWorkInfo>) msg.obj;
                for (int i = 0; tmp != null && i < tmp.size(); i++) {
                    IMWorkInfo session = tmp.get(i);
                    session.analyticalCardTitle();
                    fragment.workInfos.add(session);
                }
                fragment.listView.stopLoadMore();
                fragment.adapter.setInfos(fragment.workInfos);
                fragment.adapter.notifyDataSetChanged();
                if (fragment.workInfos != null && (fragment.workInfos == null || fragment.workInfos.size() != 0)) {
                    fragment.listView.setPullLoadEnable(true);
                } else {
                    fragment.listView.setPullLoadEnable(false);
                }
            }
                break;
            case 102:
                // A failure keeps the current list and only resets the loading state. The toast is
                // skipped under the same conditions as in the no-new-data case below.
                fragment.loadingMore = false;
                fragment.refreshLayout.refreshComplete();
                fragment.listView.stopLoadMore();
                if (fragment.workInfos != null && fragment.workInfos.size() != 0) {
                    fragment.listView.setPullLoadEnable(true);
                } else {
                    fragment.listView.setPullLoadEnable(false);
                }
                if (!ApiUrls.isUserTypeOneFourFive() && fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "网络异常,请稍候再试", Toast.LENGTH_SHORT).show();
                }
                break;
            // No new data. Loading state is reset. The toast is skipped when
            // isUserTypeOneFourFive() is true or no activity is attached.
            case 104:
                fragment.loadingMore = false;
                fragment.refreshLayout.refreshComplete();
                fragment.listView.stopLoadMore();
                if (fragment.workInfos != null && fragment.workInfos.size() != 0) {
                    fragment.listView.setPullLoadEnable(true);
                } else {
                    fragment.listView.setPullLoadEnable(false);
                }
                if (!ApiUrls.isUserTypeOneFourFive() && fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "已经是最新数据了", Toast.LENGTH_SHORT).show();
                }
                break;
            case 103:
                List<IMWorkInfo> updateList = (List<IMWorkInfo>) msg.obj;
                // Each updated item is matched by id against the whole current list, scanning from
                // the end. Every match, not just the first, takes the new comment and fabulous
                // values, and unmatched ids are ignored.
                for (int i = 0; i < updateList.size(); i++) {
                    for (int j = fragment.workInfos.size() - 1; j >= 0; j--) {
                        if (fragment.workInfos.get(j).getId().equals(updateList.get(i).getId())) {
                            fragment.workInfos.get(j).setComment(updateList.get(i).getComment());
                            fragment.workInfos.get(j).setFabulous(updateList.get(i).getFabulous());
                        }
                    }
                }
                fragment.adapter.setInfos(fragment.workInfos);
                fragment.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
