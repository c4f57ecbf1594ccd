package com.raltetix.news.zsluancheng.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图片：拍照或从相册选择，得到本地文件路径。相机权限的请求码为 0，页面授权后调用 openCamera，
 * 并在 onActivityResult 中用 getResultPath 取回路径。
 */
public class PhotoPicker {
    public static final int REQUEST_CAMERA_PERMISSION = 0;
    private static final int REQUEST_CAPTURE = 0x7c01;
    private static final int REQUEST_PICK = 0x7c02;

    private final Activity activity;
    private File captureFile;

    public PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出选项：拍照 / 从相册选择
     */
    public void show() {
        new InputDialog.Builder(activity).setActionSheetListener(new InputDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int position, String text) {
                if (position == 0) {
                    takePhoto();
                } else {
                    pick();
                }
            }
        }).createActionSheet(activity, null).show();
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    /**
     * 打开相机（已有相机权限），照片存到应用目录
     */
    public void openCamera() {
        captureFile = new File(activity.getExternalFilesDir(null), "photo_" + System.currentTimeMillis() + ".jpg");
        CameraHelper.openCamera(activity, captureFile.getAbsolutePath(), REQUEST_CAPTURE);
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_from_album)), REQUEST_PICK);
    }

    /**
     * 拍照或选图的结果文件路径；不是本类的请求或已取消时返回 null。相册的图片复制到应用缓存目录
     */
    public String getResultPath(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAPTURE && captureFile != null) {
            return captureFile.getAbsolutePath();
        }
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            return copyToCache(data.getData());
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return file.getAbsolutePath();
        } catch (IOException | NullPointerException e) {
            LogUtil2.error("PhotoPicker", uri + " " + e);
            return null;
        }
    }
}
