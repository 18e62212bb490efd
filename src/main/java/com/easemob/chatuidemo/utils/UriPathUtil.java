/*
 * Turns a Uri into a file-system path, or null when it cannot. getPath first handles document
 * Uris, choosing by authority: external storage, downloads or media. Otherwise it handles plain
 * content Uris, which are queried, and file Uris, which already hold a path. Every content lookup
 * goes through getDataColumn, which reads the DATA column of the first matching row.
 */
package com.easemob.chatuidemo.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtil {

    /**
     * 根据Uri获取文件路径
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        String filePath = null;
        // DocumentsContract exists only from KitKat, so older devices always take the scheme
        // checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {//外部存储设备
                // A document id such as "primary:DCIM/a.jpg" splits into "primary" and
                // "DCIM/a.jpg", giving the external storage root + "/DCIM/a.jpg". Volumes other
                // than primary leave the result null.
                String split[] = DocumentsContract.getDocumentId(uri).split(":");
                String docType = split[0];
                if ("primary".equalsIgnoreCase(docType)) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {//下载内容的提供者
                String id = DocumentsContract.getDocumentId(uri);
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(id));
                    filePath = getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    filePath = null;
                }
            } else if (isMediaDocument(uri)) {//多媒体内容的提供者
                // An id such as "image:42" selects the Images table and queries _id=42. Types
                // other than image, video or audio leave contentUri null, and the result stays
                // null.
                String split[] = DocumentsContract.getDocumentId(uri).split(":");
                String docType = split[0];
                Uri contentUri = null;
                if ("image".equals(docType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(docType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(docType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                String selection = "_id=?";
                String selectionArgs[] = new String[]{split[1]};
                if (contentUri != null) {
                    filePath = getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * Queries a single column and returns its value from the first row. It returns null when the
     * resolver gives no cursor or no rows. The cursor is closed in the finally block even if
     * getColumnIndexOrThrow throws.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        String[] projections = {column};
        try {
            cursor = context.getContentResolver().query(uri, projections, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * The three authority checks compare exact strings and are false for a null authority.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
