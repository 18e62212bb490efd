/*
 * Callback for a selected approval item, delivered as an ApplyBean.
 */
package com.talnodex.fragment;

import com.talnodex.messages.ApplyBean;

public interface ApproveItemListener
{
    public abstract void onApproveSelected(ApplyBean applyBean);
}
