/*
 * Shows a group-buy offer built entirely from intent extras: titles, prices, the sales count,
 * details, the notice, and an image loaded through CacheImageLoader. The buy button opens the
 * order page with the offer's Idx, and the back button closes this page.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.shop.ReOrderActivity;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;

/**
 * 团购详情：图片、价格、已售、详情和购买须知；“立即购买”去下单
 */
public class ShopListActivity extends SlipRightActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_promotion_detail);
		// Final so the buy listener can read the Idx extra when tapped; prices are read as doubles
		// that default to 0, so a missing price shows "￥0.0" and 12.5 shows "￥12.5".
		final Intent in = getIntent();
		((TextView) findViewById(R.id.promotion_title)).setText(in.getStringExtra("promotionTitle"));
		((TextView) findViewById(R.id.promotion_shop)).setText(in.getStringExtra("mShopName"));
		((TextView) findViewById(R.id.promotion_price)).setText("￥" + in.getDoubleExtra("PresentPrice", 0));
		((TextView) findViewById(R.id.promotion_old_price)).setText("￥" + in.getDoubleExtra("OriginalPrice", 0));
		((TextView) findViewById(R.id.promotion_sold)).setText("已售" + in.getStringExtra("Count"));
		((TextView) findViewById(R.id.promotion_detail)).setText(in.getStringExtra("DetailPromotion"));
		((TextView) findViewById(R.id.promotion_notice)).setText(in.getStringExtra("NoticePromotion"));
		// The loader calls back with the bitmap and the view passed in, which is the promotion
		// ImageView.
		new CacheImageLoader(this).loadImage(in.getStringExtra("Image"), findViewById(R.id.promotion_image), true,
				new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						((ImageView) targetView).setImageBitmap(bitmap);
					}
				});
		findViewById(R.id.promotion_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.promotion_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopListActivity.this, ReOrderActivity.class);
				// A missing Idx extra sends 0.
				intent.putExtra("promotions_Idx", in.getIntExtra("Idx", 0));
				startActivity(intent);
			}
		});
	}
}
