package com.talnodex.adapter;

import java.util.List;

/**
 * Hands a tap on the grid's add cell to an ImageGridAdapter.OnIconChangedListener; a delete mark
 * drops its photo from the list.
 */
class IconChangedCallback implements OnItemActionListener {
    final ImageGridAdapter.OnIconChangedListener listener;
    final List<String> paths;
    ImageGridAdapter adapter;

    IconChangedCallback(ImageGridAdapter.OnIconChangedListener listener, List<String> paths) {
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public void onItemClick(int position) {
        if (ImageGridAdapter.isAddCell(paths, position)) {
            listener.onAddClick();
        }
    }

    @Override
    public void onItemRemove(int position) {
        if (listener.isEditable()) {
            paths.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
