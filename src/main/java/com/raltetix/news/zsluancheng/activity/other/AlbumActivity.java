/*
 * Shows pictures full screen. It takes a list of picture addresses and a start index from the
 * intent and shows one picture per page in a ViewPager. A "n/total" label stays in step with the
 * selected page. The inner adapter builds a fresh ImageView for each page on demand and removes it
 * when the pager drops it. Both the adapter and showIndex read the pictures field set in onCreate.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.ArrayList;

/**
 * 图集浏览：网页中点击图片后全屏左右滑动查看（EXTRA_ALBUM_DATA 图片地址，EXTRA_ALBUM_INDEX 起始序号）。
 */
public class AlbumActivity extends Activity {
    private ArrayList<String> pictures;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album);
        pictures = getIntent().getStringArrayListExtra("EXTRA_ALBUM_DATA");
        // Defaults to 0, the first picture, when the extra is absent.
        int index = getIntent().getIntExtra("EXTRA_ALBUM_INDEX", 0);

        indexView = (TextView) findViewById(R.id.album_index);
        findViewById(R.id.album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.album_pager);
        pager.setAdapter(new AlbumAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index);
        // The label is set here directly rather than relying on the page-change listener for the
        // starting page.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Position is zero-based, so position 2 of 5 pictures shows "3/5".
        indexView.setText((position + 1) + "/" + pictures.size());
    }

    private class AlbumAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself, so identity decides the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(AlbumActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.load(pictures.get(position), imageView, R.mipmap.default_image, 0, true);
            // Added with full-size layout params so FIT_CENTER scales the picture within the whole
            // page.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view is enough because instantiateItem makes a new one each time and
            // nothing is cached.
            container.removeView((View) object);
        }
    }
}
