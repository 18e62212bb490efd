/*
 * Shows a customer's related records as four count badges (visits, contacts, orders, sales) plus a
 * news row, and each row opens its list screen when tapped. Each list screen is started for a
 * result with its own request code, and the count it returns in the "count" extra updates the
 * matching badge, which is hidden when the count is 0. A CustomerDetailHandler presenter for the
 * customer is created in onActivityCreated, and its results are posted as Messages to the
 * fragment's handler.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.activity.ContactListActivity;
import com.talnodex.activity.CustomerDetailVisitPlanListActivity;
import com.talnodex.activity.OrderManageActivity;
import com.talnodex.activity.SalesListActivity;
import com.talnodex.customer.CustomerDetailHandler;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.CustomerModle;
import com.talnodex.management.R;

public class CustomerRelatedFragment extends BaseFragment implements View.OnClickListener, MessageReceiver {
    /**
     * Receives the presenter results that onResult posts.
     */
    private Handler handler = new CustomerRelatedHandler(this);
    private CustomerDetailHandler presenter;
    private Context appContext;

    private LinearLayout visitLayout;
    TextView visitCountText;

    private LinearLayout contactsLayout;
    TextView contactCountText;

    private LinearLayout orderLayout;
    TextView orderCountText;

    private LinearLayout salesLayout;
    TextView salesCountText;

    // news
    private LinearLayout newsLayout;
    private TextView newsText;

    /**
     * Read from the "customer" argument in onActivityCreated; the openers need its code, so clicks
     * depend on that step having run.
     */
    private CustomerModle customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_related_layout, null);
        // Set here because initPresenter, run later in onActivityCreated, passes it to the
        // presenter.
        appContext = activity.getApplicationContext();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        visitLayout = (LinearLayout) view.findViewById(R.id.ll_do_visit);
        visitLayout.setOnClickListener(this);
        visitCountText = (TextView) view.findViewById(R.id.tv_dovisit_sum);


        contactsLayout = (LinearLayout) view.findViewById(R.id.ll_contacts);
        contactsLayout.setOnClickListener(this);
        contactCountText = (TextView) view.findViewById(R.id.tv_contact_sum);


        orderLayout = (LinearLayout) view.findViewById(R.id.ll_order);
        orderLayout.setOnClickListener(this);
        orderCountText = (TextView) view.findViewById(R.id.tv_order_sum);

        salesLayout = (LinearLayout) view.findViewById(R.id.ll_pro);
        salesLayout.setOnClickListener(this);
        salesCountText = (TextView) view.findViewById(R.id.tv_pro_sum);

        newsLayout = (LinearLayout) view.findViewById(R.id.ll_news);
        newsLayout.setOnClickListener(this);
        newsText = (TextView) view.findViewById(R.id.tv_news);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }

    @Override
    public void trackPageView() {
        super.trackPageView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initPresenter() {
        customer = getArguments().getParcelable("customer");
        // The presenter is created only once per fragment instance, so a repeated
        // onActivityCreated keeps the first one, while customer is re-read every time.
        if (presenter == null) {
            presenter = new CustomerDetailHandler(appContext);
            presenter.setHandlerListener(this);
            presenter.setCustomerCode(customer.getCode());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the openers below: 24 visits, 25 contacts, 32 orders, 33 sales. A
        // missing count reads as 0 and hides the badge; a count of 7 shows "7". A result without
        // data changes nothing.
        if (24 == requestCode && data != null) {
            int count = data.getIntExtra("count", 0);
            if (count == 0) {
                visitCountText.setVisibility(View.GONE);
            } else {
                visitCountText.setText("" + count);
                visitCountText.setVisibility(View.VISIBLE);
            }
        } else if (25 == requestCode && data != null) {
            int count = data.getIntExtra("count", 0);
            if (count == 0) {
                contactCountText.setVisibility(View.GONE);
            } else {
                contactCountText.setText("" + count);
                contactCountText.setVisibility(View.VISIBLE);
            }
        } else if (32 == requestCode && data != null) {
            int count = data.getIntExtra("count", 0);
            if (count == 0) {
                orderCountText.setVisibility(View.GONE);
            } else {
                orderCountText.setText("" + count);
                orderCountText.setVisibility(View.VISIBLE);
            }
        } else if (33 == requestCode && data != null) {
            int count = data.getIntExtra("count", 0);
            if (count == 0) {
                salesCountText.setVisibility(View.GONE);
            } else {
                salesCountText.setText("" + count);
                salesCountText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public <T> void onResult(T t) {
        // Results must be Message objects, otherwise the cast throws.
        handler.sendMessage((Message) t);
    }

    @Override
    public void onClick(View view) {
        // Each row maps to one opener; the news row's handler does nothing.
        switch (view.getId()) {
            case R.id.ll_do_visit:
                openVisitPlanList();
                break;
            case R.id.ll_contacts:
                openContacts();
                break;
            case R.id.ll_order:
                openOrders();
                break;
            case R.id.ll_pro:
                openSales();
                break;
            case R.id.ll_news:
                onNewsClick();
                break;
        }
    }

    /**
     * Each opener passes the customer code as customerCode and uses the request code that
     * onActivityResult checks.
     */
    private void openVisitPlanList() {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailVisitPlanListActivity.class);
        intent.putExtra("customerCode", customer.getCode());
        startActivityForResult(intent, 24);
    }

    private void openContacts() {
        Intent intent = new Intent();
        intent.setClass(activity, ContactListActivity.class);
        intent.putExtra("customerCode", customer.getCode());
        startActivityForResult(intent, 25);
    }

    private void openOrders() {
        Intent intent = new Intent();
        intent.setClass(activity, OrderManageActivity.class);
        intent.putExtra("customerCode", customer.getCode());
        startActivityForResult(intent, 32);
    }

    private void openSales() {
        Intent intent = new Intent();
        intent.setClass(activity, SalesListActivity.class);
        intent.putExtra("customerCode", customer.getCode());
        startActivityForResult(intent, 33);
    }

    private void onNewsClick() {

    }
}
