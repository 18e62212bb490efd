/*
 * Applies the asynchronous results of the temporary customer screen to its views and adapters:
 * location results, list and search pages, network errors, the pre-visit plan check and a delayed
 * search trigger. The message code picks the case, and msg.obj carries what that case needs: a
 * customer list, a PointInfo or BDPointInfo, an Integer count or a MenuItem. Codes that deliver a
 * full list replace the adapter contents, while page codes append, and both then pass the received
 * list to the activity's has-more check.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.config.BDPointInfo;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

class TempCustomerHandler extends Handler {
    
    final TempCustomerActivity activity;
    
    TempCustomerHandler(TempCustomerActivity activity){
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2306:// 定位失败
	            // A failed fix starts no reload, so the list keeps what it showed before.
	            activity.dismissDialog();
	            Toast.makeText(activity, "定位失败，请稍候重试。", Toast.LENGTH_SHORT).show();
	            break;
			
			case 65552:
				// Also closes the loading dialog of a re-sort.
				activity.dismissDialog();
				// Load-more is switched back on for the new first page, and setListHasMore then
				// gets the same list to decide paging.
				activity.listView.setPullLoadEnable(true);
				final List<CustomerModle> mCustomerList = (List<CustomerModle>) msg.obj;
				activity.customerAdapter.setCustomers(mCustomerList);
				activity.customerAdapter.notifyDataSetChanged();
				activity.setListHasMore(mCustomerList);
				break;
			case 65553:
				// Appends a later page; here pull-to-refresh, not load-more, is switched back on.
				activity.refreshLayout.setPullRefreshEnable(true);
				final List<CustomerModle> mlist = (List<CustomerModle>) msg.obj;
				activity.customerAdapter.addCustomers((List<CustomerModle>) msg.obj);
				activity.customerAdapter.notifyDataSetChanged();
				activity.setListHasMore(mlist);
				break;
			case 2097169:// 网络未连接
				// Both network-error cases stop any running refresh and re-enable load-more before
				// the dialog, so the list does not stay in its refreshing state.
				activity.refreshLayout.stopRefresh();
				activity.listView
						.setPullLoadEnable(true);
				activity.showCustomerDialog(
						"提示",
						"网络未连接，请检查网络设置后重试", "确定");
				break;
			case 2097171:// 网络信号差
				activity.refreshLayout.stopRefresh();
				activity.listView
						.setPullLoadEnable(true);
				activity.showCustomerDialog(
						"提示",
						"网络信号差，请稍后再试", "确定");
				break;
			case 65554:
				activity.searchTipsView.setText("搜索历史");
				activity.searchTipsView.setVisibility(View.VISIBLE);
				activity.searchAdapter.setShowRecords(false);
				// The clear-history row is added to the received list itself, so that list must
				// accept add; an empty history still shows this single row.
				List<CustomerModle> list_clearHistory = (List<CustomerModle>) msg.obj;
				list_clearHistory.add(CustomerModle.getClearHistoryItem());
				activity.searchAdapter.setItems(list_clearHistory);
				activity.searchAdapter.notifyDataSetChanged();
				activity.searchListView.setHasMore(false);
				break;
			case 65555:
				// Neither suggestions nor history page, so hasMore is set off in both cases.
				activity.searchTipsView.setText("您可能想要搜索");
				activity.searchTipsView.setVisibility(View.VISIBLE);
				activity.searchAdapter.setShowRecords(true);
				activity.searchAdapter.setItems((List<CustomerModle>) msg.obj);
				activity.searchAdapter.notifyDataSetChanged();
				activity.searchListView.setHasMore(false);
				break;
			case 65556:
				// Full search results replace the items, while 65557 appends a page to them; both
				// hide the tip and let setSearchHasMore judge from the received list.
				activity.searchTipsView.setVisibility(View.GONE);
				activity.searchAdapter.setShowRecords(false);
				activity.searchAdapter.setItems((List<CustomerModle>) msg.obj);
				activity.searchAdapter.notifyDataSetChanged();
				activity.setSearchHasMore((List<CustomerModle>) msg.obj);
				break;
			case 65557:
				activity.searchTipsView.setVisibility(View.GONE);
				activity.searchAdapter.setShowRecords(false);
				activity.searchAdapter.addItems((List<CustomerModle>) msg.obj);
				activity.searchAdapter.notifyDataSetChanged();
				activity.setSearchHasMore((List<CustomerModle>) msg.obj);
				break;
			case 65558:
				// The nearby list is shown whole with paging off, and the count text comes from
				// the adapter size, so 12 customers read 3000米内共12家客户.
				activity.dismissDialog();
				activity.customerAdapter.setCustomers((List<CustomerModle>) msg.obj);
				activity.customerAdapter.notifyDataSetChanged();
				activity.refreshLayout.stopRefresh();
				activity.listView.setHasMore(false);
				activity.customerCountView.setText("3000米内共"
						+ activity.customerAdapter.getCustomers().size()
						+ "家客户");
				break;
			case 65559:
				// msg.obj must be an Integer here; any other type fails the cast.
				activity.customerCountView.setText("共" + ((Integer) msg.obj).intValue() + "家客户");
				break;
			
			case 1048595:// 拜访前检查是否在当天计划内
				// A customer in today's plan gets flag 0 and planTime set to today's start in
				// milliseconds; any other gets flag 1 and a null planTime.
				String flag;
				String planTime = null;
				// currentPosition is read when the message runs, not when it was posted.
				if (VisitPlanTools.isCustomerInPlan(
						Long.valueOf(TimeUtils.todayStartMillis()),
						activity.customerAdapter.getCustomer(activity.currentPosition).getCode())) {
					flag = "0";
					planTime = TimeUtils.todayStartMillis() + "";
				} else {
					flag = "1";
				}
				PointInfo pointInfo = (PointInfo) msg.obj;
				// selectedPosition must still index the adapter when this message arrives. The
				// same flag and time go to the visit record and to the visit screen.
				activity.visitHandler.startVisit(pointInfo, activity.customerAdapter
						.getCustomer(activity.currentPosition).getCode(), activity.customerAdapter
						.getCustomer(activity.currentPosition).getName(),
						TimeUtils.todayStartMillis() + "", planTime, null,
						flag, true, null, activity.visitImage, activity.visitImageDesc);
				activity.startVisit(pointInfo, flag,
						TimeUtils.todayStartMillis() + "", planTime);
				break;
			case 2305:// 定位成功
				// The distance sort reloads around the new fix; the loading dialog closes when
				// the list arrives.
				activity.customerService.setPointInfo((BDPointInfo) msg.obj);
				// The current filterCodes and sort type are reused, so only the location differs
				// from the previous load.
				activity.customerService.dispatchLoad(activity.filterCodes, activity.customerService.getSortType());
				
				break;
			case 2097175:// 搜索框内容变化后延迟触发的搜索
			    // Empty text resets the search view instead of searching for an empty string.
			    if (activity.searchEditText.getText().toString().isEmpty()) {
                    activity.customerService.initSearch();
                } else {
                    // Non-empty text restarts the search paging before the new search starts.
                    activity.customerService.resetSearchPage();
                    activity.customerService.searchCustomersAsync(activity.searchEditText.getText()
                            .toString());
                }
			    break;
            case 2097172:
                MenuItem item = (MenuItem) msg.obj;
                // A null item leaves filterMenuItems as it was. Otherwise it becomes a one-item
                // list.
                if (item != null) {
                    activity.filterMenuItems = new ArrayList<MenuItem>();
                    activity.filterMenuItems.add(item);
                }
                break;

			default:
				break;
		}
	}
    }
