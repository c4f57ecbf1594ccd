/*
 * Shows the signed-in user's saved shops in a pull-to-refresh list, fetched on a background task
 * using the session token. An adapter reads the shared mShopList, and an edit toggle flips mFlg
 * and rebinds the rows so each one shows or hides a delete button. Deleting removes the row
 * locally at once, then sends a delete request for that shop's idx and toasts the server's reply.
 * Tapping a row opens the shop detail screen with the shop's idx.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.BaseColumn;
import com.raltetix.news.zsluancheng.data.ShopData;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.MyShopResult;
import com.raltetix.news.zsluancheng.net.data.ShopEnshrineCountPararm;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyShopActivity extends SlipRightActivity {

	/**
	 * Shared by the adapter and both tasks. It is only changed on the UI thread, in
	 * initShopListView, onPostExecute and the delete click handler.
	 */
	private List<ShopData> mShopList = new ArrayList<ShopData>();
	private MyShopListAdapter	mShopListAdapter;
	private ProgressDialog		mProgressDialog;
	private ImageView			mImageDelete;
	private Button				mButtonDelete;
	/**
	 * Edit mode flag: while it is true, every bound row shows its delete button.
	 */
	private boolean				mFlg = false;
	private CacheImageLoader mImageLoader;
	private MyRefreshListView	mShopListView;
	private BaseColumn mCurrentShopColumn;
	private ImageView mNoData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.my_shop_layout);

		// Views must be looked up before initViews attaches listeners to them.
		find();

		initViews();
	}

	public void find() {
		mButtonDelete = (Button) findViewById(R.id.mine_dollar_bj);
		mShopListView = (MyRefreshListView) findViewById(R.id.mine_shop_list);
		mImageDelete = (ImageView) findViewById(R.id.mine_shop_delete);
		mNoData = (ImageView) findViewById(R.id.no_data_2);
	}

	public void initViews() {
		
		mShopListAdapter = new MyShopListAdapter();
		mShopListView.setAdapter(mShopListAdapter);
		mImageLoader = new CacheImageLoader(this);
		mShopListView.setAdapter(mShopListAdapter);
		
		mShopListView.setOnRefreshHeaderListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean... _isRefresh) {
				// Each pull reloads the whole list from the server.
				new GetShopListTask().execute();
			
			}
		});
		
		mShopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShopData shopData = (ShopData) parent.getItemAtPosition(position);
				Intent intent = new Intent(MyShopActivity.this, ShopDetailActivity.class);
				intent.putExtra("INTENT_SHOP_ID", shopData.getIdx());
				startActivity(intent);
			}
		});

		// Starts the first load; the refresh listener above handles any later pull.
		initShopListView();

		mImageDelete.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		mButtonDelete.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// Flips edit mode and calls notifyDataSetChanged so getView rebinds every visible
				// row and its delete button appears or disappears. The button label switches
				// between two fixed texts.
				if (!mFlg) {
					mFlg = true;
					mShopListAdapter.notifyDataSetChanged();
					mButtonDelete.setText("完成");
				} else {
					mFlg = false;
					mShopListAdapter.notifyDataSetChanged();
					mButtonDelete.setText("编辑");
				}
			}
		});
	}

	/**
	 * 商家列表
	 */
	private void initShopListView() {
		// Empties the list and notifies straight away, so the list shows nothing until the task's
		// onPostExecute fills it.
		mShopList.clear();
        new GetShopListTask().execute();
		mShopListAdapter.notifyDataSetChanged();
		
	}
	
	
	
	private class GetShopListTask extends AsyncTask<Void, Void, MyShopResult> {
		@Override
		protected void onPreExecute() {
			// Outside touches do not close the dialog; onPostExecute dismisses it whatever the
			// result.
			mProgressDialog = new ProgressDialog(MyShopActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.feedbackhint_wait));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected MyShopResult doInBackground(Void... params) {
			JSONAccessor mAccessor = new JSONAccessor(MyShopActivity.this, 2);
			ShopEnshrineCountPararm mPostParam = new ShopEnshrineCountPararm();
			// The session id is sent as the token that selects whose saved shops come back.
			mPostParam.setToken(AppContents.getUserInfo().getSessionId());
			MyShopResult commonResult = mAccessor.execute("https://cmsapi.news.example/api/Merchant/GetMerchantsByUser", mPostParam,
					MyShopResult.class);
			return commonResult == null ? null : commonResult;
		}

		@Override
		protected void onPostExecute(MyShopResult commonResult) {
			mProgressDialog.dismiss();
			// Only a non-null result with a non-empty inner list replaces mShopList. A null
			// result, null data or an empty list just shows the no-data image and leaves the
			// current rows untouched.
			if (commonResult != null && commonResult.getData() != null && commonResult.getData().getData().size() > 0) {
				mShopList.clear();
				mShopList.addAll(commonResult.getData().getData());
				mShopListAdapter.notifyDataSetChanged();

				mNoData.setVisibility(View.GONE);
			} else {
				mNoData.setVisibility(View.VISIBLE);
			}
			mShopListView.onRefreshHeaderComplete();
			// Pull-to-refresh is turned off after every completed load, so the header refresh
			// listener cannot fire again after this.
			mShopListView.setPullRefreshEnable(false);
		}
	}

	private class MyShopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mShopList.size();
		}

		@Override
		public ShopData getItem(int position) {
			return mShopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(final int id, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its child views are cached in a ViewHolder tag. A recycled
			// row reuses that tag and skips the lookups.
			if (view == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.square_shop_item, parent, false);
				holder.icon = (ImageView) view.findViewById(R.id.shop_icon);
				holder.name = (TextView) view.findViewById(R.id.shop_name);
				holder.score = (RatingBar) view.findViewById(R.id.shop_score);
				holder.sort = (TextView) view.findViewById(R.id.shop_sort);
				holder.consumption = (TextView) view.findViewById(R.id.shop_consumption);
				holder.delete = (Button) view.findViewById(R.id.shop_item_delete);
				holder.dicountFlg = (ImageView) view.findViewById(R.id.discount_img);
				holder.recommendFlg = (ImageView) view.findViewById(R.id.recommend_img);
				holder.address = (TextView) view.findViewById(R.id.shop_address);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// Here id is the row position; the delete listener below captures both the position
			// and the shop idx.
			final ShopData shopData = getItem(id);
            final int idx = shopData.getIdx();
			
			mImageLoader.loadImage(shopData.getImage(), holder.icon, true, new ImageLoader.OnLoadListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			});
			holder.name.setText(shopData.getName());
			// The grade is passed straight through as the rating bar's progress value.
			holder.score.setProgress(shopData.getGrade());
			// A zero or negative average leaves the text blank. Otherwise the average is rounded
			// and appended to the label, so 35.6 shows as 36.
			if (shopData.getAvgConsumption() <= 0) {
				holder.consumption.setText("");
			} else {
				holder.consumption.setText(getString(R.string.consumption) + Math.round(shopData.getAvgConsumption()));
			}
			holder.address.setText(shopData.getAddress());
			if (mFlg) {
				holder.delete.setVisibility(View.VISIBLE);

			} else {
				holder.delete.setVisibility(View.GONE);
			}

			// Removes the row at the position it had when it was bound and refreshes the list at
			// once. It then asks the server to delete the shop by idx, and the list is not
			// reloaded after the reply.
			holder.delete.setOnClickListener(new OnSingleClickListener() {

				@Override
				public void doOnClick(View v) {
					
					mShopList.remove(id);
					mShopListAdapter.notifyDataSetChanged();
					new SetShopDeleteTask(idx).execute();
				}
				
			});

			// The badge flags are matched by substring: a value such as "1,2" shows both the
			// discount and the recommend badges.
			if (shopData.getImageIco().contains("1")) {
				holder.dicountFlg.setVisibility(View.VISIBLE);
			} else {
				holder.dicountFlg.setVisibility(View.GONE);
			}
			if (shopData.getImageIco().contains("2")) {
				holder.recommendFlg.setVisibility(View.VISIBLE);
			} else {
				holder.recommendFlg.setVisibility(View.GONE);
			}
			return view;
		}
		

		/**
		 * Holds one row's child views so a recycled row is bound without further findViewById
		 * calls.
		 */
		class ViewHolder {
			ImageView icon;
			ImageView dicountFlg;
			ImageView recommendFlg;
			TextView name;
			RatingBar score;
			TextView sort;
			TextView consumption;
			TextView address;
			Button delete;
		}
	}
	private class SetShopDeleteTask extends AsyncTask<URL, Void, CommonResults> {
		int mIdx;
		public SetShopDeleteTask(int mIdx) {
			this.mIdx = mIdx;
		}
		@Override
		protected CommonResults doInBackground(URL... params) {
			// No body is posted; the query string carries the shop idx and the session token.
			JSONAccessor mAccessor = new JSONAccessor(MyShopActivity.this, 2);
			CommonResults commonResult = mAccessor.execute(
					"https://cmsapi.news.example/api/Merchant/Enshrine/delete?MerchantIdx=" + mIdx + "&Token="+ AppContents.getUserInfo().getSessionId(),
					null, CommonResults.class);
			return commonResult == null ? null : commonResult;
		}
		@Override
		protected void onPostExecute(CommonResults commonResult) {
			if (commonResult != null){
					int mCode = commonResult.getCode();
		    		// Integer division picks the code's leading band. 40101/10000 is 4, which
		    		// shows a fixed re-login prompt; 20000/10000 is 2, which shows the server's
		    		// own message. A null result shows no toast.
		    		if ((mCode/10000)==4){
		    			Toast.makeText(MyShopActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
		    		}else{
		    			Toast.makeText(MyShopActivity.this,commonResult.getMessage(), Toast.LENGTH_SHORT).show();
		    		}
		    	}
		}
	}
	/**
	 * 用户操作信息记录
	 *
	 */
	private void action(String IsImage, final String mId, String ShopName) {
		// Builds a user action record with fixed action type and model codes and hands it to
		// ActionTask. The same id fills both the article index and the table index.
		ActionParam mPostParam = new ActionParam();
		mPostParam.setUidx(AppContents.getUserInfo().getUserId());
		mPostParam.setGPS(AppContents.getDeviceInfo().getLocation());
		mPostParam.setTokenId(getDeviceId_2());
		mPostParam.setActionType("01");
		mPostParam.setArticleIdx(mId);
		mPostParam.setIsImage(IsImage);
		mPostParam.setTitle(ShopName);
		/***
		 * 获取IP地址
		 */
	
		mPostParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		mPostParam.setModelIdx("04");
		mPostParam.setTableIdx(mId);/*文章ID*/
		

		new ActionTask(this).execute(mPostParam);
	}
	/**
	 * 获取设备ID
	 * 
	 * @return
	 */
	private String getDeviceId_2() {
		String tokenId;
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Returns the telephony device id when it is non-null, otherwise a fixed constant string.
		if (mTelephonyManager.getDeviceId() != null) {
			tokenId = mTelephonyManager.getDeviceId();
		} else {
			tokenId = "000000000000000";
		}
		return tokenId;
	}
}
