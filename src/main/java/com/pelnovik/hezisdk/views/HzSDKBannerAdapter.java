/*
 * Feeds a ViewPager an endless carousel of banners. getCount reports Integer.MAX_VALUE and
 * positions wrap modulo the list size. Each page is a new full-size ImageView that first shows the
 * placeholder, then receives the banner image from HzSDKImageLoader, from cache or after a
 * download. The BannerItem is stored as the view's tag, so the shared click listener can tell
 * which banner was tapped.
 */
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelnovik.hezisdk.utils.HzSDKImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BannerItem;

/**
 * banner数据绑定器
 */
public class HzSDKBannerAdapter extends PagerAdapter {
    private Context context;
    private List<BannerItem> banners;
    private HzSDKImageLoader imageLoader;
    /**
     * Held weakly, so get() may return null once the bitmap is collected; setImageBitmap(null)
     * then just leaves the page empty.
     */
    private WeakReference<Bitmap> placeholder;
    private View.OnClickListener clickListener;
    private int reqWidth;
    private int reqHeight;

    public HzSDKBannerAdapter(Context context, List<BannerItem> banners, View.OnClickListener clickListener, WeakReference<Bitmap> placeholder, int reqWidth, int reqHeight) {
        this.context = context;
        this.banners = banners;
        // Each adapter gets its own loader and thread pool, but the memory cache behind it is
        // static and shared.
        this.imageLoader = new HzSDKImageLoader(context);
        this.placeholder = placeholder;
        this.clickListener = clickListener;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself.
        return view == object;
    }

    @Override
    public int getCount() {
        // Makes swiping practically endless. The banner list must not be empty, or the modulo in
        // instantiateItem divides by zero.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Example: position 7 with 3 banners shows banner index 1.
        BannerItem banner = banners.get(position % banners.size());
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(params);
        if (placeholder != null) {
            image.setImageBitmap(placeholder.get());
        }
        // On a memory-cache hit, this callback fires before the view is added to the container.
        imageLoader.displayImage(banner.imageUrl, image, reqWidth, reqHeight, new HzSDKImageLoader.ImageCallback() {
            @Override
            public void onImageLoaded(Bitmap bitmap, ImageView imageView) {
                imageView.setImageBitmap(bitmap);
            }
        });
        image.setTag(banner);
        image.setOnClickListener(clickListener);
        container.addView(image);

        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
