/*
 * Opens VisitListActivity for the customer whose card was clicked, passing name, level text, type
 * text and code as extras. The stored gallery position is reduced modulo the adapter's list size
 * as it stands at click time.
 */
package com.talnodex.customer.view;

import android.content.Intent;
import android.view.View;

import com.talnodex.customer.dao.BriefCustomerInfo;

class GalleryItemClickListener implements View.OnClickListener {

    final CustomerGalleryAdapter adapter;
    final int position;

    GalleryItemClickListener(CustomerGalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        BriefCustomerInfo info = adapter.customers.get(position % adapter.customers.size());
        Intent intent = new Intent(adapter.context, VisitListActivity.class);
        intent.putExtra("CUSTOMER_NAME", info.name);
        intent.putExtra("CUSTOMER_LEVEL_TEXT", info.levelText);
        intent.putExtra("CUSTOMER_TYPE_TEXT", info.typeText);
        intent.putExtra("CUSTOMER_CODE", info.code);
        adapter.context.startActivity(intent);
    }

}
