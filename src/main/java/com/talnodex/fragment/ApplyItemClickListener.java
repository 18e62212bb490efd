/*
 * Handles a tap on an apply list row: the row's ApplyBean is first passed to the fragment's
 * callback, when one is set, and then opened in ApproveDetailActivity.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.activity.ApproveDetailActivity;
import com.talnodex.messages.ApplyBean;

/**
 * item 点击监听器
 *
 */
class ApplyItemClickListener implements AdapterView.OnItemClickListener {

    final ApplyFragment fragment;

    ApplyItemClickListener(ApplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        final ApplyBean applyBean = (ApplyBean) fragment.adapter.getItem(position);
        if (fragment.callback != null) {
            fragment.callback.onApplySelected(applyBean);
        }
        Intent intent = new Intent(fragment.getActivity(), ApproveDetailActivity.class);
        // The bean travels in a Bundle under "value", and that Bundle is stored in the intent
        // under "obj", next to an "apply" origin extra.
        Bundle bundle = new Bundle();
        bundle.putParcelable("value", applyBean);
        intent.putExtra("obj", bundle);
        intent.putExtra("fromActivity", "apply");
        fragment.startActivity(intent);
    }
}
