/*
 * Shows the signed-in user's orders of type 1 as a paged list with pull-to-refresh and load-more
 * on scroll. onCreate builds the views, installs the adapter and listeners, then asks the list to
 * load at once. Each FeedbackTask fetches one page in the background, and on the UI thread merges
 * it into mList, which the adapter reads. The task also updates the page counters that decide
 * whether the "more" footer stays. Tapping a row opens its detail screen, and certain results from
 * that screen trigger a full refresh.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.raltetix.news.zsluancheng.activity.shop.NotUseActivityDetail;
import com.raltetix.news.zsluancheng.bean.shop.AllOrderJson;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 未使用订单
 */
public class NoUseActivity extends BaseActivity {
    private MyRefreshListView mDollarListView;
    /**
     * Rows shown by the adapter; changed only in onPostExecute, on the UI thread, followed by
     * notifyDataSetChanged.
     */
    private List<AllOrderJson.Data.SecondData> mList = new ArrayList<AllOrderJson.Data.SecondData>();
    /**
     * Number of pages already requested. A refresh task resets it to 0 and each doInBackground
     * adds one, so after a refresh it becomes 1 once page 1 is asked for.
     */
    private int mCurrentPageIndex;
    /**
     * Page total reported by the server; compared with mCurrentPageIndex to decide whether the
     * footer stays.
     */
    private long mTotalPage;
    private DollarAdapter mDollarAdapter;
    private MoreFooter mFooter;
    /**
     * Latest started task, kept so the scroll listener will not start a second load while this one
     * is running.
     */
    private FeedbackTask getfeedbacktask;
    private CacheImageLoader mMyImageLoader =new CacheImageLoader(this);
    private IWXAPI api;
    private AheadNews2Application application;
    /**
     * Holds the pay-way strings from the most recent non-empty page.
     */
    private ArrayList<String> temp =new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nouse_act);
        initViews();
    }

    private void initViews() {
        mDollarListView = (MyRefreshListView) findViewById(R.id.ordenouse_list);
        api = WXAPIFactory.createWXAPI(this,"WECHAT_APP_ID");
        api.registerApp("WECHAT_APP_ID");
        application = (AheadNews2Application) getApplication();
        mFooter = new MoreFooter(this);
        init();
        mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows give null here, so only real order rows open the detail
                // screen.
                AllOrderJson.Data.SecondData Info = (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
                if (Info!=null) {
                    Intent intent_shangquan = new Intent(NoUseActivity.this, NotUseActivityDetail.class);
                    intent_shangquan.putExtra("OrderID",Info.getOrderID());
                    // Request code 0 is the one onActivityResult checks before refreshing.
                    startActivityForResult(intent_shangquan,0);
                }
            }
        });

    }

    private void init() {
        mDollarAdapter = new DollarAdapter();
        mDollarListView.setAdapter(mDollarAdapter);
        find();
        // Called after the adapter and listeners are set, so the first load has both in place.
        mDollarListView.instantLoad(this); //立即加载
    }

    /**
     * 设置监听
     */
    private void find() {
        mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
            @Override
            public void onRefresh(boolean... _isRefresh) {
                // A pull-down reloads from the first page rather than appending.
                updateList();
            }
        });
        mDollarListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checks only when scrolling stops, so a fling fires at most one load.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    // 判断是否已滚动到底部
                    if (view.getLastVisiblePosition() + 1 == view.getAdapter()
                            .getCount()
                            && getLoadCondition()
                            && mDollarListView.getFooterViewsCount() > 0) {
                        // false makes the task append the next page and show the footer's loading
                        // state.
                        getfeedbacktask = (FeedbackTask) new FeedbackTask(false);
                        getfeedbacktask.execute();
                    }

                }
            }

            private boolean getLoadCondition() {
                // Null before the first load; a finished or pending task also allows a new one.
                return getfeedbacktask == null
                        || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    /**
     * Binds each order in mList to a recycled row built from my_neworder_item.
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
            // Position doubles as the id; rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            // Inflates and caches the child views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holer=new ViewHoler();
                convertView = View.inflate(NoUseActivity.this,R.layout.my_neworder_item,null);
                holer.orderimage=(ImageView) convertView.findViewById(R.id.tp_orderim);
                holer.ordername=(TextView)convertView.findViewById(R.id.ordername_textitem);
                holer.orderprice=(TextView)convertView.findViewById(R.id.textorderprice);
                holer.textamount=(TextView)convertView.findViewById(R.id.order_textamount);
                holer.nowdetail=(TextView)convertView.findViewById(R.id.text_nowdetail);
                holer.havause=(TextView)convertView.findViewById(R.id.textview_havause);
                holer.pingjia = (TextView) convertView.findViewById(R.id.havapingjia);
                convertView.setTag(holer);
            }else {
                holer =(ViewHoler) convertView.getTag();
            }

            AllOrderJson.Data.SecondData datause = getItem(position);
            int OrderStatus_use =datause.getOrderStatus();
            // Only orders with status 1 get the code line, the unused label and the image; the
            // rating view is hidden for them.
            if (OrderStatus_use==1) {
                holer.pingjia.setVisibility(View.INVISIBLE);
                holer.havause.setVisibility(View.VISIBLE);
                holer.havause.setText("券号:" +datause.getExtractionCode());
                holer.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                holer.nowdetail.setVisibility(View.VISIBLE);
                holer.nowdetail.setText(getResources().getString(R.string.weishiyong));
                // The listener fills the target view only when a bitmap arrived, so a failed load
                // leaves the current image.
                mMyImageLoader.loadImage(datause.getImage(), holer.orderimage, true, new ImageLoader.OnLoadListener() {
                    @Override
                    public void onLoad(final Bitmap bitmap, View targetView) {
                        if (bitmap != null) {
                            ImageView iv = (ImageView) targetView;
                            iv.setImageBitmap(bitmap);
                        }
                    }
                });

            }
            holer.ordername.setText(datause.getOrderName());
            holer.orderprice.setText("￥"+datause.getPrice());
            holer.textamount.setText("数量:"+datause.getCount());

            return convertView;
        }

    }
    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    class ViewHoler{
        public TextView ordername;
        public TextView orderprice;
        public ImageView orderimage;
        public TextView textamount;
        public TextView nowdetail;
        public TextView havause;
        public TextView pingjia;
    }
    /**
     * 刷新内容
     */
    private void updateList() {
        // The header task's constructor resets the page index before execute, so the request asks
        // for page 1.
        getfeedbacktask = new FeedbackTask(true);
        getfeedbacktask.execute();

    }
    private class FeedbackTask extends AsyncTask<Boolean, Void, Boolean> {
        private boolean isHeader;
        /**
         * Filled on the background thread and merged into mList only in onPostExecute.
         */
        private List<AllOrderJson.Data.SecondData> page = new ArrayList<AllOrderJson.Data.SecondData>();
        /**
         * Raw server code; its ten-thousands digit is used as a category.
         */
        private int backcode;
        public FeedbackTask(boolean header) {
            isHeader = header;
            if (isHeader) {
                mCurrentPageIndex = 0;
            }
        }

        @Override
        protected void onPreExecute() {
            if (!isHeader) {
                // Only load-more tasks show the footer spinner; a refresh uses the header instead.
                mFooter.loading();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The old rows are cleared only when a refresh got a response, so a failed refresh
            // keeps what was shown.
            if (result && isHeader) {
                mList.clear();
            }
            mList.addAll(page);
            if (result) {
                // Integer division picks the ten-thousands digit: 40100 / 10000 = 4, which sends
                // the user to log in instead of redrawing the list.
                if (backcode/10000==4) {
                    Toast.makeText(NoUseActivity.this,"请重新登录",Toast.LENGTH_SHORT).show();
                    Intent it =new Intent(NoUseActivity.this,LoginActivity.class);
                    startActivityForResult(it,0);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }else {
                    mDollarAdapter.notifyDataSetChanged();

                }
            }
            if (isHeader) {
                // Ends the pull-down animation for refresh tasks whether or not the call
                // succeeded.
                mDollarListView.onRefreshHeaderComplete();
            }

            // 判断是否是到达结尾
            if (mCurrentPageIndex >= mTotalPage) {
                // 到达结尾
                mDollarListView.removeFooterView(mFooter);
            } else { // 没有到达结尾
                // Adds the footer only when it is absent, so repeated loads never stack copies.
                if (mDollarListView.getFooterViewsCount() == 0) {
                    mDollarListView.addFooterView(mFooter);
                }
                mFooter.reset();
            }

        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            boolean result = false;
            JSONAccessor mAccessor = new JSONAccessor(NoUseActivity.this, 4);
            PayBackPararm Pararm = new PayBackPararm();
            Pararm.setToken(AppContents.getUserInfo().getSessionId());
            Pararm.setNewspaperGroupIdx("8646");
            // The server page is one-based, so index 0 requests page 1; the index is then raised
            // so the next load asks for page 2.
            Pararm.setPage(mCurrentPageIndex + 1);
            Pararm.setPageSize(20);
            mCurrentPageIndex++;
            Pararm.setType(1);

            AllOrderJson CountResult = (AllOrderJson) mAccessor.execute(
                    "https://cmsapiv3.example/api/Pay/QueryUserOrders", Pararm, AllOrderJson.class);
            if (null != CountResult) {
                backcode = CountResult.getCode();
                // A zero ten-thousands digit, as with 200, marks success. Only a non-empty page
                // updates the rows and mTotalPage, so an empty page keeps the old total.
                if (CountResult.getCode()/10000==0) {
                    if (CountResult.getData().getData().size()>0) {
                        page.addAll(CountResult.getData().getData());
                        mTotalPage = CountResult.getData().getAllPage();
                        // Cleared first so temp holds only the latest page's pay ways.
                        if (temp!=null&&temp.size()>0) {
                            temp.clear();
                        }
                        List<String> PayWay = CountResult.getData().getPayWays();
                        temp.addAll(PayWay);
                    }
                }

                // True whenever any response was parsed, even with an error code, so onPostExecute
                // can still react to the login code.
                result = true;
            }


            return result;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks require request code 0. A result code of 6, or an extra Result of 10,
        // reloads the list; a missing extra reads as 101 and does not.
        if (requestCode == 0 && resultCode == 6) {
            updateList();
        }else if (requestCode == 0 && data != null && data.getIntExtra("Result", 101) == 10) {
            updateList();
        }
    }
}
