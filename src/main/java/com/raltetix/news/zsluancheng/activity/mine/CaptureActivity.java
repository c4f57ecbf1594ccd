package com.raltetix.news.zsluancheng.activity.mine;

/*
 * 扫一扫的替代页面：代替相机取景扫码。这里没有取景扫码，改为请相机应用拍一张照片
 * （MediaStore.ACTION_IMAGE_CAPTURE 存到文件，同旧版我的页拍照），用 zxing 识别照片里的二维码，
 * 把内容放在 INTENT_SCAN_CODE_RESULT 里返回：本应用的新闻正文地址（…/News/{id}.xml）为 1，其他网址为 2，其他文字为 3。
 * 照片里没有二维码时提示并留在本页（点中间的提示再拍）；返回键不带结果（RESULT_CANCELED）。
 */

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.common.Settings;

import java.io.File;

public class CaptureActivity extends BaseActivity {
    /**
     * Request code for the camera; any other request code is ignored in onActivityResult.
     */
    private static final int CAMERA = 321;
    private File picFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.capture_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        takePhoto();
    }

    /** 请相机应用拍照，照片存到临时目录的文件里 */
    private void takePhoto() {
        // The timestamp in the name gives every shot its own file, so a retake never reads an
        // older photo.
        picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + "Scan.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(intent, CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot or a foreign request leaves the page open; tapping the hint takes
        // another photo.
        if (requestCode != CAMERA || resultCode != RESULT_OK) {
            return;
        }
        String text = decode(picFile);
        if (text == null) {
            Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(text);
        String path = uri.getPath() == null ? "" : uri.getPath();
        int code = !"http".equalsIgnoreCase(uri.getScheme()) && !"https".equalsIgnoreCase(uri.getScheme()) ? 3
                : path.contains("/News/") && path.endsWith(".xml") ? 1 : 2;
        setResult(code, new Intent().putExtra("INTENT_SCAN_CODE_RESULT", text));
        finish();
    }

    /** 照片里二维码的内容；没有照片或没有二维码时为 null */
    private static String decode(File photo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        options.inSampleSize = 1;
        // Doubles the sample size until the longer side fits the screen's longer side. With a 4000
        // px photo and a 1920 px screen, 4000 and 2000 are too big, 1000 fits, so the size is 4.
        // With max at 0 the size stays 1.
        while (max > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        // A missing or undecodable file yields null.
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
