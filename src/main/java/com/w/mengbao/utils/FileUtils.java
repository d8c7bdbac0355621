/*
 * File helpers for edited-image output paths and stream copying.
 */
package com.w.mengbao.utils;

import android.os.Environment;

import com.w.mengbao.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 图片编辑后的输出文件
     */
    public static File genEditFile() {
        // The app-specific external pictures directory, or the internal files directory when
        // external storage is unavailable and this returns null.
        File dir = BaseApplication.getBaseApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = BaseApplication.getBaseApplication().getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only a path is returned; the file itself is not created here.
        return new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 复制后关闭两个流
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; both streams are closed in finally, even
        // when copying throws.
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
