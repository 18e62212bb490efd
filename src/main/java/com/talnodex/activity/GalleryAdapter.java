/*
 * Backs the image grid of CustomGalleryActivity with a list of GalleryItem paths and their
 * selection flags. setItems replaces the list and triggers a redraw. getView reuses a
 * GalleryViewHolder for each row view and asks the image loader to draw the file from disk.
 * toggleSelection flips one item's flag and its check mark, with the number of selected images
 * capped at IMWorkSendMessageActivity.maxPicCount, and getSelectedItems collects the flagged items
 * for the confirm button.
 */
package com.talnodex.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.talnodex.management.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class GalleryAdapter extends BaseAdapter {
    private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Mark visibility comes from this flag only when a row view is inflated, so changing it later
     * does not alter the visibility on rows that are reused.
     */
    private boolean multiSelect;
    ImageLoader imageLoader;

    final CustomGalleryActivity activity;

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    public GalleryAdapter(final CustomGalleryActivity a, Context c, ImageLoader il) {

        activity = a;
        this.inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        imageLoader = il;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public GalleryItem getEntry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setMultiSelect(boolean enable) {
        multiSelect = enable;
    }

    /**
     * Scans every item on each call, so the cost grows with the gallery size; the result keeps the
     * order of the item list.
     */
    public ArrayList<GalleryItem> getSelectedItems() {
        ArrayList<GalleryItem> selectedItems = new ArrayList<GalleryItem>();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }

        return selectedItems;
    }

    public void setItems(ArrayList<GalleryItem> g) {
        try {
            // Clears and then copies, so the adapter keeps its own list rather than the caller's;
            // a null argument fails in addAll, is logged, and leaves the list empty.
            this.items.clear();
            this.items.addAll(g);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(View v, int position) {
        if (items.get(position).selected) {
            items.get(position).selected = false;
            // The view's tag must be the GalleryViewHolder set in getView, so v has to be the row
            // view and not an inner child.
            GalleryViewHolder holder = (GalleryViewHolder) v.getTag();
            holder.selectedMark.setSelected(items.get(position).selected);
        } else {
            int maxPicCount = IMWorkSendMessageActivity.maxPicCount;
            // With maxPicCount at 9 and nine items already selected, a tenth tap only shows the
            // toast and leaves that item unselected.
            if (activity.imageAdapter.getSelectedItems().size() >= maxPicCount) {
                Toast.makeText(activity, "最多只能选" + maxPicCount + "张图片哦～",
                        Toast.LENGTH_SHORT).show();
            } else {
                items.get(position).selected = true;
                GalleryViewHolder holder = (GalleryViewHolder) v.getTag();
                holder.selectedMark.setSelected(items.get(position).selected);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GalleryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gallery_item, null);
            holder = new GalleryViewHolder(GalleryAdapter.this);
            holder.thumbView = (ImageView) convertView
                    .findViewById(R.id.imgQueue);
            holder.selectedMark = (ImageView) convertView
                    .findViewById(R.id.imgQueueMultiSelected);

            if (multiSelect) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder) convertView.getTag();
        }

        // Records which position this thumbnail view currently shows.
        holder.thumbView.setTag(position);
        try {
            // Paths become file URIs for the image loader; an exception from the load call is
            // logged, so one bad item does not stop the row from being returned.
            String imagePath = "file://" + items.get(position).path;
            imageLoader.displayImage(imagePath, holder.thumbView,
                    new GalleryImageLoadingListener(GalleryAdapter.this,
                            holder));
            if (multiSelect) {
                holder.selectedMark.setSelected(items.get(position).selected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
