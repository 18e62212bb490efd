/*
 * Handles a tap on an approval row. It looks up the ApplyBean at that position in the fragment's
 * adapter and tells the fragment's callback if one is set. It then opens ApproveDetailActivity
 * with the bean packed as a Parcelable under "value" inside a bundle stored as "obj", marked as
 * coming from "approve".
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.activity.ApproveDetailActivity;
import com.talnodex.messages.ApplyBean;

class ApproveItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final ApproveFragment fragment;

    ApproveItemClickListener(ApproveFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ApplyBean item = (ApplyBean)fragment.adapter.getItem(position);
        if (fragment.callback != null)
            fragment.callback.onApproveSelected(item);
        Intent approve = new Intent(fragment.getActivity(), ApproveDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("value", item);
        approve.putExtra("obj", bundle);
        approve.putExtra("fromActivity", "approve");
        fragment.startActivity(approve);
    }
}
