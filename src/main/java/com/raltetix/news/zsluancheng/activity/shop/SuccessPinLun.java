/*
 * Shows the details of a shop order that has already been paid for. onCreate inflates the layout,
 * registers the WeChat API and calls initViews, which tints views with the theme colour and reads
 * the order id from the intent. It then calls loadOrderDetail, which sends the request on an IO
 * thread and handles the reply on the main thread. The reply fills the text views, and its order
 * type decides whether the delivery rows are shown. Links, names and the order number from the
 * reply are kept in fields that onClick and the order-number dialog read later, so taps made
 * before the reply arrives see null or zero values.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SuccessPinLun extends BaseActivity implements View.OnClickListener {

    /**
     * Comes from the "OrderID" string extra; loadOrderDetail parses it as an int, so it must hold
     * decimal digits.
     */
    private String orderId;
    private TextView productNameText;
    private TextView storeNameText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView receiverAddressText;
    private TextView remarkText;
    private TextView countText;
    private TextView unitPriceText;
    private TextView freightText;
    private TextView payAmountText;
    private TextView orderNoText;
    private TextView statusText;
    private TextView noticeText;
    private ImageView payImage;
    private RelativeLayout storeLayout;
    private RelativeLayout storeConfirmLayout;
    /**
     * Set only by a successful reply; showOrderNumberDialog shows it as the dialog message.
     */
    private String orderNo;
    private RelativeLayout nameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout remarkLayout;
    private RelativeLayout freightLayout;
    private RelativeLayout orderNoLayout;
    private TextView payWayText;
    private TextView payTimeText;
    /**
     * Product image, name and link from the reply; the naconf_layout row passes them on to
     * DianPuUrlActivity.
     */
    private String image;
    private String orderName;
    private String url;
    /**
     * Shared by both click targets as the "GoodsID" extra; it stays 0 until a reply arrives.
     */
    private long salesId;
    /**
     * Merchant link, name and image from the reply, passed on by the dpconf_layout row.
     */
    private String merchantUrl;
    private String merchantName;
    private String merchantImage;
    private IWXAPI wxApi;
    /**
     * Raw list taken from the "PayWay" string-list extra; it is null when the extra is absent.
     */
    private ArrayList payWayList;
    /**
     * Divider views that are hidden only when the order type is 0.
     */
    private View lineOne;
    private View lineTwo;
    private View lineThree;
    private View lineFour;
    private FrameLayout titleBar;
    private ImageView iconView;
    private ImageView iconView2;
    private boolean flagB, flagC, flagD;
    protected static final String placeholderTag = null;
    private boolean initialized = false;
    private AheadNews2Application app;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews calls findViewById, or every lookup returns
        // null.
        setContentView(R.layout.hastui_money);
        // Creates the WeChat API handle, and the next line registers the same app id with WeChat.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        app = (AheadNews2Application) getApplication();
        // themeColor is inherited and is the colour applied to the title bar and most value texts.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // initViews must run before initData, because the request needs orderId and the reply
        // writes into the views found here.
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException unless themeColor is a colour string
        // such as "#RRGGBB".
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        iconView = (ImageView) findViewById(R.id.ima_view);
        iconView.setColorFilter(Color.parseColor(themeColor));
        iconView2 = (ImageView) findViewById(R.id.ima_view1);
        iconView2.setColorFilter(Color.parseColor(themeColor));
        // getStringExtra returns null when the extra is missing, and Integer.parseInt later fails
        // on that null.
        orderId = getIntent().getStringExtra("OrderID");
        payWayList = getIntent().getStringArrayListExtra("PayWay");
        ((ImageView) findViewById(R.id.orser_back)).setOnClickListener(this);
        productNameText = findViewById(R.id.sp_name);
        storeNameText = findViewById(R.id.dianpu_mat);
        receiverNameText = findViewById(R.id.shr_name);
        receiverNameText.setTextColor(Color.parseColor(themeColor));
        receiverPhoneText = findViewById(R.id.shr_tele);
        receiverPhoneText.setTextColor(Color.parseColor(themeColor));
        receiverAddressText = findViewById(R.id.shr_dizhi);
        receiverAddressText.setTextColor(Color.parseColor(themeColor));
        remarkText = findViewById(R.id.item_beizhu);
        remarkText.setTextColor(Color.parseColor(themeColor));
        countText = findViewById(R.id.shu_liang);
        countText.setTextColor(Color.parseColor(themeColor));
        unitPriceText = findViewById(R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        payAmountText = findViewById(R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        orderNoText = findViewById(R.id.dingdan_hao);
        statusText = findViewById(R.id.dan_state);
        statusText.setTextColor(Color.parseColor(themeColor));
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);
        orderNoLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        // The order-number row, the product row and the store row all route to onClick.
        orderNoLayout.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.weifukuan_notice);
        payImage = (ImageView) findViewById(R.id.image_paymoney);
        storeConfirmLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        storeConfirmLayout.setOnClickListener(this);
        storeLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        storeLayout.setOnClickListener(this);
        payWayText = (TextView) findViewById(R.id.pay_waym);
        payWayText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) findViewById(R.id.time_ofzf);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        // The paid-state image is set here and does not depend on the reply.
        payImage.setImageDrawable(getResources().getDrawable(R.mipmap.shitp_yipn));

        lineOne = findViewById(R.id.line_textone);
        lineTwo = findViewById(R.id.line_texttwo);
        lineThree = findViewById(R.id.line_reird);
        lineFour = findViewById(R.id.line_textfour);
    }

    private void initData() {
        loadOrderDetail();
    }

    /**
     * Builds the request body from the session token, the numeric order id and a fixed group id,
     * then posts it to the order pay-detail endpoint.
     */
    private void loadOrderDetail() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("Token", UserManager.getInstance().getSessionId());
        // Runs synchronously inside onCreate, so a null or non-numeric id such as "12a" throws
        // NumberFormatException before any request is sent.
        param.put("OrderId", Integer.parseInt(orderId));
        param.put("NewsPaperGroupId", "8646");

        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread) lets
        // the callbacks update views directly.
        ApiClient.getInstance(this).getApi()
                .getOrderPayDetail("https://cmsapi.example/api/Pay/GetOrderPayDetail", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(SuccessPinLun.this, new ResultCallback<DetailJsResult>() {
                    // This callback does nothing, so on failure the screen keeps its layout
                    // defaults.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    public void onSuccess(DetailJsResult result) {
                        // Only code 0 fills the order fields; any other code skips this block.
                        if (result != null & result.getCode() == 0) {
                            int orderType = result.getData().getOrderType();
                            // Type 1 shows the delivery rows and type 0 hides them with their
                            // dividers; any other value leaves the layout's own visibility.
                            if (orderType == 1) {
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);
                                // For type 1 orders getUserAddress must be non-null, or these
                                // reads throw NullPointerException.
                                String userName = result.getData().getUserAddress().getName();
                                // A null or empty value leaves whatever text the layout already
                                // holds, and the same rule applies to the fields below.
                                if (userName != null && userName.length() > 0) {
                                    receiverNameText.setText(userName);
                                }
                                String phone = result.getData().getUserAddress().getPhoneNum();
                                if (phone != null && phone.length() > 0) {
                                    receiverPhoneText.setText(phone);
                                }
                                String address = result.getData().getUserAddress().getAddress();
                                if (address != null && address.length() > 0) {
                                    receiverAddressText.setText(address);
                                }
                                String remark = result.getData().getLeaveWord();
                                if (remark != null && remark.length() > 0) {
                                    remarkText.setText(remark);
                                }
                                double yunfei = result.getData().getFreight();
                                // String concatenation uses Double.toString, so 10 shows as "10.0"
                                // and 0.5 as "0.5".
                                freightText.setText("" + yunfei);
                            } else if (orderType == 0) {
                                lineOne.setVisibility(View.GONE);
                                lineTwo.setVisibility(View.GONE);
                                lineThree.setVisibility(View.GONE);
                                lineFour.setVisibility(View.GONE);
                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                            }
                            String payWay = result.getData().getPayWay();
                            // The match is exact and case-sensitive: "WX" maps to the WeChat
                            // label, "ZFB" to the Alipay label, and anything else, including "wx",
                            // to the other-payment label; a null payWay throws.
                            if (payWay.equals("WX")) {
                                payWayText.setText(R.string.weixinmode);
                            } else if (payWay.equals("ZFB")) {
                                payWayText.setText(R.string.zhifubaomode);
                            } else {
                                payWayText.setText(R.string.other_payment);
                            }
                            String payTime = result.getData().getPayTime();
                            // An ISO-style value such as "yyyy-MM-ddTHH:mm:ss.fff" is cut to its
                            // first 19 characters and its T becomes a space, giving "yyyy-MM-dd
                            // HH:mm:ss". Shorter values and values without a T are shown
                            // unchanged.
                            if (payTime.contains("T")) {
                                if (payTime.length() >= 19) {
                                    String date = payTime.substring(0, 19);
                                    String newDate = date.replace("T", " ");
                                    payTimeText.setText(newDate);
                                } else {
                                    payTimeText.setText(payTime);
                                }
                            } else {
                                payTimeText.setText(payTime);
                            }
                            // These fields keep the reply for onClick, which launches
                            // DianPuUrlActivity with them.
                            image = result.getData().getImage();
                            orderName = result.getData().getOrderName();
                            url = result.getData().getUrl();
                            salesId = result.getData().getSalesIdx();
                            merchantUrl = result.getData().getMerchantUrl();
                            merchantName = result.getData().getMerchantName();
                            merchantImage = result.getData().getMerchantImage();

                            // Reads the same value as orderName, but it is displayed only when
                            // non-empty.
                            String product = result.getData().getOrderName();
                            if (product != null && product.length() > 0) {
                                productNameText.setText(product);
                            }
                            String store = result.getData().getMerchantName();
                            if (store != null && store.length() > 0) {
                                storeNameText.setText(store);
                            }
                            int count = result.getData().getCount();
                            countText.setText("" + count);
                        }
                        // Repeats the success test, so the price, order number, status and notice
                        // below are written only for code 0.
                        if (result.getCode() != 0) {
                            return;
                        }
                        // Both prices are displayed with Double.toString, for example 12.5 shows
                        // as "12.5".
                        double yuan = result.getData().getUnitPrice();
                        unitPriceText.setText("" + yuan);
                        double ya = result.getData().getPrice();
                        payAmountText.setText("" + ya);
                        orderNo = result.getData().getOrderNo();
                        if (orderNo != null && orderNo.length() > 0) {
                            orderNoText.setText(orderNo);
                        }
                        // The status is always the paid-success string, whatever state the reply
                        // reports.
                        statusText.setText(R.string.sucess_pay);
                        String notice = result.getData().getNotice();
                        if (notice != null && notice.length() > 0) {
                            noticeText.setText(notice);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Each case handles one of the listeners registered in initViews.
        switch (view.getId()) {
            case R.id.orser_back:
                finish();
                break;
            case R.id.dpconf_layout:
                // Opens the merchant page; salesId goes in as a string, for example 42 becomes
                // "42", or "0" if no reply has arrived.
                Intent intent = new Intent(this, DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL", merchantUrl);
                intent.putExtra("Image", merchantImage);
                intent.putExtra("Title", merchantName);
                intent.putExtra("GoodsID", String.valueOf(salesId));
                startActivity(intent);
                break;
            case R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;
            case R.id.naconf_layout:
                // Opens the product page with the product link, image and name instead of the
                // merchant ones.
                Intent webIntent = new Intent(this, DianPuUrlActivity.class);
                webIntent.putExtra("INTENT_LINK_URL", url);
                webIntent.putExtra("Image", image);
                webIntent.putExtra("Title", orderName);
                webIntent.putExtra("GoodsID", String.valueOf(salesId));
                startActivity(webIntent);
                break;
        }
    }

    /**
     * Shows orderNo in a dialog with a single confirm button that only dismisses it; before a
     * successful reply the message is null.
     */
    protected void showOrderNumberDialog() {
        new InputDialog.Builder(this).setTitle(R.string.order_number).setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create(this).show();
    }
}
