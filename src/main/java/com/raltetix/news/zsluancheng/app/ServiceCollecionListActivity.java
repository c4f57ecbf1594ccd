/*
 * Lists favourite services stored in a local SQLite table, lets the user delete them in an edit
 * mode, and opens a detail screen on tap. getLocalData reloads mCommonNewsList from
 * FavoriteServiceDao on every onResume and on pull-to-refresh, then shows or hides the no-data
 * image. The adapter is built over that same list object, so clearing or refilling it followed by
 * notifyDataSetChanged updates the rows. The mFlg flag is toggled by the title-bar button and read
 * in getView to show or hide each row's delete button.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteServiceDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ServiceCollecionListActivity extends SlipRightActivity {

	private TitleBar mTitleBar;
	private MyRefreshListView mNewsList;
	private ImageView mNoData;
	private List<News> mCommonNewsList = new ArrayList<News>();
	private ServiceListAdapter mNewsListAdapter;

	/**
	 * Edit-mode flag: true shows the delete button on every row; only the title-bar button changes
	 * it.
	 */
	private Boolean mFlg = false;
	/**
	 * Created with the activity, so cached images live as long as this screen.
	 */
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		find();
		initViews();
	}

	// 控件查找
	private void find() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mNewsList = (MyRefreshListView) findViewById(R.id.news_list);
		// The adapter wraps mCommonNewsList itself, so later changes to that list show up after
		// notifyDataSetChanged.
		mNewsListAdapter = new ServiceListAdapter(this, mCommonNewsList);
		mNewsList.setAdapter(mNewsListAdapter);
		mNoData = (ImageView) findViewById(R.id.no_data_2);
	}

	private void initViews() {
		mTitleBar.setTitle("服务列表");

		// 设置顶部
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});

		mTitleBar.setButtonText("编辑");

		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Each press flips the mode, redraws all rows so getView applies the new flag, and
				// swaps the button label between edit and done.
				if (!mFlg) {
					mFlg = true;
					mNewsListAdapter.notifyDataSetChanged();
					mTitleBar.setButtonText("完成");
				} else {
					mFlg = false;
					mNewsListAdapter.notifyDataSetChanged();
					mTitleBar.setButtonText("编辑");
				}
			}
		});
		mNewsList.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... isRefresh) {
				getLocalData();
			}
		});
		mNewsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked News object is taken from the list view, then its id is looked up
				// again in mCommonNewsList to get the position sent to the detail screen.
				News news = (News) parent.getItemAtPosition(position);
				goTextNewsContent(findNewsPosition(news.getId(), mCommonNewsList), news.getId(),
						mCommonNewsList);
			}
		});
	}

	// 从Sqlite里面取得数据
	private void getLocalData() {
		// Cleared first so a failed query leaves an empty list and the no-data image is shown.
		mCommonNewsList.clear();
		try {
			FavoriteServiceDao favoriteServiceDao = new FavoriteServiceDao(getHelper());
			mCommonNewsList.addAll(favoriteServiceDao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Ends the refresh animation and turns pull-to-refresh off once data has loaded.
		mNewsList.onRefreshHeaderComplete();
		mNewsList.setPullRefreshEnable(false);

		if (mCommonNewsList.size() > 0) {
			mNoData.setVisibility(View.GONE);
		} else {
			mNoData.setVisibility(View.VISIBLE);
		}
	}

	// 文字新闻详细页面
	private void goTextNewsContent(int position, String newsId, List<News> mColumnNewsDataList) {
		Intent intent = new Intent();
		intent.setClass(this, ServiceNewsContentActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_POSITION", position);
		// The cast holds because mCommonNewsList is created as an ArrayList.
		intent.putParcelableArrayListExtra("NEWS_DATA_LIST",
				(ArrayList<? extends Parcelable>) mColumnNewsDataList);
		startActivity(intent);
	}

	/**
	 * Scans the whole list and keeps the last matching index plus one, so a match at index 2 gives
	 * 3; with no match the result is 0.
	 */
	private int findNewsPosition(String newsId, List<News> newsDataList) {
		int position = 0;
		for (int i = 0; i < newsDataList.size(); i++) {
			if (newsDataList.get(i).getId() == newsId) {
				position = i + 1;
			}
		}
		return position;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume keeps the list in step with favourites changed on other
		// screens.
		getLocalData();
		mNewsListAdapter.notifyDataSetChanged();
	}

	// 点击数量
	private void action(String IsImage, String mId, String mShopName) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		actionParam.setActionType("01");
		actionParam.setArticleIdx(mId);
		actionParam.setIsImage(IsImage);
		actionParam.setTitle(mShopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(mId);
		new ActionTask(this).execute(actionParam);
	}

	/**
	 * Falls back to a fixed constant string when the telephony service reports no device id.
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String deviceId = null;
		if (tm.getDeviceId() != null) {
			deviceId = tm.getDeviceId();
		} else {
			deviceId = "000000000000000";
		}
		return deviceId;
	}

	/**
	 * 
	 * 收藏服务列表的Adapter
	 */
	private class ServiceListAdapter extends ArrayAdapter<News> {
		public ServiceListAdapter(Context context, List<News> objects) {
			// Resource id 0 is accepted because getView inflates the row layout itself.
			super(context, 0, objects);
		}

		@Override
		public long getItemId(int position) {
			// Parses the News id string as a long; an id that is not numeric throws
			// NumberFormatException.
			return Long.valueOf(getItem(position).getId()).longValue();
		}

		@Override
		public News getItem(int position) {
			return mCommonNewsList.get(position);
		}

		@Override
		public View getView(final int id, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// ViewHolder優化
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);

				viewHolder = new ViewHolder();
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.news_item);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.news_image);
				viewHolder.title = (TextView) convertView.findViewById(R.id.news_title);
				viewHolder.description = (TextView) convertView
						.findViewById(R.id.news_description);
				viewHolder.delete = (Button) convertView.findViewById(R.id.news_item_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A null or empty image URL hides the image view; otherwise the default image is shown
			// until the cached loader delivers the bitmap.
			if (mCommonNewsList.get(id).getTitleImageUrl() == null
					|| mCommonNewsList.get(id).getTitleImageUrl().length() == 0) {
				viewHolder.image.setVisibility(View.GONE);
			} else {
				viewHolder.image.setVisibility(View.VISIBLE);
				String photoUrl = mCommonNewsList.get(id).getTitleImageUrl();

				viewHolder.image.setImageResource(R.drawable.default_image);
				// The stored image path is relative and gets the CMS host prefixed.
				mMyImageLoader.loadImage("http://cmsui.example" + photoUrl, viewHolder.image, false,
						new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								ImageView imageView = (ImageView) targetView;
								imageView.setImageBitmap(bitmap);
							}
						});
			}
			viewHolder.title.setText(mCommonNewsList.get(id).getTitle());
			viewHolder.description.setText(mCommonNewsList.get(id).getDescription());

			if (mFlg) {
				viewHolder.delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.delete.setVisibility(View.GONE);
			}

			// The listener is rebound on every getView so it captures this row's current position
			// and not the one from a recycled view.
			viewHolder.delete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					try {
						FavoriteServiceDao favoriteServiceDao = new FavoriteServiceDao(getHelper());
						// The row is deleted from the database by its id; if that throws, it is
						// still removed from the list below.
						favoriteServiceDao.deleteById(mCommonNewsList.get(id).getId());
					} catch (SQLException e) {
						e.printStackTrace();
					}
					// Removing by position shifts the later rows down, and the notify call redraws
					// them so their listeners pick up the new positions.
					mCommonNewsList.remove(id);
					mNewsListAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			public LinearLayout layout;
			public ImageView image;
			public TextView title;
			public TextView description;

			public Button delete;
		}
	}
}
