/*
 * Two small helpers: one writes a string to a .txt file at the root of external storage. The other
 * reports whether a string holds the Unicode replacement character U+FFFD, which a decoder puts in
 * place of bytes it could not read.
 */
package com.talnodex.exreport.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	public static void writeToFile(String fileName, String content) {
		try {
		    // FileOutputStream overwrites any existing file of that name, and the bytes use the
		    // platform default charset. Any failure, null content included, is only printed.
		    FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + fileName + ".txt");
		    out.write(content.getBytes());
		    out.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

    public static boolean containsReplacementChar(String str) {
    	// A null str throws here, outside any catch.
    	char[] chars = str.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\uFFFD') {
				return true;
			}
		}
    	return false;
    }
}
