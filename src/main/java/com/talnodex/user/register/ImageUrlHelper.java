package com.talnodex.user.register;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talnodex.config.ApiUrls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Helpers of the sign-in and registration screens: image addresses on the server, password
 * encoding, input checks, and the kicked-out flag.
 */
public class ImageUrlHelper {

	/**
	 * Set when the server signed this device out; loading then stays where it is.
	 */
	public static boolean kickedOut;

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/**
	 * The server keeps images under relative paths; an absolute URL or an empty path is returned
	 * as it is.
	 */
	public static String getImageUrl(String path) {
		if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")
				|| path.startsWith("file://")) {
			return path;
		}
		return ApiUrls.getBaseHost() + path;
	}

	/**
	 * Passwords travel and are stored as the lower-case hex MD5 of their UTF-8 text.
	 */
	public static String encodePassword(String password) {
		if (password == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean checkEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/**
	 * Options showing the given image while loading, for an empty address and on failure.
	 */
	public static DisplayImageOptions getDisplayOptions(int defaultResId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}
}
