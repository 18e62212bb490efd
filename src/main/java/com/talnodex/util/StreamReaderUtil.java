/*
 * Reads a whole stream as UTF-8 text line by line, ending every line with "\n". It returns null on
 * any exception or out-of-memory error, and the stream is left open.
 */
package com.talnodex.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamReaderUtil {

    /**
     * 读取输入流中的内容，并用字符串返回
     *
     * @return 输入流中返回的内容
     */
    public static String readStreamToString(InputStream in) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    in, "UTF-8"));
            StringBuffer result = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line + "\n");
            }
            String str = result.toString();
            // Each non-overlapping pair of newlines becomes one. For example, "a\n\nb" is read as
            // "a\n\nb\n" and becomes "a\nb\n", while three newlines in a row become two.
            return str.replaceAll("\n\n", "\n");
        } catch (OutOfMemoryError e) {
            // 构建失败内存溢出
            System.gc();
        } catch (Exception e) {
        }
        return null;
    }
}
