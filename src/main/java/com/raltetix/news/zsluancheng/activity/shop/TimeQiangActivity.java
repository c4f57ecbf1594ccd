/*
 * Shows a two-tab list of timed sale products, each tab with its own countdown. On creation it
 * reads an optional title extra, binds the views and wires pull-to-refresh and load-more to
 * loadData. It then selects the first tab without loading. loadData fetches one page for the
 * active tab and appends the products to the shared cities list, which both adapters read. It also
 * stores the tab's start time and a remaining-seconds value, which seeds the remaining* fields and
 * restarts that tab's CountDownTimer. Each timer tick posts a message to its Handler, which
 * decrements the fields, shows them zero-padded and reloads page 1 once they all reach zero.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.QiangCityResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.BitmapUtils;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.ImageDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TimeQiangActivity extends BaseActivity {
    /**
     * Log tag used by loadData when it logs the first tab's timestamp.
     */
    public static final String TAG = "TimeQiangActivity";

    /**
     * One image loader, created with this activity, serves the rows of both adapters.
     */
    private ImageDisplayer imageLoader = new ImageDisplayer(this);
    private FrameLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout firstTab;
    private LinearLayout secondTab;
    private TextView stateText;
    private TextView firstDayText;
    private TextView firstHourText;
    private TextView firstMinuteText;
    private TextView firstSecondText;
    private ListView listView;
    private TextView secondDayText;
    private TextView secondHourText;
    private TextView secondMinuteText;
    private TextView secondSecondText;
    private TextView sectionTitle;
    /**
     * The single backing list for both adapters; it holds only the active tab's products and is
     * cleared on a tab switch and on a successful page-1 response.
     */
    List<QiangCityResult.Data.qiangCity> cities = new ArrayList<>();
    /**
     * View id of the active tab, either R.id.firstview_layout or R.id.secend_layout. It is -1
     * until the first switchTab, so that call always proceeds. It decides the adapter, the
     * GrapType sent, the countdown views updated and the item-click branch.
     */
    private int currentTab = -1;

    private TimeQiangActivity.FirstAdapter firstAdapter;
    private TimeQiangActivity.SecondAdapter secondAdapter;
    private LinearLayout firstTimeLayout;
    private TextView firstTimeText;
    private LinearLayout secondTimeLayout;
    private TextView secondTimeText;
    private SmartRefreshLayout refreshLayout;
    /**
     * Start-time strings from the latest response of each tab, shown with any "T" replaced by a
     * space.
     */
    private String firstStartTime;
    private String secondStartTime;
    /**
     * Page number sent with each request: set to 1 on reset, incremented on load-more, and moved
     * back by onError when a load-more fails.
     */
    private int page;
    /**
     * Snapshot of the last computed countdown split; updateCountdown copies it into the remaining*
     * fields that the handlers actually decrement.
     */
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    private long timerValue;

    private boolean isFirstLoad = true;
    private String title = "";

    /**
     * Raw remaining-seconds values from the last response of each tab; zero means the countdown is
     * not reseeded.
     */
    private double firstTimeStamp;
    private double secondTimeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_qian);
        initStatueBarColor(R.id.title_bg, themeColor, false);

        // The title extra is optional; without it, title stays empty and initViews keeps the
        // layout's own title text.
        if (getIntent() != null && getIntent().hasExtra("qTitle")) {
            title = getIntent().getStringExtra("qTitle");
        }
        // Order matters: title must be read before initViews uses it, and every view must be bound
        // before refresh and setListeners touch them.
        initViews();
        refresh();
        setListeners();
    }

    /**
     * Binds every widget once; first* views belong to the first tab's countdown and second* views
     * to the second tab's.
     */
    private void initViews() {
        titleLayout = findViewById(R.id.title_bg);
        // themeColor comes from BaseActivity; Color.parseColor throws IllegalArgumentException if
        // the string is not a colour it recognises.
        titleLayout.setBackgroundColor(Color.parseColor(themeColor));
        backButton = findViewById(R.id.qc_back);
        titleText = findViewById(R.id.qc_title);
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        firstTab = findViewById(R.id.firstview_layout);
        secondTab = findViewById(R.id.secend_layout);
        stateText = findViewById(R.id.text_ftitle);
        firstDayText = findViewById(R.id.day_warn);
        firstHourText = findViewById(R.id.shi_warn);
        firstMinuteText = findViewById(R.id.fen_warn);
        firstSecondText = findViewById(R.id.miao_warn);
        sectionTitle = findViewById(R.id.text_setitle);
        listView = findViewById(R.id.list_view);
        firstTimeText = findViewById(R.id.second_shi);
        firstTimeLayout = findViewById(R.id.change_timef);
        secondTimeText = findViewById(R.id.heng_timetext);
        secondTimeLayout = findViewById(R.id.chang_textsert);
        secondDayText = findViewById(R.id.second_tian);
        secondHourText = findViewById(R.id.second_shitime);
        secondMinuteText = findViewById(R.id.second_fentime);
        secondSecondText = findViewById(R.id.second_miaotime);

    }


    /**
     * description：智能刷新
     */
    public void refresh() {
        // Pull-to-refresh calls loadData(true) to reload from page 1; load-more calls
        // loadData(false) to request the next page.
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

    }

    /**
     * The first tab is selected with isSwitch false, so the list is not cleared and no extra
     * request is made here. Each tab click cancels the other tab's timer before switching, so the
     * other handler stops changing the shared remaining* fields.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Also sets currentTab, which loadData and the adapters depend on.
        switchTab(R.id.firstview_layout, false);
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondTimer.cancel();
                switchTab(R.id.firstview_layout, true);
            }
        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstTimer.cancel();
                switchTab(R.id.secend_layout, true);
            }
        });
        setItemClickListener();
    }

    /**
     * Splits whole seconds into days, hours, minutes and seconds. For example, 90061.7 is
     * truncated to 90061, giving 1 day (90061/86400), then 3661 left giving 1 hour, then 61 giving
     * 1 minute, then 1 second. The double-to-int cast caps values above Integer.MAX_VALUE at that
     * maximum.
     */
    private void updateCountdown(double timeStamp) {
        int timeStamps = (int) timeStamp;

        days = timeStamps / (24 * 3600);
        timeStamps %= 24 * 3600;
        hours = timeStamps / 3600;
        timeStamps %= 3600;
        minutes = timeStamps / 60;
        timeStamps %= 60;
        seconds = timeStamps;

        // These copies are what tickCountdown decrements each second.
        remainingDays = days;
        remainingHours = hours;
        remainingMinutes = minutes;
        remainingSeconds = seconds;
    }

    /**
     * Returns at once if the tab is already active, so clicking the selected tab does nothing.
     * Otherwise it highlights the chosen tab, darkens the other, sets the labels, installs a new
     * adapter and shows only that tab's time views. With isSwitch it clears the list and loads
     * page 1 of the new tab.
     */
    private void switchTab(int tab, boolean isSwitch) {
        if (currentTab == tab) {
            return;
        }
        if (tab == R.id.firstview_layout) {
            currentTab = R.id.firstview_layout;
            firstTab.setBackgroundDrawable(getResources().getDrawable(
                    R.mipmap.qiang_red));
            secondTab.setBackgroundColor(getResources().getColor(R.color.color_323232));
            stateText.setText(getResources().getString(R.string.jie_shu));
            sectionTitle.setText(getResources().getString(R.string.kai_qian));
            // A new adapter is made on each switch; loadData's success path notifies this same
            // field, so the field must be the one set on listView.
            firstAdapter=new FirstAdapter();
            listView.setAdapter(firstAdapter);
            firstTimeLayout.setVisibility(View.VISIBLE);
            secondTimeText.setVisibility(View.GONE);
            firstTimeText.setVisibility(View.VISIBLE);
            secondTimeLayout.setVisibility(View.GONE);
            if (isSwitch) {
                // Clearing before the request keeps the previous tab's items from showing while
                // the new page loads.
                cities.clear();
                loadData(true);
            }

        } else if (tab == R.id.secend_layout) {
            currentTab = R.id.secend_layout;
            secondTab.setBackgroundDrawable(getResources().getDrawable(R.mipmap.qiang_red));
            firstTab.setBackgroundColor(getResources().getColor(R.color.color_323232));
            sectionTitle.setText(getResources().getString(R.string.star_kaishi));
            stateText.setText(getResources().getString(R.string.yikai_qian));
            secondAdapter=new SecondAdapter();
            listView.setAdapter(secondAdapter);
            firstTimeLayout.setVisibility(View.GONE);
            secondTimeText.setVisibility(View.VISIBLE);
            firstTimeText.setVisibility(View.GONE);
            secondTimeLayout.setVisibility(View.VISIBLE);
            if (isSwitch) {
                cities.clear();
                loadData(true);
            }

        }
    }

    /**
     * getItemAtPosition returns the adapter's getItem, which is the element of cities. Both tabs
     * open DianPuUrlActivity with the product id as a string, the image, the title and the link
     * URL. Any other currentTab value ignores the click.
     */
    private void setItemClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (currentTab == R.id.firstview_layout) {
                    QiangCityResult.Data.qiangCity city = (QiangCityResult.Data.qiangCity) parent.getItemAtPosition(position);
                    if (city != null) {
                        String url = city.getUrl();

                        String image = city.getImage();
                        String title = city.getTitle();
                        Intent intent = new Intent(TimeQiangActivity.this, DianPuUrlActivity.class);
                        intent.putExtra("GoodsID", String.valueOf(city.getProductId()));
                        intent.putExtra("Image", image);
                        intent.putExtra("Title", title);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    }

                } else if (currentTab == R.id.secend_layout) {
                    QiangCityResult.Data.qiangCity city = (QiangCityResult.Data.qiangCity) parent.getItemAtPosition(position);
                    if (city != null) {
                        String url = city.getUrl();

                        String image = city.getImage();
                        String title = city.getTitle();
                        Intent intent = new Intent(TimeQiangActivity.this, DianPuUrlActivity.class);
                        intent.putExtra("GoodsID", String.valueOf(city.getProductId()));
                        intent.putExtra("Image", image);
                        intent.putExtra("Title", title);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                    }
                }

            }
        });

    }

    /**
     * List adapter for the first tab
     */
    public class FirstAdapter extends BaseAdapter {
        /**
         * A single adapter-wide reference, reassigned from the row being bound in every getView
         * call before it is used.
         */
        private ImageView stateImage;

        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        /**
         * Reads straight from the list; a position outside it throws IndexOutOfBoundsException
         * from List.get.
         */
        public QiangCityResult.Data.qiangCity getCity(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The product id serves as the row id.
            return cities.get(position).getProductId();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a row is inflated and its children looked up only when no
            // recycled view is given; recycled rows reuse the holder stored in the tag.
            FirstHolder holder = null;
            if (convertView == null) {
                holder = new FirstHolder();
                convertView = TimeQiangActivity.this.getLayoutInflater().inflate(R.layout.qiang_city_girdview, parent, false);
                holder.image = convertView.findViewById(R.id.qiang_news_image);
                holder.title = convertView.findViewById(R.id.qiang_news_title);
                holder.merchantName = convertView.findViewById(R.id.qiang_name);
                holder.presentPrice = convertView.findViewById(R.id.qiang_news_description);
                holder.originalPrice = convertView.findViewById(R.id.qiang_yuan);
                stateImage = convertView.findViewById(R.id.state_image);
                convertView.setTag(holder);
            } else {
                holder = (FirstHolder) convertView.getTag();
            }

            final QiangCityResult.Data.qiangCity city = cities.get(position);
            // Looked up again for every row because stateImage is not in the holder; otherwise a
            // recycled row would point at the last inflated row's icon.
            stateImage = convertView.findViewById(R.id.state_image);
            holder.title.setText(city.getTitle());
            holder.merchantName.setText(city.getMerchantName());
            // Prices are prefixed with the yuan sign. The original price is drawn struck through,
            // and setFlags replaces every paint flag with these two.
            holder.presentPrice.setText("￥" + city.getPresentPrice());
            holder.presentPrice.setTextColor(Color.parseColor(themeColor));
            holder.originalPrice.setText("￥" + city.getOriginalPrice());
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); /**中间横线*/
            // When getExitCount is above zero, the icon is tinted with the theme colour and opens
            // ReOrderActivity with the product id. Otherwise a different icon is shown. Both
            // branches set the icon, the tint and the listener, because a recycled row keeps
            // whatever the last bound product left.
            if (city.getExitCount() > 0) {
                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.hqian));
                stateImage.setColorFilter(Color.parseColor(themeColor));
                stateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TimeQiangActivity.this, ReOrderActivity.class);
                        intent.putExtra("promotions_Idx", city.getProductId());
                        startActivity(intent);
                    }
                });
            } else {
                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.yiqianw));
                stateImage.clearColorFilter();
                stateImage.setOnClickListener(null);
            }
            if (city.getImage() != null && city.getImage().contains("http://")) {
                imageLoader.loadImage(city.getImage(), holder.image, true, new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, View view) {

                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            } else {
                imageLoader.loadImage(city.getImage(), holder.image, false, new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, View view) {

                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches one row's child views in the row's tag; the state icon is kept outside it, in the
         * adapter field.
         */
        public class FirstHolder {
            ImageView image;
            TextView title;
            TextView merchantName;
            TextView presentPrice;
            TextView originalPrice;
            TextView extraText;
        }
    }

    /**
     * description：加载数据
     */
    private void loadData(final Boolean reset) {
        // The page is changed before the request, so the callbacks read the page just requested.
        if (reset) {
            page = 1;
        } else {
            page++;
        }

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("NewspaperGroupIdx", "8646");
        requestMap.put("Page", page);
        requestMap.put("PageSize", 15);

        if (currentTab == R.id.firstview_layout) {
            requestMap.put("GrapType", 0);
        } else if (currentTab == R.id.secend_layout) {
            requestMap.put("GrapType", 1);
        }

        ApiClient.getInstance(this).getApiService().grabProducts("https://cmsapi.newsapp.example/api/Merchant/GrabProducts",requestMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<QiangCityResult>(this, new ResultCallback<QiangCityResult>() {
                    @Override
                    public void onSuccess(QiangCityResult result) {
                        // A page-1 response replaces the list instead of appending to it. Refresh
                        // or load-more is finished with a 100 ms delay, matching the kind of
                        // request.
                        if (page == 1) {
                            cities.clear();
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                        }

                        // The branch follows currentTab at the moment the response is handled. A
                        // successful result appends its products and overwrites the tab's start
                        // time and timestamp on every page.
                        if (currentTab == R.id.secend_layout) {
                            if (result != null && result.getCode() == 0 && result.getData() != null) {
                                if (result.getData().getGrapProducts().size() > 0) {
                                    cities.addAll(result.getData().getGrapProducts());
                                }
                                secondStartTime = result.getData().getAnotherStartTime();
                                secondTimeStamp = result.getData().getTimeStamp();

                                // Only a nonzero timestamp reseeds and restarts the countdown. For
                                // example, 3725 gives 0 days, 1 hour, 2 minutes, 5 seconds; a zero
                                // leaves the running timer as it was.
                                if (secondTimeStamp != 0 && secondTimeStamp != 0
                                        && secondTimeStamp != 0 && secondTimeStamp != 0) {
                                    updateCountdown(secondTimeStamp);
                                    startSecondTimer();

                                }
                            }
                        } else if (currentTab == R.id.firstview_layout) {
                            if (result != null && result.getCode() == 0 && result.getData() != null) {
                                if (result.getData().getGrapProducts().size() > 0) {
                                    cities.addAll(result.getData().getGrapProducts());
                                }
                                firstStartTime = result.getData().getAnotherStartTime();
                                firstTimeStamp = result.getData().getTimeStamp();
                                // Logs the first tab's raw timestamp under TAG.
                                LogUtil2.log(TAG, firstTimeStamp + ">firstTimeStamp");
                                if (firstTimeStamp != 0 && firstTimeStamp != 0
                                        && firstTimeStamp != 0 && firstTimeStamp != 0) {
                                    updateCountdown(firstTimeStamp);
                                    startFirstTimer();
                                }

                            }

                        }
                        // Any non-null result, even one with a nonzero code, refreshes the active
                        // adapter and its start-time text. A date and time joined by "T" is shown
                        // with a space in its place.
                        if (result != null) {
                            if (currentTab == R.id.firstview_layout) {
                                firstAdapter.notifyDataSetChanged();

                                if (firstStartTime != null && firstStartTime.contains("T")) {
                                    String times = firstStartTime.replace("T", " ");
                                    firstTimeText.setText(times);
                                } else {
                                    firstTimeText.setText(firstStartTime);
                                }


                            } else if (currentTab == R.id.secend_layout) {

                                secondAdapter.notifyDataSetChanged();
                                if (secondStartTime != null && secondStartTime.contains("T")) {
                                    String times = secondStartTime.replace("T", " ");
                                    secondTimeText.setText(times);
                                } else {
                                    secondTimeText.setText(secondStartTime);
                                }


                            }
                        }

                    }

                    @Override
                    protected void onError(Throwable e, boolean networkConnected) throws Exception {
                        if (page == 1) {
                            refreshLayout.finishRefresh(100);
                        } else {
                            page--;
                            refreshLayout.finishLoadMore(100);
                        }
                    }
                }));
    }


    /**
     * Runs for Integer.MAX_VALUE milliseconds (about 24.8 days) and ticks every 1000 ms. Each tick
     * posts what=1 to firstHandler, so the countdown is kept in the remaining* fields, not in
     * millisUntilFinished. onFinish does nothing.
     */
    CountDownTimer firstTimer = new CountDownTimer(Integer.MAX_VALUE, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = Message.obtain();
            message.what = 1;
            firstHandler.sendMessage(message);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Countdown state shared by both handlers: seeded by updateCountdown, decremented by
     * tickCountdown and shown by whichever handler receives the tick.
     */
    private  long remainingDays;
    private  long remainingHours;
    private  long remainingMinutes;
    private  long remainingSeconds;
    /**
     * Same one-second ticker as firstTimer, but it posts what=2 to secondHandler.
     */
    CountDownTimer secondTimer = new CountDownTimer(Integer.MAX_VALUE, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Message message = Message.obtain();
            message.what = 2;
            secondHandler.sendMessage(message);
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Created on the main thread as a field of the activity, so its messages are handled on the
     * main looper, where the views may be changed.
     */
    private Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                // The decrement comes before display, so the first value shown is one second below
                // the server's value.
                tickCountdown();

                // Each unit below 10 gets a leading zero: 7 hours shows "07" and 12 shows "12".
                if (remainingDays >= 10l) {
                    firstDayText.setText(remainingDays + "");
                } else {
                    firstDayText.setText("0" + remainingDays);
                }
                if (remainingHours >= 10l) {
                    firstHourText.setText(remainingHours + "");
                } else {
                    firstHourText.setText("0" + remainingHours);
                }
                if (remainingMinutes >= 10l) {
                    firstMinuteText.setText(remainingMinutes + "");
                } else {
                    firstMinuteText.setText("0" + remainingMinutes);
                }
                if (remainingSeconds >= 10l) {
                    firstSecondText.setText(remainingSeconds + "");
                } else {
                    firstSecondText.setText("0" + remainingSeconds);
                }

                // Checked after the decrement. For example, a seed of 0 days, 0 hours, 0 minutes,
                // 1 second reaches zero on the first tick and reloads page 1, which restarts the
                // timer if the new timestamp is nonzero.
                if (remainingDays == 0 && remainingHours == 0
                        && remainingMinutes == 0 && remainingSeconds == 0) {
                    loadData(true);
                }
            }

        }
    };
    /**
     * Mirrors firstHandler for what=2, writing into the second tab's day, hour, minute and second
     * views.
     */
    private Handler secondHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                tickCountdown();

                if (remainingDays >= 10l) {
                    secondDayText.setText(remainingDays + "");
                } else {
                    secondDayText.setText("0" + remainingDays);

                }
                if (remainingHours >= 10l) {
                    secondHourText.setText(remainingHours + "");

                } else {
                    secondHourText.setText("0" + remainingHours);

                }
                if (remainingMinutes >= 10l) {
                    secondMinuteText.setText(remainingMinutes + "");

                } else {
                    secondMinuteText.setText("0" + remainingMinutes);

                }
                if (remainingSeconds >= 10l) {
                    secondSecondText.setText(remainingSeconds + "");

                } else {
                    secondSecondText.setText("0" + remainingSeconds);
                }
                // Same reload at zero as the first tab, here requesting with GrapType 1 while the
                // second tab is active.
                if (remainingDays == 0 && remainingHours == 0
                        && remainingMinutes == 0 && remainingSeconds == 0) {
                    loadData(true);
                }
            }

        }
    };

    /**
     * Cancels before starting, so each reload with a nonzero timestamp restarts the one-second
     * ticks.
     */
    private void startFirstTimer() {
        firstTimer.cancel();
        firstTimer.start();
    }

    /**
     * Same restart as startFirstTimer for the second tab's ticker.
     */
    private void startSecondTimer() {
        secondTimer.cancel();
        secondTimer.start();
    }

    /**
     * Stops both tickers and drops any queued tick messages before destruction, so no handler
     * updates views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        firstTimer.cancel();
        secondTimer.cancel();
        firstHandler.removeCallbacksAndMessages(null);
        secondHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Decrements by one second, borrowing through the units. For example, 1 day 0 hours 0 minutes
     * 0 seconds becomes 0 days 23 hours 59 minutes 59 seconds: seconds go to -1 and wrap to 59,
     * minutes wrap to 59, hours wrap to 23 and days drop by one.
     */
    private void tickCountdown() {
        remainingSeconds--;
        if (remainingSeconds < 0) {
            remainingMinutes--;
            remainingSeconds = 59;
            if (remainingMinutes < 0) {
                remainingMinutes = 59;
                remainingHours--;
                if (remainingHours < 0) {
                    remainingHours = 23;
                    remainingDays--;
                }
            }
        }
    }

    /**
     * List adapter for the second tab
     */
    public class SecondAdapter extends BaseAdapter {

        /**
         * Returns the element of cities that item clicks read through getItemAtPosition.
         */
        @Override
        public Object getItem(int position) {
            return getCity(position);
        }

        @Override
        public int getCount() {
            // Both adapters count the same shared list.
            return cities.size();
        }

        public QiangCityResult.Data.qiangCity getCity(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The product id serves as the row id, as in FirstAdapter.
            return cities.get(position).getProductId();
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Same view-holder pattern as FirstAdapter, except that the state icon is cached in
            // the holder instead of an adapter field.
            SecondHolder holder = null;
            if (convertView == null) {
                holder = new SecondHolder();
                convertView = TimeQiangActivity.this.getLayoutInflater().inflate(R.layout.qiang_city_girdview, parent, false);
                holder.image = convertView.findViewById(R.id.qiang_news_image);
                holder.title = convertView.findViewById(R.id.qiang_news_title);
                holder.merchantName = convertView.findViewById(R.id.qiang_name);
                holder.presentPrice = convertView.findViewById(R.id.qiang_news_description);
                holder.originalPrice = convertView.findViewById(R.id.qiang_yuan);
                holder.stateImage = convertView.findViewById(R.id.state_image);
                convertView.setTag(holder);
            } else {
                holder = (SecondHolder) convertView.getTag();
            }

            QiangCityResult.Data.qiangCity city = cities.get(position);
            holder.title.setText(city.getTitle());
            holder.merchantName.setText(city.getMerchantName());
            holder.presentPrice.setText("￥" + city.getPresentPrice());
            // Present price is tinted with the theme colour; original price is struck through with
            // the same flag replacement as the first tab.
            holder.presentPrice.setTextColor(Color.parseColor(themeColor));
            holder.originalPrice.setText("￥" + city.getOriginalPrice());
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); /**中间横线*/
            // Every row in this tab shows the same state icon, whatever the product's count.
            holder.stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.huiqiang));

            city.getExitCount();
            if (city.getImage() != null && city.getImage().contains("http://")) {
                imageLoader.loadImage(city.getImage(), holder.image, true, new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, View view) {

                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            } else {
                imageLoader.loadImage(city.getImage(), holder.image, false, new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, View view) {

                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches one row's child views, including the state icon, in the row's tag.
         */
        public class SecondHolder {

            public ImageView stateImage;
            ImageView image;
            TextView title;
            TextView merchantName;
            TextView presentPrice;
            TextView originalPrice;
            TextView extraText;
        }
    }
}
