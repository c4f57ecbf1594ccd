/*
 * Starts the camera capture intent, writing the photo to a given file through a FileProvider
 * content URI. startCamera, takePhoto and takePicture all call openCamera. Password hashing is
 * forwarded to CommonUtils.MD5 and the network check to NetworkUtil.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.net.SocketException;

/**
 * 拍照（7.0 起经 FileProvider 把照片存到指定文件）以及密码加密、网络判断。
 */
public class CameraHelper {

    /**
     * 打开相机，照片保存到 path，结果回到 requestCode。
     */
    public static void openCamera(Activity activity, String path, int requestCode) {
        // The authority is the package name plus ".provider". It must match a provider declared in
        // the manifest whose paths cover this file, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startCamera(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    public static void takePhoto(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    public static void takePicture(Activity activity, String path, int requestCode) {
        openCamera(activity, path, requestCode);
    }

    /** 密码加密（MD5），与登录、注册一致 */
    public static String encrypt(String text) {
        // Gives 32 lowercase hex characters; a null text throws NullPointerException inside MD5.
        return CommonUtils.MD5(text);
    }

    public static boolean isNetworkAvailable(Context context) throws SocketException {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
