/*
 * Reloads the image list from loadImages into the adapter and then updates the empty-state view to
 * match.
 */
package com.talnodex.activity;

class GalleryRefreshRunnable implements Runnable {

    final CustomGalleryActivity activity;

    GalleryRefreshRunnable(final CustomGalleryActivity a) {

        activity = a;
    }

    @Override
    public void run() {
        activity.imageAdapter.setItems(activity.loadImages());
        activity.updateEmptyView();
    }
}
