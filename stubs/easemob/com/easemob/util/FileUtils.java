// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.util;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;

public class FileUtils {
    private static final String[][] TYPES = {
            {"js", "application/javascript"}, {"css", "text/css"}, {"html", "text/html"}, {"htm", "text/html"},
            {"json", "application/json"}, {"png", "image/png"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"},
            {"gif", "image/gif"}, {"svg", "image/svg+xml"}, {"amr", "audio/amr"}, {"mp4", "video/mp4"},
            {"txt", "text/plain"}, {"xml", "text/xml"}, {"pdf", "application/pdf"}};

    /** The MIME type for a file name's extension; the wildcard type when unknown. */
    public static String getMIMEType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) {
            return "*/*";
        }
        String ext = fileName.substring(dot + 1).toLowerCase();
        for (String[] t : TYPES) {
            if (t[0].equals(ext)) {
                return t[1];
            }
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(fileName);
        }
        return type == null ? "*/*" : type;
    }

    public static String getMIMEType(File file) {
        return getMIMEType(file.getName());
    }
}
