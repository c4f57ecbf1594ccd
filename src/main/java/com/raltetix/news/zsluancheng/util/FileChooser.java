package com.raltetix.news.zsluancheng.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页 &lt;input type="file"&gt; 选择文件：拍照 / 录像，或从相册选择图片 / 视频，结果交回网页。
 * 相机权限的请求码为 0，页面在 onRequestPermissionsResult 中授权后调用 takePhoto / recordVideo，拒绝时调用 deliver(null)，
 * 并把 onActivityResult 转给本类。
 */
public class FileChooser {
    public static final int REQUEST_CAMERA_PERMISSION = 0;
    private static final int REQUEST_CAPTURE = 0x6c01;
    private static final int REQUEST_PICK = 0x6c02;
    private static final String AUTHORITY = "com.raltetix.news.zsluancheng.provider";

    private final Activity activity;
    private final boolean video;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private Uri captureUri;

    /**
     * @param video true 选择视频，false 选择图片
     */
    public FileChooser(Activity activity, boolean video) {
        this.activity = activity;
        this.video = video;
    }

    /**
     * 弹出选项：拍摄 / 从相册选择。两个回调按网页内核版本只有一个非空。
     */
    public void showChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
        this.uploadFile = uploadFile;
        this.uploadFiles = uploadFiles;
        List<String> items = new ArrayList<>();
        items.add(activity.getString(video ? R.string.record_video : R.string.take_photo));
        items.add(activity.getString(video ? R.string.choose_video : R.string.choose_from_album));
        InputDialog dialog = new InputDialog.Builder(activity)
                .setActionSheetListener(new InputDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(int position, String text) {
                        if (position == 0) {
                            capture();
                        } else {
                            pick();
                        }
                    }
                })
                .setCancelButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deliver(null);
                    }
                })
                .createActionSheet(activity, items);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                deliver(null);
            }
        });
        dialog.show();
    }

    public void openChooser(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
        showChooser(uploadFile, uploadFiles);
    }

    public void open(ValueCallback<Uri> uploadFile, ValueCallback<Uri[]> uploadFiles) {
        showChooser(uploadFile, uploadFiles);
    }

    private void capture() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (video) {
                recordVideo();
            } else {
                takePhoto();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(video ? "video/*" : "image/*");
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(video ? R.string.choose_video : R.string.choose_from_album)), REQUEST_PICK);
    }

    /**
     * 拍照（已有相机权限）
     */
    public void takePhoto() {
        startCapture(MediaStore.ACTION_IMAGE_CAPTURE, ".jpg");
    }

    public void takePicture() {
        takePhoto();
    }

    public void openCamera() {
        takePhoto();
    }

    public void chooseImage() {
        takePhoto();
    }

    /**
     * 录像（已有相机权限）
     */
    public void recordVideo() {
        startCapture(MediaStore.ACTION_VIDEO_CAPTURE, ".mp4");
    }

    public void openVideoCamera() {
        recordVideo();
    }

    public void chooseVideo() {
        recordVideo();
    }

    private void startCapture(String action, String suffix) {
        File file = new File(activity.getExternalFilesDir(null), "upload_" + System.currentTimeMillis() + suffix);
        captureUri = Uri.fromFile(file);
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, AUTHORITY, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * 把拍摄或选择的结果交回网页；取消时交回空值，网页才能再次选择
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAPTURE) {
            deliver(resultCode == Activity.RESULT_OK ? captureUri : null);
        } else if (requestCode == REQUEST_PICK) {
            deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void handleResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void deliver(Uri uri) {
        if (uploadFile != null) {
            uploadFile.onReceiveValue(uri);
            uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadFiles = null;
        }
    }
}
