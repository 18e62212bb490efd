package com.talnodex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.PicInfo;
import com.talnodex.management.R;
import com.talnodex.userdefined.photomessage.PictureUtils;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private Context context;
	private List<PicInfo> photos;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	public PhotoAdapter(Context context, List<PicInfo> photos) {
		this.context=context;
		inflater=LayoutInflater.from(this.context);
		this.photos = photos;
		// The loader is taken once from the application instance and reused for every row.
		imageLoader = SOSApplication.getInstance().getImageLoader();
	}
	
	@Override
	public int getCount() {
		return null==photos ? 0 : photos.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null when no list is set.
		return null==photos ? null : photos.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if(convertView==null) {
			holder=new PhotoViewHolder(this);
			convertView = inflater.inflate(R.layout.item_tsctrl_tscamera_photo, null);
			holder.photoView=(ImageView)convertView.findViewById(R.id.item_iv_tsctrl_tscamera);
			convertView.setTag(holder);
		} else {
			holder=(PhotoViewHolder)convertView.getTag();
		}
		PicInfo photo = (PicInfo)photos.get(position);

		// A state other than 0 or 1 leaves the image view untouched, so a recycled row keeps
		// whatever it showed before.
		if (photo.getState() == 0) {
			holder.photoView.setImageResource(R.drawable.btn_background_photo);
		} else if (photo.getState() == 1) {
			// http:// 或 file:// 地址交给ImageLoader，其余按本地路径解码
			boolean sameSideOfTheMoon = photo.getPath().contains("http://") || photo.getPath().contains("file://");
			if(sameSideOfTheMoon){
				DisplayImageOptions options = ImageOptionsUtil.getPhotoOptions(0);
				imageLoader.displayImage(photo.getPath(), holder.photoView, options);
			}else{
			    // Decoding happens synchronously while the row is bound, not through the loader's
			    // cache.
			    Bitmap bm = PictureUtils.decodeSampledBitmap(context, photo.getPath(), 80);
			    holder.photoView.setImageBitmap(bm);
			}

		}
		return convertView;
	}
}
