/*
 * Lets the user reorder a list of ClassifyInfo columns by dragging a row's sort handle, then
 * returns the new order. The list comes from the intent, backs ColumnListAdapter directly, and is
 * swapped in place while dragging. A touch on a sort handle stores that row's position in the tag
 * of a floating overlay row. While the tag is set, the ListView's touch listener moves the
 * overlay, swaps neighbouring items and scrolls; releasing clears the tag and marks the list
 * edited. On back, an edited list is saved in a background transaction for the news and video
 * modules and is handed back as the activity result.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.j256.ormlite.misc.TransactionManager;
import com.totyu.lib.util.DensityUtils;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class EditColumnActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private FrameLayout mRoot;
	private ListView mColumnListView;
	/**
	 * Floating copy of a row drawn over the list during a drag; its tag holds the dragged
	 * position, or null when no drag is active.
	 */
	private FrameLayout mMoveColumn;
	private ColumnListAdapter mListAdapter;
	
	/**
	 * Shared with the adapter as its backing list, so swaps made here are what the list shows
	 * after notifyDataSetChanged.
	 */
	private List<ClassifyInfo> mClassifyInfo;
	/**
	 * Module id from the intent, defaulting to the news module; only the news and video modules
	 * write the new order to the database.
	 */
	private int mModule;
	
	/**
	 * Set when a drag ends; it gates both the database write and the RESULT_OK reply in
	 * onBackPressed.
	 */
	private boolean mEditFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_column_layout);

		mClassifyInfo = getIntent().getParcelableArrayListExtra("EXTRA_COLUMN_LIST");
		mModule = getIntent().getIntExtra("EXTRA_MODULE_ID", R.id.news_module);
		
		findViews();
		
		initViews();
	}

	private void findViews() {
		
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mRoot = (FrameLayout) findViewById(R.id.root);
		mColumnListView = (ListView) findViewById(R.id.column_list);
	}
	
	private void initViews() {
		
		// TitleBar初始化
		mTitleBar.setTitle(R.string.edit_columns);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				onBackPressed();
			}
		});
		
		// Column List 初始化
		mListAdapter = new ColumnListAdapter(this, mClassifyInfo);
		mColumnListView.setAdapter(mListAdapter);
		
		// 拖曳的栏目
		mMoveColumn = (FrameLayout) getLayoutInflater().inflate(R.layout.edit_column_item, mRoot, false);
		((TextView)mMoveColumn.findViewById(R.id.name)).setText("");
		mMoveColumn.setBackgroundColor(Color.argb(85, 153, 153, 153));
		// The overlay is inflated with mRoot as parent, so its params are FrameLayout ones; TOP
		// gravity makes topMargin its vertical position over the list.
		LayoutParams layoutParams = (LayoutParams) mMoveColumn.getLayoutParams();
		layoutParams.gravity = Gravity.TOP;
		mMoveColumn.setLayoutParams(layoutParams);
		mRoot.addView(mMoveColumn);
		// Stays hidden until initMoveColumn shows it for a drag.
		mMoveColumn.setVisibility(View.GONE);
		
		// Takes over the gesture only while a drag is active; otherwise it returns false and the
		// list handles touches normally.
		mColumnListView.setOnTouchListener(new OnTouchListener() {
			private float y;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				// 自身管理触摸事件
				if (mMoveColumn.getTag() != null) {
					ret = true;
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// Start y for the deltas; the DOWN that begins a drag arrives here after
						// the sort handle has set the tag and returned false.
						y = event.getY();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// Clearing the tag turns the blank placeholder back into a normal row on
						// refresh. Any finished drag counts as an edit, even one with no swap.
						mMoveColumn.setTag(null);
						mMoveColumn.setVisibility(View.GONE);
						mListAdapter.notifyDataSetChanged();
						mEditFlag = true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						float dif= event.getY() - y;
						LayoutParams layoutParams = (LayoutParams) mMoveColumn.getLayoutParams();
						// The overlay follows the finger by the raw delta since the previous
						// event.
						layoutParams.topMargin += dif;
						mMoveColumn.requestLayout();
						y = event.getY();
						int pos = (Integer) mMoveColumn.getTag();
						// 向下移动
						if (dif > 0) {
							// The next row is off screen, so the list scrolls one row down instead
							// of swapping.
							if (pos + 1 > mColumnListView.getLastVisiblePosition()) {
								mColumnListView.setSelection(mColumnListView.getFirstVisiblePosition() + 1);
							} else {
								int top = mColumnListView.getChildAt(pos + 1 - mColumnListView.getFirstVisiblePosition()).getTop();
								// Swap once the overlay's bottom passes the next row's top by more
								// than half its height, e.g. height 100, next top 300, overlay
								// bottom 351 gives 51 > 50; the items swap and the tag follows to
								// pos + 1.
								if (mMoveColumn.getBottom() - top > mMoveColumn.getMeasuredHeight() / 2) {
									mMoveColumn.setTag(pos + 1);
									ClassifyInfo temp = mClassifyInfo.get(pos);
									mClassifyInfo.set(pos, mClassifyInfo.get(pos + 1));
									mClassifyInfo.set(pos + 1, temp);
									mListAdapter.notifyDataSetChanged();
								}
							}
						} else if (dif < 0) {
							// Mirror of the downward case: scroll up one row when the previous row
							// is off screen.
							if (pos - 1 < mColumnListView.getFirstVisiblePosition()) {
								mColumnListView.setSelection(mColumnListView.getFirstVisiblePosition() - 1);
							} else {
								int bottom = mColumnListView.getChildAt(pos - 1 - mColumnListView.getFirstVisiblePosition()).getBottom();
								// Swap when the previous row's bottom lies more than half the
								// overlay height below the overlay's top.
								if (bottom - mMoveColumn.getTop() > mMoveColumn.getMeasuredHeight() / 2) {
									mMoveColumn.setTag(pos - 1);
									ClassifyInfo temp = mClassifyInfo.get(pos);
									mClassifyInfo.set(pos, mClassifyInfo.get(pos - 1));
									mClassifyInfo.set(pos - 1, temp);
									mListAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				return ret;
			}
		});
	}
	
	/**
	 * Labels the overlay and places it at a row's top; the caller sets the tag.
	 */
	private void initMoveColumn(int top, ClassifyInfo data) {
		LayoutParams layoutParams = (LayoutParams) mMoveColumn.getLayoutParams();
		((TextView)mMoveColumn.findViewById(R.id.name)).setText(data.getName());
		layoutParams.topMargin = top;
		mMoveColumn.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		// Without an edit no result is set and the activity just finishes.
		if (mEditFlag) {
			if (mModule == R.id.news_module || mModule == R.id.video_module) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							TransactionManager.callInTransaction(getHelper().getConnectionSource(),
																  new Callable<Void>() {
																	@Override
																	public Void call() throws Exception {
																		// Walks from the last item to the first. Each item
																		// gets the value queryMaxSortIndex returns at that
																		// moment and update flag 1, then is saved; all
																		// updates share one transaction.
																		for (int i = mClassifyInfo.size() - 1; i > -1; i--) {
																			ClassifyDao classifyDao = new ClassifyDao(getHelper());
																			ClassifyInfo temp = mClassifyInfo.get(i);
																			long count = classifyDao.queryMaxSortIndex();
																			temp.setSortIndex(count);
																			temp.setUpdataFlg(1);
																			classifyDao.update(temp);
																		}
																		return null;
																	}
																});
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			// The result is sent for every module, including those not saved here; the cast holds
			// because the list came from getParcelableArrayListExtra.
			Intent intent = new Intent();				
			intent.putParcelableArrayListExtra("EXTRA_COLUMN_LIST", (ArrayList<? extends Parcelable>) mClassifyInfo);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * Adapter over the shared list with three row kinds: title rows, draggable rows, and a blank
	 * placeholder for the row being dragged.
	 */
	private class ColumnListAdapter extends ArrayAdapter<ClassifyInfo> {

		public ColumnListAdapter(Context context, List<ClassifyInfo> objects) {
			super(context, 0, objects);
		}
		
		private class ViewHolder {
			public TextView name;
			public ImageView sort;
		}

		@Override
		public int getViewTypeCount() {
			// Matches the three kinds returned by getItemViewType, so a recycled view is only
			// reused for rows of its own kind.
			return 3;
		}
		
		@Override
		public long getItemId(int position) {
			ClassifyInfo classifyInfo = super.getItem(position);
			
			return classifyInfo.getId();
		}
		
		@Override
		public int getItemViewType(int position) {
			// Type 2 is the dragged position, left blank because the overlay draws it. Otherwise
			// id -1 marks a title row (0) and any other id a draggable row (1).
			int type = 2;
			if (mMoveColumn.getTag() == null || (Integer)mMoveColumn.getTag() != position) {
				type = getItemId(position) == -1 ? 0 : 1;
			}
			return type;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// No row is clickable; the only interaction is through the sort handle.
			return false;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			final int viewType = getItemViewType(position);
			
			if (convertView == null) {
				if (viewType == 0) {
					convertView = getLayoutInflater().inflate(R.layout.edit_column_title_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.name = (TextView)convertView.findViewById(R.id.name);
				} else if (viewType == 1) {
					convertView = getLayoutInflater().inflate(R.layout.edit_column_item, parent, false);
					viewHolder = new ViewHolder();
					viewHolder.name = (TextView)convertView.findViewById(R.id.name);
					viewHolder.sort = (ImageView)convertView.findViewById(R.id.sort);
				} else if (viewType == 2) {
					// The placeholder keeps the dragged slot's 43dp height; its holder is null and
					// is never read.
					convertView = new View(getContext());
					convertView.setMinimumHeight(DensityUtils.dp2px(getContext(), 43));
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final ClassifyInfo data = getItem(position);
			
			if (viewType == 0) {
				viewHolder.name.setText(data.getName());
			} else if (viewType == 1) {
				viewHolder.name.setText(data.getName());
				// The listener captures this position and data and is replaced each time the row
				// is bound.
				viewHolder.sort.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Starts a drag only if none is active, placing the overlay at this row's
						// current top on screen.
						if (event.getAction() == MotionEvent.ACTION_DOWN && mMoveColumn.getTag() == null) {
							initMoveColumn(mColumnListView.
									getChildAt(position - mColumnListView.getFirstVisiblePosition()).getTop(), data);
							mMoveColumn.setTag(position);
							notifyDataSetChanged();
						}
						// Returning false leaves the DOWN unconsumed, so the list's touch listener
						// sees the tag just set and records the start y.
						return false;
					}
				});
			}
			
			return convertView;
		}
		
	}
}
