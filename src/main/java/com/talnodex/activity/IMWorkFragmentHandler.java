/*
 * Applies work-circle load results to IMWorkFragment on the handler's thread, switching on
 * msg.what. 99 replaces the whole list, 100 merges a page by id, 101 appends, and 103 copies
 * comment and fabulous values onto cards already shown. 102 and 104 only end the loading
 * indicators. The response handler posts these codes. Cases 100, 101 and 103 always push workInfos
 * into the adapter, and 99 does so when its list is non-empty. All cases except 103 then enable
 * pull-to-load-more only when the list is non-empty.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.IMWorkInfo;

import java.util.HashMap;
import java.util.List;

class IMWorkFragmentHandler extends Handler {

	final IMWorkFragment fragment;
	
	IMWorkFragmentHandler(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99 :
			// loadingMore is reset in every case except 103, so the fragment can start another
			// load once this result is applied.
			fragment.loadingMore = false;

			@SuppressWarnings("unchecked")
			List<IMWorkInfo> cards = (List<IMWorkInfo>) msg.obj;
			// The posted list becomes the fragment's list itself, so later cases mutate this same
			// object.
			fragment.workInfos = cards;

			// Each card parses its own title before it is displayed.
			for (int i = 0; i < fragment.workInfos.size(); i++) {
				fragment.workInfos.get(i).analyticalCardTitle();
			}
			
	        // An empty result shows the loading layout in place of the list.
	        if (fragment.workInfos.size() == 0) {
	            fragment.loadingLayout.setVisibility(View.VISIBLE);
	            fragment.listView.setVisibility(View.GONE);
	            fragment.listView.setSelection(0);
	        } else {
	            fragment.loadingLayout.setVisibility(View.GONE);
	            fragment.listView.setVisibility(View.VISIBLE);
	            fragment.adapter.setItems(fragment.workInfos);
	            fragment.adapter.notifyDataSetChanged();

	            // Only the first non-empty load scrolls to the top, so later reloads keep the
	            // user's scroll position.
	            if (fragment.firstLoad) {
	                fragment.listView.setSelection(0);
	                fragment.firstLoad = false;
	            }
	        }

	        // Pull-to-load-more is turned off when there is nothing to page from.
	        if ((fragment.workInfos != null && fragment.workInfos.size() == 0) || (fragment.workInfos == null)) {
	            fragment.listView.setPullLoadEnable(false);
	        } else {
	        	fragment.listView.setPullLoadEnable(true);
	        }
			break;
		case 100:
			fragment.loadingMore = false;
			@SuppressWarnings("unchecked")
			List<IMWorkInfo> moreCards = (List<IMWorkInfo>) msg.obj;

			int type = msg.arg1;
			int addCount = 0;
			// arg1 1 means a full replacement: clearing first makes every incoming card count as
			// new.
			if (type == 1) {
				fragment.workInfos.clear();
			}

	        // Each existing id is mapped to its index before any insertion, so the stored indexes
	        // describe the list as it was.
	        HashMap<String, Integer> cardIndexMaps = new HashMap<String, Integer>();
	        for (int i = 0; fragment.workInfos != null && i < fragment.workInfos.size(); i++) {
	            cardIndexMaps.put(fragment.workInfos.get(i).getId(), i);
	        }

	        for (int i = 0; moreCards != null && i < moreCards.size(); i++) {
	            IMWorkInfo info = moreCards.get(i);

	            // A new card is inserted at its own position i in the page, shifting existing
	            // cards down, and addCount offsets the stored index of matched cards. Example:
	            // existing [A,B], incoming [C,A]: C goes to 0 and addCount becomes 1, then A's old
	            // index 0 plus 1 replaces position 1, giving [C,A,B].
	            if (cardIndexMaps.containsKey(info.getId())) {
	                fragment.workInfos.set(addCount + cardIndexMaps.get(info.getId()), info);
	            } else {
	                fragment.workInfos.add(i, info);
	                addCount++;
	            }
	            info.analyticalCardTitle();
	        }

	        // 通知刷新布局
	        fragment.adapter.setItems(fragment.workInfos);
	        fragment.adapter.notifyDataSetChanged();
	        // The list is shown even when empty, unlike case 99.
	        fragment.listView.stopLoadMore();

	        fragment.loadingLayout.setVisibility(View.GONE);
	        fragment.listView.setVisibility(View.VISIBLE);

	        if ((fragment.workInfos != null && fragment.workInfos.size() == 0) || (fragment.workInfos == null)) {
	            fragment.listView.setPullLoadEnable(false);
	        } else {
	        	fragment.listView.setPullLoadEnable(true);
	        }
			break;
		case 101:
			fragment.loadingMore = false;
			@SuppressWarnings("unchecked")
			List<IMWorkInfo> newCards = (List<IMWorkInfo>) msg.obj;
			// Cards are appended to the end in the order received.
			for(int i = 0;newCards!=null&&i<newCards.size();i++) {
				IMWorkInfo info = newCards.get(i);
				info.analyticalCardTitle();
				fragment.workInfos.add(info);
			}

			fragment.refreshLayout.stopRefresh();
	        fragment.adapter.setItems(fragment.workInfos);
	        fragment.adapter.notifyDataSetChanged();

	        // If the list is still empty after appending, load-more is stopped and a
	        // pull-to-refresh starts automatically.
	        if ((fragment.workInfos != null && fragment.workInfos.size() == 0) || (fragment.workInfos == null)) {
	            fragment.listView.setPullLoadEnable(false);
	            fragment.listView.stopLoadMore();
	            fragment.refreshLayout.autoRefresh();
	        } else {
	        	fragment.listView.setPullLoadEnable(true);
	        }
			break;
		case 102:
			// On request failure the list is left untouched and only the indicators are reset.
			fragment.loadingMore = false;
			fragment.loadingLayout.setVisibility(View.GONE);
	        fragment.listView.setVisibility(View.VISIBLE);
	        fragment.listView.stopLoadMore();
	        fragment.refreshLayout.stopRefresh();
	        if ((fragment.workInfos != null && fragment.workInfos.size() == 0) || (fragment.workInfos == null)) {
	            fragment.listView.setPullLoadEnable(false);
	        } else {
	        	fragment.listView.setPullLoadEnable(true);
	        }
	        break;
		case 103:
			@SuppressWarnings("unchecked")
			List<IMWorkInfo> workList = (List<IMWorkInfo>) msg.obj;
			// For each updated card, every shown card with the same id takes its comment and
			// fabulous values, because the inner loop does not stop at the first match.
			for (int i = 0; i < workList.size(); i++) {
				for (int j = fragment.workInfos.size() - 1; j >= 0; j--) {
					if (fragment.workInfos.get(j).getId().equals(workList.get(i).getId())) {
						fragment.workInfos.get(j).setComment(workList.get(i).getComment());
						fragment.workInfos.get(j).setFabulous(workList.get(i).getFabulous());
					} 
				}
			}
			fragment.adapter.setItems(fragment.workInfos);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 104 :
			fragment.loadingMore = false;
			fragment.loadingLayout.setVisibility(View.GONE);
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.listView.stopLoadMore();
			fragment.refreshLayout.stopRefresh();
			if ((fragment.workInfos != null && fragment.workInfos.size() == 0) || (fragment.workInfos == null)) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
			}
			// Behaves like 102, and additionally logs that the data is already the latest.
			com.talnodex.log.Logger.info("工作圈", "已经是最新数据了");
			break;
		default :
			break;
		}
	}
}
