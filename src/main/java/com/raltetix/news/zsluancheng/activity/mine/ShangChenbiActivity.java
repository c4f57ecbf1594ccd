/*
 * Shows a commodity screen: a looping banner gallery of featured items above a paged grid of
 * commodities, both filled from one paged query. Pull-to-refresh resets paging and reloads banners
 * and list, while load-more appends the next page of the list only. The request callbacks, the two
 * adapters and the click handlers all share topItems and commodities, so each adapter draws
 * whatever the last response left there. Tapping a banner or grid item first requires a session,
 * then opens one of two web screens chosen by product type. Banner dots follow the gallery
 * selection, and auto-scroll runs only while resumed with more than one banner.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.RecordMocbActivity;
import com.raltetix.news.zsluancheng.activity.web.WebShiChengBi;
import com.raltetix.news.zsluancheng.activity.web.WebXuChengBi;
import com.raltetix.news.zsluancheng.app.MineTaskToActivity;
import com.raltetix.news.zsluancheng.bean.mine.CommodityResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.weiget.MyGallery;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangChenbiActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "ShangChenbiActivity";
    /**
     * Assigned from each successful response but never read here; the grid draws from commodities
     * instead.
     */
    private List<CommodityResult.Data.ListSecond> secondList;
    private CommodityAdapter commodityAdapter;
    private ImageView backButton;
    private DefineGirdView gridView;
    private TopBannerAdapter topAdapter;
    private RelativeLayout noContentLayout;
    /**
     * Count of pages already requested. It is incremented before the response arrives and
     * decremented again on a failed load-more, so a later load-more retries the same page.
     */
    private int page;
    private FrameLayout galleryLayout;
    private LinearLayout pointContainer;
    private RelativeLayout photoAddLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the grid adapter. It grows by one page per successful load-more and is
     * emptied on refresh.
     */
    private List<CommodityResult.Data.ListSecond> commodities = new ArrayList<>();
    private List<CommodityResult.Data.Top> topItems = new ArrayList<>();
    /**
     * One dot view per banner, rebuilt by updatePoints and indexed by the wrapped gallery position
     * in the selection listener.
     */
    private List<ImageView> pointViews = new ArrayList<>();
    private MyGallery topGallery;
    private FrameLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shang_cbaity);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // The refresh listeners are registered before initViews runs, but the request callbacks
        // touch the grid, gallery and placeholder views. Those views must therefore be bound
        // before any response is delivered.
        refresh();
        initViews();
        bindListeners();

    }

    @SuppressLint("HandlerLeak")
    public void refresh() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);

        // Starts the first load through the same refresh listener a pull gesture uses, so the
        // initial load and a manual pull follow one path.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // When offline, no request is sent; the spinner is closed after a 500 ms delay and
                // a toast is shown, so the current list stays as it was.
                if (!NetworkUtil.isNetworkAvailable(ShangChenbiActivity.this)) {
                    refreshLayout.finishRefresh(500);
                    ToastUtil.makeText(ShangChenbiActivity.this, R.string.bad_net).show();
                } else {
                    reload();
                }
            }
        });
        // Load-more passes false, so page is not reset, banners are left alone and the next page
        // is appended to the grid.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                loadData(false);
            }
        });
    }

    /**
     * A full reload: loadData(true) resets page to zero and clears both lists before requesting
     * page 1.
     */
    protected void reload() {
        loadData(true);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into commodities, because the grid adapter's count
                // equals that list's size.
                CommodityResult.Data.ListSecond commodity = commodityAdapter.getCommodity(position);
                int productType = commodity.getProductType();
                // The login check runs before the type is looked at, so a user without a session
                // is sent to login whatever the product type.
                if (!ensureLoggedIn(0)) {
                    return;
                }
                // Type 1 opens WebShiChengBi and type 0 opens WebXuChengBi, each with the image
                // and URL; any other type does nothing after the login check.
                if (productType == 1) {
                    Intent intent = new Intent(ShangChenbiActivity.this, WebShiChengBi.class);
                    intent.putExtra("Image", commodity.getImage());
                    intent.putExtra("Url", commodity.getUrl());
                    startActivity(intent);

                } else if (productType == 0) {
                    Intent intent = new Intent(ShangChenbiActivity.this, WebXuChengBi.class);

                    intent.putExtra("Image", commodity.getImage());
                    intent.putExtra("Url", commodity.getUrl());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Returns true only when a non-empty session id exists. Otherwise it opens LoginActivity for a
     * result with the given request code, applies a slide-up transition and returns false, so
     * callers must stop.
     */
    private boolean ensureLoggedIn(int requestCode) {
        if (UserManager.getInstance().getSessionId() == null || UserManager.getInstance().getSessionId().length() <= 0) {
            startActivityForResult(new Intent(this, LoginActivity.class), requestCode);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);   // 设置进入和退出动画
            return false;
        }
        return true;
    }

    private void initViews() {

        noContentLayout = (RelativeLayout) findViewById(R.id.no_content);
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.cbi_reback);
        galleryLayout = (FrameLayout) findViewById(R.id.gallery_layout);
        LinearLayout mcbilayout = (LinearLayout) findViewById(R.id.my_coins);
        mcbilayout.setOnClickListener(this);
        LinearLayout crdLayout = (LinearLayout) findViewById(R.id.change_record);
        crdLayout.setOnClickListener(this);
        gridView = (DefineGirdView) findViewById(R.id.shanggird);
        topGallery = (MyGallery) findViewById(R.id.addtop_galleryf);
        topAdapter = new TopBannerAdapter();
        topGallery.setAdapter(topAdapter);
        topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The gallery reports positions up to 500 for looping, so the position is wrapped
                // into the banner range. With three banners, position 248 becomes 248 % 3 = 2.
                // Positions already below the size are used as they are.
                if (position >= topItems.size() && topItems.size() != 0) {
                    position = position % topItems.size();
                }
                // Exactly one dot is marked selected, the one at the wrapped index; all others are
                // reset, because several could have been selected before.
                for (int i = 0; i < pointViews.size(); i++) {
                    if (i == position)
                        pointViews.get(i).setBackgroundResource(R.mipmap.point_selected);
                    else
                        pointViews.get(i).setBackgroundResource(R.mipmap.point_unselected);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same wrapping as the selection listener. With four banners, position 250
                // gives index 2. topItems.get would throw if the list were empty, but an empty
                // list makes the adapter count zero, so no item can be clicked.
                int index = position;
                if (index >= topItems.size() && topItems.size() != 0) {
                    index = index % topItems.size();
                }
                CommodityResult.Data.Top topItem = topItems.get(index);
                openTopItem(topItem);

            }
        });
        pointContainer = (LinearLayout) findViewById(R.id.point_addimagef);
        photoAddLayout = (RelativeLayout) findViewById(R.id.photo_add_layoutf);
        commodityAdapter = new CommodityAdapter();
        gridView.setAdapter(commodityAdapter);
    }

    /**
     * Unlike the grid path, this also passes the banner description as the "title" extra.
     * Otherwise it uses the same login check and the same type 1 / type 0 split.
     */
    protected void openTopItem(CommodityResult.Data.Top item) {
        int productType = item.getProductType();
        if (!ensureLoggedIn(0)) {
            return;
        }
        if (productType == 1) {
            Intent intent = new Intent(ShangChenbiActivity.this, WebShiChengBi.class);
            intent.putExtra("Image", item.getImageUrl());
            intent.putExtra("Url", item.getUrl());
            intent.putExtra("title", item.getDescription());
            startActivity(intent);

        } else if (productType == 0) {
            Intent intent = new Intent(ShangChenbiActivity.this, WebXuChengBi.class);
            intent.putExtra("Image", item.getImageUrl());
            intent.putExtra("Url", item.getUrl());
            intent.putExtra("title", item.getDescription());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Auto-scroll is started only with more than one banner, matching the adapter, which
        // reports a count of 1 for a single banner and so has nothing to scroll to.
        if (topItems != null && topItems.size() > 1) {
            topGallery.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Scrolling is stopped whenever the screen is paused, so it runs only while the activity
        // is in the foreground.
        topGallery.stopAutoScroll();
        super.onPause();
    }

    private void loadData(boolean loadTop) {
        // A refresh starts paging from zero and empties both lists first, so the adapters show
        // nothing stale while the request is in flight.
        if (loadTop) {
            page = 0;
            topItems.clear();
            commodities.clear();
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("NewspaperGroupIdx", Integer.parseInt("8646"));
        // The server page number is one-based and is read before the increment. After a refresh,
        // page 0 sends Page 1 and leaves page at 1; the next load-more sends Page 2.
        maps.put("Page", page + 1);
        maps.put("PageSize", 15);
        page++;
        ApiClient.getInstance(this).getApiService().queryIntegralCommodity("https://cmsapi.news.example/api/User/QueryIntegralCommodity", maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CommodityResult>() {
                    @Override
                    public void onSuccess(CommodityResult result) {
                        // The lists are cleared again here on a refresh, so the response replaces
                        // whatever they hold at that moment. The spinner or load-more footer is
                        // closed before the result is even checked.
                        if (loadTop) {
                            topItems.clear();
                            commodities.clear();
                            refreshLayout.finishRefresh(100);

                        } else {
                            refreshLayout.finishLoadMore(100);
                        }
                        // Only a non-null result with code 0 updates the lists. For any other code
                        // on a refresh, the lists stay empty from the clear above, so the empty
                        // placeholder is shown below.
                        if (result != null && result.getCode() == 0) {
                            if (result.getData() != null) {
                                List<CommodityResult.Data.Top> top = result.getData().getTop();
                                secondList = result.getData().getList();
                                // Banners are taken only from a refresh response; load-more
                                // responses leave topItems untouched even if they carry top items.
                                if (top.size() > 0 && loadTop) {
                                    if (top.size() > 0 && top.size() <= 5) {
                                        topItems.addAll(top);
                                        topAdapter.notifyDataSetChanged();
                                    } else if (top.size() > 5) {
                                        for (int i = 0; i <= 5; i++) {
                                            topItems.add(top.get(i));
                                            topAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }

                                // This local shadows the field of the same name, which is why the
                                // field is reached through ShangChenbiActivity.this on the next
                                // lines.
                                List<CommodityResult.Data.ListSecond> commodities = result.getData().getList();
                                if (commodities.size() > 0) {
                                    // Results are appended rather than replaced; on a refresh the
                                    // field was already cleared, so this becomes the first page.
                                    ShangChenbiActivity.this.commodities.addAll(commodities);
                                    commodityAdapter.notifyDataSetChanged();
                                    gridView.setVisibility(View.VISIBLE);
                                    noContentLayout.setVisibility(View.GONE);

                                }
                            }
                            // The gallery visibility depends on topItems, not on this response. A
                            // load-more keeps the banners from the last refresh visible and
                            // re-centres the selection.
                            if (topItems != null && topItems.size() > 0) {
                                galleryLayout.setVisibility(View.VISIBLE);
                                topGallery.setVisibility(View.VISIBLE);
                                photoAddLayout.setVisibility(View.VISIBLE);

                                // Example: with 3 banners, 250 % 3 = 1, so the selection is 249,
                                // and 249 % 3 = 0, the first banner. That matches the first dot,
                                // which updatePoints marks as selected.
                                if (topItems.size() > 1) {
                                    // Start in the middle of the looping range, aligned to the first item
                                    topGallery.setSelection((250 - 250 % topItems.size()));
                                } else {
                                    topGallery.setSelection(0);
                                }
                                updatePoints();
                            } else {
                                galleryLayout.setVisibility(View.GONE);
                            }

                        }
                        // Checked even after a failed code or null data. Here commodities is the
                        // field again, so the placeholder appears only when neither banners nor
                        // commodities are held, including after a load-more that added nothing to
                        // empty lists.
                        if (result == null || ((topItems == null || topItems.size() == 0) && (commodities == null || commodities.size() == 0))) {
                            noContentLayout.setVisibility(View.VISIBLE);
                            galleryLayout.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean b) throws Exception {
                        // A failed refresh has already cleared both lists, so the empty
                        // placeholder replaces the grid and gallery.
                        if (loadTop) {
                            noContentLayout.setVisibility(View.VISIBLE);
                            galleryLayout.setVisibility(View.GONE);
                            gridView.setVisibility(View.GONE);
                            refreshLayout.finishRefresh(100);
                        } else {
                            refreshLayout.finishLoadMore(100);
                            // Undoes the increment made before the request, so the failed page
                            // number is requested again on the next load-more.
                            page--;
                        }
                    }

                }));
    }

    /**
     * Rebuilds one 8 dp dot per banner, with 3 dp margins on each side, converted to pixels. The
     * old dots are discarded first, so the count always equals topItems.size().
     */
    private void updatePoints() {
        pointViews.clear();
        pointContainer.removeAllViews();

        for (int i = 0; i < topItems.size(); i++) {
            ImageView imageView = new ImageView(this);
            int size = DensityUtil.dip2px(this, 8.0F);
            int margin = DensityUtil.dip2px(this, 3.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);

            // The first dot starts selected because the gallery selection is aligned to the first
            // banner.
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.point_selected);
            } else {
                imageView.setBackgroundResource(R.mipmap.point_unselected);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(params);
            pointContainer.addView(imageView);
            pointViews.add(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // isLogin() comes from the base class; the coins and record screens open only when it
        // returns true.
        switch (v.getId()) {
            case R.id.cbi_reback:
                finish();
                break;
            case R.id.my_coins:
                if (isLogin()) {
                    Intent intent = new Intent(this, MineTaskToActivity.class);
                    // The "type" extra 4 selects what MineTaskToActivity shows; its meaning lives
                    // in that activity.
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;
            case R.id.change_record:
                if (isLogin()) {
                    Intent recordIntent = new Intent(this, RecordMocbActivity.class);
                    startActivity(recordIntent);
                }
                break;

        }
    }

    /**
     * Grid adapter backed directly by the outer commodities list, so notifyDataSetChanged after
     * each append is enough to redraw it.
     */
    private class CommodityAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getCommodity(position);
        }

        @Override
        public int getCount() {
            return commodities.size();
        }

        public CommodityResult.Data.ListSecond getCommodity(int index) {
            return commodities.get(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommodityHolder viewHolder = null;

            // Standard holder pattern: views are looked up once per inflated cell and stored in
            // its tag, and recycled cells reuse them.
            if (convertView == null) {
                viewHolder = new CommodityHolder();
                convertView = View.inflate(ShangChenbiActivity.this, R.layout.shitem_gird, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image_cbuy);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.cisc_namep);
                viewHolder.priceText = (TextView) convertView.findViewById(R.id.shu_shancb);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.shan_state);
                ((ImageView) convertView.findViewById(R.id.cbsc_cb)).setColorFilter(Color.parseColor(themeColor));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommodityHolder) convertView.getTag();
            }
            // Price, status and colours are set again on every bind, because a recycled cell may
            // still show another item's values.
            CommodityResult.Data.ListSecond data = commodities.get(position);
            LogUtil2.d(TAG, data.getImage());
            viewHolder.nameText.setText(data.getTitle());
            viewHolder.priceText.setText(data.getPresentPrice() + "");
            viewHolder.priceText.setTextColor(Color.parseColor(themeColor));
            // Only states 1 and 2 map to a status string.
            int state = data.getState();
            if (state == 1) {
                viewHolder.statusText.setText(getResources().getString(R.string.hgz));
            } else if (state == 2) {
                viewHolder.statusText.setText(getResources().getString(R.string.yi_shu));
            }
            viewHolder.statusText.setTextColor(Color.parseColor(themeColor));
            // Image paths that contain "http" are loaded as they are; any other path is treated as
            // relative and prefixed with the CMS host.
            if (data.getImage() != null && data.getImage().contains("http")) {
                ImageLoader.loadImage(data.getImage(), viewHolder.image, R.mipmap.default_image, 0, true);
            } else {

                ImageLoader.loadImage("https://cms.news.example" + data.getImage(), viewHolder.image, R.mipmap.default_image, 0, true);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class CommodityHolder {
            public ImageView iconView;
            public ImageView image;
            public TextView nameText;
            public TextView priceText;
            public TextView statusText;
        }
    }

    /**
     * Banner adapter that fakes a long list so the gallery can loop. Every position is mapped back
     * into topItems with a modulo.
     */
    private class TopBannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A large count lets the gallery loop through the banners
            if (topItems != null && topItems.size() > 1) {
                // 500 positions leave room on both sides of the starting selection near 250, in
                // either scroll direction.
                return 500;
            } else if (topItems != null && topItems.size() == 1) {
                return 1;
            }
            return 0;
        }

        /**
         * Returns the wrapped index as an Integer, not a Top object; getView parses it back. With
         * 3 banners, position 7 gives 7 % 3 = 1, and position 2 is returned as is.
         */
        @Override
        public Object getItem(int position) {
            if (position > 0 && position >= topItems.size() && topItems.size() > 0) {
                int index = position % topItems.size();
                return index;

            }
            return position;
        }

        /**
         * Uses the same wrapping as getItem, so the gallery reports the same id for every copy of
         * one banner.
         */
        @Override
        public long getItemId(int position) {
            if (position > 0 && position >= topItems.size() && topItems.size() > 0) {
                int index = position % topItems.size();
                return index;

            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopBannerHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new TopBannerHolder();
                convertView = ShangChenbiActivity.this.getLayoutInflater().inflate(R.layout.service_gallery_item, parent, false);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.topservice_image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.headline_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TopBannerHolder) convertView.getTag();
            }
            // Guards against binding after a refresh has emptied topItems but before the gallery
            // has redrawn; the blank cell is returned without touching the list.
            if (topItems.size() == 0) {
                return convertView;
            }
            // Converts the Integer from getItem back to an index into topItems; it never exceeds
            // size - 1 because of the modulo.
            int index = Integer.parseInt(getItem(position).toString());
            CommodityResult.Data.Top top = topItems.get(index);
            // Resets the placeholder on each bind, so a recycled cell never shows another banner's
            // image while the new one loads.
            viewHolder.image.setBackgroundDrawable(getResources().getDrawable(R.mipmap.default_image));
            viewHolder.title.setText(top.getDescription());
            // Banners with no image URL keep the placeholder; otherwise the same
            // absolute-or-relative rule as the grid applies.
            if (top.getImageUrl() != null && top.getImageUrl().length() > 0) {
                if (top.getImageUrl().contains("http")) {
                    ImageLoader.loadImage(top.getImageUrl(), viewHolder.image, R.mipmap.default_image, 0, true);

                } else {
                    ImageLoader.loadImage("https://cms.news.example" + top.getImageUrl(), viewHolder.image, R.mipmap.default_image, 0, true);

                }
            }
            return convertView;
        }

        class TopBannerHolder {
            ImageView image;
            public TextView title;
        }
    }
}
