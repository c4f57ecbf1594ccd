/*
 * Shop tab of My Collection. loadPage queries the collected merchants near the user's location,
 * and the inner adapter shows each shop's image, name, address, average spend and distance. A
 * click opens the shop URL in DefaultWeb. Removal uses the base DeleteCollection request with the
 * fixed shop type 1 and the shop's Idx.
 */
package com.raltetix.news.zsluancheng.fragment.collect;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.bean.mine.ProductResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的收藏 · 店铺：收藏的店铺（/api/Merchant/QueryFavoriteMerchants），显示图片、名称、地址、人均消费与距离，点击打开店铺网页。
 */
public class ShopCollectFragment extends CollectListFragment<ProductResult.Data.ProductData> {
    /** 收藏店铺的 TypeValue */
    private static final int TYPE_SHOP = 1;

    @Override
    protected BaseAdapter createAdapter() {
        return new ShopAdapter();
    }

    @Override
    protected void loadPage(final int page, final boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token());
        params.put("Page", page);
        params.put("PageSize", PAGE_SIZE);
        // Longitude goes under GPS_X and latitude under GPS_Y, as in the goods tab.
        params.put("GPS_X", UserManager.getLocationInfo().getLongitude());
        params.put("GPS_Y", UserManager.getLocationInfo().getLatitude());
        ApiClient.getInstance(getActivity()).getService().get("https://cmsapi.example/api/Merchant/QueryFavoriteMerchants", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<ProductResult>(getActivity(), new ResultCallback<ProductResult>() {
                    @Override
                    public void onSuccess(ProductResult result) {
                        // A non-zero code toasts the server message, yet any data that came with
                        // it is still shown.
                        if (result != null && result.getCode() != 0) {
                            ToastUtil.makeText(getActivity(), result.getMessage()).show();
                        }
                        // A null body or data object gives a null page, which stops loading and
                        // disables load-more.
                        showPage(result == null || result.getData() == null ? null : result.getData().getData(), page, refresh);
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        showError(refresh);
                    }
                }));
    }

    @Override
    protected void open(ProductResult.Data.ProductData shop) {
        Intent intent = new Intent(getActivity(), DefaultWeb.class);
        intent.putExtra("INTENT_LINK_URL", shop.getUrl());
        startActivity(intent);
    }

    @Override
    protected int getTypeValue(ProductResult.Data.ProductData shop) {
        return TYPE_SHOP;
    }

    @Override
    protected long getTypeIndex(ProductResult.Data.ProductData shop) {
        // The shop's Idx is the TypeIndex sent to DeleteCollection.
        return shop.getIdx();
    }

    /**
     * Adapter over the base items list with positions as ids. Rows are recycled, and every field
     * is rewritten each time.
     */
    private class ShopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ProductResult.Data.ProductData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collect_shop, parent, false);
            }
            ProductResult.Data.ProductData shop = getItem(position);
            // The image loads with the default_image placeholder.
            ImageLoader.load(shop.getImage(), (ImageView) convertView.findViewById(R.id.collect_shop_image), R.mipmap.default_image, 0, true);
            ((TextView) convertView.findViewById(R.id.collect_shop_name)).setText(shop.getName());
            ((TextView) convertView.findViewById(R.id.collect_shop_address)).setText(shop.getAddress());
            TextView consumption = (TextView) convertView.findViewById(R.id.collect_shop_consumption);
            // Average spend shows only when positive, rounded to a whole number after the
            // consumption label: 45.6 gives 46. Zero or less leaves the text blank, which also
            // clears a recycled row.
            consumption.setText(shop.getAvgConsumption() > 0
                    ? getString(R.string.consumption) + Math.round(shop.getAvgConsumption()) : "");
            TextView distance = (TextView) convertView.findViewById(R.id.collect_shop_distance);
            // Distance is blank unless positive, again so a recycled row loses the previous shop's
            // value.
            distance.setText(shop.getDistance() > 0 ? formatDistance(shop.getDistance()) : "");
            return convertView;
        }
    }

    /** 距离（米）：不足 100 米显示“<100米”，否则以千米显示一位小数 */
    private String formatDistance(double meters) {
        // Compares meters / 100 with 1. For 80 this gives 0.8, so the text is "<" followed by the
        // baimi string. For 1500 it gives 15, so 1500 / 1000 is formatted with one decimal as 1.5,
        // followed by the qianmi string. Exactly 100 meters also takes the "<" branch.
        if (meters / 100 > 1) {
            return String.format("%.1f", meters / 1000) + getString(R.string.qianmi);
        }
        return "<" + getString(R.string.baimi);
    }
}
