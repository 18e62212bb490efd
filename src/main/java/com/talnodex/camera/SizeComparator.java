package com.talnodex.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera sizes by pixel count, largest first; the raw Comparator casts both arguments to
 * Camera.Size.
 */
class SizeComparator implements Comparator {

	final CameraActivity activity;

	SizeComparator(CameraActivity activity) {
        this.activity = activity;
    }

	@Override
	public int compare(Object a, Object b) {
        return compareSizes((Camera.Size) a, (Camera.Size) b);
    }
    
    public int compareSizes(Camera.Size a, Camera.Size b) {
        int aPixels = a.height * a.width;
        int bPixels = b.height * b.width;
        // For example, 1920x1080 against 1280x720 returns -1, so the larger size sorts ahead;
        // equal areas return 0.
        if (bPixels < aPixels) {
            return -1;
        }
        if (bPixels > aPixels) {
            return 1;
        }
        return 0;
    }
}
