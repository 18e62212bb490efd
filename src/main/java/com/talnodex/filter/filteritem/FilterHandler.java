package com.talnodex.filter.filteritem;

import android.os.Handler;
import android.os.Message;

import com.talnodex.dao.CustomerModle;

import java.util.List;

/**
 * Shows the customer pages CustomerService reports: 65552 (first page), 65554 / 65555 (search
 * history or suggestions) and 65556 (first search page) replace the rows, 65553 (next page) and
 * 65557 (next search page) append them.
 */
class FilterHandler extends Handler {
    final FilterCustomerFragment fragment;

    FilterHandler(FilterCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65552:
            case 65554:
            case 65555:
            case 65556:
                if (msg.obj != null) {
                    fragment.adapter.setItems(fragment.toItems((List<CustomerModle>) msg.obj));
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 65553:
            case 65557:
                if (msg.obj != null) {
                    fragment.adapter.addItems(fragment.toItems((List<CustomerModle>) msg.obj));
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
