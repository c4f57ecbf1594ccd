/*
 * Shows the details of one exchange order. initViews reads the order id from the launching Intent,
 * binds the views and tints them with themeColor. loadOrderDetail then posts the session token and
 * that id on an IO thread, and fills the views from the response on the main thread. The product
 * type in the response picks which optional rows appear: type 0 shows the extraction code and type
 * 1 shows the receiver rows. The response is also kept in fields that the order-number row and the
 * confirm row read when tapped, to show the order number in a dialog or open a commodity web page
 * chosen by product type.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.web.WebShiChengBi;
import com.raltetix.news.zsluancheng.activity.web.WebXuChengBi;
import com.raltetix.news.zsluancheng.bean.shop.ExchangTailResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 *  兑换订单详情页
 *
 */
public class RecodeDetailPage extends BaseActivity {
    /**
     * Taken from the OrderId extra in initViews, with -1 when the extra is absent, and sent as
     * OrderIdx by loadOrderDetail.
     */
    private int orderId;

    /**
     * Whole detail payload from the last response that had data; the confirm row reads the image,
     * url and name from it. Null until such a response arrives.
     */
    private ExchangTailResult.Data orderData;

    private TextView commodityNameView;
    private TextView userNameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView remarkView;
    private TextView countView;
    private TextView unitPriceView;
    private TextView totalFeeView;
    private TextView orderNoView;
    private TextView validTimeView;
    private TextView createTimeView;
    private TextView noticeView;
    /**
     * The four receiver rows are made visible by onSuccess only for product type 1.
     */
    private RelativeLayout userNameLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout addressLayout;
    private RelativeLayout remarkLayout;
    /**
     * Together with the next field, this shows the extraction code, which appears only for product
     * type 0 when the code is non-null.
     */
    private TextView extractionCodeView;
    private RelativeLayout extractionCodeLayout;
    private RelativeLayout confirmLayout;

    /**
     * Assigned in the same main-thread step as orderData, so the confirm row's check on it also
     * means orderData has been set.
     */
    private String commodityUrl;
    /**
     * Stays at 0 until the response sets it; the confirm row is guarded by commodityUrl, so this
     * default alone opens nothing.
     */
    private int productType;
    /**
     * Used as the dialog message when the order-number row is tapped; null before the response
     * arrives.
     */
    private String orderNo;
    private FrameLayout titleBg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihuang_shi);
        initStatueBarColor(R.id.top_view,themeColor,false);
        // Must run before loadOrderDetail, because it sets orderId and every view field the
        // response callback writes to.
        initViews();
        loadOrderDetail();
    }


    /**
     * The request runs on an IO thread and the callback on the main thread, so onSuccess can touch
     * views directly.
     */
    private void loadOrderDetail(){
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("OrderIdx", orderId);


        ApiClient.getInstance(this).getApiService().getOrderDetail("https://api.newsportal.example/api/User/GetOrderDetail",params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<ExchangTailResult>(){

                    @Override
                    protected void onFailure(Throwable e, boolean isReturnCacheData) throws Exception {

                    }

                    @Override
                    public void onSuccess(ExchangTailResult result) {
                       // Views are filled only when the result is non-null, its code is 0 and it
                       // carries data; any other case leaves the layout as inflated.
                       if(result != null){
                           if(result.getCode() == 0){
                               if(result.getData() != null){
                                   commodityUrl = result.getData().getCommodityUrl();
                                   String commodityName = result.getData().getCommodityName();
                                   orderData = result.getData();

                                   ExchangTailResult.Data.UserAddress userAddress = result.getData().getUserAddress();
                                   productType = result.getData().getProductType();
                                   String extractionCode = result.getData().getExtractionCode();
                                   // Product type picks the optional rows: 0 shows the extraction
                                   // code only if it is non-null, 1 shows the four receiver rows,
                                   // and any other value shows neither.
                                   if(productType == 0){
                                       if(extractionCode != null){
                                           extractionCodeLayout.setVisibility(View.VISIBLE);
                                           extractionCodeView.setText(extractionCode);
                                       }
                                   }else if(productType == 1){
                                       userNameLayout.setVisibility(View.VISIBLE);
                                       phoneLayout.setVisibility(View.VISIBLE);
                                       addressLayout.setVisibility(View.VISIBLE);
                                       remarkLayout.setVisibility(View.VISIBLE);

                                       // For type 1 the rows stay visible even when the address is
                                       // null. Each text is set only when its value is non-null,
                                       // so a missing value keeps the layout's default text. The
                                       // remark comes from the order data, not from the address,
                                       // but is still set only inside this block.
                                       if(userAddress != null){
                                           String userName = userAddress.getName();
                                           if(userName != null){
                                               userNameView.setText(userName);
                                           }
                                           String phoneNum = userAddress.getPhoneNum();
                                           if(phoneNum != null){
                                               phoneView.setText(phoneNum);
                                           }
                                           String address = userAddress.getAddress();
                                           if(address != null){
                                               addressView.setText(address);
                                           }
                                           String leaveWord = result.getData().getLeaveWord();
                                           if(leaveWord != null){
                                               remarkView.setText(leaveWord);
                                           }
                                       }
                                   }

                                   if(commodityName != null){
                                       commodityNameView.setText(commodityName);
                                   }

                                   if(orderData != null){
                                       // Count and unit price are ints, so they are concatenated
                                       // into strings; TextView.setText(int) would treat the
                                       // number as a string resource id.
                                       int count = result.getData().getCount();
                                       countView.setText(""+count);
                                       int unitPrice = result.getData().getUnitPrice();
                                       unitPriceView.setText(""+unitPrice);
                                       String totalFee = result.getData().getTotalFee();
                                       // The total fee is already a string and is set without a
                                       // null check, so a null value shows as empty text.
                                       totalFeeView.setText(totalFee);

                                       orderNo = result.getData().getOrderNo();
                                       if(orderNo != null){
                                           orderNoView.setText(orderNo);
                                       }

                                       // A time that contains T and has at least 19 characters
                                       // keeps only its first 19 characters, each T among them
                                       // becomes a space, and anything after the seconds is
                                       // dropped. Shorter values and values without T are shown
                                       // unchanged, and null shows as empty text.
                                       String validTime = result.getData().getValidTime();
                                       if(validTime != null && validTime.contains("T")){
                                           if(validTime.length()>=19){
                                               String newValidTime = validTime.substring(0,19);
                                               String superValid = newValidTime.replace("T"," ");
                                               validTimeView.setText(superValid);
                                           }else{
                                               validTimeView.setText(validTime);
                                           }
                                       }else{
                                           validTimeView.setText(validTime);
                                       }

                                       // Formatted by the same rules as the valid time above.
                                       String createDateTime = result.getData().getCreateDateTime();
                                       if(createDateTime != null && createDateTime.contains("T")){
                                           if(createDateTime.length()>=19){
                                               String newCreateTime = createDateTime.substring(0,19);
                                               String superTime = newCreateTime.replace("T"," ");
                                               createTimeView.setText(superTime);
                                           }else{
                                               createTimeView.setText(createDateTime);
                                           }
                                       }else{
                                           createTimeView.setText(createDateTime);
                                       }

                                       // A null or empty notice hides the notice view instead of
                                       // leaving a blank line.
                                       String notice = result.getData().getNotice();
                                       if(notice != null && notice.length() > 0){
                                           noticeView.setText(notice);
                                       }else{
                                           noticeView.setVisibility(View.GONE);
                                       }

                                   }
                               }
                           }
                       }
                    }
                }));
    }

    // 初始化控件
    private void initViews(){
        // themeColor comes from BaseActivity and must be a string Color.parseColor accepts;
        // otherwise this line and every later tint throw IllegalArgumentException.
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        RelativeLayout rlDDHao = (RelativeLayout) findViewById(R.id.rl_ddhao);
        rlDDHao.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                showOrderNumberDialog();
            }
        });

        ImageButton backButton = (ImageButton) findViewById(R.id.isuccess_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       // Read after the click listeners are set but before onCreate calls loadOrderDetail, which
       // sends it.
       orderId = getIntent().getIntExtra("OrderId",-1);
       commodityNameView = (TextView) findViewById(R.id.tbuy_name);
       userNameView = (TextView) findViewById(R.id.shuser);
       phoneView = (TextView) findViewById(R.id.telezhi);
       addressView = (TextView) findViewById(R.id.add_shress);
       remarkView = (TextView) findViewById(R.id.beizhu);

       ImageView ima_view = (ImageView) findViewById(R.id.ima_view);
       ima_view.setColorFilter(Color.parseColor(themeColor));

       countView = (TextView) findViewById(R.id.shulian_csh);
       countView.setTextColor(Color.parseColor(themeColor));

       unitPriceView = (TextView) findViewById(R.id.nuiew_danjia);
       unitPriceView.setTextColor(Color.parseColor(themeColor));

       totalFeeView = (TextView) findViewById(R.id.zhi_zfcb);
       totalFeeView.setTextColor(Color.parseColor(themeColor));

       orderNoView = (TextView) findViewById(R.id.order_dhao);
       validTimeView = (TextView) findViewById(R.id.new_xtime);
       createTimeView = (TextView) findViewById(R.id.newzftime);
       noticeView = (TextView) findViewById(R.id.xf_totice);

       userNameLayout = (RelativeLayout) findViewById(R.id.layout_username);
       phoneLayout = (RelativeLayout) findViewById(R.id.shtele_layout);
       addressLayout = (RelativeLayout) findViewById(R.id.ress_layout);
       remarkLayout = (RelativeLayout) findViewById(R.id.beizhu_layout);

        TextView dhxm = (TextView) findViewById(R.id.dhxm);
        dhxm.setTextColor(Color.parseColor(themeColor));
       extractionCodeView = (TextView) findViewById(R.id.dhqm_textview);
       extractionCodeView.setTextColor(Color.parseColor(themeColor));
       extractionCodeLayout = (RelativeLayout) findViewById(R.id.dhqma_layout);
       confirmLayout = (RelativeLayout) findViewById(R.id.conf_layout);
       // After the detail has loaded, type 1 opens WebShiChengBi and type 0 opens WebXuChengBi,
       // each with the commodity image, url and name as the Image, Url and title extras. Other
       // types, and any tap before the load finishes, do nothing.
       confirmLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(commodityUrl != null){
                   if(productType == 1){
                       Intent intent2 = new Intent(RecodeDetailPage.this,WebShiChengBi.class);
                       intent2.putExtra("Image",orderData.getCommodityImage());
                       intent2.putExtra("Url",orderData.getCommodityUrl());
                       intent2.putExtra("title",orderData.getCommodityName());
                       startActivity(intent2);
                   }else if(productType == 0){
                       Intent intent2 = new Intent(RecodeDetailPage.this,WebXuChengBi.class);
                       intent2.putExtra("Image",orderData.getCommodityImage());
                       intent2.putExtra("Url",orderData.getCommodityUrl());
                       intent2.putExtra("title",orderData.getCommodityName());
                       startActivity(intent2);
                   }
               }
           }
       });
    }

    /**
     * Shows the current orderNo in an InputDialog whose only button dismisses it; before the
     * detail loads, the message is null.
     */
    protected void showOrderNumberDialog() {

        InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.setTitle(R.string.order_number)
                .setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(this).show();
    }


}
