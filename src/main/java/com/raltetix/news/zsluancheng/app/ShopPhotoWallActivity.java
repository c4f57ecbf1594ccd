package com.raltetix.news.zsluancheng.app;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.NewShopDetailResult;
import com.raltetix.news.zsluancheng.net.data.ShopDetailParam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户相册：店铺图片和它各个团购的图片
 */
public class ShopPhotoWallActivity extends SlipRightActivity {
	/**
	 * One loader per activity, shared by all grid cells.
	 */
	private CacheImageLoader mImageLoader = new CacheImageLoader(this);
	private List<String> mPhotos = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private int mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_photo_wall);
		mId = getIntent().getIntExtra("INTENT_SHOP_ID", 0);
		findViewById(R.id.photo_wall_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is backed directly by mPhotos. The resource id is 0 because getView builds
		// its own ImageView.
		mAdapter = new ArrayAdapter<String>(this, 0, mPhotos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell's ImageView is reused and gets the new position's image.
				ImageView view = convertView == null ? new ImageView(ShopPhotoWallActivity.this) : (ImageView) convertView;
				view.setAdjustViewBounds(true);
				mImageLoader.loadImage(getItem(position), view, true, new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap, View targetView) {
						((ImageView) targetView).setImageBitmap(bitmap);
					}
				});
				return view;
			}
		};
		((GridView) findViewById(R.id.photo_wall_grid)).setAdapter(mAdapter);
		new GetPhotosTask().execute();
	}

	private class GetPhotosTask extends AsyncTask<Void, Void, NewShopDetailResult> {
		@Override
		protected NewShopDetailResult doInBackground(Void... params) {
			ShopDetailParam param = new ShopDetailParam();
			param.setMerchantIdx(String.valueOf(mId));
			param.setToken(AppContents.getUserInfo().getSessionId());
			return new JSONAccessor(ShopPhotoWallActivity.this, 2).execute(
					"https://cmsapi.example/api/Merchant/GetMerchantDetail", param, NewShopDetailResult.class);
		}

		@Override
		protected void onPostExecute(NewShopDetailResult result) {
			// On failure the grid stays empty and the title unset.
			if (result == null || result.getCode() != 0) {
				return;
			}
			((TextView) findViewById(R.id.photo_wall_title)).setText(result.getData().getMerchants().getName());
			// The shop image comes first, then each promotion image in order.
			mPhotos.add(result.getData().getMerchantsImage());
			if (result.getData().getSalesPromotions() != null) {
				for (NewShopDetailResult.Data.SalesPromotions p : result.getData().getSalesPromotions()) {
					mPhotos.add(p.getImage());
				}
			}
			// Needed because mPhotos was changed directly, not through the adapter's add methods.
			mAdapter.notifyDataSetChanged();
		}
	}
}
