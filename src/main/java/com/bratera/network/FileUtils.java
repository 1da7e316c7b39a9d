/*
 * Static file helpers for choosing a storage root, testing for a regular file, creating directory
 * chains, deleting a tree and copying a raw resource into AppConfig.dataDir. copyRawResource ties
 * the others together. It returns 1 without copying when the target already exists; otherwise it
 * makes sure the data directory exists, streams the resource into the target file, and on any
 * exception closes its streams and removes the partial file.
 */
package com.bratera.network;

import android.content.Context;
import android.os.Environment;

import com.bratera.application.SysApplication;
import com.bratera.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getCanonicalName();
    /** 获得数据存储路径 */
    public static String getStoragePath() {
        // External storage is used only when mounted, and its path gets a trailing separator. The
        // internal files-dir path is returned without one, so callers joining names must handle
        // both forms.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String path;
        if (sdCardExist) {
            path = Environment.getExternalStorageDirectory().toString();
            if (!path.endsWith("/") && !path.endsWith("\\")) {
                path += '/';
            }
        } else {
            path = SysApplication.getContext().getFilesDir()
                    .getAbsolutePath();
        }
        return path;
    }

    /**
     * 判断文件是否存在
     * @param fileName 文件绝对路径及名称
     * @return 文件是否存在
     */
    public static boolean fileExists(String fileName) {
        boolean exists = false;
        try {
            File file = new File(fileName);
            // True only for an existing regular file; a directory path gives false. Any exception
            // is printed and also gives false.
            if (file.exists()
                    && file.isFile()) {
                exists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * 根据文件路径建立文件目录
     * @param filePath 文件路径
     */
    public static File createDirectories(String filePath) {
        File file = new File(filePath);
        // newfile is the parent, cut at the last separator. If the parent is missing, recursion
        // climbs until an existing ancestor is found. For example, with /a existing and filePath
        // /a/b/c, the recursive call creates /a/b, then mkdirs creates /a/b/c. Note that filePath
        // itself is always created as a directory.
        File newfile = new File(file.getAbsolutePath().substring(0,
                file.getAbsolutePath().lastIndexOf(File.separator)));
        if (!newfile.exists()) {
            createDirectories(newfile.getPath());
            file.mkdirs();
        } else {
            File filecontent = new File(filePath);
            if (!filecontent.exists()) {
                filecontent.mkdirs();
            }
        }
        return file;
    }

    /**
     * 递归删除文件夹
     */
    public static void deleteRecursive(File file) {
        // Children are deleted first because File.delete does not remove a non-empty directory. A
        // null from listFiles is skipped.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    deleteRecursive(files[i]);// 递归删除
                }
            }
        }
        file.delete();
    }

    /**
     * 复制res/raw中的资源到指定目录
     * @param resId raw中的资源id
     * @param strOutFileName 资源名称
     * @return 0 成功 1 文件已存在 2 拷贝出错
     */
    public static int copyRawResource(Integer resId, Context context,
                                      String strOutFileName) {
        InputStream in = null;
        FileOutputStream out = null;
        File file = null;
        try {
            String strSDPath = AppConfig.dataDir
                    + strOutFileName;
            //判断文件是否存在
            if (!fileExists(strSDPath)) {
                // Because fileExists reports false for directories, createDirectories runs here on
                // every copy; it only creates the parts of the path that are missing.
                if (!fileExists(AppConfig.dataDir))
                    FileUtils.createDirectories(AppConfig.dataDir);
                file = new File(AppConfig.dataDir
                        + strOutFileName);
                file.createNewFile();
                boolean exists = file.exists();
                in = context.getResources().openRawResource(resId);
                out = new FileOutputStream(strSDPath);
                byte[] buff = new byte[8192];
                int i;
                // Copies in 8192-byte blocks until read returns -1 at end of stream.
                while ((i = in.read(buff)) > 0) {
                    out.write(buff, 0, i);
                }
                out.close();
                in.close();
                return 0;
            } else {
                return 1;
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            try { if (out != null) out.close(); } catch (Exception ignored) { }
            try { if (in != null) in.close(); } catch (Exception ignored) { }
            // Deleting the partial file keeps a failed copy from looking finished on a later call,
            // which would otherwise return 1 without copying.
            if (file != null && file.isFile()) file.delete();
            return 2;
        }
    }
}
