package com.talnodex.report.module.work;

import android.view.View;

import com.talnodex.entity.WorkStatistics;

class GridItemClickListener implements View.OnClickListener{
	final GridItemsAdapter adapter;
	final ExecuteHeadViewHolder holder;
	
	GridItemClickListener(GridItemsAdapter adapter, ExecuteHeadViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onClick(View v) {
		if (adapter.clickListener != null) {
			int pos = holder.getAdapterPosition();
			// A position no longer bound to the adapter is never passed to the callback.
			if(pos >= 0){
				adapter.clickListener.onItemClicked(holder.itemView, pos,adapter.items.get(pos));
			}
		}
	}
}
