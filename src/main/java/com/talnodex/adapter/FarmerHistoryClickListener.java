/*
 * Opens HistoryListActivity for the farmer at the bound position, passing its code and a title
 * built from its name as the "code" and "name" extras. FLAG_ACTIVITY_NEW_TASK lets the adapter's
 * context start it even when that context is not an activity.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.HistoryListActivity;
import com.talnodex.dao.Farmers;

class FarmerHistoryClickListener implements View.OnClickListener {
    final FarmerAdapter adapter;
    final int position;

    FarmerHistoryClickListener(FarmerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, HistoryListActivity.class);
        intent.putExtra("code", ((Farmers) adapter.farmers.get(position)).getCode());
        intent.putExtra("name", "拜访列表(" + ((Farmers) adapter.farmers.get(position)).getName() + ")");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
