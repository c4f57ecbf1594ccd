/*
 * Goods tab of My Collection. loadPage queries the collected products near the user's location,
 * the inner adapter draws each product from the base items list, and a click opens the product URL
 * in DefaultWeb. Removal goes through the base DeleteCollection request with the fixed goods type
 * 2 and the product id.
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
import com.raltetix.news.zsluancheng.bean.shop.ShangpListResult;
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
 * 我的收藏 · 商品：收藏的商品（/api/Merchant/QueryFavoriteProducts），显示图片、名称、店铺、现价与原价，点击打开商品网页。
 */
public class ShangpinCollectFragment extends CollectListFragment<ShangpListResult.Data.JSONData> {
    /** 收藏商品的 TypeValue */
    private static final int TYPE_GOODS = 2;

    @Override
    protected BaseAdapter createAdapter() {
        return new GoodsAdapter();
    }

    @Override
    protected void loadPage(final int page, final boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", token());
        params.put("Page", page);
        params.put("PageSize", PAGE_SIZE);
        // Longitude goes under GPS_X and latitude under GPS_Y, the same pairing the shop tab uses.
        params.put("GPS_X", UserManager.getLocationInfo().getLongitude());
        params.put("GPS_Y", UserManager.getLocationInfo().getLatitude());
        ApiClient.getInstance(getActivity()).getService().get("https://cmsapi.example/api/Merchant/QueryFavoriteProducts", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<ShangpListResult>(getActivity(), new ResultCallback<ShangpListResult>() {
                    @Override
                    public void onSuccess(ShangpListResult result) {
                        // A non-zero code shows the server message, but the page is still handed
                        // on, so any data that came with it is displayed.
                        if (result != null && result.getCode() != 0) {
                            ToastUtil.makeText(getActivity(), result.getMessage()).show();
                        }
                        // A missing body or a missing data object yields a null page: loading ends
                        // and load-more is turned off.
                        showPage(result == null || result.getData() == null ? null : result.getData().getData(), page, refresh);
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        showError(refresh);
                    }
                }));
    }

    @Override
    protected void open(ShangpListResult.Data.JSONData goods) {
        Intent intent = new Intent(getActivity(), DefaultWeb.class);
        // The product page URL is passed to DefaultWeb under the INTENT_LINK_URL extra.
        intent.putExtra("INTENT_LINK_URL", goods.getUrl());
        startActivity(intent);
    }

    @Override
    protected int getTypeValue(ShangpListResult.Data.JSONData goods) {
        // The same value for every product, independent of the item.
        return TYPE_GOODS;
    }

    @Override
    protected long getTypeIndex(ShangpListResult.Data.JSONData goods) {
        return goods.getProductId();
    }

    /**
     * Adapter over the base items list. Row ids are plain positions, so they shift when a row is
     * removed.
     */
    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ShangpListResult.Data.JSONData getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then recycled. Every field is rewritten below, so a
            // recycled row shows no stale data.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_collect_goods, parent, false);
            }
            // Both the present and the original price are formatted with the rmb_price string
            // resource.
            ShangpListResult.Data.JSONData goods = getItem(position);
            // Loads the product image with the default_image placeholder; the remaining arguments
            // are ImageLoader's own options.
            ImageLoader.load(goods.getImage(), (ImageView) convertView.findViewById(R.id.collect_goods_image), R.mipmap.default_image, 0, true);
            ((TextView) convertView.findViewById(R.id.collect_goods_title)).setText(goods.getTitle());
            ((TextView) convertView.findViewById(R.id.collect_goods_merchant)).setText(goods.getMerchantName());
            ((TextView) convertView.findViewById(R.id.collect_goods_price)).setText(getString(R.string.rmb_price, goods.getPresentPrice()));
            ((TextView) convertView.findViewById(R.id.collect_goods_original_price)).setText(getString(R.string.rmb_price, goods.getOriginalPrice()));
            return convertView;
        }
    }
}
