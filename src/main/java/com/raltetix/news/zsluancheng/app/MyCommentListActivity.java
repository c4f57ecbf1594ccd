/*
 * Shows a paged list of comments fetched with the session id from AppContents.getUserInfo(),
 * behind two mode tabs (comment_ta and comment_my) and three category tabs (news, service and
 * shop). Tab clicks set the shared fields mIsMy, mTypeValue and flg, then rebuildListView clears
 * both lists, sets CommentAdapter or CommentRalyAdapter and asks the list to load. A pull-down
 * refresh starts GetCommentListTask from page one, and stopping the scroll on the last row starts
 * one for the next page. The task posts the token, page and page size to an endpoint chosen from
 * mIsMy and flg. Back on the UI thread it appends rows to mListData, updates the page counters and
 * adds or removes the footer.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.data.DataColumn;
import com.raltetix.news.zsluancheng.data.MyCommentParam;
import com.raltetix.news.zsluancheng.net.data.CommentSult;
import com.raltetix.news.zsluancheng.net.data.NewDataColumn;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MyCommentListActivity extends SlipRightActivity {
	private TextView comment_news,comment_shop,comment_service,comment_my,comment_ta;
	private LinearLayout comment_shop_layout;
	private ImageButton mBack;
	private MyRefreshListView mCommentList;
	private CommentAdapter mCommentAdapter;
	private ImageView mNoData;
	private MoreFooter mFooter;
	private GetCommentListTask getCommentListTask;
	/**
	 * Number of pages loaded so far. A refresh task resets it to 0 when constructed, and each load
	 * that returns rows adds one, so the next request asks for page mCurrentPageIndex + 1.
	 */
	private int mCurrentPageIndex;
	/**
	 * Page count reported by the last load that returned rows. It stays 0 until then, so a first
	 * load with no rows gives 0 >= 0 and removes the footer.
	 */
	private long mTotalPage;
	/**
	 * Category code set by the tabs: 4 for news (the start value), 7 for service and 1 for shop.
	 * CommentAdapter uses the rated shop row layout only when it is 1.
	 */
	private long mTypeValue=4;
	/**
	 * Rows received from the server, appended page by page and read by CommentAdapter. It is
	 * cleared on every rebuild and on any refresh that returns rows.
	 */
	private List<NewDataColumn> mListData = new ArrayList<NewDataColumn>();
	/**
	 * This list object is handed to CommentRalyAdapter at construction, so clearing it here also
	 * empties that adapter.
	 */
	private List<NewDataColumn> mDisPlayListData = new ArrayList<NewDataColumn>();
	private CommentRalyAdapter mCommentRalyAdapter;
	private String mName;
	private int mId;
    private Button mComment;
    /**
     * True at start and after the comment_ta tab, false after comment_my. It decides which adapter
     * rebuildListView sets and which endpoint the task calls.
     */
    private boolean mIsMy=true;
    /**
     * Set to 1 by the shop tab and to 2 by the news and service tabs; it starts at 0. The task
     * reads it only while mIsMy is true.
     */
    private int flg;
    /**
     * Resolved once in find, so the tab handlers can swap highlight and normal text colors without
     * looking up resources on each click.
     */
    private int color_text,color_text_h;
	/**
	 * find must run before initView, because initView attaches listeners to the views that find
	 * looks up, and its initShopListView sets the first adapter and starts the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycomment_layout);
		find();
		initView();
	}

	public void find() {
		comment_news = (TextView)this.findViewById(R.id.comment_news);
		comment_shop = (TextView)this.findViewById(R.id.comment_shop);
		comment_service=(TextView)this.findViewById(R.id.comment_service);
		comment_my=(TextView)this.findViewById(R.id.comment_my);
		comment_ta=(TextView)this.findViewById(R.id.comment_ta);
		comment_shop_layout=(LinearLayout)this.findViewById(R.id.comment_shop_layout);
		mCommentList = (MyRefreshListView) this.findViewById(R.id.comment_list);
		mBack = (ImageButton) this.findViewById(R.id.title_back);
		mComment = (Button) this.findViewById(R.id.publish_comment);
		mFooter = new MoreFooter(this);
		this.mNoData = (ImageView) this.findViewById(R.id.no_data_1);
		this.color_text_h=getResources().getColor(R.color.common_text_h);
		this.color_text=getResources().getColor(R.color.common_text);
	}

	public void initView() {
		// The publish button from the layout is hidden; this screen only lists comments.
		this.mComment.setVisibility(View.GONE);
		this.mBack.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		initShopListView();
		this.comment_my.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Switching to this tab hides the category row. If the shop category was active,
				// it falls back to news, so mTypeValue is never left at 1 while that row is
				// hidden.
				mListData.clear();
				mIsMy = false;
				comment_my.setBackgroundResource(R.drawable.shop_right_h);
				comment_my.setTextColor(0xFFFFFFFF);
				comment_ta.setBackgroundResource(R.drawable.shop_left_selector);
				// The text color for the now unselected comment_ta tab comes from a color selector
				// XML parsed at click time. A parse failure is swallowed and leaves the color set
				// earlier.
				XmlPullParser xrp = getResources().getXml(
						R.color.shop_textcolor_selector);
				comment_shop_layout.setVisibility(View.GONE);
				if(mTypeValue==1){
					mTypeValue=4;
					comment_news.setTextColor(color_text_h);
					comment_service.setTextColor(color_text);
					comment_shop.setTextColor(color_text);
				}
				try {
					ColorStateList csl = ColorStateList.createFromXml(
							getResources(), xrp);
					comment_ta.setTextColor(csl);
				} catch (Exception e) {
				}
				rebuildListView();
			}
		});
		this.comment_ta.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// This mirrors the comment_my handler: this tab is marked selected, the category
				// row is shown again and comment_my gets the selector colors. Unlike that handler,
				// it leaves mTypeValue unchanged.
				mIsMy = true;
				comment_ta.setBackgroundResource(R.drawable.shop_left_h);
				comment_ta.setTextColor(0xFFFFFFFF);
				comment_my.setBackgroundResource(R.drawable.shop_right_selector);
				comment_shop_layout.setVisibility(View.VISIBLE);
				XmlPullParser xrp = getResources().getXml(
						R.color.shop_textcolor_selector);
				try {
					ColorStateList csl = ColorStateList.createFromXml(
							getResources(), xrp);
					comment_my.setTextColor(csl);
				} catch (Exception e) {
				}
				rebuildListView();
			}
		});
		this.comment_news.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Each category handler sets mTypeValue and flg, highlights its own label and dims
				// the other two before rebuilding. The clear here is repeated inside
				// rebuildListView.
				mListData.clear();
				mTypeValue=4;
				comment_news.setTextColor(color_text_h);
				comment_service.setTextColor(color_text);
				comment_shop.setTextColor(color_text);
				flg=2;
				rebuildListView();
			}
		});
		this.comment_service.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mTypeValue=7;
				comment_news.setTextColor(color_text);
				comment_service.setTextColor(color_text_h);
				comment_shop.setTextColor(color_text);
				flg=2;
				rebuildListView();
			}
		});
		this.comment_shop.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				mTypeValue=1;
				comment_news.setTextColor(color_text);
				comment_service.setTextColor(color_text);
				comment_shop.setTextColor(color_text_h);
				flg=1;
				rebuildListView();
			}
		});
		this.mCommentList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (id != -1) {
							final NewDataColumn _selectItem;
							if(mIsMy)
								_selectItem = mListData
									.get((int) id);
							else
								_selectItem = mDisPlayListData.get((int) id);
						}
					}
				});
	}

	private void formatData(List<NewDataColumn> _list) {
		NewDataColumn _newdataColumn;
		DataColumn titleColumn;
		Iterator<NewDataColumn> iter = _list.iterator();
		while (iter.hasNext()) {
			_newdataColumn = iter.next();
			titleColumn = new DataColumn();
			titleColumn.setUid(_newdataColumn.getUid());
			titleColumn.setUserName(_newdataColumn.getUserName());
			titleColumn.setPostDate(_newdataColumn.getPostDate());
			titleColumn.setDiplayInx(0);
		}

	}

	private void rebuildListView() {
		// Both lists are cleared before the adapter is swapped, so neither adapter draws rows from
		// the previous tab. The footer is dropped so a leftover load-more row cannot start paging;
		// onPostExecute adds it back when more pages remain.
		mListData.clear();
		mDisPlayListData.clear();
		if (this.mCommentList.getFooterViewsCount() > 0) {
			this.mCommentList.removeFooterView(mFooter);
		}
		if (mIsMy)
			this.mCommentList.setAdapter(mCommentAdapter);
		else
			this.mCommentList.setAdapter(mCommentRalyAdapter);
		this.mCommentList.instantLoad(this);
	}

	private void initShopListView() {
		// A header refresh builds a task with isHeader true, whose constructor resets the page
		// counter before execute. Load-more builds one with false and keeps the counter.
		this.mCommentList.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				getCommentListTask = new GetCommentListTask(true);
				getCommentListTask.execute();
			}
		});
		this.mCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load-more starts only when scrolling stops with the last row the list reports on
				// screen (last visible position + 1 equals the count), no task is running and the
				// footer is attached. The footer is attached only while mCurrentPageIndex <
				// mTotalPage.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if ((view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount())
							&& getLoadCondition()
							&& mCommentList.getFooterViewsCount() > 0) { // loadmore
						getCommentListTask = new GetCommentListTask(false);
						getCommentListTask.execute();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		this.mCommentAdapter = new CommentAdapter();
		// The relay adapter is bound to the mDisPlayListData object itself, so later changes to
		// that list reach the adapter.
		mCommentRalyAdapter = new CommentRalyAdapter(this,mDisPlayListData);
		// The list starts on CommentAdapter because mIsMy begins true, and is asked to load
		// straight away.
		this.mCommentList.setAdapter(mCommentAdapter);
		this.mCommentList.instantLoad(this);
	}

	/**
	 * Adapter over mListData, set while mIsMy is true; item ids are the row positions.
	 */
	public class CommentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public NewDataColumn getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder _viewHolder;
			NewDataColumn _dataColumn = getItem(position);
			if (convertView == null) {
				_viewHolder = new ViewHolder();
				// The row layout is chosen only when a row view is first created. For shop
				// (mTypeValue 1) it is comment_item, with expense and rating; otherwise it is
				// my_news_comment_item. Holder fields missing from the chosen layout stay null.
				if (mTypeValue == 1) {
					convertView = getLayoutInflater().inflate(
							R.layout.comment_item, parent, false);
					_viewHolder.espense = (TextView) convertView.findViewById(R.id.consumption2);
					_viewHolder.value = (RatingBar) convertView
							.findViewById(R.id.score2);
				}else{
					convertView = getLayoutInflater().inflate(
							R.layout.my_news_comment_item, parent, false);
					_viewHolder.title = (TextView) convertView
							.findViewById(R.id.comment_title);
				}
				_viewHolder.name = (TextView) convertView
						.findViewById(R.id.user_name);
				_viewHolder.postdate = (TextView) convertView
						.findViewById(R.id.time);
				_viewHolder.info = (TextView) convertView
						.findViewById(R.id.comment);
				convertView.setTag(_viewHolder);
			} else {
				_viewHolder = (ViewHolder) convertView.getTag();
			}

			// User names longer than four characters are masked to their first three characters
			// plus five asterisks, so "reader99" becomes "rea*****". Shorter or null names show
			// the uid instead.
			if(_dataColumn.getUserName()!=null&&_dataColumn.getUserName().length()>4)
				_viewHolder.name.setText(new StringBuilder(_dataColumn.getUserName().substring(0, 3)).append("*****").toString());
			else
				_viewHolder.name.setText(_dataColumn.getUid());
			// Post dates need at least 16 characters. A value of the form yyyy-MM-ddTHH:mm:ss is
			// cut to the minute and its T turned into a space, giving yyyy-MM-dd HH:mm. Shorter
			// strings throw from substring.
			_viewHolder.postdate.setText(_dataColumn.getPostDate().substring(0,16).replace("T", " "));
			_viewHolder.info.setText(_dataColumn.getDetail());
			// Shop rows append the expense number after the localized consumption label and set
			// the rating bar's progress from the value field. The espense and value holder fields
			// exist only in this case.
			if (mTypeValue == 1) {
				_viewHolder.espense.setText(new StringBuilder(getResources()
						.getString(R.string.consumption)).append(
								String.valueOf(_dataColumn.getExpense())).toString());
				_viewHolder.value.setProgress(_dataColumn.getValue());
					}
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView postdate;
			public TextView info;
			public TextView espense;
			public TextView title;
			public RatingBar value;
		}
	}

	/**
	 * ArrayAdapter over mDisPlayListData with three row layouts: 0 is a title row with name, time
	 * and title; 1 is a reply row with name, time, text and reply number; 2 is a plain comment row
	 * with text, a reply button and a separator line. Resource id 0 is passed because getView
	 * inflates every row itself.
	 */
	public class CommentRalyAdapter extends ArrayAdapter<NewDataColumn> {
		public CommentRalyAdapter(Context context,
				List<NewDataColumn> objects) {
			super(context, 0, objects);
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			int view_type = getItemViewType(position);
			if (convertView == null) {
				holder = new ViewHolder();
				switch (view_type) {
				case 0:
					convertView = getLayoutInflater().inflate(
							R.layout.news_comment_item_my_title, parent, false);
					holder.name = (TextView) convertView
							.findViewById(R.id.user_name);
					holder.postdate = (TextView) convertView
							.findViewById(R.id.time);
					holder.title = (TextView) convertView
							.findViewById(R.id.comment_title);
					break;
				case 1:
					convertView = getLayoutInflater().inflate(
							R.layout.news_comment_item_reply, parent, false);
					holder.name = (TextView) convertView
							.findViewById(R.id.user_name);
					holder.postdate = (TextView) convertView
							.findViewById(R.id.time);
					holder.info = (TextView) convertView
							.findViewById(R.id.comment);
					holder.replayNo = (TextView) convertView
							.findViewById(R.id.replay_no);
					break;
				case 2:
					convertView = getLayoutInflater().inflate(
							R.layout.news_comment_item, parent, false);
					holder.info = (TextView) convertView
							.findViewById(R.id.comment);
					holder.reply = (ImageButton) convertView
							.findViewById(R.id.reply);
					holder.commentLine = (View) convertView
							.findViewById(R.id.comment_line);
					break;
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NewDataColumn dataColumn = getItem(position);
			switch (view_type) {
			case 0:
                // For layouts 0 and 1, a non-empty uid is shown as it is. Otherwise the user name
                // is masked to at most its first three characters plus five asterisks ("Li" gives
                // "Li*****"), and a null or empty name shows a fixed anonymous label.
                if (TextUtils.isEmpty(dataColumn.getUid())) {
                    if (dataColumn.getUserName() != null
                            && dataColumn.getUserName().length() > 0)
                        holder.name
                                .setText(new StringBuilder(
                                        dataColumn.getUserName()
                                                .substring(0, Math.min(3, dataColumn.getUserName().length())))
                                        .append("*****").toString());
                    else
                        holder.name.setText("匿名");
                } else {
                    holder.name.setText(dataColumn.getUid());
                }
                holder.postdate.setText(dataColumn.getPostDate().substring(0,16).replace("T", " "));
				break;
			case 1:
                if (TextUtils.isEmpty(dataColumn.getUid())) {
                    if (dataColumn.getUserName() != null
                            && dataColumn.getUserName().length() > 0)
                        holder.name
                                .setText(new StringBuilder(
                                        dataColumn.getUserName()
                                                .substring(0, Math.min(3, dataColumn.getUserName().length())))
                                        .append("*****").toString());
                    else
                        holder.name.setText("匿名");
                } else {
                    holder.name.setText(dataColumn.getUid());
                }
                holder.postdate
						.setText(dataColumn.getPostDate().substring(0,16).replace("T", " "));
				holder.info.setText(dataColumn.getDetail());
				break;
			case 2:
	            // The separator line is hidden only when the floor index, flow index and idx are
	            // all equal. Any mismatch, such as floor 2, flow 2 and idx 3, shows it.
	            if (dataColumn.getFloorIdx() != dataColumn.getFlowIdx()
	                    || dataColumn.getFlowIdx() != dataColumn
	                            .getIdx())
	            	holder.commentLine.setVisibility(View.VISIBLE);
	            else
	            	holder.commentLine.setVisibility(View.INVISIBLE);
				holder.info.setText(dataColumn.getDetail());
				// The reply button is hidden on every plain comment row in this list.
				holder.reply.setVisibility(View.GONE);
				break;
			}
			return convertView;
		}

		class ViewHolder {
			public TextView name;
			public TextView postdate;
			public TextView info;
			public TextView title;
			public ImageButton reply;
			public TextView replayNo;
			public View commentLine;
		}
	}

	/**
	 * True when no task has been created yet or the last one is not running, so load-more never
	 * starts a second request while one is in flight. The refresh path does not check this.
	 */
	private boolean getLoadCondition() {
		return (this.getCommentListTask == null || getCommentListTask
				.getStatus() != AsyncTask.Status.RUNNING);
	}

	private void gotoNextActivity(Article _article) {
		switch (_article.getType()) {
		case 1:
		case 4:
		case 5:
			gotoWebNewsActivity(_article, false);
			break;
		case 3:
			gotoWebNewsActivity(_article, true);
			break;
		case 2:
			Intent intent = new Intent();
			intent.setClass(this, WebNewsActivity.class);
			intent.putExtra("INTENT_COLUMN_NAME", 0);
			intent.putExtra("INTENT_COLUMN_ID", 0);
			intent.putExtra("MENU_VISIBLE", true);
			if (mTypeValue == 7)
				intent.putExtra("EXTRA_MODULE_ID", R.id.service_module);
			else
				intent.putExtra("EXTRA_MODULE_ID", R.id.news_module);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", _article);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void gotoWebNewsActivity(Article _article, boolean _isPhoto) {
		Intent intent = new Intent();
		if (_isPhoto) {
			intent.setClass(this, PhotoNewsActivity.class);
		} else
			intent.setClass(this, WebNewsActivity.class);
		intent.putExtra("INTENT_COLUMN_NAME", 0);
		intent.putExtra("INTENT_COLUMN_ID", 0);
		if (mTypeValue == 7)
			intent.putExtra("EXTRA_MODULE_ID", R.id.service_module);
		else
			intent.putExtra("EXTRA_MODULE_ID", R.id.news_module);
		intent.putExtra("MENU_VISIBLE", true);
		Bundle bundle = new Bundle();
		bundle.putSerializable("NEWS_DATA_LIST", _article);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Loads one page of comments. With isHeader true it is a pull-down refresh from the first
	 * page; with false it fetches the next page behind the footer.
	 */
	private class GetCommentListTask extends
			AsyncTask<Boolean, Void, CommentSult> {
		private boolean isHeader;

		public GetCommentListTask(boolean _isHeader) {
			this.isHeader = _isHeader;
			if (this.isHeader) {
				// The reset happens on the UI thread before execute, so doInBackground asks for
				// page 1.
				MyCommentListActivity.this.mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// Only load-more shows the footer's loading state; a refresh instead completes the
			// header in onPostExecute.
			if (!isHeader) {
				mFooter.loading();
			}
		}

		@Override
		protected CommentSult doInBackground(Boolean... params) {
			// The accessor is built anew for each run. Each request carries the session id from
			// AppContents.getUserInfo() and asks for 20 comments of page mCurrentPageIndex + 1, so
			// page 3 after two pages have loaded.
			JSONAccessor mAccessor = new JSONAccessor(MyCommentListActivity.this,2);
			MyCommentParam commentParam = new MyCommentParam();
			commentParam.setToken(AppContents.getUserInfo().getSessionId());
			commentParam.setPage(mCurrentPageIndex + 1);
			commentParam.setPageSize(20);
			String strUrl=null;
			// With mIsMy true, only the shop tab (flg 1) sets the merchant comments query. With
			// mIsMy false, the other-for-my comments API is used whatever the tab.
			if(mIsMy){
				if(flg==1){								//商家
				strUrl="https://cmsapiv3.newsportal.example/api/Merchant/QueryCommentsByUser";
				}
			}
			else{
				strUrl="https://cmsuiv3.newsportal.example/api/CommentApi/GetOtherForMyComment";
			}
			CommentSult commentResult = mAccessor.execute(strUrl,commentParam, CommentSult.class);
			return commentResult;
		}

		@Override
		protected void onPostExecute(CommentSult result) {
			// On a refresh, rows are replaced only when the response has rows, so an empty or
			// failed refresh keeps what was shown. The page total and counter change only in that
			// case too.
			if (result != null && result.getData() != null) {
				if (result.getData().getData().size() > 0) {
					if (isHeader) {
						mDisPlayListData.clear();
						mListData.clear();
					}
					mListData.addAll(result.getData().getData());
					formatData(mListData);
					mTotalPage = result.getData().getAllPage();
					mCurrentPageIndex++;
				}
			}
			// The empty-state image is updated only after a refresh, based on whether mListData
			// holds any rows.
			if (isHeader) {
				if (mListData != null && mListData.size() > 0) {
					mNoData.setVisibility(View.GONE);
				} else {
					mNoData.setVisibility(View.VISIBLE);
				}
				mCommentList.onRefreshHeaderComplete();
			}
			// Only the adapter for the current mode is notified, and only when there are rows.
			if (mListData != null && mListData.size() > 0) {
				if (mIsMy)
					mCommentAdapter.notifyDataSetChanged();
				else
					mCommentRalyAdapter.notifyDataSetChanged();
			}
			// With mTotalPage 3, loads that leave the counter at 1 or 2 keep or re-add the footer
			// and reset it; once the counter reaches 3 the footer is removed. A failed load
			// changes neither value, so the same check simply runs again.
			if (mCurrentPageIndex >= mTotalPage) {
				mCommentList.removeFooterView(mFooter);
			} else {
				if (mCommentList.getFooterViewsCount() == 0) {
					mCommentList.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}
}
