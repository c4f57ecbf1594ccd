/*
 * Shows the user's delivery addresses in a paged pull-to-refresh list and opens the add, edit and
 * delete flows. setupRefresh starts an automatic refresh. loadPage then fetches 15 records per
 * request and adds them to the shared addresses list that AddressAdapter renders. Each row is a
 * swipe view that reveals a delete action, and swipeListener closes a previously opened row when
 * another one starts swiping. Coming back from the add screen (request 0, result 0), the edit
 * screen (request 200, result 0) or login (request 100, result 6) reloads from the first page, and
 * so does a successful delete.
 */
package com.raltetix.news.zsluancheng.activity.usersetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.shop.QueryAddressResult;
import com.raltetix.news.zsluancheng.bean.shop.QueryAddressResult.Data.Redata;
import com.raltetix.news.zsluancheng.bean.shop.RessBackResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.pullto.SwipeView;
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

public class ManReviceAddActivity extends BaseActivity implements View.OnClickListener {
    private Button addButton;
    private ImageView backButton;
    private ListView listView;
    private FrameLayout titleBar;

    private SmartRefreshLayout refreshLayout;
    public static final String TAG = null;

    private AddressAdapter adapter;
    /**
     * Backing list for the adapter. It is cleared when a refresh response arrives and appended to
     * by load-more, so it holds every page fetched since the last refresh.
     */
    private List<Redata> addresses = new ArrayList<>();

    /**
     * The row whose delete action is currently revealed, or null. onOpen sets it and onClose
     * clears it.
     */
    private SwipeView openedSwipe;
    /**
     * Count of pages already requested. loadPage sends page + 1 and then increments it, and a
     * failed load-more decrements it again so the same page is asked for next time.
     */
    private int page;
    private long allPage;
    /**
     * Result code of the latest list response, which loadPage groups by its ten-thousands digit.
     */
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ress_reedit);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
        setupList();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.mers_address);
        addButton = (Button) findViewById(R.id.newp_address);

        // The cast requires the button's background in the layout to be a shape drawable; any
        // other drawable type throws ClassCastException here.
        GradientDrawable background = (GradientDrawable) addButton.getBackground();
        background.setColor(Color.parseColor(themeColor));

        listView = (ListView) findViewById(R.id.reshlist);
    }

    private void setupList() {
        addresses.clear();
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // 设置适配器
        adapter = new AddressAdapter();
        // The adapter is assigned before setupRefresh starts the automatic refresh, because the
        // load callback calls adapter.notifyDataSetChanged.
        setupRefresh();
        listView.setAdapter(adapter);
    }


    private void setupRefresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The list has no separate first fetch. The initial content comes from this automatic
        // refresh through the onRefresh listener below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more appends the next page without clearing what is already shown.
                loadPage(false);
            }
        });
    }

    /**
     * Restarts paging from the first page. Pull-to-refresh, returning activities and successful
     * deletes all come through here.
     */
    protected void reload() {
        loadPage(true);
    }

    //初始化界面信息
    @SuppressWarnings("rawtypes")
    private void loadPage(final boolean refresh) {
        // A refresh resets the counter so the request below asks for Page 1.
        if (refresh) {
            page = 0;
        }
        Map<String, Object> ps = new HashMap<>();
        ps.put("Token", UserManager.getInstance().getSessionId());
        ps.put("IsOnlyDefault", false);
        // Pages are 1-based in the request. With page 0 the request asks for Page 1 and page
        // becomes 1, so the next load-more asks for Page 2. The counter advances before any
        // response arrives.
        ps.put("Page", page + 1);
        ps.put("PageSize", 15);
        page++;
        ApiClient.getInstance(this).getService()
                .postQuery("https://newsservice.example/api/User/QueryAddress", ps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<QueryAddressResult>() {
            @Override
            public void onSuccess(QueryAddressResult data) {
                // On a refresh, the old rows stay visible until the new response arrives and only
                // then are cleared. Both branches stop the spinner after 100 ms, whatever the
                // payload holds.
                if (refresh) {
                    addresses.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(100);
                } else {
                    refreshLayout.finishLoadMore(100);
                }
                if (data != null) {
                    code = data.getCode();
                    // Codes are grouped by integer division. Any value from -9999 to 9999, such as
                    // 0 or 200, gives 0 and counts as success. 40000 to 49999 gives 4 and sends
                    // the user to login. Anything else shows the server message.
                    if ((code / 10000) == 0) {
                        // An empty page leaves the list and allPage unchanged, so a load-more past
                        // the last page adds nothing.
                        if (data.getData().getData().size() > 0) {
                            addresses.addAll(data.getData().getData());
                            allPage = data.getData().getAllPage();
                            adapter.notifyDataSetChanged();
                        }
                    } else if ((code / 10000) == 4) {
                        ToastUtil.makeText(ManReviceAddActivity.this, R.string.relogin).show();
                        Intent intent = new Intent(ManReviceAddActivity.this, LoginActivity.class);
                        // Request code 100 is matched in onActivityResult, which reloads only when
                        // login returns result 6.
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        ToastUtil.makeText(ManReviceAddActivity.this, data.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
                // Only a load-more failure rolls back the page counter; a failed refresh keeps the
                // rows already shown.
                if (refresh) {
                    refreshLayout.finishRefresh(100);
                } else {
                    page--;
                    refreshLayout.finishLoadMore(100);
                }
            }
        }));
    }

    /**
     * Adapter for the address list view.
     */
    public class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addresses.size();
        }

        public Redata getAddressAt(int position) {
            return addresses.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getAddressAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the ID, so IDs follow list order rather than the address
            // records.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // A recycled row keeps its holder in the view tag. The delete and swipe listeners are
            // attached only when a row is first inflated, because they are shared instances that
            // work out the row from the view they receive.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_shouhuo, null);
                viewHolder.nameText = (TextView) view.findViewById(R.id.der_title);
                viewHolder.phoneText = (TextView) view.findViewById(R.id.orderold_tele);
                viewHolder.addressText = (TextView) view.findViewById(R.id.adres_pd);
                viewHolder.editIcon = (ImageView) view.findViewById(R.id.add_aress);
                viewHolder.addressIcon = (ImageView) view.findViewById(R.id.addr_img);
                viewHolder.nameIcon = (ImageView) view.findViewById(R.id.name_img);
                viewHolder.defaultTag = (TextView) view.findViewById(R.id.defalt_title);
                viewHolder.deleteText = (TextView) view.findViewById(R.id.delete);
                viewHolder.deleteText.setOnClickListener(deleteClickListener);
                // The root of item_shouhuo is cast to SwipeView, so that layout's root element
                // must be a SwipeView.
                viewHolder.swipeView = ((SwipeView) view);
                viewHolder.swipeView.setOnSwipeChangeListener(swipeListener);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Tints and the delete tag are applied again on every bind, because a recycled row may
            // last have shown a different position.
            viewHolder.addressIcon.setColorFilter(Color.parseColor(themeColor));
            viewHolder.nameIcon.setColorFilter(Color.parseColor(themeColor));
            viewHolder.editIcon.setColorFilter(Color.parseColor(themeColor));
            // deleteClickListener reads this position to find which address to delete.
            viewHolder.deleteText.setTag(position);
            final Redata data = getAddressAt(position);
            final int id = data.getID();
            // INVISIBLE rather than GONE keeps the space of the default tag, so default and
            // non-default rows keep the same layout.
            if (data.IsDefault) {
                viewHolder.nameText.setText(data.getName());
                viewHolder.defaultTag.setVisibility(View.VISIBLE);
            } else if (!data.IsDefault) {
                viewHolder.nameText.setText(data.getName());
                viewHolder.defaultTag.setVisibility(View.INVISIBLE);
            }
            viewHolder.phoneText.setText(data.getPhoneNum());
            viewHolder.addressText.setText(data.getAddress());
            // A new listener is set on every bind so it captures this row's data. The edit screen
            // is started with request 200 and receives the ID and the four text fields as extras.
            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent editAction = new Intent(ManReviceAddActivity.this, EditRessActivity.class);
                    editAction.putExtra("edit_Id", id);
                    editAction.putExtra("name", data.getName());
                    editAction.putExtra("phone", data.getPhoneNum());
                    editAction.putExtra("post", data.getZipCode());
                    editAction.putExtra("address", data.getAddress());
                    startActivityForResult(editAction, 200);
                }
            });
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each matching pair reloads from page 1. The immediate notifyDataSetChanged only redraws
        // the current list, because the reloaded data arrives later in the load callback.
        if (requestCode == 200 && resultCode == 0) {
            reload();
            adapter.notifyDataSetChanged();
        } else if (requestCode == 100 && resultCode == 6) {
            reload();
            adapter.notifyDataSetChanged();
        } else if (requestCode == 0 && resultCode == 0) {
            reload();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps one row swiped open at a time. When a swipe starts on a different row, the previously
     * open row is closed, and closing the tracked row clears the reference.
     */
    private SwipeView.OnSwipeChangeListener swipeListener = new SwipeView.OnSwipeChangeListener() {
        @Override
        public void onStart(SwipeView v) {
            if (openedSwipe != null && openedSwipe != v) openedSwipe.close();
        }

        @Override
        public void onClose(SwipeView v) {
            if (openedSwipe != null && openedSwipe == v) openedSwipe = null;
        }

        @Override
        public void onOpen(SwipeView v) {
            openedSwipe = v;
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the adapter position stored when the row was last bound.
            int position = (Integer) v.getTag();
            deleteAddress("https://newsservice.example/api/User/Address/", position);
        }
    };

    /**
     * Looks up the address by list position and posts its fields, with IsDefault false, to the
     * delete path built from url. On code 0 it reloads the whole list instead of removing the row
     * locally.
     */
    private void deleteAddress(String url, int position) {
        // position must still index this list when the click arrives.
        Redata data = this.addresses.get(position);
        Map<String, Object> ps = new HashMap<>();
        ps.put("ID", data.getID());
        ps.put("Name", data.getName());
        ps.put("PhoneNum", data.getPhoneNum());
        ps.put("ZipCode", data.getZipCode());
        ps.put("Address", data.getAddress());
        ps.put("IsDefault", false);
        ApiClient.getInstance(this).getService()
                .post(url + "delete" + "?Token=" + UserManager.getInstance().getSessionId(), ps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RessBackResult>() {
            @Override
            public void onSuccess(RessBackResult data) {
                if (data != null) {
                    if (data.getCode() == 0) {
                        reload();
                        adapter.notifyDataSetChanged();
                        ToastUtil.makeText(ManReviceAddActivity.this, data.getMessage()).show();
                    } else {
                        ToastUtil.makeText(ManReviceAddActivity.this, data.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mers_address:
                finish();
                break;
            case R.id.newp_address:
                // The add screen is started with request 0. It sets result 0 after a successful
                // create, and onActivityResult turns that into a reload.
                Intent addIntent = new Intent(this, ReceiveInfor.class);
                startActivityForResult(addIntent, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Caches each row's child views, so getView looks them up only when a row is first inflated.
     */
    static final class ViewHolder {
        public TextView nameText;
        public TextView phoneText;
        public TextView addressText;
        public ImageView editIcon;
        public TextView deleteText;
        public TextView defaultTag;
        public ImageView nameIcon;
        public ImageView addressIcon;
        public Button actionButton;
        public SwipeView swipeView;
    }
}
