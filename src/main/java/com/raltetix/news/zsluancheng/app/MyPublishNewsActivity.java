/*
 * Lists the user's locally stored reported news items and lets the user open or delete each one.
 * getMyPublishNewsData reloads everything from DisposeNewsDao into mPublishNewsNewsList in reverse
 * order. It also builds a parallel, id-only mNewsDataList that is handed to the detail screen. The
 * title button toggles an edit mode, held in mFlg and mDeleteFlag together. In that mode rows show
 * a delete button, and tapping a row asks for deletion instead of opening the item. onResume
 * reloads the data each time the screen returns.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.BaseNewsContent;
import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.bean.dao.DisposeNewsDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoRelationDao;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MyPublishNewsActivity extends SlipRightActivity {
	private TitleBar mTitle;
	private ListView mNewsListView;
	private LayoutInflater mInflater;
	private List<BaseNewsContent> mPublishNewsNewsList = new ArrayList<BaseNewsContent>();
	private List<News> mNewsDataList = new ArrayList<News>();
	private PublishNewsAdapter mPublishNewsAdapter;
	/**
	 * mDeleteFlag decides what a row tap does and hides the arrow, while mFlg shows the per-row
	 * delete buttons. The title button sets both at once.
	 */
	private boolean mDeleteFlag = false;
	private Boolean mFlg = false;

	private ImageView mNoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_listview_layout);
		setTitle(R.string.my_publish_news);
		mInflater = getLayoutInflater();
		findView();
		initView();
		// Data is loaded before the adapter is created and attached, so the first layout already
		// sees the list. onResume, which runs after onCreate, loads it once more.
		getMyPublishNewsData();
		mPublishNewsAdapter = new PublishNewsAdapter();
		mNewsListView.setAdapter(mPublishNewsAdapter);
	}

	private void getMyPublishNewsData() {
		// Both lists are cleared first, so repeated calls from onResume do not duplicate rows.
		mPublishNewsNewsList.clear();
		mNewsDataList.clear();
		try {
			DisposeNewsDao mNewsDetailDao = new DisposeNewsDao(
					getHelper());
			List<? extends BaseNewsContent> mNewsContentList = mNewsDetailDao
					.queryForAll();
			for (BaseNewsContent collectedNewsContent : mNewsContentList) {
				// Inserting at index 0 reverses the DAO order: rows A, B, C come out as C, B, A.
				mPublishNewsNewsList.add(0, collectedNewsContent);
			}
			// Stays index-aligned with mPublishNewsNewsList and carries only each item's id, so a
			// row position also indexes this list.
			for (int i = 0; i < mPublishNewsNewsList.size(); i++) {
				News mNewsData = new News();
				mNewsData.setId(mPublishNewsNewsList.get(i).getId());
				mNewsDataList.add(mNewsData);
			}
			// An empty result shows the no-data image, which is hidden again once items exist.
			if (mPublishNewsNewsList.size() == 0) {
				mNoData.setVisibility(View.VISIBLE);
			}else{
				mNoData.setVisibility(View.GONE);
			}
		} catch (SQLException e) {
			// On SQLException both lists stay cleared, so the list shows no rows.
			e.printStackTrace();
		}
	}

	private void findView() {
		mNewsListView = (ListView) findViewById(R.id.news_listview_layout);
		mTitle = (TitleBar) findViewById(R.id.title_bar);
		mNoData = (ImageView) findViewById(R.id.no_data_3);

	}

	private void initView() {
		mTitle.setTitle("我的报料");
		mTitle.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		mTitle.setButtonText("编辑");
		mTitle.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (mFlg == false) {
					mFlg = true;
					mPublishNewsAdapter.notifyDataSetChanged();
					mTitle.setButtonText("完成");
					mDeleteFlag = true;
				} else {
					mDeleteFlag = false;
					mFlg = false;
					mPublishNewsAdapter.notifyDataSetChanged();
					mTitle.setButtonText("编辑");
				}
			}
		});
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				// In edit mode a tap starts the delete confirmation; otherwise it opens the item.
				if (mDeleteFlag) {
					deletePublishNews(position);
				} else {
					goNewsContent(mPublishNewsNewsList.get(position).getId(),
							position);
				}
			}
		});
	}

	private void goNewsContent(String id, int position) {
		Intent intent = new Intent();
		intent.setClass(MyPublishNewsActivity.this,
				PublishNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", id);
		// The position is sent 1-based: tapping the first row sends 1.
		intent.putExtra("NEWS_POSITION", position + 1);
		intent.putParcelableArrayListExtra("NEWS_DATA_LIST",
				(ArrayList<News>) mNewsDataList);
		startActivity(intent);
	}

	/**
	 * Deletion happens only after the user confirms, and cancel does nothing. The adapter is
	 * refreshed inside the confirm handler, so the row disappears at once.
	 */
	private void deletePublishNews(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyPublishNewsActivity.this);
		builder.setMessage(R.string.are_you_sure_delete_news);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							NewsPhotoRelationDao mNewsDetailDao = new NewsPhotoRelationDao(
									getHelper());
							mNewsDetailDao.delete(mPublishNewsNewsList.get(
									position).getId());

						} catch (SQLException e) {
							e.printStackTrace();
						}
						mPublishNewsNewsList.remove(position);
						mPublishNewsAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mDeleteFlag = false;
		getMyPublishNewsData();
		mPublishNewsAdapter.notifyDataSetChanged();
	}

	class PublishNewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mPublishNewsNewsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Captured as final for the delete listener below. That listener is reattached on
			// every bind because recycled views move between positions.
			final int id = position;
			ViewHolder holder = null;
			// Views are inflated once and their children are cached in a ViewHolder stored as the
			// tag. Recycled views reuse that holder instead of looking the children up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.text_news_item_layout, parent, false);
				holder.newsTitle = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.newsTime = (TextView) convertView
						.findViewById(R.id.news_time);
				holder.deleteImage = (ImageView) convertView
						.findViewById(R.id.delete_image);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.arrow_image);
				holder.delete = (Button) convertView
                        .findViewById(R.id.text_news_item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.newsTitle.setText(mPublishNewsNewsList.get(position)
					.getTitle());
			holder.newsTime.setText(mPublishNewsNewsList.get(position)
					.getPublishDateTime());
			// Both branches set visibility, because a recycled view may still carry the state of
			// its previous row.
			if (mDeleteFlag) {
				holder.arrowImage.setVisibility(View.INVISIBLE);
			} else {
				holder.arrowImage.setVisibility(View.VISIBLE);
			}
			if (mFlg == true) {
				holder.delete.setVisibility(View.VISIBLE);
			} else if (mFlg == false) {
				holder.delete.setVisibility(View.GONE);
			}

			holder.delete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					deletePublishNews(id);
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView newsTitle;
			TextView newsTime;
			ImageView deleteImage;
			ImageView arrowImage;
			Button delete;
		}
	}
}
