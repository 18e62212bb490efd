/*
 * Shows a short toast with the department text of the clicked gray-form row.
 */
package com.talnodex.report.module.location;

import android.view.View;
import android.widget.Toast;

class GrayItemClickListener implements View.OnClickListener {
    final GrayFormAdapter adapter;
    final GrayViewHolder holder;


    GrayItemClickListener(GrayFormAdapter adapter,GrayViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The text is read from the holder at click time, so a recycled row shows its current
        // department.
        Toast.makeText(adapter.fragment.getActivity(),
                holder.deptText.getText().toString(), Toast.LENGTH_SHORT).show();
    }
}
