/*
 * Shows an unpaid shop order and lets the user pay for it. initViews reads the order id and the
 * pay ways from the launching intent and binds the views. requestOrderDetail then sends the id
 * with the session token on an IO thread and fills those views on the main thread, so initViews
 * must run first. Delivery rows are shown or hidden by order type. Product, merchant and
 * order-number values kept from the response feed the click handlers. Pay opens InputDialog's pay
 * dialog; the product and merchant rows open DianPuUrlActivity.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NeedFuKuan extends BaseActivity implements View.OnClickListener {

    protected static final String tag = null;
    /**
     * Rows for receiver name, phone, address, remark and freight. They are shown for order type 1
     * and hidden for type 0.
     */
    private RelativeLayout nameLayout,phoneLayout,addressLayout,remarkLayout,freightLayout;
    private RelativeLayout orderNumberLayout;
    private FrameLayout titleBar;
    private ImageView firstIcon, secondIcon;
    private String orderId;
    private ArrayList payWays;
    private boolean isPaying, isSubmitting, isCancelable;
    private TextView orderNameText,merchantNameText,receiverNameText,receiverPhoneText,receiverAddressText,remarkText,quantityText,unitPriceText;
    private TextView freightText,totalPriceText,orderNumberText,orderStateText,noticeText;
    private Button payButton;
    private IWXAPI wxApi;
    private RelativeLayout productLayout,merchantLayout;
    /**
     * Copied from the order detail response. They stay null until it succeeds, so a row tap before
     * then passes null extras to DianPuUrlActivity.
     */
    private String productUrl,merchantUrl,productImage,productName,merchantName,merchantImage;
    private String orderNo;
    /**
     * Sales index from the response, sent as the "GoodsID" extra. It is 0 until the response
     * loads.
     */
    private long salesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.need_fukuan );

        // The same app id string is given to the factory and to registration. The resulting API
        // object is later handed to the pay dialog.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Uses the inherited themeColor, which initViews also parses for every tint.
        initStatueBarColor(R.id.title_bg, themeColor, false);

        initViews();
        loadData();
    }

    /**
     * Binds every view the detail callback writes to and tints the title bar, icons, texts and pay
     * button with themeColor. The order id read here must be set before loadData runs.
     */
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        firstIcon = (ImageView) findViewById(R.id.ima_view);
        firstIcon.setColorFilter(Color.parseColor(themeColor));

        secondIcon = (ImageView) findViewById(R.id.ima_view1);
        secondIcon.setColorFilter(Color.parseColor(themeColor));

        orderId = getIntent().getStringExtra("OrderID");

        // May be null when the extra is missing; it is passed unchanged to the pay dialog.
        payWays = getIntent().getStringArrayListExtra("PayWay");
        ((ImageView)findViewById(R.id.orser_back)).setOnClickListener(this);
        orderNameText = (TextView) findViewById(R.id.sp_name);

        merchantNameText = (TextView) findViewById(R.id.dianpu_mat);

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
        totalPriceText = (TextView) findViewById(R.id.pay_zfje);
        totalPriceText.setTextColor(Color.parseColor(themeColor));
        orderNumberText = (TextView) findViewById(R.id.dingdan_hao);
        orderStateText = (TextView) findViewById(R.id.dan_state);
        orderStateText.setTextColor(Color.parseColor(themeColor));

        nameLayout = (RelativeLayout) findViewById(R.id.name_layout);
        phoneLayout = (RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
        remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfei_layout);

        orderNumberLayout = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        orderNumberLayout.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.weifukuan_notice);

        payButton = (Button) findViewById(R.id.image_paymoney);
        // The button background must be a GradientDrawable for this cast. Setting its colour
        // recolours the button to the theme.
        GradientDrawable myGrad = (GradientDrawable) payButton.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));

        payButton.setOnClickListener(this);
        productLayout = (RelativeLayout) findViewById(R.id.naconf_layout);
        productLayout.setOnClickListener(this);
        merchantLayout = (RelativeLayout) findViewById(R.id.dpconf_layout);
        merchantLayout.setOnClickListener(this);
    }


    private void loadData() {
        requestOrderDetail();
    }
    private void requestOrderDetail() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // Integer.parseInt throws NumberFormatException if the OrderID extra is missing or not
        // numeric, so the activity fails here before any request is made.
        params.put("OrderId", Integer.parseInt(orderId));
        params.put("NewsPaperGroupId", "8646");
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callback can update views directly.
        ApiClient.getInstance(this).getApiService()
                .getOrderPayDetail("https://api.newsapp.example/api/Pay/GetOrderPayDetail", params)
                .subscribeOn( Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<DetailJsResult>(this, new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult result) {

                        // Success means a non-null result with code 0; anything else leaves the
                        // layout defaults in place.
                        boolean b = result!=null& result.getCode()==0;

                        if(b){

                            int orderType = result.getData().getOrderType();
                            // Type 1 reveals the delivery rows and fills them, and type 0 hides
                            // them. Any other type leaves their layout visibility unchanged while
                            // the rest of the order still fills in.
                            if(orderType == 1){
                                nameLayout.setVisibility(View.VISIBLE);
                                phoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);

                                String consigneeName = result.getData().getUserAddress().getName();
                                // Each text is set only when it is non-empty, so a null or empty
                                // field keeps whatever the layout already shows.
                                if(consigneeName!=null && consigneeName.length()>0){
                                    receiverNameText.setText(consigneeName);
                                }
                                String consigneePhone = result.getData().getUserAddress().getPhoneNum();
                                if(consigneePhone!=null && consigneePhone.length()>0){
                                    receiverPhoneText.setText(consigneePhone);
                                }
                                String consigneeAddress = result.getData().getUserAddress().getAddress();
                                if(consigneeAddress!=null && consigneeAddress.length()>0){
                                    receiverAddressText.setText(consigneeAddress);
                                }
                                String consigneeRemark = result.getData().getLeaveWord();
                                if(consigneeRemark!=null && consigneeRemark.length()>0){
                                    remarkText.setText(consigneeRemark);
                                }
                                // A double concatenated with "" prints in Java's default form, so
                                // a freight of 5 shows as "5.0".
                                double freight = result.getData().getFreight();
                                freightText.setText(freight+"");
                            }else if(orderType == 0){
                                nameLayout.setVisibility(View.GONE);
                                phoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                            }
                            // Kept in fields for the product and merchant row clicks, since the
                            // click handler runs after this callback.
                            productImage = result.getData().getImage();
                            productName = result.getData().getOrderName();
                            productUrl = result.getData().getUrl();
                            salesId = result.getData().getSalesIdx();
                            merchantUrl = result.getData().getMerchantUrl();
                            merchantName = result.getData().getMerchantName();
                            merchantImage = result.getData().getMerchantImage();

                            // This local shadows the productName field; both hold the same order
                            // name.
                            String productName = result.getData().getOrderName();
                            if(productName!=null&& productName.length()>0){
                                orderNameText.setText(productName);
                            }

                            String merchantName = result.getData().getMerchantName();
                            if(merchantName!=null && merchantName.length()>0){
                                merchantNameText.setText(merchantName);
                            }

                            int quantity = result.getData().getCount();
                            quantityText.setText(quantity+"");


                        }
                        // Stops here on failure, so the steps below run only for a successful
                        // result.
                        if (!b) {
                            return;
                        }
                        // Unit and total prices are shown in the same default double form, so 12.5
                        // shows as "12.5" and 30 as "30.0".
                        double price = result.getData().getUnitPrice();
                        unitPriceText.setText(price+"");

                        double totalPrice = result.getData().getPrice();
                        totalPriceText.setText(totalPrice+"");
                        // Stored for the order-number dialog as well as shown in the row.
                        orderNo = result.getData().getOrderNo();
                        if(orderNo!=null&&orderNo.length()>0){
                            orderNumberText.setText(orderNo);
                        }
                        // Always shows the unpaid label, whatever the response contains.
                        orderStateText.setText(getResources().getString(R.string.shop_unpaid));

                        String notice = result.getData().getNotice();
                        if(notice!=null&&notice.length()>0){
                            noticeText.setText(notice);
                        }

                    }

                    // This callback does nothing on error, so the views keep their layout
                    // defaults.
                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                    }
                }));
    }



    /**
     * Dispatches every click registered in initViews: back, pay, order number, product row and
     * merchant row.
     */
    @Override
    public void onClick( View view ) {
        final int id = view.getId();

        switch(  id  ) {
            case R.id.orser_back:
                finish();
                break;
            case R.id.image_paymoney:
                showPayDialog();
                break;
            case R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;
            // The product and merchant rows open the same DianPuUrlActivity with the same GoodsID
            // and differ only in URL, image and title.
            case R.id.naconf_layout:
                Intent intent = new Intent(this, DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL", productUrl);
                intent.putExtra("GoodsID", String.valueOf(salesId));
                intent.putExtra("Image", productImage);
                intent.putExtra("Title", productName);
                startActivity(intent);
                break;
            case R.id.dpconf_layout:
                Intent intent1 = new Intent(this, DianPuUrlActivity.class);
                intent1.putExtra("INTENT_LINK_URL", merchantUrl);
                intent1.putExtra("GoodsID", String.valueOf(salesId));
                intent1.putExtra("Image", merchantImage);
                intent1.putExtra("Title",merchantName);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Hands the WeChat API object, the pay ways from the intent and the raw order id string to
     * InputDialog, which builds and shows the pay dialog.
     */
    private void showPayDialog() {
        final ArrayList _payWays = payWays;
        InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.createPayDialog(this,wxApi,_payWays,orderId).show();
    }
    /**
     * Shows orderNo in a dialog whose confirm button only dismisses it. orderNo is null until the
     * detail request succeeds.
     */
    protected void showOrderNumberDialog() {
        InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.setTitle(R.string.order_number).setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(this).show();
    }

}
