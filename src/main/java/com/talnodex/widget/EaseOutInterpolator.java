/*
 * Quintic ease-out, (t - 1)^5 + 1; e.g. t = 0.5 gives 0.96875.
 */
package com.talnodex.widget;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator
{
    @Override
    public float getInterpolation(float t)
    {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
