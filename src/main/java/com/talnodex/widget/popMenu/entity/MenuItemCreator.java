/*
 * Parcelable.Creator for MenuItem, reached through MenuItem.CREATOR: createFromParcel delegates to
 * the protected MenuItem(Parcel) constructor, which reads fields in the order writeToParcel wrote
 * them, and newArray returns an array of nulls of the requested size.
 */
package com.talnodex.widget.popMenu.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuItemCreator implements Parcelable.Creator<MenuItem> {

    MenuItemCreator() {
        super();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public MenuItem createFromParcel(Parcel source) {
        return newMenuItem(source);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public MenuItem[] newArray(int size) {
        return newMenuItemArray(size);
    }

    public MenuItem newMenuItem(Parcel source) {
        return new MenuItem(source);
    }

    public MenuItem[] newMenuItemArray(int size) {
        return new MenuItem[size];
    }

}
