package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnodex.dao.CustomerModle;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.dao.config.BDPointInfo;

import java.util.List;

/**
 * Applies results for the customer list, search and location to the fragment's views.
 */
class CustomerMessageHandler extends Handler {
    final CustomerFragment fragment;

    CustomerMessageHandler(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2305:
                // The location is stored first, because the following load reads it back through
                // getLocation().
                fragment.customerListManager.setLocation((BDPointInfo) msg.obj);
                fragment.customerListManager.loadNearbyCustomers(fragment.customerNames, fragment.customerListManager.getLocation());
                break;
            case 2306:
                fragment.dismissLoadingDialog();
                Toast.makeText(fragment.activity, "定位失败，请稍候重试。", Toast.LENGTH_SHORT).show();
                break;
            case 65552:
                fragment.dismissLoadingDialog();
                // This case appends the next page, while the following case replaces the whole
                // list after a refresh.
                fragment.customerListView.setPullLoadEnable(true);
                List<CustomerModle> customers = (List<CustomerModle>) msg.obj;

                // The same list feeds both the adapter and the map markers.
                fragment.customerAdapter.addData(customers);
                fragment.customerAdapter.notifyDataSetChanged();

                fragment.showCustomerMarker(customers);
                break;
            case 65553:
                fragment.ptrFrameLayout.setPullRefreshEnable(true);
                List<CustomerModle> t = (List<CustomerModle>) msg.obj;

                fragment.customerAdapter.setData((List<CustomerModle>) msg.obj);
                fragment.customerAdapter.notifyDataSetChanged();

                fragment.showCustomerMarker(t);
                break;
            case 65554:
                fragment.searchTipsView.setText("搜索历史");
                fragment.searchTipsView.setVisibility(View.VISIBLE);
                fragment.searchAdapter.setShowHot(false);
                List<Object> historys = (List<Object>) msg.obj;
                // Appends the clear-history entry to the list passed in msg.obj, so that list must
                // be modifiable.
                historys.add(CustomerModle.getClearHistoryItem());
                fragment.searchAdapter.setData(historys);
                fragment.searchAdapter.notifyDataSetChanged();
                fragment.searchListView.setHasMore(false);
                break;
            case 65555:
                fragment.searchTipsView.setText("您可能想要搜索");
                fragment.searchTipsView.setVisibility(View.VISIBLE);
                fragment.searchAdapter.setShowHot(true);
                List<Object> hots = (List<Object>) msg.obj;
                fragment.searchAdapter.setData(hots);
                fragment.searchAdapter.notifyDataSetChanged();
                fragment.searchListView.setHasMore(false);
                break;
            case 65556:
                fragment.searchTipsView.setVisibility(View.GONE);
                fragment.searchAdapter.setShowHot(false);
                // A new search replaces the results, while the next case appends more pages of the
                // same search.
                fragment.searchAdapter.setData((List<Object>) msg.obj);
                fragment.searchAdapter.notifyDataSetChanged();

                // msg.obj is read both as a generic list and as a customer list, so it must hold
                // CustomerModle items.
                fragment.showSearchCustomerMarker((List<CustomerModle>) msg.obj);
                break;
            case 65557:
                fragment.searchTipsView.setVisibility(View.GONE);
                fragment.searchAdapter.setShowHot(false);
                fragment.searchAdapter.addData((List<CustomerModle>) msg.obj);
                fragment.searchAdapter.notifyDataSetChanged();

                fragment.showSearchCustomerMarker((List<CustomerModle>) msg.obj);
                break;
            case 65559:
                // msg.obj must be an Integer here.
                fragment.customerCountView.setText("共" + ((Integer) msg.obj).intValue() + "家客户");
                break;
            case 65558:
                fragment.dismissLoadingDialog();
                // This is the final nearby batch: paging stops after it is added.
                fragment.customerAdapter.addData((List<CustomerModle>) msg.obj);
                fragment.customerAdapter.notifyDataSetChanged();
                fragment.ptrFrameLayout.stopRefresh();

                fragment.customerListView.setHasMore(false);
                // The count is the adapter's size after the append, so it covers every loaded
                // customer.
                fragment.customerCountView.setText("3000米内共" + fragment.customerAdapter.getData().size() + "家客户");
                break;
            case 2097169:
                fragment.ptrFrameLayout.stopRefresh();
                fragment.customerListView.setPullLoadEnable(true);
                // Refreshing stops and paging is re-enabled before the message is shown, so the
                // list can be retried.
                fragment.searchCustomers("提示", "网络未连接，请检查网络设置后重试", "确定");
                break;
            case 2097171:
                fragment.ptrFrameLayout.stopRefresh();
                fragment.customerListView.setPullLoadEnable(true);
                fragment.searchCustomers("提示", "网络信号差，请稍后再试", "确定");
                break;
            case 2097172:
                fragment.organization = (Organization) msg.obj;

                fragment.prepareFilterOrg();
                break;
            case 2097175:
                // With empty search text the list reloads. Otherwise it is reset before the search
                // runs again with that text.
                if (fragment.customerSearchEdit.getText().toString().isEmpty()) {
                    fragment.customerListManager.reload();
                } else {
                    fragment.customerListManager.reset();
                    fragment.customerListManager.search(fragment.customerSearchEdit.getText().toString());
                }
                break;
        }
    }
}
