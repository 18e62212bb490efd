/*
 * One gallery image: its file path and whether the user has selected it, starting as unselected.
 */
package com.talnodex.activity;

class GalleryItem {
    public boolean selected;
    public String path;

    final CustomGalleryActivity activity;

    GalleryItem(final CustomGalleryActivity a) {

        activity = a;
        selected = false;
    }
}
