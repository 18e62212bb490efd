/*
 * Callback that receives the ApplyBean chosen by the user.
 */
package com.talnodex.fragment;

import com.talnodex.messages.ApplyBean;

public interface ApplyItemListener
{
    public abstract void onApplySelected(ApplyBean applyBean);
}
