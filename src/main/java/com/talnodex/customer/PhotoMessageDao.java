/*
 * Records photos locally as one header row in ixnofen_photoMessage_tb plus one detail row per
 * image in ixnofen_photoMessage_tb_dl, linked through photo_msg_id to the header's insert id. Each
 * image path is split at its last '/' into a directory and a file name. Uploading is handed to
 * PhotoUploadTask along with the header id.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;

import com.talnodex.userdefined.photomessage.PhotoUploadTask;
import com.talnodex.util.DateUtils2;

/**
 * 拍照数据访问对象
 */
public class PhotoMessageDao
	extends BaseDao
{
	public PhotoMessageDao(Context context)
	{
		super(context);
	}
	
	/**
	 * 保存一条拍照信息和其中的照片资源
	 * @param empCode 照片所属业务员编码code
	 * @param photoPath 照片绝对路径
	 * @return 拍照信息在本地数据库中的id
	 */
	public long savePhoto(String empCode, String photoPath)
	{
		ContentValues values = new ContentValues();
		values.put("code", empCode);
		values.put("name", "业务数据拍照");
		values.put("renderTime", DateUtils2.currentPattern().toString());
		values.put("off_line_identification", "-1");
		
		long id = mDbOperator.insert("ixnofen_photoMessage_tb", null, values);
		
		// For example, '/sdcard/a/p.jpg' is stored with picPath '/sdcard/a' and picName 'p.jpg'.
		savePhotoDetail(id, photoPath.substring(0, photoPath.lastIndexOf("/")), photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.length()));
		
		return id;
	}
	
	/**
	 * 保存一条拍照信息和多张照片资源信息
	 * @param empCode 照片所属业务员编码code
	 * @param photoPaths 照片绝对路径，多张照片用“,”分割
	 * @return 拍照信息在本地数据库中的id
	 */
	public long savePhotos(String empCode, String photoPaths)
	{
		ContentValues values = new ContentValues();
		values.put("code", empCode);
		values.put("name", "业务数据拍照");
		values.put("renderTime", DateUtils2.currentPattern().toString());
		values.put("off_line_identification", "-1");
		
		long id = mDbOperator.insert("ixnofen_photoMessage_tb", null, values);

		// Each comma-separated piece becomes its own detail row under the same header id; for
		// example, 'a/1.jpg,a/2.jpg' gives two rows with picPath 'a' and picNames '1.jpg' and
		// '2.jpg'.
		String[] photos = photoPaths.split("\\,");
		for (String photo: photos) {
			savePhotoDetail(id, photo.substring(0, photo.lastIndexOf("/")), photo.substring(photo.lastIndexOf("/") + 1, photo.length()));
		}
		
		return id;
	}
	
	private void savePhotoDetail(long photoMsgId, String photoPath, String photoName){
		ContentValues values = new ContentValues();
		values.put("description", "动态数据图片");
		values.put("category", "");
		values.put("picPath", photoPath);
		values.put("picName", photoName);
		values.put("photo_msg_id", photoMsgId);
		
		mDbOperator.insert("ixnofen_photoMessage_tb_dl", null, values);
	}
	
	/**
	 * 上传一条本地保存起来的拍照信息
	 * @param msgId
	 */
	public void uploadPhotoMessage(long msgId)
	{
		// Creates a new task for the saved header id and starts it right away with upload().
		new PhotoUploadTask(mContext, msgId, "业务拍照信息").upload();
	}
}
