/*
 * Copies a directory tree to another location file by file, and deletes a directory tree
 * recursively. The copier keeps the two root paths given to its constructor. copyDirectory walks
 * any directory under the source root and maps each path into the target root by substituting the
 * root prefix. It creates parent folders before copy writes each file.
 */
package com.talnodex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件夹拷贝
 *
 */
public class DirectoryCopier {
    /**
     * Root paths used only to rewrite absolute paths; the argument to copyDirectory selects which
     * subtree is walked.
     */
    private File sourceDir;
    private File targetDir;


    /**
     * 拷贝构造器
     * @param sourceDir 源文件夹
     * @param targetDir 目标文件夹
     */
    public DirectoryCopier(File sourceDir,File targetDir){
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
    }

    /**
     * 拷贝文件夹
     * @param sourceDir 源文件夹
     */
    public void copyDirectory(File sourceDir) {
        // Recursive: each subdirectory is created in the target and then walked with the same
        // roots.
        for (File file : sourceDir.listFiles()) {
            String srcFileName = file.getAbsolutePath();
            // Example: with source /a and target /b, the file /a/x/y.txt maps to /b/x/y.txt.
            String destFileName = srcFileName.replace(this.sourceDir.getAbsolutePath(), this.targetDir.getAbsolutePath());

            if (file.isDirectory()) {
                (new File(destFileName)).mkdirs();
                copyDirectory(file);
            } else {
                System.out.println("源文件:" + file.getAbsolutePath());
                // The parent folder is everything before the last "/". It is created so that
                // FileOutputStream can open the destination.
                String desFilesPath = destFileName.substring(0, destFileName.lastIndexOf("/"));
                (new File(desFilesPath)).mkdirs();
                System.out.println("目标点:" + destFileName);
                copy(srcFileName, destFileName);

            }
        }
    }

    /**
     * 文件拷贝
     * @param srcFileName 源文件
     * @param destFileName 目标文件
     */
    public void copy(String srcFileName, String destFileName) {
        // Streams 1024 bytes at a time. Failures are printed and not rethrown, so callers cannot
        // tell a failed copy from a successful one.
        try {
            InputStream is = new FileInputStream(srcFileName);
            OutputStream os = new FileOutputStream(destFileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();

        }catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param dir 文件夹路径
     */
    public static void deleteDirectory(String dir) {

        // A trailing separator is added before the File is built; a missing path or a path that is
        // not a directory returns without deleting anything.
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }

        File dirFile = new File(dir);

        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {

            return;

        }

        File[] files = dirFile.listFiles();

        for (int i = 0; i < files.length; i++) {

            File file = files[i];

            if (file.isFile()) {

                file.delete();

            } else {

                // Subdirectories are emptied recursively first, because File.delete removes only
                // an empty directory.
                deleteDirectory(file.getAbsolutePath());

            }

        }

        // The directory itself is deleted last, once its contents are gone.
        dirFile.delete();

    }

}
