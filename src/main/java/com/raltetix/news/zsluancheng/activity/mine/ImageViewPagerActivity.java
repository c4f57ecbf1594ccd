/*
 * Previews one local image, given by file path, with a back button and a delete button. The image
 * is decoded at reduced size to bound memory. Confirming delete returns result code 5 with the
 * caller's position under "mPosition" so the caller can remove that entry. Every other exit just
 * finishes and sets no result.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.util.LogUtil2;

import java.io.File;

public class ImageViewPagerActivity extends BaseActivity {
    private Button leftButton, rightButton;
    private String imgPath;
    private ImageView imageView;
    LayoutInflater inflater;
    private int screenWidth = 0;
    /**
     * Index passed in by the caller under "mPosition", defaulting to 0. It is sent back unchanged
     * on delete.
     */
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_image_viewpager_layout);
        initStatueBarColor(R.id.title_bg, themeColor, true);
        inflater = getLayoutInflater();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        leftButton = (Button) findViewById(R.id.push_image_left);
        rightButton = (Button) findViewById(R.id.push_image_right);
        imageView = (ImageView) findViewById(R.id.imageView);
        Intent intent = getIntent();
        imgPath = intent.getStringExtra("imgPath");
        position = intent.getIntExtra("mPosition", 0);
        leftButton.setOnClickListener(new BackClickListener());
        rightButton.setOnClickListener(new DeleteClickListener());
        File f = new File(imgPath);
        // If the file does not exist, the ImageView is left empty but the screen still opens.
        if (f.exists()) {
            Bitmap b = decodeSampledBitmap(imgPath);
            imageView.setImageBitmap(b);
        }

    }

    /**
     * Back finishes without setResult, so the caller sees RESULT_CANCELED.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return false;

    }

    /* Drawabel → Bitmap */
    public Bitmap drawToBmp(Drawable d) {
        if (d != null) {
            return ((BitmapDrawable) d).getBitmap();
        } else {
            return null;
        }
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AlertDialog dialog = new AlertDialog.Builder(
                    ImageViewPagerActivity.this)
                    .setMessage(R.string.whether_delete_the_picture)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent data = new Intent();
                            data.putExtra("mPosition", position);
                            LogUtil2.error("mPosition==", "" + position);
                            // Result code 5 is the delete signal. The caller has to check for this
                            // value, not RESULT_OK.
                            setResult(5, data);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
        }

    }

    /**
     * Decodes in two passes. The first reads only the size. The second decodes with a sample size
     * that keeps portrait images to about 780 px tall and others, including square ones, to about
     * 640 px wide. Example: 2000x3000 portrait gives floor(3000/780) = 3. 1280x720 landscape gives
     * floor(1280/640) = 2. Images under the limits keep 1. BitmapFactory rounds the sample size
     * down to a power of two, so 3 acts as 2.
     */
    private Bitmap decodeSampledBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (options.outHeight > options.outWidth) {
            if (options.outHeight >= 780) {// 限制图片的高度最多为780,超过计算压缩比
                options.inSampleSize = (int) Math.floor(options.outHeight /
                        780.0);
            }
        } else {
            if (options.outWidth >= 640) {// 限制图片宽度最多为640,超过计算压缩比
                options.inSampleSize = (int) Math
                        .floor(options.outWidth / 640.0);
            }
        }
        int j = options.inSampleSize;
        return BitmapFactory.decodeFile(imagePath, options);
    }
}
