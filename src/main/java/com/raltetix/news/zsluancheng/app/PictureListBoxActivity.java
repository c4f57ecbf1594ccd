/*
 * Lists the saved picture favorites, meaning FavoriteNews rows whose Type column is 2, and lets
 * the user open or delete them. Each onResume reloads the rows from FavoriteNewsDao into
 * mCommonNewsList. That is the same list NewsListAdapter wraps, so reloads and deletions change
 * the adapter's data in place before notifyDataSetChanged. The title-bar button toggles mFlg,
 * which getView reads to show or hide each row's delete button. Tapping a row first reports the
 * tap through ActionTask, then starts PhotoNewsActivity with the whole list and the tapped
 * position.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.BaseColumn;
import com.raltetix.news.zsluancheng.bean.news.FavoriteNews;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteNewsDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsDao;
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

/**
 * 图片收藏界面
 *
 */
public class PictureListBoxActivity extends SlipRightActivity {
	private MyRefreshListView mNewsList;
	private List<Article> mCommonNewsList;
	private int mCurrentPageIndex;
	/**
	 * Column name matched against the value 2 in the favorites query.
	 */
	private final String NEWS_TYPE = "Type";
	private BaseColumn mCurrentColumn;
	private TitleBar mTitleBar;
	private NewsListAdapter mNewsListAdapter;
	private NewsDao mNewsDao;
	private ImageView mNoData;
	/**
	 * Edit mode flag. When true, every row shows its delete button; the title-bar button switches
	 * it.
	 */
	private Boolean mFlg = false;
	private CacheImageLoader mMyImageLoader;

	/**
	 * The constructor creates the list and the image loader before onCreate runs, so find can hand
	 * the existing list to the adapter.
	 */
	public PictureListBoxActivity() {
		mCommonNewsList = new ArrayList<Article>();
		mMyImageLoader = new CacheImageLoader(PictureListBoxActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		find();
		initViews();

	}

	/** 获取id **/
	private void find() {

		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mNewsList = (MyRefreshListView) findViewById(R.id.news_list);
		// ArrayAdapter keeps a reference to mCommonNewsList rather than a copy, so later changes
		// to the list are what the adapter displays.
		mNewsListAdapter = new NewsListAdapter(this, mCommonNewsList);
		mNewsList.setAdapter(mNewsListAdapter);
		mNoData = (ImageView) findViewById(R.id.no_data_3);
	}

	/** 绑定监听事件 */
	private void initViews() {
		mTitleBar.setTitle("图片列表");
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			public void doOnClick(View v) {
				finish();
			}
		});
		mTitleBar.setButtonText("编辑");
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {

			/**
			 * 切换编辑状态。
			 * 
			 * @param v
			 *            view.
			 */
			public void doOnClick(View v) {
				// Both branches notify the adapter, so every visible row rebinds and getView
				// applies the new mFlg.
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

			/**
			 * 下拉刷新的请求。
			 * 
			 * @param isRefresh
			 *            是否刷新
			 */
			public void onRefresh(boolean... isRefresh) {
				getLocalNewsData();
			}
		});
		mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 点击列表项，上报并打开图片新闻。
			 */
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long newsId) {
				// Reports the tap with IsImage 1 and an empty title before opening the picture
				// screen.
				action("1", String.valueOf(newsId), "");
				goPhotoNewsContent(newsId, position);
			}

		});

	}

	/** 本地图片收藏列表 */
	private void getLocalNewsData() {
		// Clearing first keeps a reload from appending rows that are already listed.
		mCommonNewsList.clear();
		try {
			// 数据库实查询创建
			FavoriteNewsDao mNewsDetailDao = new FavoriteNewsDao(getHelper());
			// Each row is inserted at index 0, so the list ends up in the reverse of the query's
			// order. A SQLException is only printed, and the list stays as far as it was filled.
			for (FavoriteNews favoriteNews : mNewsDetailDao.queryForEq(NEWS_TYPE,2)) {
				mCommonNewsList.add(0, favoriteNews);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mNewsList.onRefreshHeaderComplete();
		// The header is marked complete, then pull-to-refresh is switched off after every load.
		mNewsList.setPullRefreshEnable(false);
		// The empty-state image shows only when no favorites were loaded.
		if (mCommonNewsList.size() > 0) {
			mNoData.setVisibility(View.GONE);
		} else {
			mNoData.setVisibility(View.VISIBLE);
		}
	}

	private void goPhotoNewsContent(long newsId, int position) {
		Intent intent = new Intent();
		intent.setClass(PictureListBoxActivity.this, PhotoNewsActivity.class);
		intent.putExtra("NEWS_ID", String.valueOf(newsId));
		// The position is passed one-based. The full list travels as a parcelable array list,
		// which relies on mCommonNewsList being the ArrayList created in the constructor.
		intent.putExtra("NEWS_POSITION", position + 1);
		intent.putParcelableArrayListExtra("NEWS_DATA_LIST",
				(ArrayList<? extends Parcelable>) mCommonNewsList);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getLocalNewsData();
		// getLocalNewsData does not notify the adapter itself, so onResume does that after the
		// reload.
		mNewsListAdapter.notifyDataSetChanged();
	}

	/** 上报数据 */
	private void action(String IsImage, String mId, String mShopName) {
		ActionParam actionParam = new ActionParam();
		actionParam.setUidx(AppContents.getUserInfo().getUserId());
		actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
		actionParam.setTokenId(getDeviceId_2());
		// ActionType and ModelIdx are fixed codes. The same id goes into both ArticleIdx and
		// TableIdx.
		actionParam.setActionType("01");
		actionParam.setArticleIdx(mId);
		actionParam.setIsImage(IsImage);
		actionParam.setTitle(mShopName);
		actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
		actionParam.setModelIdx("04");
		actionParam.setTableIdx(mId);
		new ActionTask(this).execute(actionParam);
	}

	/***
	 * 获取设备ID 这里是imei 如果出现null返回imei== 000000000000000
	 *
	 */
	private String getDeviceId_2() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		// getDeviceId is called twice. When it returns null, a fixed string of fifteen zeros is
		// returned instead.
		if (tm.getDeviceId() != null) {
			imei = tm.getDeviceId();
		} else {
			imei = "000000000000000";
		}
		return imei;
	}

	/** NewsListAdapter */
	private class NewsListAdapter extends ArrayAdapter<Article> {
		public NewsListAdapter(Context context, List<Article> objects) {
			// Resource 0 is never used, because getView inflates pic_news_item itself.
			super(context, 0, objects);
		}

		/**
		 * 获取项目id
		 *
		 * @return id 项目id。
		 */
		public long getItemId(int position) {
			// The article id is converted with Long.valueOf. ListView hands this value to
			// item-click listeners as the row id.
			return Long.valueOf(getItem(position).getId());
		}

		/**
		 * @param convertView
		 *            convertView回收，如果不是空
		 * @return 查看项目对应的指定位置的数据集。
		 */
		public View getView(final int id, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled
			// row reuses that tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pic_news_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.layout = (LinearLayout) convertView
						.findViewById(R.id.news_item);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.news_image);
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				viewHolder.delete = (Button) convertView
						.findViewById(R.id.pic_news_item_delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String photoUrl = "";
			// A null or empty ImgSrc leaves photoUrl empty, so the loader is asked for the bare
			// host URL.
			if (mCommonNewsList.get(id).getImgSrc() != null
					&& mCommonNewsList.get(id).getImgSrc().length() != 0)
				photoUrl = mCommonNewsList.get(id).getImgSrc();
			viewHolder.title.setText(mCommonNewsList.get(id).getTitle());
			// The placeholder is set before loading, so a recycled row does not keep the previous
			// row's picture until onLoad replaces it.
			viewHolder.image.setImageResource(R.drawable.default_image);
			mMyImageLoader.loadImage("http://cmsui.news.example" + photoUrl,
					viewHolder.image, false, new ImageLoader.OnLoadListener() {

						/**
						 * 图像加载完成时调用。
						 * 
						 * @param bmp
						 *            生成的图片。
						 *            @see android.graphics.bitmap。
						 * @param targetView
						 *            视图显示图像
						 */
						public void onLoad(Bitmap bmp, View targetView) {
							ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(bmp);
						}
					});
			// The delete button's visibility follows mFlg on every bind, so toggling edit mode
			// only needs notifyDataSetChanged.
			if (mFlg) {
				viewHolder.delete.setVisibility(View.VISIBLE);
			} else {
				viewHolder.delete.setVisibility(View.GONE);
			}

			// The listener is rebound on every getView with the current position. After a removal,
			// notifyDataSetChanged rebinds the rows with their shifted positions.
			viewHolder.delete.setOnClickListener(new OnSingleClickListener() {

				/**
				 * 删除该收藏。
				 * 
				 * @param v
				 *            一个视图
				 */
				public void doOnClick(View v) {
					// The row is removed from the list even when the database delete throws; the
					// error is only printed.
					try {
						FavoriteNewsDao favoriteNewsDao = new FavoriteNewsDao(
								getHelper());
						favoriteNewsDao.deleteById(String
								.valueOf(mCommonNewsList.get(id).getId()));
					} catch (SQLException e) {
						e.printStackTrace();
					}
					mCommonNewsList.remove(id);
					mNewsListAdapter.notifyDataSetChanged();

				}
			});
			return convertView;
		}

		/** ViewHolder */
		private class ViewHolder {
			/**
			 * Cached child views of one row, looked up once when the row is inflated.
			 */
			public LinearLayout layout;
			public ImageView image;
			public TextView title;
			public Button delete;

		}
	}

}
