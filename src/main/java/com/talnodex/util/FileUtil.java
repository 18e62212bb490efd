/*
 * Static helpers that read a whole file into a string, write a string to a file, and delete or
 * create paths; I/O errors are printed rather than thrown.
 */
package com.talnodex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件辅助类
 *
 */
public class FileUtil {

	/**
	 * 读取文件内容
	 * @param filePath 文件路径
	 * @return 内容
	 */
	public static String readFile(String filePath) {
		// If the file cannot be opened, the stream stays null and an empty string is returned.
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(new File(filePath));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int count = -1;

		if (inputStream != null) {
			try {
				while ((count = inputStream.read(data)) != -1)
					outStream.write(data, 0, count);
				outStream.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		data = outStream.toByteArray();
		// The bytes are decoded with the platform default charset.
		return new String(data);

	}

	/**
	 * 创建文件并写入内容
	 * @param filePath 文件路径
	 * @param content 内容
	 */
	public static void writeFile(String filePath, String content) {
		try {
			// FileWriter truncates an existing file, so the content replaces it entirely.
			FileWriter fw = new FileWriter(filePath);
			fw.write(content, 0, content.length());
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件
	 * @param filePath 文件路径
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		// The boolean from delete is ignored, as is the one from mkdirs below, so callers learn
		// nothing of the outcome.
		if (file.exists())
			file.delete();
	}

	/**
	 * 创建文件夹
	 * @param path 文件路径
	 */
	public static void createDirectory(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
	}

}
