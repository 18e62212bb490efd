package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.dao.IMWorkInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Applies work-card list updates on the handler's thread. The message codes are: 99 full load, 100
 * merge, 101 append, 102 failure, 103 comment and fabulous update, 104 no new data.
 */
class IMWorkFragmentHandler extends Handler {

	final IMWorkFragment fragment;
	
	IMWorkFragmentHandler(IMWorkFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99 :
			// The cards list is replaced wholesale by msg.obj.
			fragment.loading = false;

			@SuppressWarnings("unchecked")
			List<IMWorkInfo> cards = (List<IMWorkInfo>) msg.obj;
			fragment.cards = cards;

			// Every card gets analyticalCardTitle called before it is shown.
			for (int i = 0; i < fragment.cards.size(); i++) {
				fragment.cards.get(i).analyticalCardTitle();
			}
			
	        if (fragment.cards.size() == 0) {
	            fragment.emptyView.setVisibility(View.VISIBLE);
	            fragment.cardListView.setVisibility(View.GONE);
	            fragment.cardListView.resetPosition();
	        } else {
	            fragment.emptyView.setVisibility(View.GONE);
	            fragment.cardListView.setVisibility(View.VISIBLE);
	            fragment.adapter.setCards(fragment.cards);
	            fragment.adapter.notifyDataSetChanged();

	            // Only the first non-empty load resets the scroll position. Later loads keep the
	            // user's place.
	            if (fragment.firstLoad) {
	                fragment.cardListView.resetPosition();
	                fragment.firstLoad = false;
	            }
	        }

	        // Pull-to-load-more is enabled only while at least one card exists.
	        if ((fragment.cards != null && fragment.cards.size() == 0) || (fragment.cards == null)) {
	            fragment.refreshLayout.setPullLoadEnable(false);
	        } else {
	        	fragment.refreshLayout.setPullLoadEnable(true);
	        }
			break;
		case 100:
			fragment.loading = false;
			@SuppressWarnings("unchecked")
			List<IMWorkInfo> moreCards = (List<IMWorkInfo>) msg.obj;

			int type = msg.arg1;
			int addCount = 0;
			if (type == 1) {
				// arg1 == 1 clears the old list, so the incoming cards replace it.
				fragment.cards.clear();
			}

	        // Maps each existing card id to its index, taken before any insert.
	        HashMap<String, Integer> cardIndexMaps = new HashMap<String, Integer>();
	        for (int i = 0; fragment.cards != null && i < fragment.cards.size(); i++) {
	            cardIndexMaps.put(fragment.cards.get(i).getId(), i);
	        }

	        for (int i = 0; moreCards != null && i < moreCards.size(); i++) {
	            IMWorkInfo info = moreCards.get(i);

	            if (cardIndexMaps.containsKey(info.getId())) {
	                // New cards are inserted at their incoming index. Each insert shifts old
	                // indices, and addCount corrects for that. Example: old [A,B], incoming [C,B].
	                // C goes to 0, giving [C,A,B] and addCount 1. B's old index 1 plus 1 is 2, so
	                // slot 2 is replaced.
	                fragment.cards.set(addCount + cardIndexMaps.get(info.getId()), info);
	            } else {
	                fragment.cards.add(i, info);
	                addCount++;
	            }
	            info.analyticalCardTitle();
	        }

	        // 通知刷新布局
	        fragment.adapter.setCards(fragment.cards);
	        fragment.adapter.notifyDataSetChanged();
	        fragment.cardListView.stopLoadMore();

	        // After a merge the list is always shown, even when empty.
	        fragment.emptyView.setVisibility(View.GONE);
	        fragment.cardListView.setVisibility(View.VISIBLE);

	        if ((fragment.cards != null && fragment.cards.size() == 0) || (fragment.cards == null)) {
	            fragment.refreshLayout.setPullLoadEnable(false);
	        } else {
	        	fragment.refreshLayout.setPullLoadEnable(true);
	        }
			break;
		case 101:
			fragment.loading = false;
			@SuppressWarnings("unchecked")
			List<IMWorkInfo> newCards = (List<IMWorkInfo>) msg.obj;
			// New cards are appended at the end in received order.
			for(int i = 0;newCards!=null&&i<newCards.size();i++) {
				IMWorkInfo info = newCards.get(i);
				info.analyticalCardTitle();
				fragment.cards.add(info);
			}

			fragment.refreshLayout.stopRefresh();
	        fragment.adapter.setCards(fragment.cards);
	        fragment.adapter.notifyDataSetChanged();

	        if ((fragment.cards != null && fragment.cards.size() == 0) || (fragment.cards == null)) {
	            fragment.refreshLayout.setPullLoadEnable(false);
	            // If the list is still empty, load-more stops and a refresh starts automatically.
	            fragment.refreshLayout.stopLoadMore();
	            fragment.refreshLayout.autoRefresh();
	        } else {
	        	fragment.refreshLayout.setPullLoadEnable(true);
	        }
			break;
		case 102:
			fragment.loading = false;
			// A failure only resets the indicators and visibility. The cards are left untouched.
			fragment.emptyView.setVisibility(View.GONE);
	        fragment.cardListView.setVisibility(View.VISIBLE);
	        fragment.cardListView.stopLoadMore();
	        fragment.refreshLayout.stopRefresh();
	        if ((fragment.cards != null && fragment.cards.size() == 0) || (fragment.cards == null)) {
	            fragment.refreshLayout.setPullLoadEnable(false);
	        } else {
	        	fragment.refreshLayout.setPullLoadEnable(true);
	        }
	        break;
		case 103:
			@SuppressWarnings("unchecked")
			List<IMWorkInfo> workList = (List<IMWorkInfo>) msg.obj;
			// Copies comment and fabulous onto every card whose id matches. Unmatched entries are
			// ignored, and loading is not reset here.
			for (int i = 0; i < workList.size(); i++) {
				for (int j = fragment.cards.size() - 1; j >= 0; j--) {
					if (fragment.cards.get(j).getId().equals(workList.get(i).getId())) {
						fragment.cards.get(j).setComment(workList.get(i).getComment());
						fragment.cards.get(j).setFabulous(workList.get(i).getFabulous());
					} 
				}
			}
			fragment.adapter.setCards(fragment.cards);
			fragment.adapter.notifyDataSetChanged();
			break;
		case 104 :
			fragment.loading = false;
			// Same reset as 102, plus a log line saying the data is already current.
			fragment.emptyView.setVisibility(View.GONE);
			fragment.cardListView.setVisibility(View.VISIBLE);
			fragment.cardListView.stopLoadMore();
			fragment.refreshLayout.stopRefresh();
			if ((fragment.cards != null && fragment.cards.size() == 0) || (fragment.cards == null)) {
				fragment.refreshLayout.setPullLoadEnable(false);
			} else {
				fragment.refreshLayout.setPullLoadEnable(true);
			}
			com.talnodex.log.Logger.info("工作圈", "已经是最新数据了");
			break;
		default :
			break;
		}
	}
}
