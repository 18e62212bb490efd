/*
 * Fills the search results list from the activity's list of ContactData, showing each hit's name,
 * matched text and head image. It holds the same list that filterData refills, so the activity
 * only needs to refill that list and call notifyDataSetChanged.
 */
package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.List;

/**
 * 根据检索结果填充listview
 */
class SearchBoxAdapter  extends BaseAdapter {
    final SearchRecordActivity activity;
    private final Context mContext;
	private final List<ContactData> mData;
	private final LayoutInflater inflater;


    SearchBoxAdapter(SearchRecordActivity activity, Context context,List mData) {
        super();
        this.activity = activity;
        mContext = context;
        // Keeps the caller's list reference rather than a copy, so changes made by the activity
        // show here after notifyDataSetChanged.
        this.mData = mData;
		inflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position doubles as the id, because rows carry no stable key.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder     holder = null;
		// Only a newly inflated row looks up its three views and caches them in a ViewHolder tag;
		// recycled rows reuse that tag.
		if(view==null){
			view=inflater.inflate(R.layout.search_box, null);
			holder=new ViewHolder(this);
			holder.head=(ImageView)view.findViewById(R.id.searchbox_head);
			holder.name = (TextView)view.findViewById(R.id.searchbox_name);
			holder.summary=(TextView)view.findViewById(R.id.searchbox_summary);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		ContactData data = mData.get(i);
		holder.name.setText(data.getUserName());
		holder.summary.setText(data.getMessage());
		// The stored head key is turned into a full URL. The loader is given a 48dp head size and
		// a default head derived from the user name.
		String headUrl = ImageUrlHelper.getImageUrl(data.getHeadUrl());
		SOSApplication.getGlobalImageLoader().displayImage(headUrl, holder.head, ImageOptionsUtil.getHeadImageOptions(DensityUtil.dip2px(mContext, 48.0F), ImHelper.getDefaultHead(data.getUserName())));
		return view;
	}



}
