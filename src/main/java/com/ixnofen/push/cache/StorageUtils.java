/*
 * Static helpers for app-private file I/O, reading assets, getting the telephony device ID, and
 * joining arrays to build MQTT topic lists. The file methods are synchronized static, so they
 * share one class-level lock and a read and a write of a cache file never interleave within the
 * process. Both read methods join lines without newline characters, which suits single-value JSON
 * but merges multi-line text.
 */
package com.ixnofen.push.cache;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talnodex.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * android操作文件工具方法
 */
public class StorageUtils {
    /**
     * Returns null on IOException, unlike readFile, which returns an empty string on failure.
     */
    synchronized static String readAsset(Context context, String fileName) {
        StringBuffer strBuffer = new StringBuffer();
        try {
            InputStream inputStream = context.getResources().getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            // readLine strips line terminators, so the lines "a" and "b" come back as "ab".
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return strBuffer.toString();
    }

    /**
     * 用android上下文写文件
     *
     * @param context 上下文
     */
    synchronized static void writeFile(Context context, String content, String fileName) {
        FileOutputStream out = null;
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file instead of
            // appending to it.
            out = context.openFileOutput(fileName, 0);
            // getBytes uses the platform default charset, and the InputStreamReader in readFile
            // decodes with the same default, so the text round-trips.
            out.write(content.getBytes());
        } catch (Exception e) {
            Logger.debug("Tools", Log.getStackTraceString(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.debug("Tools", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 用android上下文读文件
     *
     * @param context 上下文
     */
    synchronized static String readFile(Context context, String fileName) {
        FileInputStream in = null;
        StringBuffer strBuffer = new StringBuffer();
        File file = context.getFileStreamPath(fileName);
        // A missing file is only logged; openFileInput then throws, the exception is caught, and
        // the method returns "".
        if (!file.exists()) {
            Logger.debug("Tools", "file: " + fileName + " not exist");
        }
        try {
            in = context.openFileInput(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line);
            }
        } catch (Exception e) {
            Logger.debug("Tools", Log.getStackTraceString(e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.debug("Tools", Log.getStackTraceString(e));
                }
            }
        }

        // Never null: an empty string stands for a missing, unreadable or empty file.
        return strBuffer.toString();
    }

    public synchronized static void deleteFile(Context context, String fileName) {
        context.deleteFile(fileName);
    }
    
    public static String getDeviceId3(Context context)
	{
		// This ID serves in this package as the MQTT client ID, as the topic suffix for polled
		// notices, as the deviceId in poll requests and as the fallback user ID.
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}
    
    public static String[] appendDeviceId(String[] mTopic,Context context){
		if(mTopic ==null){
			return null;
		}
		int length = mTopic.length;
    	// For example, topics {"a","b"} with device ID "123" become {"a/123","b/123"}; the array
    	// is changed in place and the same array is returned.
    	String str = "/"+getDeviceId3(context);
    	for(int i = 0;i<length;i++){
    		mTopic[i] = mTopic[i] + str;
    	}
    	return mTopic;
    }
    
    /**
     * The elements of second come first: first {"x"} with second {"y","z"} yields {"y","z","x"}.
     */
    public static String[] concatStrings(String[] first,String[] second){  
        String[] result = new String[first.length + second.length];  
        System.arraycopy(second, 0, result, 0, second.length);  
        System.arraycopy(first, 0, result, second.length, first.length);  
        return result;  
    }  
    
    /**
     * Uses the same ordering as concatStrings, so a topic and its QoS stay at the same index when
     * both arrays are joined with the same argument order.
     */
    public static int[] concatInts(int[] first,int[] second){  
        int[] result = new int[first.length + second.length];  
        System.arraycopy(second, 0, result, 0, second.length);  
        System.arraycopy(first, 0, result, second.length, first.length);  
        return result;  
    }
}
