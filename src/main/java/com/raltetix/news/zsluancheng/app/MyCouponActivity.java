/*
 * Shows the signed-in user's coupons in three tabs (unused, used, expired), loads each tab from a
 * web API and lets the user delete coupons in an edit mode. onCreate finds the views, wires
 * listeners and selects the unused tab. switchData restyles the tab buttons and asks the list view
 * to load; the list's refresh callback runs updateList, which starts FeedbackTask. mCurrentResId
 * is shared by the request (which status to ask for), DollarAdapter (how each row reads) and the
 * item click handler. mList is filled by FeedbackTask, read by the adapter and shortened by the
 * delete button, while mFlg decides whether delete buttons show.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.DateColumn;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.net.data.CouponCountResult;
import com.raltetix.news.zsluancheng.net.data.ShopEnshrineCountPararm;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p/>
 * 我的优惠券activity
 */
public class MyCouponActivity extends SlipRightActivity {
    // 编辑/完成
    private Button mButtonDelete;
    // 返回
    private ImageView mImageViewBack;
    //数据
    private MyRefreshListView mDollarListView;
    //数据适配器
    private DollarAdapter mDollarAdapter;
    /**
     * Id of the selected tab button; starting at -1 matches no tab, so the first switchData call
     * always runs its restyle and load.
     */
    private int mCurrentResId = -1;
    private Button mYhjYsyBtn, mYhjWsyBtn, mYhjYgqBtn;
    private ImageView mNoData;
    /**
     * Backing list for DollarAdapter; FeedbackTask replaces its contents, and a delete click
     * removes one entry before the server call starts.
     */
    private List<DateColumn> mList = new ArrayList<DateColumn>();
    /**
     * Edit mode flag: true shows each row's delete button, false hides it.
     */
    private boolean mFlg = false;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon);
        findView();
        initViews();
        // The unused tab is the one shown first.
        switchData(R.id.yhj_wsy);
    }

    /**
     * 组件初始化以及赋值
     */
    public void findView() {
        mButtonDelete = (Button) findViewById(R.id.mine_dollar_bj);
        mImageViewBack = (ImageView) findViewById(R.id.mine_dollar_delete);
        mDollarListView = (MyRefreshListView) findViewById(R.id.mine_dollar_list);
        mDollarAdapter = new DollarAdapter();
        mDollarListView.setAdapter(mDollarAdapter);
        mNoData = (ImageView) findViewById(R.id.no_data_4);
        mYhjYsyBtn = (Button) findViewById(R.id.yhj_ysy);
        mYhjWsyBtn = (Button) findViewById(R.id.yhj_wsy);
        mYhjYgqBtn = (Button) findViewById(R.id.yhj_ygq);
    }

    /**
     * 组件绑定事件触发
     */
    public void initViews() {
        //已使用
        mYhjYsyBtn
                .setOnClickListener(new OnSingleClickListener() {
                    public void doOnClick(View v) {
                        switchData(R.id.yhj_ysy);
                    }
                });
        //未使用
        mYhjWsyBtn
                .setOnClickListener(new OnSingleClickListener() {
                    public void doOnClick(View v) {
                        switchData(R.id.yhj_wsy);
                    }
                });
        //已过期
        mYhjYgqBtn
                .setOnClickListener(new OnSingleClickListener() {
                    public void doOnClick(View v) {
                        switchData(R.id.yhj_ygq);
                    }
                });

        /**
         * 数据刷新
         */
        mDollarListView.setOnRefreshHeaderListener(new OnRefreshListener() {
            // Every refresh, pull-triggered or started by switchData's instantLoad, reloads the
            // current tab from the server.
            public void onRefresh(boolean... _isRefresh) {
                updateList();
            }

        });
        /**
         * 数据监听操作
         */
        mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                // What a click does depends on the tab the row came from.
                switch (mCurrentResId) {
                    case R.id.yhj_ysy:
                        DateColumn dataysy = (DateColumn) parent.getItemAtPosition(position);
                        // In the used tab only rows passing this check open the shop page; the
                        // rest get the coupon_isno toast.
                        if ("1".equals(dataysy.getStatus()) && !"0".equals(dataysy.getIdx())) {
                            // Records a shop-view action before opening ShopUserCouponActivity
                            // with the shop name and row idx.
                            action("2", String.valueOf(dataysy.getMerchants_Idx()), dataysy.getMerchantsTitle());
                            Intent itysy = new Intent(MyCouponActivity.this, ShopUserCouponActivity.class);
                            itysy.putExtra("mShopName", dataysy.getMerchantsTitle());
                            itysy.putExtra("Id", dataysy.getIdx());
                            itysy.putExtra("mFlg", 1);
                            startActivity(itysy);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.coupon_isno, Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case R.id.yhj_wsy:
                        DateColumn datawsy = (DateColumn) parent.getItemAtPosition(position);
                        action("2", String.valueOf(datawsy.getMerchants_Idx()), datawsy.getMerchantsTitle());
                        Intent itwsy = new Intent(MyCouponActivity.this, ShopUserCouponActivity.class);
                        itwsy.putExtra("mShopName", datawsy.getMerchantsTitle());
                        itwsy.putExtra("Id", datawsy.getIdx());
                        itwsy.putExtra("mFlg", 1);
                        startActivity(itwsy);
                        break;
                    case R.id.yhj_ygq:
                        // Expired coupons cannot be opened; the click only shows the coupon_isno
                        // toast.
                        Toast.makeText(getApplicationContext(), R.string.coupon_isno, Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });

        // 编辑/完成切换
        mButtonDelete.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View v) {
                // Toggles edit mode; notifyDataSetChanged makes getView run again so every visible
                // row shows or hides its delete button to match mFlg.
                if (!mFlg) {
                    mFlg = true;
                    mDollarAdapter.notifyDataSetChanged();
                    mButtonDelete.setText("完成");
                } else {
                    mFlg = false;
                    mDollarAdapter.notifyDataSetChanged();
                    mButtonDelete.setText("编辑");
                }
            }
        });
        // 返回
        mImageViewBack.setOnClickListener(new OnSingleClickListener() {
            public void doOnClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns whole days from today to mEndDate, which must be in yyyy-MM-dd form. Today is built
     * as a string and parsed with the same format, so both dates fall at midnight and the time of
     * day drops out. An end date three days ahead gives 3, today gives 0 and yesterday gives -1.
     */
    private long getTimeLag(String mEndDate) {
        long mTimelag = 0;
        Calendar mCal = Calendar.getInstance();
        String year = String.valueOf(mCal.get(Calendar.YEAR));
        String month = String.valueOf(mCal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(mCal.get(Calendar.DAY_OF_MONTH));
        String mTime = year + "-" + month + "-" + day;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = sdf.parse(mEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date date2 = null;
        try {
            date2 = sdf.parse(mTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Integer division by the milliseconds in a day truncates any remainder.
        mTimelag = (date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24);
        return mTimelag;
    }

    // 切换列表
    private void switchData(int resId) {
        // Clicking the tab already shown does nothing, so no second request is started for it.
        if (mCurrentResId != resId) {
            // The text color selector is read from resources and given to both tabs that are not
            // selected; if parsing fails, csl stays null.
            XmlPullParser xrp = MyCouponActivity.this.getResources().getXml(R.color.shop_textcolor_selector);
            ColorStateList csl = null;
            try {
                csl = ColorStateList
                        .createFromXml(MyCouponActivity.this.getResources(), xrp);
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Each case stores the new tab, gives it its highlighted drawable with white text and
            // puts the other two back on their selector drawables.
            switch (resId) {
                case R.id.yhj_wsy:
                    mCurrentResId = R.id.yhj_wsy;
                    mYhjWsyBtn.setBackgroundResource(R.drawable.shop_left_h);
                    mYhjWsyBtn.setTextColor(Color.WHITE);
                    mYhjYsyBtn.setBackgroundResource(R.drawable.shop_center_selector);
                    mYhjYsyBtn.setTextColor(csl);
                    mYhjYgqBtn.setBackgroundResource(R.drawable.shop_right_selector);
                    mYhjYgqBtn.setTextColor(csl);
                    break;
                case R.id.yhj_ysy:
                    mCurrentResId = R.id.yhj_ysy;
                    mYhjWsyBtn.setBackgroundResource(R.drawable.shop_left_selector);
                    mYhjWsyBtn.setTextColor(csl);
                    mYhjYsyBtn.setBackgroundResource(R.drawable.shop_center_h);
                    mYhjYsyBtn.setTextColor(Color.WHITE);
                    mYhjYgqBtn.setBackgroundResource(R.drawable.shop_right_selector);
                    mYhjYgqBtn.setTextColor(csl);
                    break;
                case R.id.yhj_ygq:
                    mCurrentResId = R.id.yhj_ygq;
                    mYhjWsyBtn.setBackgroundResource(R.drawable.shop_left_selector);
                    mYhjWsyBtn.setTextColor(csl);
                    mYhjYsyBtn.setBackgroundResource(R.drawable.shop_center_selector);
                    mYhjYsyBtn.setTextColor(csl);
                    mYhjYgqBtn.setBackgroundResource(R.drawable.shop_right_h);
                    mYhjYgqBtn.setTextColor(Color.WHITE);
                    break;
            }
            // Asks the list view to load; the reload itself runs through the refresh listener set
            // in initViews.
            mDollarListView.instantLoad(getApplicationContext());
        }

    }

    /**
     * 数据刷新
     */
    private void updateList() {
        // Clearing before notifying empties the list at once, so rows from the old tab are not
        // shown while the new request runs.
        mList.clear();
        new FeedbackTask().execute();
        mDollarAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    // 行为
    private void action(String IsImage, String mId, String mShopName) {
        // Builds the behaviour record for a shop view: user id, GPS location, device id as token,
        // action type "7", model "04" and the caller's image flag. mId fills both the article and
        // table index fields.
        ActionParam actionParam = new ActionParam();
        actionParam.setUidx(AppContents.getUserInfo().getUserId());
        actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
        actionParam.setTokenId(getDeviceId_2());
        actionParam.setActionType("7");
        actionParam.setArticleIdx(mId);
        actionParam.setIsImage(IsImage);
        actionParam.setTitle(mShopName);
        actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
        actionParam.setModelIdx("04");
        actionParam.setTableIdx(mId);
        // ActionTask runs the submission; nothing here waits for its result.
        new ActionTask(MyCouponActivity.this).execute(actionParam);
    }

    /**
     * 设备 ID
     *
     * @return 设备 ID
     */
    private String getDeviceId_2() {
        // Reads the telephony device id for the action token. When it is null a constant fallback
        // string is returned, so the token is never null.
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        if (tm.getDeviceId() != null) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "000000000000000";
        }
        return deviceId;
    }

    /**
     * 优惠券适配器
     */
    public class DollarAdapter extends BaseAdapter {
        /**
         * The adapter reads mList directly, so any change to mList must be followed by
         * notifyDataSetChanged.
         */
        public int getCount() {
            return mList.size();
        }

        public DateColumn getItem(int position) {

            return mList.get(position);
        }

        public long getItemId(int position) {

            // The position doubles as the row id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The position and coupon idx are copied into finals so the delete listener built
            // below can use them after getView returns.
            final int mroeid = position;
            final ViewHoler holer;
            DateColumn data = getItem(position);
            final int idx = data.getIdx();
            // New rows are inflated once and their child views stored in a ViewHoler on the tag;
            // recycled rows reuse that holder and skip findViewById.
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = getLayoutInflater().inflate(R.layout.my_coupon_item, parent,
                        false);
                holer.Delete = (Button) convertView.findViewById(R.id.coupon_item_delete);
                holer.Title = (TextView) convertView.findViewById(R.id.mine_dollar_title);
                holer.Detail = (TextView) convertView.findViewById(R.id.mine_dollar_detail);
                holer.EndPostDate = (TextView) convertView.findViewById(R.id.mine_dollar_endpostdate);
                holer.IamgeBg = (Button) convertView.findViewById(R.id.mine_dollar_bg);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            // The date line follows the current tab: fixed text for used and expired coupons, days
            // remaining from getTimeLag for unused ones.
            switch (mCurrentResId) {
                case R.id.yhj_ysy:
                    holer.EndPostDate.setText("已使用");
                    break;
                case R.id.yhj_wsy:
                    long mTimelag = getTimeLag(data.getEndDate());
                    holer.EndPostDate.setText("还有" + mTimelag + "天");
                    // A negative day count means the end date has passed; the badge text is
                    // cleared and the coupon_gq background set.
                    if (mTimelag < 0) {
                        holer.IamgeBg.setText("");
                        holer.IamgeBg.setBackgroundResource(R.drawable.coupon_gq);
                    }
                    break;
                case R.id.yhj_ygq:
                    holer.EndPostDate.setText("已过期");
                    break;
            }

            holer.Title.setText(data.getMerchantsTitle());
            // A non-empty title marks a fixed-amount coupon: the title becomes the detail text and
            // the badge takes the coupon_mjj background with no text.
            if (data.getTitle() != null && data.getTitle().length() > 0) {
                holer.IamgeBg.setText("");
                holer.Detail.setText(data.getTitle());
                holer.IamgeBg.setBackgroundResource(R.drawable.coupon_mjj);
            } else {
                // Without a title the discount is shown as a ratio on a scale of ten, cut to one
                // digit after the decimal point. Present 80 and original 100 give 8.0 and
                // "8.0折专享优惠"; present 20 and original 30 give 6.666… and "6.6折专享优惠".
                holer.Detail.setText(String.valueOf(data.getPresentPrice()
                        * 10.0F / data.getOriginalPrice()).substring(
                        0,
                        String.valueOf(
                                data.getPresentPrice() * 10.0F
                                        / data.getOriginalPrice())
                                .indexOf(".") + 2)
                        + "折专享优惠");
                holer.IamgeBg.setBackgroundResource(R.drawable.dollar_item_l);
                // The badge shows the same truncated ratio with only the "折" suffix, for example
                // "7.5折".
                holer.IamgeBg.setText(String.valueOf(data.getPresentPrice()
                        * 10.0F / data.getOriginalPrice()).substring(
                        0,
                        String.valueOf(
                                data.getPresentPrice() * 10.0F
                                        / data.getOriginalPrice())
                                .indexOf(".") + 2)
                        + "折");
            }
            if (mFlg) {
                holer.Delete.setVisibility(View.VISIBLE);
            } else {
                holer.Delete.setVisibility(View.GONE);
            }
            // The listener is set again on each getView call because rows are recycled; a stored
            // listener would keep another row's position and idx.
            holer.Delete.setOnClickListener(new OnSingleClickListener() {
                public void doOnClick(View v) {
                    // The row is removed from the local list and the list redrawn before the
                    // server call, so it disappears straight away.
                    mList.remove(mroeid);
                    mDollarAdapter.notifyDataSetChanged();
                    // The server delete runs after the local removal, keyed by the coupon idx
                    // captured in this getView call.
                    new SetDeleteTask(idx).execute();
                }
            });
            return convertView;
        }

        /**
         * Holds one row's child views so recycled rows can be filled without looking them up
         * again.
         */
        class ViewHoler {
            public Button Delete;
            public TextView Title;
            public TextView Detail;
            public TextView EndPostDate;
            public Button IamgeBg;
        }
    }

    /**
     * 获取数据
     */
    private class FeedbackTask extends AsyncTask<URL, Void, CouponCountResult> {
        /**
         * Pull refresh stays on only while a request runs; onPostExecute turns it off again.
         */
        @Override
        protected void onPreExecute() {
            mDollarListView.setPullRefreshEnable(true);
        }


        @Override
        protected CouponCountResult doInBackground(URL... params) {
            // Posts the user name, session token and tab status to the coupon query endpoint and
            // maps the JSON reply to CouponCountResult.
            JSONAccessor mAccessor = new JSONAccessor(
                    MyCouponActivity.this, 2);
            String Url = "https://cmsapi.example/api/Pay/QueryUserOrders";
            ShopEnshrineCountPararm shopEnshrineCountPararm = new ShopEnshrineCountPararm();
            shopEnshrineCountPararm.setUid(AppContents.getUserInfo().getUserName());
            shopEnshrineCountPararm.setToken(AppContents.getUserInfo().getSessionId());
            // Maps the selected tab to the status sent to the server: used "1", unused "0",
            // expired "2". mCurrentResId is read on the background thread.
            switch (mCurrentResId) {
                case R.id.yhj_ysy:
                    shopEnshrineCountPararm.setStatus("1");
                    break;
                case R.id.yhj_wsy:
                    shopEnshrineCountPararm.setStatus("0");
                    break;
                case R.id.yhj_ygq:
                    shopEnshrineCountPararm.setStatus("2");
                    break;
            }
            CouponCountResult couponCountResult = mAccessor.execute(Url,
                    shopEnshrineCountPararm, CouponCountResult.class);
            if (couponCountResult == null) {
                couponCountResult = null;
            }
            return couponCountResult;
        }

        @Override
        protected void onPostExecute(CouponCountResult result) {
            // Only a non-empty result replaces mList and hides the no-data image. Otherwise the
            // image is shown and mList stays as updateList left it, which is empty.
            if (result != null && result.getData() != null && result.getData().size() > 0) {
                mNoData.setVisibility(View.GONE);
                mList.clear();
                mList.addAll(result.getData());
                mDollarAdapter.notifyDataSetChanged();
            } else {
                mNoData.setVisibility(View.VISIBLE);
            }
            // The header is marked complete and pull refresh turned off whether or not data
            // arrived.
            mDollarListView.onRefreshHeaderComplete();
            mDollarListView.setPullRefreshEnable(false);
        }
    }

    /**
     * 删除优惠券
     */
    private class SetDeleteTask extends AsyncTask<URL, Void, CommonResults> {
        /**
         * Server idx of the coupon to delete, captured when the delete button was clicked.
         */
        int mIdx;

        public SetDeleteTask(int mIdx) {
            this.mIdx = mIdx;
        }

        @Override
        protected CommonResults doInBackground(URL... params) {
            JSONAccessor accessor = new JSONAccessor(MyCouponActivity.this, 1);
            // The coupon idx goes in the path and the user name and session token go in the query
            // string; no request body is sent.
            CommonResults commonResults = accessor.execute("https://webapi.example/api/Merchant/CanecelCoupon/" + mIdx + "?Uid=" + AppContents.getUserInfo().getUserName() + "&Token=" + AppContents.getUserInfo().getSessionId(), null, CommonResults.class);
            if (commonResults == null) {
                commonResults = null;
            }
            return commonResults;
        }

        @Override
        protected void onPostExecute(CommonResults result) {
        }
    }

}
