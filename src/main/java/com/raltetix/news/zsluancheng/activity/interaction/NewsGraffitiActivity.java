/*
 * Lets the user draw red freehand strokes over the image named in GraffitiParams and saves the
 * result as a new JPEG next to the source. The activity decodes the bitmap and hands it to
 * DoodleView. On save it asks the view to render the strokes onto a copy at full image resolution.
 * The caller receives RESULT_OK with the new path under key_image_path, or RESULT_ERROR. Back
 * finishes without setting a result.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.hzw.graffiti.GraffitiParams;

/**
 * 编辑照片：在图片上涂鸦，保存后把新图片的路径（key_image_path）返回给打开本页的页面；图片打不开或保存失败时返回 RESULT_ERROR。
 */
public class NewsGraffitiActivity extends BaseActivity {
    public static final String KEY_PARAMS = "key_graffiti_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final int RESULT_ERROR = -111;

    private GraffitiParams params;
    private DoodleView doodleView;

    /**
     * Passes the params under the same key that onCreate reads.
     */
    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        Intent intent = new Intent(activity, NewsGraffitiActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_graffiti);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        // Missing params, a missing path and an undecodable file all give a null bitmap, which
        // ends the page with RESULT_ERROR.
        Bitmap bitmap = params == null || params.mImagePath == null ? null : BitmapFactory.decodeFile(params.mImagePath);
        if (bitmap == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        // A brush size of 0 or less falls back to 20, measured in image pixels because strokes are
        // drawn in image coordinates.
        doodleView = new DoodleView(this, bitmap, params.mPaintSize > 0 ? params.mPaintSize : 20f);
        ((FrameLayout) findViewById(R.id.graffiti_container)).addView(doodleView);
        findViewById(R.id.graffiti_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.graffiti_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 涂鸦画到原图上，存为原图旁的新文件
     */
    private void save() {
        File source = new File(params.mImagePath);
        // The timestamp in the name stops repeated saves from overwriting each other or the
        // source.
        File target = new File(source.getParentFile(), "graffiti_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            // Saves at JPEG quality 90; RESULT_ERROR is set only when opening the output file
            // throws, for example when the folder cannot be written.
            doodleView.export().compress(Bitmap.CompressFormat.JPEG, 90, out);
            Intent data = new Intent();
            data.putExtra(KEY_IMAGE_PATH, target.getAbsolutePath());
            setResult(RESULT_OK, data);
        } catch (IOException e) {
            setResult(RESULT_ERROR);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Finishes in every case, after the try or catch block has set the result.
        finish();
    }

    /**
     * 按比例居中显示图片，手指划过处画红线；笔迹按图片坐标记录，保存时画到原尺寸图片上
     */
    private static class DoodleView extends View {
        private final Bitmap bitmap;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Strokes are stored in image coordinates so the same paths draw correctly both on screen
         * and on the full-size export.
         */
        private final List<Path> paths = new ArrayList<>();
        /**
         * toView maps image coordinates to view coordinates and toImage is its inverse; both are
         * recomputed whenever the view size changes.
         */
        private final Matrix toView = new Matrix();
        private final Matrix toImage = new Matrix();
        private Path current;

        DoodleView(Context context, Bitmap bitmap, float paintSize) {
            super(context);
            this.bitmap = bitmap;
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(paintSize);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER keeps the aspect ratio; for example, a 1000×500 image in a 500×500 view
            // scales by 0.5 to 500×250, with 125 pixels of space above and below.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h),
                    Matrix.ScaleToFit.CENTER);
            toView.invert(toImage);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            // Drawing through toView lets the bitmap and paths use image coordinates; save and
            // restore keep the matrix from affecting later drawing on this canvas.
            canvas.concat(toView);
            canvas.drawBitmap(bitmap, 0, 0, null);
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            // Touch points are converted to image coordinates before they are added to a path.
            toImage.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    current = new Path();
                    current.moveTo(point[0], point[1]);
                    paths.add(current);
                    break;
                case MotionEvent.ACTION_MOVE:
                    current.lineTo(point[0], point[1]);
                    break;
            }
            // Other actions, such as UP, add nothing and only trigger a redraw; the finished
            // stroke stays in paths.
            invalidate();
            return true;
        }

        Bitmap export() {
            // Draws onto a mutable ARGB_8888 copy, so the displayed bitmap is left unchanged and
            // the strokes land at the original resolution.
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
            return result;
        }
    }
}
