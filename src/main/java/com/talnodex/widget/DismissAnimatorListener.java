/*
 * Dismisses the PopupDialogHolder's dialog when the animation ends, but only when the holder's
 * context is an Activity; the other callbacks do nothing.
 */
package com.talnodex.widget;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;

class DismissAnimatorListener implements Animator.AnimatorListener
{
    final PopupDialogHolder host;

    DismissAnimatorListener(final PopupDialogHolder host)
    {
        this.host = host;
    }

    @Override
    public void onAnimationStart(final Animator animation)
    {
    }

    @Override
    public void onAnimationEnd(final Animator animation)
    {
        if (host.context != null && host.context instanceof Activity)
        {
            // Activity.isDestroyed exists from API 17, so newer platforms skip the dismiss for a
            // destroyed activity.
            if (Build.VERSION.SDK_INT >= 17)
            {
                if (!((Activity)host.context).isDestroyed())
                {
                    host.dialog.dismiss();
                }
            }
            else
            {
                // Older platforms cannot make that check, so dismiss errors are caught and the
                // holder's dialog reference is cleared either way; only this branch clears it.
                try
                {
                    host.dialog.dismiss();
                }
                catch (final IllegalArgumentException e)
                {
                }
                catch (final Exception e)
                {
                }
                finally
                {
                    host.dialog = null;
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation)
    {
    }

    @Override
    public void onAnimationRepeat(final Animator animation)
    {
    }
}
