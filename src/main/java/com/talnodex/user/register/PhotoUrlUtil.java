package com.talnodex.user.register;

import android.text.TextUtils;

import java.io.File;

/**
 * Turns a picture path into an address the image loader shows: a picture on this device (a
 * cropped photo) as a file URI, anything else as an image on the server.
 */
public class PhotoUrlUtil {

	public static String toDisplayUrl(String path) {
		if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
			return "file://" + path;
		}
		return ImageUrlHelper.getImageUrl(path);
	}
}
