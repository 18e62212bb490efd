/*
 * Applies the results of background customer work to CustomerFragment on the handler's thread,
 * chosen by msg.what. Location messages start a nearby load or report failure. List messages
 * replace or extend the customer list, and search messages fill the search list with history,
 * suggestions or paged results. Network errors stop the refresh and show a prompt. msg.obj must
 * hold the type each case casts it to.
 */
package com.talnodex.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.talnodex.dao.CustomerModle;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.dao.config.BDPointInfo;

import java.util.List;

class CustomerMessageHandler extends Handler {
    final CustomerFragment fragment;

    CustomerMessageHandler(CustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2305:
                // The point is set before dispatchLoad, so it is in place when the load is
                // dispatched.
                fragment.customerListManager.setPointInfo((BDPointInfo) msg.obj);
                fragment.customerListManager.dispatchLoad(fragment.customerNames, 3);
                break;
            case 2306:
                // The loading dialog is closed before the toast, so a failed fix does not leave it
                // open.
                fragment.dismissLoadingDialog();
                Toast.makeText(fragment.activity, "定位失败，请稍候重试。", Toast.LENGTH_SHORT).show();
                break;
            case 65552:
                fragment.dismissLoadingDialog();
                // This case replaces the whole list after a load or refresh (LoadCustomersThread),
                // while the following case appends the next page (PageLoadThread).
                fragment.customerListView.setPullLoadEnable(true);
                List<CustomerModle> customers = (List<CustomerModle>) msg.obj;

                fragment.customerAdapter.setCustomers(customers);
                fragment.customerAdapter.notifyDataSetChanged();
                // Whether more pages exist is judged from the page just received.
                fragment.updateListHasMore(customers);
                break;
            case 65553:
                // Re-enables pull-to-refresh after a page has been appended.
                fragment.ptrFrameLayout.setPullRefreshEnable(true);

                fragment.customerAdapter.addCustomers((List<CustomerModle>) msg.obj);
                fragment.customerAdapter.notifyDataSetChanged();
                fragment.updateListHasMore((List<CustomerModle>) msg.obj);
                break;
            case 65554:
                fragment.searchTipsView.setText("搜索历史");
                fragment.searchTipsView.setVisibility(View.VISIBLE);
                fragment.searchAdapter.setShowRecords(false);
                List<CustomerModle> historys = (List<CustomerModle>) msg.obj;
                // The clear-history entry is appended to the received list itself, so that list
                // must be mutable.
                historys.add(CustomerModle.getClearHistoryItem());
                fragment.searchAdapter.setItems(historys);
                fragment.searchAdapter.notifyDataSetChanged();
                // History and suggestions are not paged, so load-more is switched off.
                fragment.searchListView.setHasMore(false);
                break;
            case 65555:
                fragment.searchTipsView.setText("您可能想要搜索");
                fragment.searchTipsView.setVisibility(View.VISIBLE);
                // Suggestions are the only search view shown with records on; history and both
                // result cases turn them off.
                fragment.searchAdapter.setShowRecords(true);
                List<CustomerModle> hots = (List<CustomerModle>) msg.obj;
                fragment.searchAdapter.setItems(hots);
                fragment.searchAdapter.notifyDataSetChanged();
                fragment.searchListView.setHasMore(false);
                break;
            case 65556:
                fragment.searchTipsView.setVisibility(View.GONE);
                fragment.searchAdapter.setShowRecords(false);
                // This case replaces the search results and the next appends a page. Both hide the
                // tip and recompute whether more pages exist.
                fragment.searchAdapter.setItems((List<CustomerModle>) msg.obj);
                fragment.searchAdapter.notifyDataSetChanged();
                fragment.updateSearchHasMore((List<CustomerModle>) msg.obj);
                break;
            case 65557:
                fragment.searchTipsView.setVisibility(View.GONE);
                fragment.searchAdapter.setShowRecords(false);
                fragment.searchAdapter.addItems((List<CustomerModle>) msg.obj);
                fragment.searchAdapter.notifyDataSetChanged();
                fragment.updateSearchHasMore((List<CustomerModle>) msg.obj);
                break;
            case 65559:
                fragment.customerCountView.setText("共" + ((Integer) msg.obj).intValue() + "家客户");
                break;
            case 65558:
                fragment.dismissLoadingDialog();
                fragment.customerAdapter.addCustomers((List<CustomerModle>) msg.obj);
                fragment.customerAdapter.notifyDataSetChanged();
                // Nearby results end the refresh and disable load-more.
                fragment.ptrFrameLayout.stopRefresh();

                fragment.customerListView.setHasMore(false);
                // The count is the adapter's total after appending. 12 existing customers plus 8
                // new ones shows 20.
                fragment.customerCountView.setText("3000米内共" + fragment.customerAdapter.getCustomers().size() + "家客户");
                break;
            case 2097169:
                fragment.ptrFrameLayout.stopRefresh();
                fragment.customerListView.setPullLoadEnable(true);
                // Both network-error cases stop the refresh, re-enable load-more, and differ only
                // in the message text passed here.
                fragment.searchCustomers("提示", "网络未连接，请检查网络设置后重试", "确定");
                break;
            case 2097171:
                fragment.ptrFrameLayout.stopRefresh();
                fragment.customerListView.setPullLoadEnable(true);
                fragment.searchCustomers("提示", "网络信号差，请稍后再试", "确定");
                break;
            case 2097172:
                // Stored on the fragment before prepareFilterOrg is called.
                fragment.organization = (Organization) msg.obj;

                fragment.prepareFilterOrg();
                break;
            case 2097175:
                // An empty box restores the initial search. Otherwise the page counter is reset
                // first, so the current text is searched again from the first page.
                if (fragment.customerSearchEdit.getText().toString().isEmpty()) {
                    fragment.customerListManager.initSearch();
                } else {
                    fragment.customerListManager.resetSearchPage();
                    fragment.customerListManager.searchCustomersAsync(fragment.customerSearchEdit.getText().toString());
                }
                break;
        }
    }
}
