/*
 * Grid adapter over a list of image path strings, where one entry may be the add button's drawable
 * id written as a decimal string. In editable mode, the trailing add entry shows that drawable and
 * every other entry is decoded from a local file with its delete mark shown. In read-only mode,
 * entries load through the global image loader with rounded corners. All three constructors end up
 * storing an OnItemActionListener, and each bind gives both views new click listeners carrying the
 * position.
 */
package com.talnodex.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private  LayoutInflater inflater;
    private List<String> paths;
    /**
     * Receives row actions. It is package-visible so the OnIconChangedListener constructor can
     * reach it after this(...).
     */
    OnItemActionListener callback;
    /**
     * The add entry must hold this drawable id, as a decimal string, for getView to draw the add
     * button.
     */
    private int addButtonResId = R.drawable.work_approval_photo_selector;
    /**
     * Stays true unless the OnIconChangedListener reports otherwise or setEditable changes it.
     */
    private boolean editable = true;
    
    /**
     * Taps on a photo (showImg), on the add cell (pickImage) and on a delete mark (deleteImage).
     */
    public interface OnImageActionListener {
        void pickImage();

        void showImg(int position);

        void deleteImage(int position);
    }

    /**
     * Whether the photos can be changed, and a tap on the add cell.
     */
    public interface OnIconChangedListener {
        boolean isEditable();

        void onAddClick();
    }

    public ImageGridAdapter(LayoutInflater inflater, List<String> paths, OnItemActionListener callback) {
        this.inflater = inflater;
        this.paths = paths;
        this.callback = callback;
    }

    public ImageGridAdapter(LayoutInflater inflater, List<String> paths, OnImageActionListener listener) {
        // The listener is wrapped in an ImageActionCallback that also gets the same paths list.
        this(inflater, paths, new ImageActionCallback(listener, paths));
    }

    public ImageGridAdapter(LayoutInflater inflater, List<String> paths, OnIconChangedListener listener) {
        this(inflater, paths, new IconChangedCallback(listener, paths));
        ((IconChangedCallback) callback).adapter = this;
        // Read once here; later changes need setEditable.
        this.editable = listener.isEditable();
    }

    /** The add cell is the entry holding the add button's id. */
    static boolean isAddCell(List<String> paths, int position) {
        // Compares text, so the entry must equal the id written in decimal exactly. A position
        // outside the list throws IndexOutOfBoundsException.
        return String.valueOf(R.drawable.work_approval_photo_selector).equals(paths.get(position));
    }
    
    /**
     * Does not refresh the grid; rows already drawn change only after notifyDataSetChanged.
     */
    public void setEditable(boolean editable){
    	this.editable = editable;
    }

    @Override
    public int getCount() {
        return this.paths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImagePairHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.custom_data_view, null);
            holder = new ImagePairHolder();
            holder.leftImage = (ImageView)convertView.findViewById(R.id.apply_photo);
            holder.rightImage = (ImageView)convertView.findViewById(R.id.apply_photo_delete);
            convertView.setTag(holder);
        } else {
            holder = (ImagePairHolder) convertView.getTag();
        }
        if(editable){
            // 最后一项为添加按钮
            if((this.paths.size() - 1 == position) && this.paths.contains(String.valueOf(this.addButtonResId))) {
                // The entry string is parsed back into the drawable resource id it was written
                // from.
                holder.leftImage.setImageResource(Integer.parseInt(this.paths.get(position)));
                holder.rightImage.setVisibility(View.GONE);
            }else{
                // A missing or unreadable file makes decodeFile return null, which leaves the cell
                // without an image.
                holder.leftImage.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(position)));
                holder.rightImage.setVisibility(View.VISIBLE);
            }
        }else{
        		// In read-only mode entries go through ImageUrlHelper.getImageUrl, and delete is
        		// never shown.
        		SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(paths.get(position)), holder.leftImage, buildDisplayOptions());
            holder.rightImage.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind, so a recycled cell reports its current position
        // rather than the one it was created for.
        holder.rightImage.setOnClickListener(new ItemClickListener(this, position));
        holder.leftImage.setOnClickListener(new PositionClickListener(this, position));
        return convertView;
    }
    
	/**
	 * Rebuilt on each read-only bind. It sets the same placeholder for loading, empty uri and
	 * failure, enables memory and disk caching, uses RGB_565 bitmaps, applies EXIF orientation and
	 * rounds corners with radius 10.
	 */
	private DisplayImageOptions buildDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaultimg)
		.showImageForEmptyUri(R.drawable.defaultimg)
		.showImageOnFail(R.drawable.defaultimg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10));
		return builder.build();
	}
}
