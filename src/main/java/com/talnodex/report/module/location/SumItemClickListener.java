/*
 * Shows a short toast with the row's name. The name is read from the holder when clicked, so a
 * recycled row shows its current name.
 */
package com.talnodex.report.module.location;

import android.view.View;
import android.widget.Toast;

class SumItemClickListener implements View.OnClickListener {
    final SumFormAdapter adapter;
    final SumViewHolder holder;

    SumItemClickListener(SumFormAdapter adapter, SumViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(adapter.fragment.getActivity(),
                holder.nameText.getText().toString(), Toast.LENGTH_SHORT).show();
    }
}
