/*
 * Implemented by views that accept a PopMenuSelectCallback for reporting selections.
 */
package com.talnodex.widget.popMenu.callback;

/**
 * 配合PopMenuSelectCallback的可选择性
 */
public interface PopMenuSelectable {

    public void setPopMenuViewOnSelectListener(PopMenuSelectCallback listener);

}
