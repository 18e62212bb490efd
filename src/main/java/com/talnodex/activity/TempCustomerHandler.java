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

/**
 * Applies the results of location, loading, search and menu work to the activity's views. What
 * msg.obj holds depends on what.
 */
class TempCustomerHandler extends Handler {
    
    final TempCustomerActivity activity;
    
    TempCustomerHandler(TempCustomerActivity activity){
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2306:// 定位失败
	            activity.dismissLoading();
	            Toast.makeText(activity, "定位失败，请稍候重试。", Toast.LENGTH_SHORT).show();
	            break;
			
			// First page: replaces the list with msg.obj and turns load-more back on.
			case 65552:
				activity.customerListView.setPullLoadEnable(true);
				final List<CustomerModle> mCustomerList = (List<CustomerModle>) msg.obj;
				activity.customerAdapter.setCustomers(mCustomerList);
				activity.customerAdapter.notifyDataSetChanged();
				activity.onCustomersLoaded(mCustomerList);
				break;
			// Next page: appends msg.obj to the list instead of replacing it.
			case 65553:
				activity.refreshListView.setPullRefreshEnable(true);
				final List<CustomerModle> mlist = (List<CustomerModle>) msg.obj;
				activity.customerAdapter.addCustomers((List<CustomerModle>) msg.obj);
				activity.customerAdapter.notifyDataSetChanged();
				activity.onCustomersLoaded(mlist);
				break;
			// Both network errors end the pull refresh and re-enable load-more, so the list can be
			// pulled again.
			case 2097169:// 网络未连接
				activity.refreshListView.stopRefresh();
				activity.customerListView
						.setPullLoadEnable(true);
				activity.showAlertDialog(
						"提示",
						"网络未连接，请检查网络设置后重试", "确定");
				break;
			case 2097171:// 网络信号差
				activity.refreshListView.stopRefresh();
				activity.customerListView
						.setPullLoadEnable(true);
				activity.showAlertDialog(
						"提示",
						"网络信号差，请稍后再试", "确定");
				break;
			case 65554:
				activity.searchTitleView.setText("搜索历史");
				activity.searchTitleView.setVisibility(View.VISIBLE);
				activity.searchAdapter.setSuggestion(false);
				List<CustomerModle> list_clearHistory = (List<CustomerModle>) msg.obj;
				// The clear-history row goes last. msg.obj is changed in place, so it must be a
				// mutable list.
				list_clearHistory.add(CustomerModle.getClearHistoryItem());
				activity.searchAdapter.setItems(list_clearHistory);
				activity.searchAdapter.notifyDataSetChanged();
				activity.searchListView.setHasMore(false);
				break;
			case 65555:
				activity.searchTitleView.setText("您可能想要搜索");
				activity.searchTitleView.setVisibility(View.VISIBLE);
				activity.searchAdapter.setSuggestion(true);
				activity.searchAdapter.setItems((List<CustomerModle>) msg.obj);
				activity.searchAdapter.notifyDataSetChanged();
				activity.searchListView.setHasMore(false);
				break;
			// Search results replace the list. 65557 below appends a further page instead.
			case 65556:
				activity.searchTitleView.setVisibility(View.GONE);
				activity.searchAdapter.setSuggestion(false);
				activity.searchAdapter.setItems((List<CustomerModle>) msg.obj);
				activity.searchAdapter.notifyDataSetChanged();
				activity.onSearchResultsLoaded((List<CustomerModle>) msg.obj);
				break;
			case 65557:
				activity.searchTitleView.setVisibility(View.GONE);
				activity.searchAdapter.setSuggestion(false);
				activity.searchAdapter.addItems((List<CustomerModle>) msg.obj);
				activity.searchAdapter.notifyDataSetChanged();
				activity.onSearchResultsLoaded((List<CustomerModle>) msg.obj);
				break;
			case 65558:
				activity.dismissLoading();
				activity.customerAdapter.setCustomers((List<CustomerModle>) msg.obj);
				activity.customerAdapter.notifyDataSetChanged();
				activity.refreshListView.stopRefresh();
				activity.customerListView.setHasMore(false);
				// The count comes from the adapter after the replacement, so 12 nearby customers
				// read "3000米内共12家客户".
				activity.customerCountText.setText("3000米内共"
						+ activity.customerAdapter.getCustomers().size()
						+ "家客户");
				break;
			case 65559:
				// msg.obj must be an Integer. A null fails on unboxing.
				activity.customerCountText.setText("共" + ((Integer) msg.obj).intValue() + "家客户");
				break;
			
			case 1048595:// 拜访前检查是否在当天计划内
				String flag;
				String planTime = null;
				// In today's plan: flag "0" and planTime is today's start. Otherwise flag "1" and
				// planTime stays null.
				if (VisitPlanTools.isCustomerInPlan(
						Long.valueOf(TimeUtils.todayStartMillis()),
						activity.customerAdapter.getCustomer(activity.selectedPosition).getCode())) {
					flag = "0";
					planTime = TimeUtils.todayStartMillis() + "";
				} else {
					flag = "1";
				}
				PointInfo pointInfo = (PointInfo) msg.obj;
				// selectedPosition must still index the adapter when this message arrives. The
				// same flag and time go to both startVisit and saveVisitRecord.
				activity.visitHelper.startVisit(pointInfo, activity.customerAdapter
						.getCustomer(activity.selectedPosition).getCode(), activity.customerAdapter
						.getCustomer(activity.selectedPosition).getName(),
						TimeUtils.todayStartMillis() + "", planTime, null,
						flag, true, null, activity.visitExtra, activity.visitCallback);
				activity.saveVisitRecord(pointInfo, flag,
						TimeUtils.todayStartMillis() + "", planTime);
				break;
			case 2305:// 定位成功
				activity.customerHelper.setLocation((BDPointInfo) msg.obj);
				String mressage = activity.customerHelper.getLocationText();
				activity.customerHelper.loadNearbyCustomers(activity.locationParam,
						mressage);
				
				break;
			case 2097175:// 搜索框内容变化后延迟触发的搜索
			    if (activity.searchEdit.getText().toString().isEmpty()) {
                    activity.customerHelper.showSearchHistory();
                } else {
                    // Non-empty text cancels any running search before the new one starts.
                    activity.customerHelper.cancelSearch();
                    activity.customerHelper.search(activity.searchEdit.getText()
                            .toString());
                }
			    break;
            case 2097172:
                MenuItem item = (MenuItem) msg.obj;
                // A null item leaves menuItems as it was. Otherwise menuItems becomes a one-item
                // list.
                if (item != null) {
                    activity.menuItems = new ArrayList<MenuItem>();
                    activity.menuItems.add(item);
                }
                break;

			default:
				break;
		}
	}
    }
