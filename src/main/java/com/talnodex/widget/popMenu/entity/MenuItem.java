/*
 * Node of a tree of menu entries: each item carries a display name, a code, its parent's code, an
 * optional child list with a hasChild flag, a link back to its parent, its index in that parent
 * and a checked flag. It is Parcelable, so a whole subtree travels as one value; children are
 * written recursively after the item's own fields and relinked to their parent when read back. The
 * parent link and the department flag are not written, so a restored top-level item has no parent
 * link and every restored item has department false.
 */
package com.talnodex.widget.popMenu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MenuItem implements Parcelable {
    /**
     * parcel
     */
    public static final Creator<MenuItem> CREATOR = new MenuItemCreator();
    /*
     * 显示内容
     */
    private String name;

    /**
     * 唯一码
     */
    private String code;

    /**
     * 父码
     */
    private String parentCode;

    /**
     * 是否有子集
     */
    private boolean hasChild;

    /**
     * 子集列表
     */
    private ArrayList<MenuItem> childMenuItems;

    /**
     * 是否有parent
     */
    private boolean hasParent;

    private MenuItem parentMenuItem;
    /**
     * index in parent
     */
    private int indexInParent;

    private boolean hasChecked;

    /**
     * 是否部门 (organisation node type "0"); not parceled.
     */
    private boolean department;

    public MenuItem() {
        super();
    }

    /**
     * hasChild is taken as given and not checked against childMenuItems; setChildren derives it
     * instead.
     */
    public MenuItem(boolean hasChild, String name, ArrayList<MenuItem> childMenuItems) {
        this.hasChild = hasChild;
        this.name = name;
        this.childMenuItems = childMenuItems;
    }

    public MenuItem(boolean hasChild, String name, String code, ArrayList<MenuItem> childMenuItems) {
        this.hasChild = hasChild;
        this.name = name;
        this.code = code;
        this.childMenuItems = childMenuItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public ArrayList<MenuItem> getChildMenuItems() {
        return childMenuItems;
    }

    public void setChildMenuItems(ArrayList<MenuItem> childMenuItems) {
        this.childMenuItems = childMenuItems;
    }

    /**
     * Sets the children and marks the item as having children when the list is not empty.
     */
    public void setChildren(ArrayList<MenuItem> children) {
        this.childMenuItems = children;
        // Example: null or an empty list gives false, a list of two items gives true.
        this.hasChild = children != null && !children.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since the parcel holds values
     * without names. The child list is written only when hasChild is true, so that flag decides
     * whether the reader expects a list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.parentCode);
        dest.writeByte(this.hasChild ? (byte) 1 : (byte) 0);
        if (hasChild) {
            dest.writeTypedList(childMenuItems);
        }
        dest.writeInt(this.indexInParent);
        dest.writeByte(this.hasParent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasChecked ? (byte) 1 : (byte) 0);
    }

    protected MenuItem(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.parentCode = in.readString();
        this.hasChild = in.readByte() != 0;
        if (hasChild) {
            childMenuItems = new ArrayList<>();
            // readTypedList recurses through CREATOR, so each child reads its own children before
            // this loop links them back to this item.
            in.readTypedList(childMenuItems, CREATOR);
            for (MenuItem menuItem : childMenuItems) {
                menuItem.setParentMenuItem(this);
            }
        }
        this.indexInParent = in.readInt();
        this.hasParent = in.readByte() != 0;
        this.hasChecked = in.readByte() != 0;
    }

    public void setIndexInParent(int indexInParent) {
        this.indexInParent = indexInParent;
    }

    public boolean getHasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public void setParentMenuItem(MenuItem parentMenuItem) {
        this.parentMenuItem = parentMenuItem;
    }

    public boolean getHasChecked() {
        return hasChecked;
    }

    public void setHasChecked(boolean hasChecked) {
        this.hasChecked = hasChecked;
    }

    public boolean isDepartment() {
        return department;
    }

    public void setDepartment(boolean department) {
        this.department = department;
    }
}
