// Stand-in for com.totyu.lib FileUtils (vendor library, not served by any registry): file names from urls/paths, file copy.
package com.totyu.lib.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** The last path segment of a url (name with extension), without query or fragment. */
    public static String getFileFullNameByUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int h = url.indexOf('#');
        if (h >= 0 && h < end) {
            end = h;
        }
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileFullNameByPath(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** Copies src to dest (creating dest's folder); false when it fails. */
    public static boolean copyFile(File src, File dest) {
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            Log.w("FileUtils", "copy failed: " + src + " -> " + dest, e);
            return false;
        }
    }
}
