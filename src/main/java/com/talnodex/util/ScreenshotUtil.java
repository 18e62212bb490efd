/*
 * Captures the activity's window as a bitmap with the top status area cut off, saves it as a JPEG
 * file and opens ShareActivity in share mode with that file's path. captureWindow renders the
 * decor view, captureToFile creates the directory and picks a time-based name, and saveBitmap
 * writes the bytes. A write failure is only logged, so the share screen still receives the path.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.talnodex.activity.ShareActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtil {
	private static String screenshotTag = "Listview and ScrollView item 截图:";
	public static void shareScreenshot(Activity activity) {

		Intent homeIntent = new Intent(activity, ShareActivity.class);
		homeIntent.putExtra("start_mode", "start_mode_share");

		String path = captureToFile(activity, ApiUrls.storageRootPath + "talnodex/pictmp/");
		homeIntent.putExtra("file_path", path);
		activity.startActivity(homeIntent);
	}

	/**
	 * 截取当前屏幕
	 */
	public static Bitmap captureWindow(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = view.getDrawingCache();

		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top edge of the visible frame is the height the status bar takes. For example, a
		// 1920-pixel-high capture with a top of 60 is cropped to rows 60 through 1919, a height of
		// 1860.
		int statusBarHeight = rect.top;

		Bitmap cropped = Bitmap.createBitmap(bmp, 0, statusBarHeight,
				bmp.getWidth(), bmp.getHeight() - statusBarHeight);// 去掉标题栏
		// The cropped copy is made before the drawing cache is destroyed, because destroying it
		// releases the cached bitmap read above.
		view.destroyDrawingCache();
		return cropped;
	}

	/**
	 * 截取当前屏幕为单个文件
	 */
	public static String captureToFile(Activity act, String pathname) {
		Bitmap bitmap = captureWindow(act);
		// The result of mkdirs is not checked. If the directory is missing, the later
		// FileOutputStream fails and only a log entry is written.
		new java.io.File(pathname).mkdirs();
		// 带当前时间毫秒数的文件名
		pathname += System.currentTimeMillis();
		// The name is the directory string plus the current milliseconds, with no extension, so
		// pathname must end with a separator. For example, ".../pictmp/" becomes
		// ".../pictmp/1234567890123".
		ScreenshotUtil.saveBitmap(bitmap, pathname);
		return pathname;
	}

	/**
	 * 将图像保存到指定路径名下
	 *
	 * @param pathFile
	 *            路径名+文件名
	 */
	public static void saveBitmap(Bitmap bitmap, String pathFile) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(pathFile);
			if (fileOutputStream != null) {
				// Writes JPEG at quality 70 on a scale of 0 to 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);// compress
																					// 70%
				fileOutputStream.flush();

			}
		} catch (FileNotFoundException e) {
			Logger.debug("Test", "savePic " + pathFile + " cause: "
					+ Log.getStackTraceString(e));
		} catch (IOException e) {
			Logger.debug("Test", "savePic " + pathFile + " cause: "
					+ Log.getStackTraceString(e));
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}

}
