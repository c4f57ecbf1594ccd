/*
 * Shows the detail of one shop order that has not been used yet, fetched by the id passed in the
 * launching intent. onCreate inflates the layout, initViews binds the views and tints them with
 * themeColor, and loadData sends one detail request. Its callback runs on the main thread, fills
 * the views and stores the product and merchant fields. The click handlers later read those fields
 * and orderNo to open a product or merchant page or to show the order number. For a voucher order
 * with a non-zero price, tapping the pay image asks for confirmation and then sends a refund
 * request. Leaving through the back image or the back key sets result code 10.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.ApplyJsonResult;
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The activity is its own click listener; onClick dispatches by view id for the back image, the
 * order number row and the two bottom layouts.
 */
public class NotUseActivityDetail extends BaseActivity implements View.OnClickListener {

    /**
     * orderId comes from the "OrderID" extra. orderNo stays null until the detail request
     * succeeds, so the order number dialog has no message before then.
     */
    private String orderId, orderNo;
    private ImageView payImage;
    private FrameLayout titleBar;
    private TextView productNameText, shopNameText, quantityText, unitPriceText, freightText, payAmountText;
    private TextView orderNoText, orderStateText, unpaidNoticeText, payModeText, payTimeText;
    private TextView receiverNameText, receiverPhoneText, receiverAddressText, remarkText;
    //已付款数据
    private TextView extractionCodeText, validTimeText;
    private RelativeLayout nameLayout, phoneLayout, addressLayout, remarkLayout;
    //优惠券
    private RelativeLayout couponLayout;
    private RelativeLayout storeConfirmLayout, shopConfirmLayout, freightLayout, orderNoLayout;
    private ImageView titleIcon, titleIcon2;
    /**
     * salesId and the url, image, name and merchant fields below are set only in the detail
     * success callback. A tap on a bottom layout before that passes null extras and a GoodsID of
     * "0".
     */
    private long salesId;
    private View firstLine, secondLine, thirdLine, fourthLine;
    private String url;
    private String image;
    private String orderName;
    private String merchantUrl, merchantName, merchantImage;
    /**
     * Set to 10 once a refund request returns code 0.
     */
    private int refundStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //配置状态栏
        setContentView(R.layout.act_notuse);
        // Runs after setContentView because it is given the id of a view in the inflated layout.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Must be read before loadData, which parses it as an int.
        orderId = getIntent().getStringExtra("OrderID");
        initViews();
        loadData();
    }

    private void initViews() {
        //标题栏
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read as a
        // colour, so themeColor must hold a valid colour for every call in this method.
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        titleIcon = (ImageView) findViewById(R.id.ima_view);
        titleIcon.setColorFilter(Color.parseColor(themeColor));
        titleIcon2 = (ImageView) findViewById(R.id.ima_view1);
        titleIcon2.setColorFilter(Color.parseColor(themeColor));
        ImageView backImage = (ImageView) findViewById(R.id.orser_back);
        backImage.setOnClickListener(this);
        //详情内容
        productNameText = (TextView) findViewById(R.id.sp_name);
        shopNameText = (TextView) findViewById(R.id.dianpu_mat);
        //基础商品配送地址等
        receiverNameText = (TextView) findViewById(R.id.shr_name);
        receiverNameText.setTextColor(Color.parseColor(themeColor));
        receiverPhoneText = (TextView) findViewById(R.id.shr_tele);
        receiverPhoneText.setTextColor(Color.parseColor(themeColor));
        receiverAddressText = (TextView) findViewById(R.id.shr_dizhi);
        receiverAddressText.setTextColor(Color.parseColor(themeColor));
        remarkText = (TextView) findViewById(R.id.item_beizhu);
        remarkText.setTextColor(Color.parseColor(themeColor));
        quantityText = (TextView) findViewById(R.id.shu_liang);
        quantityText.setTextColor(Color.parseColor(themeColor));
        unitPriceText = (TextView) findViewById(R.id.every_price);
        unitPriceText.setTextColor(Color.parseColor(themeColor));
        freightText = (TextView) findViewById(R.id.yunfei);
        freightText.setTextColor(Color.parseColor(themeColor));
        payAmountText = (TextView) findViewById(R.id.pay_zfje);
        payAmountText.setTextColor(Color.parseColor(themeColor));
        //订单编号等
        orderNoText = (TextView) findViewById(R.id.dingdan_hao);
        orderStateText = (TextView) findViewById(R.id.dan_state);
        orderStateText.setTextColor(Color.parseColor(themeColor));
        //布局
        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);
        orderNoLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        // Only the back image, this row and the two bottom layouts get the activity as listener,
        // so onClick needs exactly these four ids.
        orderNoLayout.setOnClickListener(this);
        //code状态
        unpaidNoticeText = (TextView) findViewById(R.id.weifukuan_notice);
        payModeText = (TextView) findViewById(R.id.pay_zfmode);
        payModeText.setTextColor(Color.parseColor(themeColor));
        payTimeText = (TextView) findViewById(R.id.pay_zfdata);
        payTimeText.setTextColor(Color.parseColor(themeColor));
        //提货码
        extractionCodeText = (TextView) findViewById(R.id.qma);
        extractionCodeText.setTextColor(Color.parseColor(themeColor));
        //优惠有效期
        couponLayout = (RelativeLayout) findViewById(R.id.quan_malayout);
        validTimeText = (TextView) findViewById(R.id.valitdata);
        validTimeText.setTextColor(Color.parseColor(themeColor));
        // Its drawable and click handler are chosen later in the detail callback from the order
        // type and price.
        payImage = (ImageView) findViewById(R.id.image_paymoney);
        //底部商店和点铺
        storeConfirmLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        storeConfirmLayout.setOnClickListener(this);
        shopConfirmLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        shopConfirmLayout.setOnClickListener(this);
        //线条
        firstLine = findViewById(R.id.theline_fth);
        secondLine = findViewById(R.id.theline_seth);
        thirdLine = findViewById(R.id.theline_tre);
        fourthLine = findViewById(R.id.fourth_line);
    }

    private void loadData() {
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Token", UserManager.getInstance().getSessionId());
        // orderId must hold a decimal int. Integer.parseInt throws NumberFormatException for null
        // or for text such as "12a".
        parameters.put("OrderId", Integer.parseInt(orderId));
        parameters.put("NewsPaperGroupId", "8646");
        // The request runs on the io scheduler and the callback on the main thread, so onSuccess
        // can touch views directly.
        ApiClient.getInstance(this).getApiService().getOrderPayDetail("https://api.example/api/Pay/GetOrderPayDetail", parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult result) {
                        // All view updates need code 0. For a non-zero code the early return
                        // further down also skips the shared fields, so the views keep what
                        // initViews gave them.
                        boolean bbb = result != null & result.getCode() == 0;
                        if (bbb) {
                            // Type 1 is a delivered order and shows the receiver rows and freight.
                            // Type 0 is a voucher order and shows the extraction code and validity
                            // time. Any other type skips both blocks but still fills the shared
                            // fields below.
                            int type = result.getData().getOrderType();
                            if (type == 1) {
                                payImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalynor));
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);
                                couponLayout.setVisibility(View.GONE);
                                //收货人姓名
                                String receiverName = result.getData().getUserAddress().getName();
                                double amount = result.getData().getPrice();
                                // A double is shown through string concatenation, so 12.5 appears
                                // as "12.5" and 20 as "20.0".
                                payAmountText.setText(amount + "");
                                // A null or empty value keeps the text the layout already has
                                // instead of blanking it.
                                if (receiverName != null && receiverName.length() > 0) {
                                    receiverNameText.setText(receiverName);
                                }
                                //收货电话
                                String receiverPhone = result.getData().getUserAddress().getPhoneNum();
                                if (receiverPhone != null && receiverPhone.length() > 0) {
                                    receiverPhoneText.setText(receiverPhone);
                                }
                                //收货地址
                                String receiverAddress = result.getData().getUserAddress().getAddress();
                                if (receiverAddress != null && receiverAddress.length() > 0)
                                    receiverAddressText.setText(receiverAddress);
                                //备注
                                String remark = result.getData().getLeaveWord();
                                if (remark != null && remark.length() > 0)
                                    remarkText.setText(remark);
                                //运费
                                double freigth = result.getData().getFreight();
                                freightText.setText(freigth + "");
                            } else if (type == 0) {
                                firstLine.setVisibility(View.GONE);
                                secondLine.setVisibility(View.GONE);
                                thirdLine.setVisibility(View.GONE);
                                fourthLine.setVisibility(View.GONE);
                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                                couponLayout.setVisibility(View.VISIBLE);
                                double payAmount = result.getData().getPrice();
                                payAmountText.setText(payAmount + "");

                                //退款判断
                                if (payAmount == 0 || payAmount == 0.0 ||payAmount == 0.00) {
                                    payImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalynor));
                                } else {
                                    payImage.setImageDrawable(getResources().getDrawable(R.mipmap.appalytuikuang));
                                    payImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showRefundConfirmDialog();
                                        }
                                    });
                                }
                                //提货码
                                String extractionCode = result.getData().getExtractionCode();
                                if (extractionCode != null && extractionCode.length() > 0)
                                    extractionCodeText.setText(extractionCode);
                                String strData = result.getData().getValidTime();
                                if (strData != null && strData.length() > 0) {
                                    // A value of the form yyyy-MM-ddTHH:mm:ss.fffffff is cut to
                                    // its first 19 characters and the T is replaced by a space,
                                    // giving yyyy-MM-dd HH:mm:ss. Shorter values, or values
                                    // without a T, are shown unchanged.
                                    if (strData.contains("T")) {
                                        if (strData.length() >= 19) {
                                            strData = strData.substring(0, 19);
                                            strData = strData.replace("T", " ");
                                            validTimeText.setText(strData);
                                        } else {
                                            validTimeText.setText(strData);
                                        }
                                    } else {
                                        validTimeText.setText(strData);
                                    }
                                }
                            }
                            //支付方式
                            String payMode = result.getData().getPayWay();
                            // "WX" and "ZFB" each map to their own string. Every other code,
                            // including an empty one, shows the other-payment string.
                            if (payMode.equals("WX")) {
                                payModeText.setText(R.string.weixinmode);
                            } else if (payMode.equals("ZFB")) {
                                payModeText.setText(R.string.zhifubaomode);
                            } else
                                payModeText.setText(R.string.other_payment);
                            //最后的支付时间
                            String payTime = result.getData().getPayTime();
                            // Same 19-character trim and T replacement as the validity time above.
                            if (payTime.contains("T")) {
                                if (payTime.length() >= 19) {
                                    payTime = payTime.substring(0, 19);
                                    payTime = payTime.replace("T", " ");
                                    payTimeText.setText(payTime);
                                } else {
                                    payTimeText.setText(payTime);
                                }
                            } else {
                                payTimeText.setText(payTime);
                            }
                            // Stored for onClick, which puts these values into the intents for the
                            // two bottom layouts.
                            image = result.getData().getImage();
                            orderName = result.getData().getOrderName();
                            url = result.getData().getUrl();
                            salesId = result.getData().getSalesIdx();
                            merchantUrl = result.getData().getMerchantUrl();
                            merchantName = result.getData().getMerchantName();
                            merchantImage = result.getData().getMerchantImage();
                            //产品名称
                            String orderName = result.getData().getOrderName();
                            if (orderName != null && orderName.length() > 0)
                                productNameText.setText(orderName);
                            //商铺名称
                            String merchantName = result.getData().getMerchantName();
                            if (merchantName != null && merchantName.length() > 0)
                                shopNameText.setText(merchantName);
                            //数量
                            int count = result.getData().getCount();
                            quantityText.setText(count + "");
                        }
                        // Reached for every order type. The fields below are filled only for a
                        // successful response.
                        if (!bbb) {
                            return;
                        }
                        //单价
                        double unitPrice = result.getData().getUnitPrice();
                        unitPriceText.setText(unitPrice + "");
                        //订单号
                        orderNo = result.getData().getOrderNo();
                        if (orderNo != null && orderNo.length() > 0)
                            orderNoText.setText(orderNo);
                        //订单状态
                        orderStateText.setText(getResources().getString(R.string.shop_not_used));
                        //提示语
                        String notice = result.getData().getNotice();
                        if (notice != null && notice.length() > 0)
                            unpaidNoticeText.setText(notice);
                    }

                    @Override
                    protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
                    }
                }));
    }

    /**
     * Cancel only closes the dialog. Confirm closes it and then calls requestRefund, so a refund
     * is sent only after confirmation.
     */
    private void showRefundConfirmDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.new_reminder)
                .setMessage(R.string.new_refund)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestRefund();
                    }
                })
                .create(this)
                .show();
    }

    private void requestRefund() {
        Map<String, Object> parameters = new HashMap<>();
        // The order id and session token go in the query string, and the parameter map is sent
        // empty.
        String url = "https://api.example/api/Pay/Order/refund?OrderId=" + orderId + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getApiService()
                .applyRefund(url, parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<ApplyJsonResult>() {
                    @Override
                    public void onSuccess(ApplyJsonResult result) {
                        if (result != null) {
                            int errorCode = result.getCode();
                            // Integer division groups codes by their ten-thousands digit. 40001 /
                            // 10000 = 4 shows the re-login toast, code 0 marks the order as
                            // refunding, and any other code changes nothing.
                            if (errorCode / 10000 == 4) {
                                ToastUtil.makeText(NotUseActivityDetail.this, R.string.relogin).show();
                            } else if (errorCode == 0) {
                                //成功
                                orderStateText.setText(R.string.tuikuangzhong);
                                payImage.setImageDrawable(getResources().getDrawable(R.mipmap.intuikuang));
                                refundStatus = 10;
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
        Intent intent;
        switch (v.getId()) {
            // Result code 10 is the same value onKeyDown sets, so the caller sees one result for
            // both ways of leaving.
            case R.id.orser_back:
                Intent intent10 = new Intent();
                setResult(10, intent10);
                finish();
                break;
            case R.id.dpconf_layout:
                //点铺
                Intent intentShop = new Intent(NotUseActivityDetail.this, DianPuUrlActivity.class);
                intentShop.putExtra("GoodsID", String.valueOf(salesId));
                intentShop.putExtra("INTENT_LINK_URL", merchantUrl);
                intentShop.putExtra("Image", merchantImage);
                intentShop.putExtra("Title", merchantName);
                startActivity(intentShop);
                break;
            case R.id.naconf_layout:
                // Same target activity as the merchant case, but with the product's url, image and
                // order name.
                intent = new Intent(NotUseActivityDetail.this, DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL", url);
                intent.putExtra("GoodsID", String.valueOf(salesId));
                intent.putExtra("Image", image);
                intent.putExtra("Title", orderName);
                startActivity(intent);
                break;
            case R.id.layout_dingdanghao:
                //点击订单号
                showOrderNumberDialog();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sets result 10 like the back image. Other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intentBack = new Intent();
            setResult(10, intentBack);
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows orderNo as the message. The single confirm button only dismisses the dialog.
     */
    protected void showOrderNumberDialog() {
        new InputDialog.Builder(this)
                .setTitle(R.string.order_number)
                .setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(this)
                .show();
    }

}
