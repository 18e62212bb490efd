/*
 * Makes a downscaled JPEG copy of an image in a temp folder on external storage and returns the
 * copy's path. compressImage skips paths with no file name and paths already named like a copy
 * made here. Otherwise saveCompressedCopy names the copy "<account>_<17-digit timestamp>.jpg",
 * decodes the source with a sample size derived from the screen size, and writes it at quality 80.
 * The shared singleton keeps the context from the latest getInstance call for both the account
 * lookup and the screen metrics.
 */
package com.talnodex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片压缩工具类
 *
 */
public class ImageCompressor {

	private static final ImageCompressor instance = new ImageCompressor();
	private static Context appContext;

	private ImageCompressor() {
	}

	public static ImageCompressor getInstance(Context context) {
		// Each call replaces the static context, so later compressions use the most recent
		// caller's context.
		appContext = context;
		return instance;
	}

	/**
	 * Returns the input path unchanged for empty names or already-compressed files, the new file
	 * path on success, or an empty string if the copy fails.
	 */
	public String compressImage(String path, long time) {

		String fileName = extractFileName(path);
		if (TextUtils.isEmpty(fileName)) {
			return path;
		} else {
			if (isInTempDirectory(path)) {
				return path;
			}
			return saveCompressedCopy(path, time);
		}

	}

	private boolean isInTempDirectory(String fileName) {
		String patternStr = Pattern.quote(Environment.getExternalStorageDirectory()
				+ "/talnodex/pictmp/") + "[^/]*_\\d{17}";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(fileName);
		return matcher.find();
	}

	/**
	 * 截取不含扩展名的文件名
	 * 
	 * @param imagePath 图片路径
	 * @return 文件名
	 */
	private String extractFileName(String imagePath) {
		String fileName = "";
		if (!TextUtils.isEmpty(imagePath)) {
			// Takes the last path segment and cuts it at its first dot: "dir/photo.v2.jpg" yields
			// "photo".
			fileName = imagePath
					.substring(imagePath.lastIndexOf("/") + 1, imagePath
							.length());
			if (fileName.contains(".")) {
				fileName = fileName.substring(0, fileName.indexOf("."));
			}
			return fileName;
		}
		return fileName;
	}

	/**
	 * 压缩并保存文件
	 * 
	 * @param originImagePath
	 */
	private String saveCompressedCopy(String originImagePath, long time) {
		// 保存图片
		File file = new File(originImagePath);
		// 生成文件路径
		String fileTime = TimeUtils.formatMillisString(String.valueOf(time),
				"yyyyMMddHHmmssSSS");
		String account= PreferenceHelper.getCurrentAccountFromContext(appContext);
		// 拍照文件以用户账号开头，以此获取不同的路径
		String fileName = account+ "_"	+ fileTime + ".jpg";

		File orgFile = new File(Environment.getExternalStorageDirectory() + "/talnodex/pictmp/");

		// The folder must exist before FileOutputStream can create the file in it.
		if (!orgFile.exists()) {
			orgFile.mkdirs();
		}

		// The copy is saved as <external storage>/talnodex/pictmp/<account>_<stamp>.jpg.
		String filePath = Environment.getExternalStorageDirectory()
				+ "/talnodex/pictmp/" + fileName;
		orgFile = new File(filePath);
		try {
			FileOutputStream out = new FileOutputStream(orgFile);
			BitmapFactory.Options op = new BitmapFactory.Options();
			// A bounds-only decode reads the dimensions without allocating pixels.
			op.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(originImagePath, op);
			int height = op.outHeight;
			int width = op.outWidth;
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			int screenWidth = wm.getDefaultDisplay().getWidth();
			int screenHeight = wm.getDefaultDisplay().getHeight();

			// Portrait images are compared with the screen as is; landscape ones are compared with
			// width and height swapped. Sampling applies only when both sides exceed the screen;
			// otherwise the image is decoded at full size. Example: a 3000x4000 image on a
			// 1080x1920 screen gives ratios 2 and 2, so inSampleSize is 2.
			if (height > width) {
				if(height > screenHeight && width > screenWidth) {
					int heightRatio = (height / screenHeight);
					int widthRatio = (width / screenWidth);
					// When the height ratio is larger and both ratios exceed 1, the smaller width
					// ratio is taken; otherwise the height ratio is used.
					if (heightRatio > widthRatio && heightRatio > 1 && widthRatio > 1) {
						op.inSampleSize = widthRatio;
					} else {
						op.inSampleSize = heightRatio;
					}
				}
			}else {
				if(height > screenWidth && width > screenHeight) {
					int heightRatio = (height / screenWidth);
					int widthRatio = (width / screenHeight);
					if (heightRatio > widthRatio && heightRatio > 1 && widthRatio > 1) {
						op.inSampleSize = widthRatio;
					} else {
						op.inSampleSize = heightRatio;
					}
				}
			}

			// Turned off so that the second decode returns an actual bitmap using the computed
			// sample size.
			op.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(originImagePath, op);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			// 关闭流
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("Test", "copy image fail!!!!");
			return "";
		}
		Log.i("Test", "copy file path:" + filePath);

		return filePath;

	}

}
