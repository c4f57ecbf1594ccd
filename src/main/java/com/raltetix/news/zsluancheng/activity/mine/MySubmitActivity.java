/*
 * Lists the signed-in user's own submitted life-service posts in a pull-to-refresh, paged list
 * that can be narrowed by review status and by shelf status. Two header tabs each open a drop-down
 * panel holding a small ListView. Picking a row stores its numeric value in checkFilter or
 * putFilter and reloads from page 1. requestData sends both filters with the session token and
 * page number, then either replaces or appends to the models list that LifePepsiAdapter displays.
 * The filter adapters read the same filter fields to highlight the current choice, so they are
 * notified after each change.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.activity.interaction.YingtanLifeSubmitActivity;
import com.raltetix.news.zsluancheng.activity.web.YingtanLifeDetailWebview;
import com.raltetix.news.zsluancheng.adapter.LifePepsiAdapter;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MySubmitActivity extends BaseNewActivity {
    private LinearLayout firstClassLayout;
    private LinearLayout secondClassLayout;
    private RelativeLayout firstPanel;
    private RelativeLayout secondPanel;
    private ListView firstListView;
    private ListView secondListView;
    private TextView firstLabel;
    private TextView secondLabel;
    private ReviewStatusAdapter reviewAdapter;
    private ListView listView;
    private LifePepsiAdapter lifeAdapter;
    private View noContentView;
    private TextView backButton;
    private ShelfStatusAdapter shelfAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Whether each drop-down panel is open; classifyClickListener flips these so that a second tap
     * on the same tab closes its panel.
     */
    private boolean firstExpanded = false;
    private boolean secondExpanded = false;
    /**
     * Display names, replaced in onCreate by string-array resources; each index must line up with
     * the value arrays below, so the resources need four and three entries.
     */
    private String[] reviewStatusNames = {"全部", "待审核", "已通过", "未通过"};
    private String[] shelfStatusNames = {"全部", "上架中", "已下架"};
    /**
     * Request value for each filter row, where the first ("全部") row sends -1; e.g. row 2 of the
     * review list maps to 1.
     */
    private int[] reviewStatusValues = {-1, 0, 1, 2};
    private int[] shelfStatusValues = {-1, 0, 1};
    /**
     * Page last requested; a refresh resets it to 1 and load-more increments it before the request
     * is built.
     */
    private int pageIndex = 0;
    /**
     * Handed to lifeAdapter as this same list instance, so clearing or adding here followed by
     * notifyDataSetChanged changes what the list shows.
     */
    private List<YingtanLifeResult.Model> models = new ArrayList<>();
    /**
     * Current filters, -1 until the user picks another row; read by requestData and by both filter
     * adapters for highlighting.
     */
    private int putFilter = -1;
    private int checkFilter = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_my_submit_activity);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Done before initViews so the adapters and labels built there use the resource names
        // rather than the inline defaults.
        reviewStatusNames = getResources().getStringArray(R.array.in_review_status);
        shelfStatusNames = getResources().getStringArray(R.array.shelf_status);
        initViews();
        initListAndRefresh();
    }



    /**
     * 初始化控件
     */
    private void initViews()
    {
        // The title bar takes the theme colour parsed from a string; the same string colours the
        // selected filter rows.
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        backButton = (TextView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        findViewById(R.id.goto_submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MySubmitActivity.this, YingtanLifeSubmitActivity.class);
                startActivity(intent);
            }
        });

        firstListView = (ListView) findViewById(R.id.first_listview);
        reviewAdapter = new ReviewStatusAdapter();
        firstListView.setAdapter(reviewAdapter);

        secondListView = (ListView) findViewById(R.id.second_listview);
        shelfAdapter = new ShelfStatusAdapter();
        secondListView.setAdapter(shelfAdapter);

        firstClassLayout = (LinearLayout) findViewById(R.id.first_class);
        // Both tabs share one listener that tells them apart by view id, so opening one panel also
        // closes the other.
        firstClassLayout.setOnClickListener(classifyClickListener);

        secondClassLayout = (LinearLayout) findViewById(R.id.second_class);
        secondClassLayout.setOnClickListener(classifyClickListener);

        firstLabel = (TextView) findViewById(R.id.text_one);
        secondLabel = (TextView) findViewById(R.id.text_tow);

        firstPanel = (RelativeLayout) findViewById(R.id.rl_one);
        firstPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the area around the list hides the panel and restores the down arrow.
                firstPanel.setVisibility(View.GONE);
                updateArrow(false,firstLabel);
            }
        });

        secondPanel = (RelativeLayout) findViewById(R.id.rl_tow);
        secondPanel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                secondPanel.setVisibility(View.GONE);
                updateArrow(false, secondLabel);
            }
        });

        firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Casting id works because ReviewStatusAdapter.getItemId returns the position;
                // e.g. tapping row 3 gives checkFilter 2 and the fourth name on the label.
                checkFilter = reviewStatusValues[(int)id];
                // Redraws the rows so the new choice turns theme-coloured and the old one returns
                // to the plain colour.
                reviewAdapter.notifyDataSetChanged();
                firstPanel.setVisibility(View.GONE);
                firstExpanded = false;
                updateArrow(false,firstLabel);
                firstLabel.setText(reviewStatusNames[(int)id]);
                // A filter change restarts from page 1 and replaces the current items.
                loadData(true);
            }
        });

        secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Same flow as the review filter; e.g. tapping row 1 sends isPut 0.
                putFilter = shelfStatusValues[(int)id];
                shelfAdapter.notifyDataSetChanged();
                secondPanel.setVisibility(View.GONE);
                secondExpanded = false;
                updateArrow(false, secondLabel);
                secondLabel.setText(shelfStatusNames[(int)id]);
                loadData(true);
            }
        });
    }

    private void initListAndRefresh()
    {
        noContentView = findViewById(R.id.no_content);
        listView = (ListView)findViewById(R.id.listview);
        lifeAdapter = new LifePepsiAdapter(this, models);
        listView.setAdapter(lifeAdapter);
        // A 20-pixel blank header in the page background colour spaces the first item from the
        // filter bar; it occupies list position 0.
        View header = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,20);
        header.setBackgroundColor(ContextCompat.getColor(this,R.color.color_f2f6f8));
        header.setLayoutParams(layoutParams);
        listView.addHeaderView(header);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        // Starts the refresh animation; the pages themselves are fetched by the listeners set just
        // below, through loadData.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout)
            {
                loadData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout)
            {
                loadData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if (model!= null)
                {
                    Intent intent = new Intent(MySubmitActivity.this,YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Single entry point for refresh, load-more and filter changes; true restarts at page 1, false
     * fetches the next page.
     */
    private void loadData(boolean isRefresh)
    {
        requestData(isRefresh);
    }

    private void requestData(final boolean isRefresh)
    {
        // The page number changes before the request; a failed load-more undoes its increment in
        // onError, so a retry asks for the same page. E.g. after pages 1 and 2, load-more sends 3,
        // and on failure pageIndex goes back to 2.
        if (isRefresh)
        {
            pageIndex = 1;
        }
        else
        {
            pageIndex++;
        }
        Map<String, Object> param = new HashMap<>();
        // The session token selects whose posts come back; both filters are sent as they are,
        // including -1.
        param.put("token",  UserManager.getInstance().getSessionId());
        param.put("isChecked",  checkFilter);
        param.put("isPut", putFilter);
        param.put("pageIndex", pageIndex);
        param.put("newspapergroupIdx", "8646");
        param.put("cityId", 0);
        param.put("classifyId", 0);
        param.put("typeValue", 3);
        param.put("pageSize", 15);

        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callbacks below can touch views directly.
        ApiClient.getInstance(this).getApi().getMyLifePepsiList("https://cmsapi.example/api/ClassifiedAds/GetMyLifePepsiList", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<YingtanLifeResult>()
                {
                    @Override
                    public void onSuccess(YingtanLifeResult result)
                    {
                        if (isRefresh)
                        {
                            // The old items are dropped only once the new response has arrived, so
                            // the list stays filled while waiting; the finish calls end the header
                            // or footer animation after 100 ms.
                            models.clear();
                            refreshLayout.finishRefresh(100);
                        }
                        else
                        {
                            refreshLayout.finishLoadMore(100);
                        }
                        if (result != null)
                        {
                            List<YingtanLifeResult.Model> list = result.getData().getLifePepsiList();
                            // Appended after earlier pages; on a refresh the list was just
                            // cleared, so it then holds only page 1.
                            models.addAll(list);
                            lifeAdapter.notifyDataSetChanged();
                        }
                        // The empty view is shown only while the network is up; an empty result
                        // offline leaves the views as they were and only the toast below appears.
                        if ((models == null)||(models.size()==0))
                        {
                            if (NetworkUtil.isNetworkAvailable(MySubmitActivity.this))
                            {
                                noContentView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            noContentView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                        // Connectivity is checked again after every success, and the bad-network
                        // toast shows whatever the result held.
                        if(!NetworkUtil.isNetworkAvailable(MySubmitActivity.this))
                        {
                            ToastUtil.makeText(MySubmitActivity.this, R.string.bad_net).show();
                        }
                    }
                    @Override
                    protected void onError(Throwable e, boolean skip) throws Exception
                    {
                        // A failed refresh shows the empty view; a failed load-more keeps the
                        // current items and steps pageIndex back.
                        if (isRefresh)
                        {
                            noContentView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        }
                        else
                        {
                            refreshLayout.finishLoadMore(100);
                            pageIndex--;
                        }
                    }
                }));

    }

    /**
     * Row ids equal positions, which the item click listener relies on to index both the value and
     * the name arrays.
     */
    private class ReviewStatusAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return reviewStatusNames.length;
        }

        @Override
        public Object getItem(int position)
        {
            return reviewStatusNames[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh holder is made on each call but replaced by the tagged one when a row view
            // is recycled.
            ViewHolder holder = new ViewHolder();
            if (convertView == null)
            {
                convertView = LayoutInflater.from(MySubmitActivity.this).inflate(R.layout.yingtan_item_text, null);
                holder.label = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set a colour, so a recycled row never keeps the highlight of the row
            // it showed before.
            if (checkFilter == reviewStatusValues[position])
            {
                holder.label.setTextColor(Color.parseColor(themeColor));
            }
            else
            {
                holder.label.setTextColor(ContextCompat.getColor(MySubmitActivity.this,R.color.color_343f47));
            }
            holder.label.setText(reviewStatusNames[position]);
            return convertView;
        }
    }

    /**
     * Same pattern as ReviewStatusAdapter, highlighting the row whose value equals putFilter.
     */
    private class ShelfStatusAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return shelfStatusNames.length;
        }

        @Override
        public Object getItem(int position)
        {
            return shelfStatusNames[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = new ViewHolder();
            if (convertView == null)
            {
                convertView = LayoutInflater.from(MySubmitActivity.this).inflate(R.layout.yingtan_item_text, null);
                holder.label = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            if (putFilter == shelfStatusValues[position])
            {
                holder.label.setTextColor(Color.parseColor(themeColor));
            }
            else
            {
                holder.label.setTextColor(ContextCompat.getColor(MySubmitActivity.this,R.color.color_343f47));
            }
            holder.label.setText(shelfStatusNames[position]);
            return convertView;
        }
    }
    /**
     * Holds the single text view of a filter row, stored as the row view's tag.
     */
    private class ViewHolder
    {
        TextView label;
    }

    /**
     * Puts the up arrow to the right of the label when expand is true and the down arrow
     * otherwise.
     */
    private void updateArrow(boolean expand, TextView label)
    {
        Drawable drawable;
        if (expand)
            drawable = getResources().getDrawable(R.mipmap.yingtan_publish_icon_packup);
        else
            drawable = getResources().getDrawable(R.mipmap.yingtan_publish_icon_dropdown);

        // setCompoundDrawables draws within the drawable's bounds, so they are set to its minimum
        // size first; with the default empty bounds nothing would show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        label.setCompoundDrawables(null,null,drawable,null);
    }

    private View.OnClickListener classifyClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            // Two separate switches let one click handle both panels: the clicked tab's case
            // toggles its own panel while the other switch falls to default and collapses the
            // other. E.g. tapping first_class while the shelf panel is open opens the review panel
            // and closes the shelf one.
            switch (v.getId())
            {
                case R.id.first_class:
                    if (!firstExpanded)
                    {
                        firstPanel.setVisibility(View.VISIBLE);
                        firstExpanded = true;
                        updateArrow(true,firstLabel);
                    }
                    else
                    {
                        firstPanel.setVisibility(View.GONE);
                        firstExpanded = false;
                        updateArrow(false,firstLabel);
                    }
                    break;
                default:
                    firstPanel.setVisibility(View.GONE);
                    firstExpanded = false;
                    updateArrow(false,firstLabel);
                    break;
            }
            switch (v.getId())
            {
                case R.id.second_class:
                    if (!secondExpanded)
                    {
                        secondPanel.setVisibility(View.VISIBLE);
                        secondExpanded = true;
                        updateArrow(true,secondLabel);
                    }
                    else
                    {
                        secondPanel.setVisibility(View.GONE);
                        secondExpanded = false;
                        updateArrow(false,secondLabel);
                    }
                    break;
                default:
                    secondPanel.setVisibility(View.GONE);
                    secondExpanded = false;
                    updateArrow(false,secondLabel);
                    break;
            }
        }
    };
}
