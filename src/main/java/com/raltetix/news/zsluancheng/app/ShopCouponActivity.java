package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.NewShopDetailResult;
import com.raltetix.news.zsluancheng.net.data.ShopDetailParam;
import com.totyu.lib.communication.http.JSONAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户的团购（优惠）列表，点一项看详情并购买
 */
public class ShopCouponActivity extends SlipRightActivity {
	/**
	 * Rows are added to the adapter in the same order as mSales, so a clicked position indexes
	 * this list.
	 */
	private List<NewShopDetailResult.Data.SalesPromotions> mSales = new ArrayList<NewShopDetailResult.Data.SalesPromotions>();
	private ArrayAdapter<String> mAdapter;
	private String mShopName;
	private int mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_coupon_list);
		mShopName = getIntent().getStringExtra("mShopName");
		// Falls back to 0 when the extra is missing.
		mId = getIntent().getIntExtra("Id", 0);
		((TextView) findViewById(R.id.shop_coupon_title)).setText(mShopName);
		findViewById(R.id.shop_coupon_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.shop_coupon_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewShopDetailResult.Data.SalesPromotions p = mSales.get(position);
				Intent intent = new Intent(ShopCouponActivity.this, ShopListActivity.class);
				intent.putExtra("Idx", p.getIdx());
				intent.putExtra("Image", p.getImage());
				intent.putExtra("promotionTitle", p.getTitle());
				// The sold count is passed as a String.
				intent.putExtra("Count", p.getSoldCount() + "");
				intent.putExtra("OriginalPrice", p.getOriginalPrice());
				intent.putExtra("PresentPrice", p.getPresentPrice());
				intent.putExtra("DetailPromotion", p.getDetail());
				intent.putExtra("NoticePromotion", p.getNotice());
				intent.putExtra("mShopName", mShopName);
				startActivity(intent);
			}
		});
		new GetCouponTask().execute();
	}

	private class GetCouponTask extends AsyncTask<Void, Void, NewShopDetailResult> {
		@Override
		protected NewShopDetailResult doInBackground(Void... params) {
			ShopDetailParam param = new ShopDetailParam();
			param.setMerchantIdx(String.valueOf(mId));
			param.setToken(AppContents.getUserInfo().getSessionId());
			// Runs off the main thread. It uses the same merchant detail request as the photo
			// wall.
			return new JSONAccessor(ShopCouponActivity.this, 2).execute(
					"https://cmsapi.example/api/Merchant/GetMerchantDetail", param, NewShopDetailResult.class);
		}

		@Override
		protected void onPostExecute(NewShopDetailResult result) {
			// A missing result, a nonzero code, or no promotions shows the empty view.
			if (result == null || result.getCode() != 0 || result.getData().getSalesPromotions() == null) {
				findViewById(R.id.shop_coupon_empty).setVisibility(View.VISIBLE);
				return;
			}
			// The task runs once per onCreate, so mSales starts empty and rows are not doubled.
			mSales.addAll(result.getData().getSalesPromotions());
			for (NewShopDetailResult.Data.SalesPromotions p : mSales) {
				mAdapter.add(p.getTitle() + "  ￥" + p.getPresentPrice());
			}
			// An empty promotion list also shows the empty view.
			findViewById(R.id.shop_coupon_empty).setVisibility(mSales.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
