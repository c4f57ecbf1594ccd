/*
 * Shows the detail screen for one order and sets its state label to one fixed string resource.
 * onCreate inflates the layout and reads the order id from the launching Intent in initViews, then
 * requestOrderDetail posts it to the server once. The callback runs on the main thread and fills
 * the views, showing delivery rows for order type 1 or hiding them and showing pay way and time
 * for type 0. It also caches product and merchant link data in fields, which onClick later
 * forwards to DianPuUrlActivity; until the response arrives those fields hold null or 0.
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
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Name:RefundActivity
 * Introduction:退款详情页面
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {
    protected static final String logTag = null;

    private ArrayList payWays;

    private RelativeLayout nameLayout, phoneLayout, receiverAddressLayout, remarkLayout, freightLayout, orderNumberLayout;

    private RelativeLayout addressLayout, shopLayout;

    private AheadNews2Application app;
    /**
     * Filled from the "OrderID" extra; requestOrderDetail passes it to Integer.parseInt, so it
     * must be a decimal integer string, and null or other text makes parseInt throw
     * NumberFormatException.
     */
    private String orderId;
    private TextView shopNameText, productNameText, receiverNameText, receiverPhoneText, receiverAddressText, remarkText, quantityText, unitPriceText, freightText;

    private TextView payAmountText, orderNumberText, orderStateText, noticeText, payWayText, payTimeText;

    private ImageView payImage;

    /**
     * Set from the response and shown by showOrderNumberDialog; stays null if the dialog opens
     * before the response arrives.
     */
    private String orderNo;
    /**
     * Product page data cached by the response callback and sent as "Image", "Title" and
     * "INTENT_LINK_URL" when addressLayout is clicked.
     */
    private String image, orderName, url;
    /**
     * Sent as the "GoodsID" string extra by both link clicks, so a click before the response sends
     * "0".
     */
    private long salesIdx;
    /**
     * Merchant page data cached by the response callback and sent when shopLayout is clicked.
     */
    private String merchantUrl, merchantName, merchantImage;
    private FrameLayout titleBg;
    private ImageView titleImageOne, titleImageTwo;
    /**
     * Divider lines hidden together with the delivery rows when the order type is 0.
     */
    private View lineOne, lineTwo, lineThree, lineFour;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.raltetix.news.zsluancheng.R.layout.hastui_money);
        app = (AheadNews2Application) getApplication();
        initStatueBarColor(com.raltetix.news.zsluancheng.R.id.top_view, themeColor, false);
        initViews();
        initData();
    }

    /**
     * Every Color.parseColor call here requires themeColor to be a color string it accepts, such
     * as "#RRGGBB"; otherwise it throws IllegalArgumentException while the screen is created.
     */
    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        titleImageOne = (ImageView) findViewById(R.id.ima_view);
        titleImageOne.setColorFilter(Color.parseColor(themeColor));

        titleImageTwo = (ImageView) findViewById(R.id.ima_view1);
        titleImageTwo.setColorFilter(Color.parseColor(themeColor));
        // Read here because requestOrderDetail, called right after initViews, needs it for the
        // request body.
        orderId = getIntent().getStringExtra("OrderID");
        payWays = getIntent().getStringArrayListExtra("PayWay");

        ImageView orser_back = (ImageView) findViewById(com.raltetix.news.zsluancheng.R.id.orser_back);
        orser_back.setOnClickListener(this);

        productNameText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.sp_name);
        shopNameText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.dianpu_mat);

        receiverNameText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.shr_name);
        receiverNameText.setTextColor(Color.parseColor(themeColor));
        receiverPhoneText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.shr_tele);
        receiverPhoneText.setTextColor(Color.parseColor(themeColor));
        receiverAddressText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.shr_dizhi);
        receiverAddressText.setTextColor(Color.parseColor(themeColor));
        remarkText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.item_beizhu);
        remarkText.setTextColor(Color.parseColor(themeColor));
        quantityText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.shu_liang);
        quantityText.setTextColor(Color.parseColor(themeColor));
        unitPriceText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        payAmountText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        orderNumberText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.dingdan_hao);
        orderStateText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.dan_state);
        orderStateText.setTextColor(Color.parseColor(themeColor));


        nameLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.teleitem_layout);
        receiverAddressLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.ress_layout);
        remarkLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.yunfei_layout);
        orderNumberLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.layout_dingdanghao);
        // Each listener registered on this activity is dispatched by view id in onClick.
        orderNumberLayout.setOnClickListener(this);

        noticeText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.weifukuan_notice);
        payImage = (ImageView) findViewById(com.raltetix.news.zsluancheng.R.id.image_paymoney);

        addressLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.naconf_layout);
        addressLayout.setOnClickListener(this);
        shopLayout = (RelativeLayout) findViewById(com.raltetix.news.zsluancheng.R.id.dpconf_layout);
        shopLayout.setOnClickListener(this);

        payWayText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.pay_waym);
        payWayText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) findViewById(com.raltetix.news.zsluancheng.R.id.time_ofzf);
        payTimeText.setTextColor(Color.parseColor(themeColor));

        payImage.setImageDrawable(getResources().getDrawable(com.raltetix.news.zsluancheng.R.mipmap.appalynor));

        lineOne = findViewById(com.raltetix.news.zsluancheng.R.id.line_textone);
        lineTwo = findViewById(com.raltetix.news.zsluancheng.R.id.line_texttwo);
        lineThree = findViewById(com.raltetix.news.zsluancheng.R.id.line_reird);
        lineFour = findViewById(com.raltetix.news.zsluancheng.R.id.line_textfour);
    }

    private void initData() {
        requestOrderDetail();
    }

    /**
     * 获取订单详情
     */
    private void requestOrderDetail() {
        String url = "https://cms.newsportal.example/api/Pay/GetOrderPayDetail";
        // OrderId is sent as an int parsed from the extra, for example "1024" becomes 1024, while
        // the other two values go as strings.
        HashMap<String, Object> body = new HashMap<>();
        body.put("Token", UserManager.getInstance().getSessionId());
        body.put("OrderId", Integer.parseInt(orderId));
        body.put("NewsPaperGroupId", "8646");
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // which lets onSuccess update views directly.
        ApiClient.getInstance(this).getService().getOrderPayDetail(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult response) {
                        // The order-type rows and the cached link fields are updated only when the
                        // response code is 0; with any other code those fields keep their previous
                        // values.
                        if (response != null & response.getCode() == 0) {

                            int orderType = response.getData().getOrderType();
                            // Type 1 shows the receiver, remark and freight rows; each text is set
                            // only when non-empty, so an empty value leaves the layout's text.
                            if (orderType == 1) {
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                receiverAddressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);

                                String name = response.getData().getUserAddress().getName();
                                if (name != null && name.length() > 0) {
                                    receiverNameText.setText(name);
                                }
                                String phoneNum = response.getData().getUserAddress().getPhoneNum();
                                if (phoneNum != null && phoneNum.length() > 0) {
                                    receiverPhoneText.setText(phoneNum);
                                }
                                String address = response.getData().getUserAddress().getAddress();
                                if (address != null && address.length() > 0) {
                                    receiverAddressText.setText(address);
                                }

                                String leaveWord = response.getData().getLeaveWord();
                                if (leaveWord != null && leaveWord.length() > 0) {
                                    remarkText.setText(leaveWord);
                                }
                                double freight = response.getData().getFreight();
                                // String concatenation uses Double.toString, so 12.5 shows as
                                // "12.5" and 10 shows as "10.0".
                                freightText.setText("" + freight);

                            } else if (orderType == 0) {
                                // Type 0 hides the dividers and delivery rows; any type other than
                                // 0 or 1 changes none of these rows.
                                lineOne.setVisibility(View.GONE);
                                lineTwo.setVisibility(View.GONE);
                                lineThree.setVisibility(View.GONE);
                                lineFour.setVisibility(View.GONE);

                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                receiverAddressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                                String payWay = response.getData().getPayWay();
                                // Only the exact codes "WX" and "ZFB" map to their own labels; any
                                // other value falls through to the other_payment string.
                                if (payWay.equals("WX")) {
                                    payWayText.setText(R.string.weixinmode);
                                } else if (payWay.equals("ZFB")) {
                                    payWayText.setText(R.string.zhifubaomode);
                                } else {
                                    payWayText.setText(R.string.other_payment);
                                }
                                String payTime = response.getData().getPayTime();
                                // A value containing "T" is cut to its first 19 characters with
                                // every "T" in them replaced by a space, so the form
                                // yyyy-MM-ddTHH:mm:ss.fff loses its fraction and the T.
                                if (payTime.contains("T")) {
                                    // The length check keeps substring from throwing
                                    // StringIndexOutOfBoundsException; shorter values with a "T"
                                    // are shown unchanged.
                                    if (payTime.length() >= 19) {
                                        String time = payTime.substring(0, 19).replace("T", " ");
                                        payTimeText.setText(time);
                                    } else {
                                        payTimeText.setText(payTime);
                                    }
                                } else {
                                    payTimeText.setText(payTime);
                                }


                            }

                            // Cached for onClick, which builds the DianPuUrlActivity intents from
                            // these fields.
                            image = response.getData().getImage();
                            orderName = response.getData().getOrderName();
                            // Qualified with RefundActivity.this because the local url variable in
                            // requestOrderDetail shadows the field.
                            RefundActivity.this.url = response.getData().getUrl();
                            salesIdx = response.getData().getSalesIdx();

                            merchantUrl = response.getData().getMerchantUrl();
                            merchantName = response.getData().getMerchantName();
                            merchantImage = response.getData().getMerchantImage();


                            // Product and shop names replace the layout text only when non-empty.
                            String orderNamee = response.getData().getOrderName();
                            if (orderNamee != null && orderNamee.length() > 0) {
                                productNameText.setText(orderNamee);
                            }
                            String merchantNamee = response.getData().getMerchantName();
                            if (merchantNamee != null && merchantNamee.length() > 0) {
                                shopNameText.setText(merchantNamee);
                            }
                            int count = response.getData().getCount();
                            quantityText.setText("" + count);

                        }
                        // The rows below are filled whenever data is present, whether or not the
                        // code was 0.
                        if (response.getData() == null) {
                            return;
                        }

                        double unitPrice = response.getData().getUnitPrice();
                        unitPriceText.setText("" + unitPrice);

                        double price = response.getData().getPrice();
                        payAmountText.setText("" + price);

                        orderNo = response.getData().getOrderNo();
                        if (orderNo != null && orderNo.length() > 0) {
                            orderNumberText.setText(orderNo);
                        }

                        // The state label always shows this one string resource and never text
                        // from the response.
                        orderStateText.setText(R.string.tuikuangzhong);

                        String notice = response.getData().getNotice();
                        if (notice != null && notice.length() > 0) {
                            noticeText.setText(notice);
                        }

                    }

                    // This callback does nothing, so after a failed request the views keep their
                    // layout text and the cached fields stay unset.
                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                    }
                }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.raltetix.news.zsluancheng.R.id.orser_back:
                finish();
                break;
            case com.raltetix.news.zsluancheng.R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;

            case com.raltetix.news.zsluancheng.R.id.naconf_layout:
                // Product page: link, image, title and GoodsID come from the fields cached by the
                // last successful response.
                Intent intentHttp = new Intent(RefundActivity.this, DianPuUrlActivity.class);
                intentHttp.putExtra("INTENT_LINK_URL", url);
                intentHttp.putExtra("Image",image);
                intentHttp.putExtra("Title",orderName);
                intentHttp.putExtra("GoodsID",String.valueOf(salesIdx));
                startActivity(intentHttp);
                break;

            case com.raltetix.news.zsluancheng.R.id.dpconf_layout:
                // Merchant page: same target activity as the product page, but with the merchant
                // link, image and name.
                Intent intentMerchantHttp = new Intent(RefundActivity.this, DianPuUrlActivity.class);
                intentMerchantHttp.putExtra("GoodsID",String.valueOf(salesIdx));
                intentMerchantHttp.putExtra("INTENT_LINK_URL", merchantUrl);
                intentMerchantHttp.putExtra("Image",merchantImage);
                intentMerchantHttp.putExtra("Title",merchantName);
                startActivity(intentMerchantHttp);
                break;
            default:
                break;
        }
    }

    /**
     * Shows orderNo as the dialog message; the confirm button only dismisses the dialog.
     */
    protected void showOrderNumberDialog() {
        InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.setTitle(R.string.order_number);
        builder.setMessage(orderNo);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setOwner(this).show();
    }
}
