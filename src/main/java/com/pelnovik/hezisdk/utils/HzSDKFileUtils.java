/*
 * Manages the SDK's files on device storage: cached images in an hdhzimg folder and issue logs in
 * an hdhz_log folder, both under the app cache directory, plus plain text files. Images are
 * written by saveImage or saveStreamToFile and read back by name through loadImage or
 * readImageBytes; for a URL, the name is the part after the last slash. writeLog puts each entry
 * in a folder named for the day and a file named for the current millisecond, and readLogFiles and
 * deleteRecursively later read and clear one such day folder. Folder paths are held in static
 * fields, computed once per process and shared by all instances.
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import unnamed.FloatData;

public class HzSDKFileUtils {
    private Context context;
    private final String imageDirName = "hdhzimg";
    private final String logDirName = "hdhz_log";
    /**
     * These static caches are filled lazily by getImageDirPath and getLogDirPath. Once set, they
     * are not recomputed, even if the storage state changes later.
     */
    private static String imageDirPath;
    private static String logDirPath;

    public HzSDKFileUtils(Context context) {
        // The application context is kept so that no Activity is held.
        this.context = context.getApplicationContext();
    }


    /**
     * 获取应用程序的缓存根目录（sdcard/Android/data/包名/cache）
     *
     * @return 外部存储已挂载或可移除时返回外部存储缓存，否则返回内部存储缓存
     */
    public File getCacheDirectory() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment.isExternalStorageRemovable() ? context.getExternalCacheDir() : context.getCacheDir();
    }

    public File getFilesDirectory() {
        // Uses the same storage choice as getCacheDirectory, but for the persistent files
        // directory; HzSDKHttpRequest reads the hzsdk_key file from here.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment.isExternalStorageRemovable() ? context.getExternalFilesDir(null) : context.getFilesDir();
    }

    public String getImageDirPath() {
        // The first call fixes the path for the whole process as <cache dir>/hdhzimg.
        if (TextUtils.isEmpty(imageDirPath)) {
            imageDirPath = getCacheDirectory().getAbsolutePath();
            imageDirPath += File.separator + imageDirName;
        }

        return imageDirPath;
    }

    public String getLogDirPath() {
        if (TextUtils.isEmpty(logDirPath)) {
            logDirPath = getCacheDirectory().getAbsolutePath() + File.separator + logDirName;
        }

        return logDirPath;
    }

    /**
     * 查看以下文件是否已经缓存到本地
     *
     * @param imgName
     * @return
     */
    public boolean imageExists(String imgName) {
        File file = new File(getImageDirPath() + File.separator + imgName);

        return file.exists();
    }

    /**
     * 加载图片
     *
     * @param imgName
     * @return
     */
    public Bitmap loadImage(String imgName) {
        // Returns null when the image is not cached. A full-size decode is tried first; on
        // OutOfMemoryError the file is decoded at half width and height (inSampleSize 2), and
        // decodeSampledBitmap doubles that on each further failure.
        if (imageExists(imgName)) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            try {
                bitmap = BitmapFactory.decodeFile(getImageDirPath() + File.separator + imgName);

            } catch (OutOfMemoryError e) {
                // This bounds-only pass fills options.outWidth and outHeight without allocating
                // pixels, and its return value is not used.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(getImageDirPath() + File.separator + imgName, options);
                options.inSampleSize = 2;
                options.inJustDecodeBounds = false;

                bitmap = decodeSampledBitmap(getImageDirPath() + File.separator + imgName, options);
            }

            return bitmap;
        }

        return null;
    }

    private Bitmap decodeSampledBitmap(String fileName, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(fileName, options);

        } catch (OutOfMemoryError e) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fileName, options);
            // Example: sample sizes go 2, 4, 8, so a 4000x3000 image is tried at 2000x1500, then
            // 1000x750, then 500x375.
            options.inSampleSize *= 2;
            options.inJustDecodeBounds = false;

            bitmap = decodeSampledBitmap(fileName, options);
        }

        return bitmap;
    }

    public void saveImage(Bitmap bitmap, String name) throws IOException {
        // A null bitmap is ignored, and file errors reach the caller as IOException.
        if (bitmap == null) {
            return;
        }

        File dir = new File(getImageDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(getImageDirPath() + File.separator + name);
        file.createNewFile();

        FileOutputStream outStream = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 90 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
        outStream.flush();
        outStream.close();
    }


    /**
     * 问题log记录
     *
     * @param content
     */
    public void writeLog(String content) {
        // Empty content writes nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String logDir = getLogDirPath();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.CHINA);
        String fileDir = dateFormat.format(new Date());
        // The path is <log dir>/<yyyy_MM_dd>/<millis>.txt. uploadCachedLogs looks up the day
        // folder through lastUse and parses the file name back into a time, so this naming has to
        // stay in step with that code.
        String filePath = logDir + File.separator + fileDir + File.separator + System.currentTimeMillis() + ".txt";
        try {
            File file = new File(filePath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            //有多少条日志记多少个文件
            if (!file.exists()) {
                file.createNewFile();
            }

            // Append mode means two calls in the same millisecond share one file, with their
            // contents joined.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            outputStream.write(content.getBytes());
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入文本文件
     *
     * @param dirPath
     * @param filename
     * @param content
     * @param append
     */
    public void writeTextFile(String dirPath, String filename, String content, boolean append) {
        // Empty content returns before any folder or file is created.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        //如果不存在则新建
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        //保存文件内容
        File file = new File(dir, filename);
        try {
            if (file.exists()) {
                file.createNewFile();
            }

            // With append true the content is added to the end of an existing file; with false it
            // replaces the file's contents.
            FileOutputStream outputStream = new FileOutputStream(file, append);
            outputStream.write(content.getBytes("UTF-8"));
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the stream under the name taken from data.imageUrl, replacing any file of that name.
     * The stream is read to its end but not closed here, so the caller still owns it.
     */
    public void saveStreamToFile(InputStream in, FloatData data) {
        File dir = new File(getImageDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Example: an imageUrl ending in a/b/c.png gives c.png. readImageBytes derives names the
        // same way, so the two methods match.
        String fileName = data.imageUrl.substring(data.imageUrl.lastIndexOf("/") + 1, data.imageUrl.length());
        File file = new File(getImageDirPath() + File.separator + fileName);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            byte[] bytes = new byte[1024];
            int len = -1;
            FileOutputStream outputStream = new FileOutputStream(file);
            while ((len = in.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }

            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] readImageBytes(String imageUrl) {
        byte[] bytes = null;

        // Returns null when the image folder or the file is absent, or when reading fails with an
        // IOException.
        File dir = new File(getImageDirPath());
        if (!dir.exists()) {
            return null;
        }
        String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
        File file = new File(getImageDirPath() + File.separator + name);
        //如果文件不存在则停止执行
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                bytes = new byte[inputStream.available()];
                inputStream.read(bytes);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                bytes = null;

            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }


    /**
     * 读取文本文件内容
     *
     * @param file
     * @return
     */
    public String readFileText(File file) {
        // Returns null when the argument is not an existing regular file or cannot be read; the
        // content is decoded as UTF-8.
        String str = null;
        if (file.isFile() && file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                str = new String(bytes, "UTF-8");
                inputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return str;
    }

    /**
     * Returns an empty map when the day folder does not exist. Otherwise each entry's absolute
     * path maps to its text, or to null for entries that readFileText rejects as non-files.
     */
    public HashMap<String, String> readLogFiles(String lastLogDate) {
        String lastLogDirPath = getLogDirPath() + File.separator + lastLogDate;
        File file = new File(lastLogDirPath);
        HashMap<String, String> map = new HashMap<>();
        if (file.isDirectory()) {
            File[] childs = file.listFiles();
            if (childs != null) {
                for (int i = 0; i < childs.length; i++) {
                    String content = readFileText(childs[i]);
                    map.put(childs[i].getAbsolutePath(), content);
                }
            }
        }

        return map;
    }

    /**
     * Deletes depth-first: files go directly, and each folder is removed only after its children,
     * because a folder that still has contents cannot be deleted.
     */
    public void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        }

        if (file.isDirectory()) {
            File[] childs = file.listFiles();
            if (childs == null || childs.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < childs.length; i++) {
                deleteRecursively(childs[i]);
            }

            file.delete();
        }
    }
}
