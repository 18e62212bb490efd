/*
 * Decodes an image file into a downsampled Bitmap in two passes. The first is a bounds-only decode
 * that reads the dimensions; the second is a full decode using a whole-number sample size taken
 * from the shorter side.
 */
package com.talnodex.userdefined.photomessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnodex.log.Logger;

public class PictureUtils {
	/**
	 * <p>
	 * 设置缩略图大小
	 * </p>
	 * 
	 * @param file 原图
	 * @param size 像素大小
	 */
	public static Bitmap decodeSampledBitmap(Context context, String file, int size) {
	    Bitmap bp = null;
		if (file == null) {
			return bp;// 异常处理
		}
		Logger.debug("----SysLog" ,file + "");
		
		/** 设置文件参数 */
		// 缩放比例
		int scaleSize = 1;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 表示加载器只会解析图片的边和它的原始尺寸，而不会解析它的像素
		opts.inJustDecodeBounds = true;
		// 获取图片尺寸
		bp = BitmapFactory.decodeFile(file, opts);
		// 获取尺寸较小的边,生成一个缩略图
		int h = opts.outHeight;
		int w = opts.outWidth;
		w = h <= w ? h : w;
		if (size == -1) {
			scaleSize = 1;
		} else {
			// The sample size is the shorter side divided by the target, truncated: a 3000x2000
			// image with size 500 gives 2000/500 = 4, and size 800 gives 2.
			scaleSize = (int) ((float) w / size);
		}
		Logger.debug("PictureUtils", "PIC-W/H:" + opts.outWidth + "*"
				+ opts.outHeight);
		// 图片大小处理
		scaleSize = scaleSize > 0 ? scaleSize : 1;
		opts.inSampleSize = scaleSize;
		Logger.debug("PictureUtils", "缩放比例：" + scaleSize);

		/** 生成缩略图 */
		// 加载解析
		opts.inJustDecodeBounds = false;
		bp = BitmapFactory.decodeFile(file, opts);
		if(null == bp){
			return null;
		}
		
		return bp;
	}
}
