/*
 * Click handler for one row's check icon, fixed to a position it forwards to the adapter's
 * listener only while the adapter is selectable.
 */
package com.talnodex.filter.adapter;

import android.view.View;

class OrgCheckClickListener implements View.OnClickListener{
    final OrgAdapter adapter;
    final int position;
    OrgCheckClickListener(OrgAdapter orgAdapter, int position){
        adapter = orgAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.selectable && adapter.listener != null)
            adapter.listener.onCheckClick(position);
    }
}
