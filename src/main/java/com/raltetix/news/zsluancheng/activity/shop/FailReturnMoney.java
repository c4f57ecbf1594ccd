/*
 * Shows the detail of an order whose refund was refused. On creation it reads an order id from the
 * intent, asks for the order's payment detail in the background, and fills the views on the main
 * thread. Order type 1 shows the delivery rows (receiver, phone, address, remark, freight) and
 * hides the coupon row. Type 0 hides those rows and the dividers, and shows the coupon row with
 * its extraction code and validity time. The response also stores the goods and merchant link data
 * and the order number, which the click handlers read later to open DianPuUrlActivity or show an
 * order-number dialog. Leaving through the back button or the back key returns a result intent.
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
import com.raltetix.news.zsluancheng.bean.shop.DetailJsResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Order-detail screen launched with an "OrderID" string extra. It handles its own clicks for back,
 * goods, merchant and order number.
 */
public class FailReturnMoney extends BaseActivity implements View.OnClickListener{
    private String orderId;
    private FrameLayout titleBar;
    /**
     * A view hidden together with the dividers for type 0 orders.
     */
    private View resultCode;
    private View firstDivider;
    private View secondDivider;
    private TextView goodsNameView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView merchantNameView;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private TextView remarkView;
    private TextView quantityView;
    private TextView unitPriceView;
    private TextView freightView;
    private TextView payAmountView;
    private TextView orderNoView;
    private TextView orderStateView;
    private RelativeLayout receiverNameLayout;
    private RelativeLayout receiverPhoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout remarkLayout;
    private RelativeLayout freightLayout;
    private RelativeLayout orderNoLayout;
    private TextView unpaidNoticeView;
    private String orderNo;
    /**
     * Sent back as the "Result" extra when the screen closes. No code in this class changes it
     * from 0.
     */
    private int resultCodeValue=0;
    private TextView payModeView;
    private TextView payTimeView;
    private TextView extractionCodeView;
    private RelativeLayout couponLayout;
    private TextView couponValidTimeView;
    /**
     * goodsUrl through merchantUrl hold data from the response for the click handlers. Until the
     * response arrives they are null, and goodsId is 0.
     */
    private String goodsUrl;
    private long goodsId;
    private String goodsImage;
    private String merchantName;
    private String merchantImage;
    private String orderName;
    private RelativeLayout shopLayout;
    private RelativeLayout merchantLayout;
    private String merchantUrl;
    private ImageView payImage;
    private View thirdDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fail_money );
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Read before initData, because loadOrderDetail parses it as an int. A missing or
        // non-numeric id throws there.
        orderId=getIntent().getStringExtra("OrderID");
        initViews();
        initData();
    }

    private void initViews() {
        titleBar=(FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        leftIcon=(ImageView) findViewById(R.id.ima_view);
        leftIcon.setColorFilter(Color.parseColor(themeColor));
        rightIcon=(ImageView)findViewById(R.id.ima_view1);
        rightIcon.setColorFilter(Color.parseColor(themeColor));
        ImageView backIcon=(ImageView)findViewById(R.id.orser_back) ;
        backIcon.setOnClickListener(this);

        goodsNameView=(TextView)findViewById(R.id.sp_name);
        merchantNameView=(TextView)findViewById(R.id.dianpu_mat);
        receiverNameView=(TextView)findViewById(R.id.shr_name) ;
        receiverNameView.setTextColor(Color.parseColor(themeColor));
        receiverPhoneView=(TextView)findViewById(R.id.shr_tele);
        receiverPhoneView.setTextColor(Color.parseColor(themeColor));
        receiverAddressView=(TextView)findViewById(R.id.shr_dizhi) ;
        receiverAddressView.setTextColor(Color.parseColor(themeColor));
        remarkView=(TextView)findViewById(R.id.item_beizhu) ;
        remarkView.setTextColor(Color.parseColor(themeColor));
        quantityView=(TextView)findViewById(R.id.shu_liang);
        quantityView.setTextColor(Color.parseColor(themeColor));
        unitPriceView=(TextView)findViewById(R.id.every_price);
        unitPriceView.setTextColor(Color.parseColor(themeColor));
        freightView=(TextView)findViewById(R.id.yunfei);
        freightView.setTextColor(Color.parseColor(themeColor));
        payAmountView=(TextView)findViewById(R.id.pay_zfje);
        payAmountView.setTextColor(Color.parseColor(themeColor));
        orderNoView =(TextView)findViewById(R.id.dingdan_hao);
        orderStateView=(TextView)findViewById(R.id.dan_state);
        orderStateView.setTextColor(Color.parseColor(themeColor));
        receiverNameLayout=(RelativeLayout) findViewById(R.id.name_layout);
        receiverPhoneLayout=(RelativeLayout) findViewById(R.id.teleitem_layout);
        addressLayout=(RelativeLayout)findViewById(R.id.ress_layout) ;
        remarkLayout=(RelativeLayout)findViewById(R.id.beizhu_layout);
        freightLayout=(RelativeLayout)findViewById(R.id.yunfei_layout) ;
        orderNoLayout=(RelativeLayout)findViewById(R.id.layout_dingdanghao) ;
        orderNoLayout.setOnClickListener(this);
        unpaidNoticeView=(TextView)findViewById(R.id.weifukuan_notice);
        payModeView=(TextView)findViewById(R.id.pay_zfmode) ;
        payModeView.setTextColor(Color.parseColor(themeColor));
        payTimeView=(TextView)findViewById(R.id.pay_zfdata) ;
        payTimeView.setTextColor(Color.parseColor(themeColor));
        extractionCodeView=(TextView)findViewById(R.id.qma);
        extractionCodeView.setTextColor(Color.parseColor(themeColor));
        couponLayout=(RelativeLayout)findViewById(R.id.quan_malayout);
        couponValidTimeView=(TextView)findViewById(R.id.valitdata) ;
        couponValidTimeView.setTextColor(Color.parseColor(themeColor));
        payImage=(ImageView)findViewById(R.id.image_paymoney) ;

        shopLayout=(RelativeLayout)findViewById(R.id.naconf_layout) ;
        shopLayout.setOnClickListener(this);
        merchantLayout=(RelativeLayout)findViewById(R.id.dpconf_layout) ;
        merchantLayout.setOnClickListener(this);

        resultCode=findViewById(R.id.theline_fth);

        firstDivider=findViewById(R.id.theline_seth);
        secondDivider =findViewById(R.id.theline_tre);
        thirdDivider=findViewById(R.id.fourth_line);
    }





    private void initData() {
        loadOrderDetail();
    }

    /**
     * Sends the token, the order id as an int, and a fixed group id string. Like the other
     * request, it subscribes on io and observes on the main thread.
     */
    private void loadOrderDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("OrderId",Integer.parseInt(orderId));
        params.put("NewsPaperGroupId","8646");
        ApiClient.getInstance(this).getApiService()
                .getOrderPayDetail("https://cms.newsapp.example/api/Pay/GetOrderPayDetail", params)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this,new ResultCallback<DetailJsResult>() {
                    @Override
                    public void onSuccess(DetailJsResult data) {
                        if(data!=null&data.getCode()==0){
                            // orderType chooses the layout: 1 for delivery, 0 for coupon or
                            // pickup. Other values change no visibility and skip to the shared
                            // fields.
                            int orderType=data.getData().getOrderType();
                            if(orderType==1){
                                // The refused-payment image is set for both order types.
                                payImage.setImageDrawable(getResources().getDrawable(R.mipmap.failmoney));
                                receiverNameLayout.setVisibility(View.VISIBLE);
                                receiverPhoneLayout.setVisibility(View.VISIBLE);
                                addressLayout.setVisibility(View.VISIBLE);
                                remarkLayout.setVisibility(View.VISIBLE);
                                freightLayout.setVisibility(View.VISIBLE);
                                couponLayout.setVisibility(View.GONE);
                                String shouName=data.getData().getUserAddress().getName();
                                double price=data.getData().getPrice();
                                // Double.toString formatting: 12.5 shows as "12.5" and 3 shows as
                                // "3.0".
                                payAmountView.setText(price+"");

                                if(shouName!=null&&shouName.length()>0){
                                    receiverNameView.setText(shouName);
                                }
                                String phone=data.getData().getUserAddress().getPhoneNum();
                                if(phone!=null&&phone.length()>0){
                                    receiverPhoneView.setText(phone);
                                }
                                String dizhi=data.getData().getUserAddress().getAddress();
                                if(dizhi!=null&&dizhi.length()>0){
                                    receiverAddressView.setText(dizhi);
                                }
                               String remark =data.getData().getLeaveWord();
                                if(remark!=null&&remark.length()>0){
                                    remarkView.setText(remark);
                                }
                                // Freight uses the same double-to-text formatting as the price,
                                // for example 0 shows as "0.0".
                                double freight=data.getData().getFreight();
                                freightView.setText(freight+"");
                            }else if(orderType==0){
                                // Type 0 orders have no delivery data, so the dividers and every
                                // delivery row are hidden and only the coupon row is shown.
                                resultCode.setVisibility(View.GONE);
                                firstDivider.setVisibility(View.GONE);
                                secondDivider.setVisibility(View.GONE);
                                thirdDivider.setVisibility(View.GONE);
                                receiverNameLayout.setVisibility(View.GONE);
                                receiverPhoneLayout.setVisibility(View.GONE);
                                addressLayout.setVisibility(View.GONE);
                                remarkLayout.setVisibility(View.GONE);
                                freightLayout.setVisibility(View.GONE);
                                couponLayout.setVisibility(View.VISIBLE);
                                double price=data.getData().getPrice();
                                payAmountView.setText(price+"");

                                if(price!=0&&price!=0&&price!=0){
                                    payImage.setImageDrawable(getResources().getDrawable(R.mipmap.failmoney));
                                }else {
                                    payImage.setImageDrawable(getResources().getDrawable(R.mipmap.failmoney));

                                }
                                String extractionCode=data.getData().getExtractionCode();
                                if(extractionCode!=null&&extractionCode.length()>0){
                                    extractionCodeView.setText(extractionCode);
                                }
                                // The same trimming is applied: the first 19 characters, with T
                                // replaced by a space, turn yyyy-MM-ddTHH:mm:ss.fff into
                                // yyyy-MM-dd HH:mm:ss. Shorter values, or values without a T, are
                                // shown unchanged.
                                String validTime=data.getData().getValidTime();
                                if(validTime!=null&&validTime.length()>0){
                                    if(validTime.contains("T")){
                                        if(validTime.length()>=19){
                                            String createTime=validTime.substring(0,19).replace("T"," ");
                                            couponValidTimeView.setText(createTime);
                                        }else{
                                            couponValidTimeView.setText(validTime);
                                        }
                                    }else {
                                        couponValidTimeView.setText(validTime);
                                    }
                                }
                            }

                            // Maps the pay way code to a label: "WX" to the weixin string, "ZFB"
                            // to the zhifubao string, and any other value to the other-payment
                            // string.
                            String payWay=data.getData().getPayWay();
                            if(payWay.equals("WX")){
                                payModeView.setText(getString(R.string.weixinmode));
                            }else if(payWay.equals("ZFB")){
                                payModeView.setText(R.string.zhifubaomode);
                            }else {
                                payModeView.setText(R.string.other_payment);
                            }
                            // The pay time is trimmed the same way as the validity time above.
                            String timeS=data.getData().getPayTime();
                            if(timeS.contains("T")){
                                if(timeS.length()>=19){
                                    String createTime=timeS.substring(0,19).replace("T"," ");
                                    payTimeView.setText(createTime);
                                }else{
                                    payTimeView.setText(timeS);
                                }
                            }else {
                                payTimeView.setText(timeS);
                            }

                               // Stored for onClick, where the goods and merchant rows forward
                               // these values to DianPuUrlActivity.
                               goodsImage=data.getData().getImage();
                              orderName=data.getData().getOrderName();
                               goodsUrl=data.getData().getUrl();
                               goodsId=data.getData().getSalesIdx();

                             merchantUrl=data.getData().getMerchantUrl();
                             merchantName=data.getData().getMerchantName();
                              merchantImage=data.getData().getMerchantImage();

                            String statName=data.getData().getOrderName();
                            if(statName!=null&&statName.length()>0){
                                goodsNameView.setText(statName);
                            }
                            String mustore=data.getData().getMerchantName();
                            if(mustore!=null&&mustore.length()>0){
                                merchantNameView.setText(mustore);
                            }
                            // The count is an int, so 2 shows as "2", with no decimal part.
                            int count=data.getData().getCount();
                            quantityView.setText(count+"");

                        }
                        // This check sits outside the code-0 block. So the unit price, order
                        // number, state and notice below are filled whenever a payload exists,
                        // whatever the code.
                        if(data.getData()==null){
                            return;
                        }
                        double unitPrice=data.getData().getUnitPrice();
                        unitPriceView.setText(unitPrice+"");
                        // Also stored in the field so that showOrderNumberDialog can display it
                        // later.
                        orderNo=data.getData().getOrderNo();
                        if(orderNo!=null&&orderNo.length()>0){
                            orderNoView.setText(orderNo);
                        }
                        // The state text is always the fixed refused-refund string, whatever the
                        // response says.
                        orderStateView.setText(getResources().getString(R.string.jujue_tui));
                        String noticestr= data.getData().getNotice();
                        if(noticestr!=null&&noticestr.length()>0){
                            unpaidNoticeView.setText(noticestr);
                        }
                    }

                    // This callback does nothing on failure, so the views keep their layout text
                    // and the link fields stay null.
                    @Override
                    protected void onError(Throwable e, boolean requestSystemError) throws Exception {

                    }
                }));


    }



    @Override
    public void onClick(View view) {
        // The IDs match the views that initViews registers with this listener: back icon, goods
        // row, order number row and merchant row.
        switch (view.getId()){
            case R.id.orser_back:
                Intent data = new Intent();
                data.putExtra("Result",resultCodeValue);
                // Result code 0 with the "Result" extra. The same result is sent by the back key
                // in onKeyDown.
                setResult(0, data);
                finish();
                break;
            case R.id.naconf_layout:
                // Opens the goods page with the link, id, image and order name taken from the last
                // response.
                Intent inten=new Intent(this,DianPuUrlActivity.class);
                inten.putExtra("INTENT_LINK_URL",goodsUrl);
                inten.putExtra("GoodsID",String.valueOf(goodsId));
                inten.putExtra("Image",goodsImage);
                inten.putExtra("Title",orderName);
                startActivity(inten);
                break;
            case R.id.layout_dingdanghao:
                showOrderNumberDialog();
                break;
            case R.id.dpconf_layout:
                // Opens the merchant page. It passes goodsId together with the merchant's link,
                // image and name.
                Intent dpData=new Intent(this,DianPuUrlActivity.class);
                dpData.putExtra("GoodsID",String.valueOf(goodsId));
                dpData.putExtra("INTENT_LINK_URL",merchantUrl);
                dpData.putExtra("Image",merchantImage);
                dpData.putExtra("Title",merchantName);
                startActivity(dpData);
                break;
        }
    }

    /**
     * Handles the back key the same way as the back icon and consumes the event by returning true.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent data = new Intent();
            data.putExtra("Result",resultCodeValue);
            setResult(0, data);
            FailReturnMoney.this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Shows the current orderNo, which is null until a response with a payload has arrived. The
     * confirm button only dismisses the dialog.
     */
    protected void showOrderNumberDialog() {
        new InputDialog.Builder(this).setTitle(R.string.order_number)
                .setMessage(orderNo)

                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(this).show();
    }



}
