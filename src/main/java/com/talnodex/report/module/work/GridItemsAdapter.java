/*
 * RecyclerView adapter that shows one avatar and one name for each WorkStatistics entry. Holders
 * come from one fixed layout and are bound by position. Avatars load through the application's
 * global image loader, with options built from a 40dp size and a resource chosen from the employee
 * code. Taps go through GridItemClickListener to the optional ItemClickCallback set with
 * setClickListener.
 */
package com.talnodex.report.module.work;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.WorkStatistics;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.List;

public class GridItemsAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * The list is the caller's own: setItems swaps the reference and clearItems empties it in
	 * place, so clearing also empties the list that was passed in.
	 */
	List<WorkStatistics> items;
	ItemClickCallback clickListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((ExecuteHeadViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	public void setClickListener(ItemClickCallback clickListener) {
		this.clickListener = clickListener;
	}

	public GridItemsAdapter(Context context, List<WorkStatistics> items) {
		this.context = context;
		this.items = items;
	}

	public ExecuteHeadViewHolder createItemHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the item view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_report_grid_adapter, parent, false);
		return new ExecuteHeadViewHolder(view);

	}

	public void bindItemHolder(ExecuteHeadViewHolder holder, int position) {
		WorkStatistics n = items.get(position);
		// A null entry keeps the recycled view's old avatar and name, but it still gets a click
		// listener below.
		if (n != null) {
			String headUrl = ImageUrlHelper.getImageUrl(n.getIcon());
			SOSApplication.getGlobalImageLoader().displayImage(headUrl, holder.headIcon, ImageOptionsUtil.getImageOptions(DensityUtil.dip2px(context, 40), ImHelper.getChatHeadRes(n.getEmployeeCode())));
			holder.headText.setText(n.getName());
		}
		// A new listener is set on each bind; it reads the holder's adapter position at click time
		// rather than this position.
		holder.itemView.setOnClickListener(new GridItemClickListener(this,holder));
	}


	public void setItems(List<WorkStatistics> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public void clearItems(){
		this.items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
