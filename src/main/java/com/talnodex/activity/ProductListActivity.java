/*
 * Lets the user choose one product from a searchable list and returns it to the caller. initData
 * builds a ProductManager with this activity as receiver, attaches the adapter and requests the
 * products. Each edit in the search box becomes a searchProducts call. Results come back through
 * onResult as ready-made Messages and go straight to a ProductListHandler. A row tap puts the
 * chosen Product in the result intent under key with result code 3 and closes the screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.ProductAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.ProductManager;
import com.talnodex.dao.Product;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

/**
 * Product list activity
 */
public class ProductListActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
        MessageReceiver {

    private TextView leftText, titleText, rightText;
    private PtrClassicDefaultFrameLayout refreshLayout;
    private ListView productList;
    private ClearEditText searchEdit;
    ProductAdapter productAdapter;
    private ProductManager presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // productList is found in initView, so initView must already have run, or setAdapter is
        // called on null.
        presenter = new ProductManager(context, this);
        productAdapter = new ProductAdapter(context);
        productList.setAdapter(productAdapter);

        presenter.loadProducts();
    }

    @Override
    public void initView() {
        leftText = (TextView) this.findViewById(R.id.top_left_text);
        leftText.setText("返回");
        leftText.setOnClickListener(new ProductListCloseListener(this));
        titleText = (TextView) this.findViewById(R.id.top_activity_name);
        titleText.setText("选择产品");
        rightText = (TextView) this.findViewById(R.id.top_right_text);
        rightText.setVisibility(View.GONE);
        searchEdit = (ClearEditText) this.findViewById(R.id.customer_search);
        searchEdit.addTextChangedListener(this);
        refreshLayout = (PtrClassicDefaultFrameLayout) this.findViewById(R.id.listview_ptr);
        productList = (ListView) this.findViewById(R.id.listview);
        productList.setOnItemClickListener(this);

        // Pull to refresh is turned off, so the list changes only through the initial load and
        // searches.
        refreshLayout.setPullRefreshEnable(false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_product_layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Product item = productAdapter.getProduct(position);
        Intent intent = new Intent();
        // Product must be Serializable or Parcelable for this putExtra overload to compile; the
        // caller reads it back under key.
        intent.putExtra("key", item);
        // 3 is a custom result code, not RESULT_OK, so the calling screen has to check for 3 to
        // pick up the product.
        setResult(3, intent);
        finish();

    }

    private Handler handler = new ProductListHandler(this);

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, clearing the box included, and passes the whole current text, not
        // just the changed range.
        presenter.searchProducts(s.toString());
    }

    @Override
    public <T> void onResult(T result) {
        // The manager's result must already be a Message; any other type throws ClassCastException
        // here.
        handler.sendMessage((Message) result);
    }
}
