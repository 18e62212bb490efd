package com.talnodex.adapter;

import java.util.List;

/**
 * Hands the grid's taps to an ImageGridAdapter.OnImageActionListener.
 */
class ImageActionCallback implements OnItemActionListener {
    final ImageGridAdapter.OnImageActionListener listener;
    final List<String> paths;

    ImageActionCallback(ImageGridAdapter.OnImageActionListener listener, List<String> paths) {
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public void onItemClick(int position) {
        if (ImageGridAdapter.isAddCell(paths, position)) {
            listener.pickImage();
        } else {
            listener.showImg(position);
        }
    }

    @Override
    public void onItemRemove(int position) {
        listener.deleteImage(position);
    }
}
