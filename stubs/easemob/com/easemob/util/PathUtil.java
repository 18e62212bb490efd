// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.util;

import android.content.Context;

import java.io.File;

/** The folders where the IM keeps a user's image, voice, video and other files. */
public class PathUtil {
    private static final PathUtil instance = new PathUtil();
    private File base = new File(System.getProperty("java.io.tmpdir"), "easemob");

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(String appKey, String username, Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        base = new File(new File(root, appKey == null ? "easemob" : appKey.replace('#', '_')),
                username == null ? "" : username);
    }

    private File dir(String name) {
        File dir = new File(base, name);
        dir.mkdirs();
        return dir;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    public File getVideoPath() {
        return dir("video");
    }

    public File getFilePath() {
        return dir("file");
    }
}
