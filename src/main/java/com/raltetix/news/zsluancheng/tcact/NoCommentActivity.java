/*
 * Shows the signed-in user's orders that still await a comment, fetched page by page from the
 * order-query service and listed with a comment button on each row. A FeedbackTask runs the
 * request off the main thread, then merges its page into the shared mList that DollarAdapter
 * renders. Pull-to-refresh starts a header task that resets paging, and scrolling to the bottom
 * starts a footer task for the next page. The paging counters mCurrentPageIndex and mTotalPage are
 * shared by every task. Returning from the detail, comment or login screens triggers a refresh.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.PayBackPararm;
import com.raltetix.news.zsluancheng.activity.shop.ItemCommentDetail;
import com.raltetix.news.zsluancheng.activity.shop.OutCommentActivity;
import com.raltetix.news.zsluancheng.bean.shop.AllOrderJson;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 未评论界面
 * 
 * 
 */
public class NoCommentActivity extends BaseActivity {

	/**
	 * Payment-way strings from the last non-empty page; each such page replaces the previous
	 * contents.
	 */
	private ArrayList<String> temp = new ArrayList<String>();
	/**
	 * Total page count reported by the server. It stays 0 until a non-empty page arrives.
	 */
	private long mTotalPage;
	/**
	 * Number of pages already requested. It is incremented in doInBackground before the response
	 * is checked, and reset to 0 by a header task.
	 */
	private int mCurrentPageIndex;
	/**
	 * The most recently started task; the scroll listener checks it so that two footer loads never
	 * run at once.
	 */
	private FeedbackTask getfeedbacktask;
	private MoreFooter mFooter;
	private AheadNews2Application application;
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	private MyRefreshListView mDollarListView;
	private DollarAdapter mDollarAdapter;
	/**
	 * Rows shown by DollarAdapter. They are written only in onPostExecute, on the main thread.
	 */
	private List<AllOrderJson.Data.SecondData> mList = new ArrayList<AllOrderJson.Data.SecondData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_comment);
		initViews();
	}

	private void initViews() {
		mDollarListView = (MyRefreshListView) findViewById(R.id.no_commentlist);
		application = (AheadNews2Application) getApplication();
		mFooter = new MoreFooter(this);
		
		mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AllOrderJson.Data.SecondData im= (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
				if (null!=im) {
					Intent intent = new Intent(NoCommentActivity.this, ItemCommentDetail.class);
					intent.putExtra("OrderID", im.getOrderID());
					//跳转到订单详情界面
					startActivityForResult(intent,0);
				}
			}
		});
		init();
	}

	private void init() {
		mDollarAdapter = new DollarAdapter();
		mDollarListView.setAdapter(mDollarAdapter);
		find();
		mDollarListView.instantLoad(this);
	}

	private void find() {
		mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... isRefresh) {

				updateList();
			}
		});
		mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row visible. The
				// count compared against includes the footer row.
				if (scrollState == SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (view.getLastVisiblePosition() + 1 == view.getAdapter()
							.getCount() && getLoadCondition()) {
						// The footer stays attached only while mCurrentPageIndex < mTotalPage (see
						// onPostExecute), so its absence means no further pages.
						if (mDollarListView.getFooterViewsCount() > 0) {
							getfeedbacktask = new FeedbackTask(false);
							getfeedbacktask.execute();
						}
					}
				}

			}

			// A task that has finished or not yet started does not block loading; only a RUNNING
			// one does.
			private boolean getLoadCondition() {
				return getfeedbacktask == null || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * A refresh skips the running-task check, so it can start even while a footer load is in
	 * flight.
	 */
	private void updateList() {
		getfeedbacktask = new FeedbackTask(true);
		getfeedbacktask.execute();
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the detail or comment screen, and result code 0 is
        // RESULT_CANCELED, so simply returning reloads. Request code 1 is the login screen opened
        // on an expired session.
        if (requestCode==0&&resultCode==0) {
        	mDollarAdapter.notifyDataSetChanged();
			updateList();
		}
        else if (requestCode==1&&resultCode==6) {
			//界面刷新
			updateList();
		}
        else if (requestCode==0&&data!=null&&data.getIntExtra("Result", 101)==10) {
			//界面刷新
        	updateList();
		}
    }
	/**
	 * Carries one page request. The Boolean result is false only when the accessor returns null.
	 */
	private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {

		private boolean isHeader;
		private List<AllOrderJson.Data.SecondData> page = new ArrayList<AllOrderJson.Data.SecondData>();
		private int backcode;

		public FeedbackTask(boolean header) {

			isHeader = header;
			// The reset runs in the constructor on the main thread, before doInBackground reads
			// the index, so a refresh requests page 1.
			if (isHeader)
				mCurrentPageIndex = 0;
		}

		@Override
		protected void onPreExecute() {
			if (!isHeader)
				mFooter.loading();

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Old rows are cleared only on a successful refresh; a failed refresh leaves the list
			// as it was. A failed task's page is empty, so the following addAll adds nothing.
			if (result && isHeader) {
				mList.clear();
			}
			mList.addAll(page);
			// 操作成功,刷新界面

			if (result) {
				// The code's ten-thousands digit selects the outcome. For example, 40001 / 10000 =
				// 4 sends the user to login, while any code below 10000 counts as success in
				// doInBackground.
				if (backcode / 10000 == 4) {
					Toast.makeText(NoCommentActivity.this, "请重新登录", 0).show();
					Intent it = new Intent(NoCommentActivity.this,
							LoginActivity.class);
					startActivityForResult(it, 1);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				} else
					mDollarAdapter.notifyDataSetChanged();
			}
			if (isHeader)
				mDollarListView.onRefreshHeaderComplete();
			// For example, with mTotalPage = 3, the footer stays after pages 1 and 2 (index 1 and
			// 2). After page 3 the index reaches 3 and the footer is removed. An empty first
			// response leaves mTotalPage at 0, which also removes it.
			if (mCurrentPageIndex >= mTotalPage) {
				mDollarListView.removeFooterView(mFooter);
			} else {
				if (mDollarListView.getFooterViewsCount() == 0)
					mDollarListView.addFooterView(mFooter);
				mFooter.reset();
			}

		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			boolean CountJson = true;
			JSONAccessor mAccessor = new JSONAccessor(NoCommentActivity.this,
					4);
			PayBackPararm Pararm = new PayBackPararm();
			Pararm.setToken(AppContents.getUserInfo().getSessionId());
			Pararm.setNewspaperGroupIdx("8646");
			// The server pages are 1-based: page = index + 1, with 20 rows per page.
			Pararm.setPage(mCurrentPageIndex + 1);
			Pararm.setPageSize(20);
			mCurrentPageIndex++;
			Pararm.setType(2);
			AllOrderJson CountResult = mAccessor.execute(
					"https://api.newsapp.example/api/Pay/QueryUserOrders", Pararm, AllOrderJson.class);

			if (CountResult != null) {
				backcode = CountResult.getCode();
				// Only codes under 10000 are read. An empty data list leaves page, mTotalPage and
				// temp unchanged.
				if (backcode / 10000 == 0) {
					if (CountResult.getData().getData().size() > 0) {
						page.addAll(CountResult.getData().getData());
						mTotalPage = CountResult.getData().getAllPage();
						if (temp != null && temp.size() > 0)
							temp.clear();
						List<String> PayWay = CountResult.getData().getPayWays();
						temp.addAll(PayWay);
					}
				}

			} else {
				CountJson = false;
			}
			return CountJson;
		}
	}

	class ViewHoler {
		public ImageView orderimage;// 封面
		public TextView ordername;// 商品名字
		public TextView orderprice;// 价格
		public TextView textamount;// 数量

		public TextView nowdetail;// 查看状态
		public TextView havause;// 已消费
		public TextView pingjia;// 评价
	}

	/**
	 * 
	 * 适配器
	 * 
	 * 
	 */

	public class DollarAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public AllOrderJson.Data.SecondData getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the standard holder pattern: a recycled view carries its ViewHoler in its tag,
			// so the findViewById lookups happen once per inflated row.
			ViewHoler holer = null;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(NoCommentActivity.this,
						R.layout.my_neworder_item, null);

				holer.orderimage = (ImageView) convertView
						.findViewById(R.id.tp_orderim);
				holer.ordername = (TextView) convertView
						.findViewById(R.id.ordername_textitem);
				holer.orderprice = (TextView) convertView
						.findViewById(R.id.textorderprice);
				holer.textamount = (TextView) convertView
						.findViewById(R.id.order_textamount);
				holer.nowdetail = (TextView) convertView
						.findViewById(R.id.text_nowdetail);
				holer.havause = (TextView) convertView
						.findViewById(R.id.textview_havause);
				holer.pingjia = (TextView) convertView
						.findViewById(R.id.havapingjia);

				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			AllOrderJson.Data.SecondData datatalk = getItem(position);
			 final String Comment_OrderID =datatalk.getOrderID();
			 int OrderStatus_talk = datatalk.getOrderStatus();
			 // The sales index is passed to the comment screen as an int extra.
			 final int SalesIdx= (int) datatalk.getSalesIdx();
			 final String sp_name =datatalk.getOrderName();
			 // Only status 2 rows get the consumed label, the comment button and the image load.
			 // The other fields below are filled for every row.
			 if (OrderStatus_talk == 2) {
				 holer.havause.setVisibility(View.VISIBLE);
				 holer.havause.setText(getResources().getString(
						 R.string.yisyong));
				 holer.havause.setTextColor(getResources().getColor(
						 R.color.hei_coulor));
				 holer.nowdetail.setVisibility(View.INVISIBLE);
				 holer.pingjia.setVisibility(View.VISIBLE);
				 holer.pingjia.setBackgroundDrawable(getResources().getDrawable(
						 R.drawable.certpinglun));
				 holer.pingjia.setOnClickListener(new View.OnClickListener() {
					 
					 @Override
					 public void onClick(View v) {
						 Intent intent = new Intent(NoCommentActivity.this,OutCommentActivity.class);
						 intent.putExtra("spname", sp_name);
						 intent.putExtra("SalesIdx", SalesIdx);
						 intent.putExtra("Comment_OrderID", Comment_OrderID);
						 startActivityForResult(intent, 0);
					 }
				 });
				 // A null bitmap is ignored, so a failed load leaves whatever image the view
				 // already shows.
				 mMyImageLoader.loadImage(datatalk.getImage(),
						 holer.orderimage, true,
						 new ImageLoader.OnLoadListener() {
					 
					 @Override
					 public void onLoad(Bitmap bitmap, View targetView) {
						 if (bitmap != null) {
							 ImageView imageView = (ImageView) targetView;
							 imageView.setImageBitmap(bitmap);
						 }
					 }
				 });
				 
			 }
    		
			 holer.ordername.setText(datatalk.getOrderName());
			 holer.orderprice.setText("￥"
					 + datatalk.getPrice());
			 holer.textamount.setText("数量:" + datatalk.getCount());
			return convertView;
		}
	}
}
