/*
 * Shows the details of a closed shop order. It reads an order id from the launching intent, tints
 * its views with the theme color, fetches the order's pay detail over the network and fills the
 * views on the main thread. The response's order type picks which rows stay visible. Type 1 keeps
 * the receiver name, phone, address, leave word and freight rows. Type 0 hides those rows and
 * their divider lines. The success callback also stores goods and merchant link data and the order
 * number in fields, which the click handlers and the order number dialog read later. Until the
 * response arrives, those fields still hold their defaults: null strings and a sales index of 0.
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

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.UserManager;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The activity is the click listener for the back button, the order number row, the goods row and
 * the merchant row, and onClick dispatches on the view id.
 */
public class OrderClosedDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the "OrderID" extra and parsed with Integer.parseInt when the request is built,
     * so a missing or non-numeric extra throws NumberFormatException at that point.
     */
    private String orderId;
    private TextView orderNameText;
    private TextView merchantNameText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView receiverAddressText;
    private TextView leaveWordText;
    private TextView countText;
    private TextView unitPriceText;
    private TextView freightText;
    private TextView totalPriceText;
    private TextView orderNoText;
    private TextView orderStateText;
    private RelativeLayout nameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout leaveWordLayout;
    private RelativeLayout freightLayout;
    private RelativeLayout orderNoLayout;
    private TextView noticeText;
    /**
     * Set from the response and shown by showOrderNumberDialog; it stays null if the dialog is
     * opened before a code-0 response.
     */
    private String orderNo;
    private TextView payWayText;
    private TextView payTimeText;
    private TextView couponCodeText;
    private RelativeLayout couponCodeLayout;
    private TextView validTimeText;
    private ImageView payMoneyImage;
    private RelativeLayout goodsLayout;
    /**
     * Goods and merchant fields are written only in the success callback and are read only by
     * onClick to build the intent for DianPuUrlActivity.
     */
    private String goodsImage;
    private String goodsTitle;
    private String goodsUrl;
    private RelativeLayout merchantLayout;
    private String merchantUrl;
    private String merchantName;
    private String merchantImage;
    private RelativeLayout payWayLayout;
    private RelativeLayout payTimeLayout;
    private RelativeLayout validTimeLayout;
    /**
     * Sent as the "GoodsID" extra for both the goods row and the merchant row; it stays 0 until
     * the response is stored.
     */
    private long salesIdx;
    private View dividerFifth;
    private View dividerSixth;
    private View dividerThird;
    private View dividerFourth;
    private View lineFifth;
    private View lineSixth;
    private View lineThird;
    private FrameLayout titleBar;
    private ImageView firstIcon;
    private ImageView secondIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up views, and initViews must run
        // before loadData, because the network callback writes into those view fields.
        setContentView(R.layout.order_closed);
        initStatueBarColor(R.id.title_bg,themeColor,false);
        orderId = getIntent().getStringExtra("OrderID");
        initViews();
        loadData();
    }
    /**
     * Each lookup casts to the type the layout is expected to hold, and themeColor goes through
     * Color.parseColor every time, which throws IllegalArgumentException if it cannot parse the
     * string.
     */
    private void initViews() {
        titleBar= (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        firstIcon= (ImageView) findViewById(R.id.ima_view);
        firstIcon.setColorFilter(Color.parseColor(themeColor));
        secondIcon= (ImageView) findViewById(R.id.ima_view1);
        secondIcon.setColorFilter(Color.parseColor(themeColor));
        payWayLayout= (RelativeLayout) this.findViewById(R.id.wayforzf);
        payTimeLayout= (RelativeLayout) this.findViewById(R.id.zftime_layout);
        validTimeLayout= (RelativeLayout) this.findViewById(R.id.valit_lay);
        ImageView backButton = (ImageView) findViewById(R.id.orser_back);
        backButton.setOnClickListener(this);
        orderNameText = (TextView) findViewById(R.id.sp_name);
        merchantNameText = (TextView) findViewById(R.id.dianpu_mat);
        receiverNameText = (TextView) findViewById(R.id.shr_name);
        receiverNameText.setTextColor(Color.parseColor(themeColor));
        receiverPhoneText = (TextView) findViewById(R.id.shr_tele);
        receiverPhoneText.setTextColor(Color.parseColor(themeColor));
        receiverAddressText = (TextView) findViewById(R.id.shr_dizhi);
        receiverAddressText.setTextColor(Color.parseColor(themeColor));
        leaveWordText = (TextView) findViewById(R.id.item_beizhu);
        leaveWordText.setTextColor(Color.parseColor(themeColor));
        countText = (TextView) findViewById(R.id.shu_liang);
        countText.setTextColor(Color.parseColor(themeColor));
        unitPriceText = (TextView) findViewById(R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = (TextView) findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        totalPriceText = (TextView) findViewById(R.id.pay_zfje);
        totalPriceText.setTextColor(Color.parseColor(themeColor));
        orderNoText = (TextView) findViewById(R.id.dingdan_hao);
        orderStateText = (TextView) findViewById(R.id.dan_state);
        orderStateText.setTextColor(Color.parseColor(themeColor));
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        leaveWordLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);
        orderNoLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        orderNoLayout.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.weifukuan_notice);
        payWayText = (TextView) findViewById(R.id.pay_zfmode);
        payWayText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) findViewById(R.id.pay_zfdata);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        couponCodeText = (TextView) findViewById(R.id.qma);
        couponCodeText.setTextColor(Color.parseColor(themeColor));
        couponCodeLayout = (RelativeLayout) findViewById(R.id.quan_malayout);
        validTimeText = (TextView) findViewById(R.id.valitdata);
        validTimeText.setTextColor(Color.parseColor(themeColor));
        payMoneyImage = (ImageView) findViewById(R.id.image_paymoney);
        // The callback later sets a drawable on this image but never makes it visible again, so it
        // stays hidden.
        payMoneyImage.setVisibility(View.GONE);
        goodsLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        goodsLayout.setOnClickListener(this);
        merchantLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        merchantLayout.setOnClickListener(this);
        dividerFifth= (View) findViewById(R.id.comm_linefth);
        dividerSixth= (View) findViewById(R.id.comm_lineseth);
        dividerThird= (View) findViewById(R.id.comm_lineird);
        dividerFourth= (View) findViewById(R.id.com_fourem);
        lineFifth= (View) findViewById(R.id.fth_xian);
        lineSixth= (View) findViewById(R.id.seths__xian);
        lineThird= (View) findViewById(R.id.third_lineds);
    }
    private void loadData() {
        requestOrderDetail();
    }
    /**
     * The request body carries the session token, the order id as an int and a fixed group id
     * string.
     */
    private void requestOrderDetail() {
        HashMap<String, Object> requestmap = new HashMap<>();
        requestmap.put("Token", UserManager.getInstance().getSessionId() );
        requestmap.put("OrderId", Integer.parseInt(orderId));
        requestmap.put("NewsPaperGroupId", "8646");
        final String url = "https://api.newsportal.example/api/Pay/GetOrderPayDetail";
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // delivers the callback where it may change views.
        ApiClient.getInstance(this).getService().getOrderPayDetail(url, requestmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult result) {
                        // Only a code of 0 fills the screen; any other code leaves the views as
                        // the layout defines them.
                        if (result != null & result.getCode() == 0) {
                            int orderType = result.getData().getOrderType();
                            // An order type other than 1 or 0 skips both branches, so those rows
                            // keep their layout visibility while the shared fields below are still
                            // filled.
                            if (orderType == 1) {
                                // order delivered to the buyer's address
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                leaveWordLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);
                                // The coupon code row is hidden in both branches.
                                couponCodeLayout.setVisibility(View.GONE);
                                String Name = result.getData().getUserAddress().getName();
                                // Empty or null address fields are skipped, so those text views
                                // keep whatever text the layout gave them.
                                if (Name != null && Name.length() > 0) {
                                    receiverNameText.setText(Name);
                                }
                                String telephone = result.getData().getUserAddress().getPhoneNum();
                                if (telephone != null && telephone.length() > 0) {
                                    receiverPhoneText.setText(telephone);
                                }
                                String address = result.getData().getUserAddress().getAddress();
                                if (address != null && address.length() > 0) {
                                    receiverAddressText.setText(address);
                                }
                                String leavword = result.getData().getLeaveWord();
                                if (leavword != null && leavword.length() > 0) {
                                    leaveWordText.setText(leavword);
                                }
                                double yunfei = result.getData().getFreight();
                                // String concatenation of a double always prints a decimal part,
                                // so a freight of 5 shows as "5.0".
                                freightText.setText(yunfei +"");
                            } else if (orderType == 0) {
                                // order redeemed with an extraction code
                                lineFifth.setVisibility(View.GONE);
                                lineSixth.setVisibility(View.GONE);
                                lineThird.setVisibility(View.GONE);
                                dividerFifth.setVisibility(View.GONE);
                                dividerSixth.setVisibility(View.GONE);
                                dividerThird.setVisibility(View.GONE);
                                dividerFourth.setVisibility(View.GONE);
                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                leaveWordLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                                couponCodeLayout.setVisibility(View.GONE);
                                // The extraction code is written into its text view even though
                                // the row holding it was just hidden.
                                String couponCode = result.getData().getExtractionCode();
                                if (couponCode != null && couponCode.length() > 0) {
                                    couponCodeText.setText(couponCode);
                                }
                                String validTime = result.getData().getValidTime();
                                if (validTime != null && validTime.length() > 0) {
                                    // An ISO-style value such as "yyyy-MM-ddTHH:mm:ss.fff" keeps
                                    // its first 19 characters with T replaced by a space, giving
                                    // "yyyy-MM-dd HH:mm:ss". A value that contains T but is
                                    // shorter than 19 characters is shown unchanged.
                                    if (validTime.contains("T")) {
                                        if (validTime.length() >= 19) {
                                            validTime = validTime.substring(0, 19).replace("T", " ");
                                            validTimeText.setText(validTime);
                                        } else {
                                            validTimeText.setText(validTime);
                                        }
                                    } else {
                                        validTimeText.setText(validTime);
                                    }
                                }
                            }
                            // These three rows are hidden for every code-0 response, whatever the
                            // order type, after or before their texts are set.
                            payWayLayout.setVisibility(View.GONE);
                            payTimeLayout.setVisibility(View.GONE);
                            validTimeLayout.setVisibility(View.GONE);
                            payMoneyImage.setImageDrawable(getResources().getDrawable(
                                    R.mipmap.appalynor));
                            String payway = result.getData().getPayWay();
                            // Only the exact codes "WX" and "ZFB" map to their named payment
                            // strings; anything else, including null, shows the other_payment
                            // string.
                            if ("WX".equals(payway)) {
                                payWayText.setText(R.string.weixinmode);
                            } else if ("ZFB".equals(payway)) {
                                payWayText.setText(R.string.zhifubaomode);
                            } else {
                                payWayText.setText(R.string.other_payment);
                            }
                            String payzfdata = result.getData().getPayTime();
                            // A null pay time fails the contains check and reaches setText as
                            // null.
                            if (payzfdata != null && payzfdata.contains("T")) {
                                if (payzfdata.length() >= 19) {
                                    payzfdata = payzfdata.substring(0, 19).replace("T", " ");
                                    payTimeText.setText(payzfdata);
                                } else {
                                    payTimeText.setText(payzfdata);
                                }
                            } else {
                                payTimeText.setText(payzfdata);
                            }
                            // Kept in fields so the goods and merchant click handlers can forward
                            // them.
                            goodsImage = result.getData().getImage();
                            goodsTitle = result.getData().getOrderName();
                            goodsUrl = result.getData().getUrl();
                            salesIdx = result.getData().getSalesIdx();
                            merchantUrl = result.getData().getMerchantUrl();
                            merchantName = result.getData().getMerchantName();
                            merchantImage = result.getData().getMerchantImage();
                            String orderName = result.getData().getOrderName();
                            if (orderName != null && orderName.length() > 0) {
                                orderNameText.setText(orderName);
                            }
                            String merchantName = result.getData().getMerchantName();
                            if (merchantName != null && merchantName.length() > 0) {
                                merchantNameText.setText(merchantName);
                            }
                            // The count is shown as a plain decimal integer.
                            int buynumer = result.getData().getCount();
                            int n = buynumer;
                            countText.setText(n + "");
                        // Unit price and total are also joined as doubles, so 12 shows as "12.0"
                        // and 12.5 as "12.5".
                        double price = result.getData().getUnitPrice();
                        unitPriceText.setText(price + "");
                        double total = result.getData().getPrice();
                        totalPriceText.setText(total + "");
                        orderNo = result.getData().getOrderNo();
                        if (orderNo != null && orderNo.length() > 0) {
                            orderNoText.setText(orderNo);
                        }
                        // The state text is set to the closed string no matter what the response
                        // reports.
                        orderStateText.setText(getResources().getString(R.string.hasclosed));
                        String notice = result.getData().getNotice();
                        if(notice!=null && notice.length()>0){
                            noticeText.setText(notice);
                        }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean b) throws Exception {

                    }
                }));
    }


    /**
     * The goods row and the merchant row open the same activity with the same extra keys,
     * differing only in the URL, image and title they pass. Both pass the same sales index as a
     * string.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.naconf_layout:
                Intent intent1 = new Intent(this, DianPuUrlActivity.class);
                intent1.putExtra("INTENT_LINK_URL", goodsUrl);
                intent1.putExtra("GoodsID", String.valueOf(salesIdx));
                intent1.putExtra("Image", goodsImage);
                intent1.putExtra("Title", goodsTitle);
                startActivity(intent1);
                break;
            case R.id.dpconf_layout:
                Intent intent2 = new Intent(this, DianPuUrlActivity.class);
                intent2.putExtra("GoodsID", String.valueOf(salesIdx));
                intent2.putExtra("INTENT_LINK_URL", merchantUrl);
                intent2.putExtra("Image", merchantImage);
                intent2.putExtra("Title", merchantName);
                startActivity(intent2);
                break;
            case R.id.orser_back:
                finish();
                break;
            case R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;
        }
    }

    /**
     * The dialog shows the stored order number as its message, with one confirm button that only
     * dismisses it.
     */
    protected void showOrderNumberDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.order_number)
                .setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(OrderClosedDetailActivity.this)
                .show();
    }

}
