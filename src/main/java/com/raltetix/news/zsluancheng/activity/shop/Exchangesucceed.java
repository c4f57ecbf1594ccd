/*
 * Shows the result of a finished exchange order. On creation it binds the views, reads an order
 * index and an exchange type from the launching intent, then asks for the order detail in the
 * background and fills the views on the main thread. The exchange type passed by the caller picks
 * the section to show: 1 shows the receiver's name, phone and address, and 0 shows an extraction
 * code and a validity time and hides the address block. Other types leave both sections as the
 * layout defines them.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.ExchangTailResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Screen that shows an exchanged order; it is opened with a "type" int extra and an "order_idx"
 * string extra.
 */
public class Exchangesucceed extends BaseActivity {
    private FrameLayout titleBar;
    private ImageView backButton;
    private TextView orderNoView;
    private TextView commodityNameView;
    private TextView validTimeView;
    private TextView createTimeView;
    private TextView totalFeeView;
    private TextView extractionCodeView;
    /**
     * Read from the "type" extra, or -1 when it is absent, so that neither the delivery branch nor
     * the extraction branch runs.
     */
    private int exchangeType;
    /**
     * Kept as the string from the intent and parsed to an int only when the request is built.
     */
    private String orderIdx;
    private LinearLayout receiverLayout;
    private TextView receiverNameView;
    private TextView receiverPhoneView;
    private TextView receiverAddressView;
    private RelativeLayout addressInfoLayout;
    private LinearLayout validLayout;
    private LinearLayout extractionCodeLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchang_sucess );
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // initViews must run before loadOrderDetail, because it reads orderIdx and exchangeType
        // from the intent. If the order were swapped, orderIdx would still be null and
        // Integer.parseInt would throw.
        initViews();
        initListeners();
        loadOrderDetail();

    }


    /**
     * Sends the session token and the numeric order index. The request runs on the io scheduler
     * and the callback runs on the main thread, so the callback can change views directly.
     */
    private void loadOrderDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        // orderIdx must be a decimal integer string, or a NumberFormatException is thrown here
        // before any request is sent.
        params.put("OrderIdx", Integer.parseInt(orderIdx));
        ApiClient.getInstance(this).getApiService()
                .getOrderDetail("https://cms.newsapp.example/api/User/GetOrderDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<ExchangTailResult>() {
                    @Override
                    public void onSuccess(ExchangTailResult data) {
                        // The network check only shows a toast and does not return, so the
                        // response is still processed below.
                        if (!NetworkUtil.isNetworkAvailable(Exchangesucceed.this)) {
                            ToastUtil.
                                    makeText(Exchangesucceed.this,
                                            R.string.bad_net).show();
                        }
                        // Views are filled only for code 0 with a non-null payload. In any other
                        // case they keep the text from the layout.
                        if(data!=null && data.getCode()==0 && data.getData()!=null) {
                           String commodityNAme=data.getData().getCommodityName();
                           if(commodityNAme!=null&&commodityNAme.length()>0){
                               commodityNameView.setText(commodityNAme);
                           }
                            String orderNo=data.getData().getOrderNo();
                            if(orderNo!=null&&orderNo.length()>0){
                                orderNoView.setText(orderNo);
                            }
                            String createTime=data.getData().getCreateDateTime();
                            // A time such as yyyy-MM-ddTHH:mm:ss.fff is cut to its first 19
                            // characters, which is the date plus the time to the second, and the T
                            // becomes a space. A shorter value, or one without a T, is shown as
                            // received.
                            if(createTime!=null&&createTime.contains("T")){
                                if(createTime.length()>=19){
                                    String crea=createTime.substring(0,19).replace("T"," ");
                                    createTimeView.setText(crea);
                                }else{
                                    createTimeView.setText(createTime);
                                }
                            }else {
                                createTimeView.setText(createTime);
                            }

                            // Delivery exchange: the receiver section is shown. Its fields are
                            // filled and the validity row is hidden only when the payload has an
                            // address.
                            if(exchangeType==1){
                                receiverLayout.setVisibility(View.VISIBLE);
                                if(data.getData().getUserAddress()!=null) {
                                    receiverNameView.setText(data.getData().getUserAddress().getName());
                                    receiverPhoneView.setText(data.getData().getUserAddress().getPhoneNum());
                                    receiverAddressView.setText(data.getData().getUserAddress().getAddress());
                                    validLayout.setVisibility(View.GONE);
                                }
                            }else if(exchangeType==0){
                                String extractionCode=data.getData().getExtractionCode();
                                extractionCodeLayout.setVisibility(View.VISIBLE);
                                addressInfoLayout.setVisibility(View.GONE);
                                if(extractionCode!=null){
                                    extractionCodeView.setText(extractionCode);
                                }
                                String validTime=data.getData().getValidTime();
                                validLayout.setVisibility(View.VISIBLE);
                                if(validTime!=null){
                                    if(validTime.contains("T")){
                                        if(validTime.length()>=19){
                                            String valid=validTime.substring(0,19).replace("T"," ");
                                            validTimeView.setText(valid);
                                        }else{
                                            validTimeView.setText(validTime);
                                        }
                                    }else {
                                        validTimeView.setText(validTime);
                                    }
                                }
                            }

                            // The total fee is a string and is shown as received. An empty or null
                            // fee leaves the layout text.
                            String totalFee=data.getData().getTotalFee();
                            if(totalFee!=null&&totalFee.length()>0) {
                                totalFeeView.setText(totalFee);
                            }
                        }
                    }

                    // This callback does nothing on failure, so the screen keeps its layout
                    // defaults.
                    @Override
                    protected void onError(Throwable e, boolean requestSystemError) throws Exception {

                    }
                }));

    }


    /**
     * The back button only closes this screen and sets no result.
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Binds the views and tints them with themeColor. Color.parseColor throws
     * IllegalArgumentException if themeColor is not a valid color string.
     */
    private void initViews() {
        titleBar=(FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.bulash_dh);
        backButton.setColorFilter(Color.WHITE);
        ImageView successImage=(ImageView)findViewById(R.id.duihao);
        successImage.setColorFilter(Color.parseColor(themeColor));
        orderIdx = getIntent().getStringExtra("order_idx");
        commodityNameView = (TextView) findViewById(R.id.exchangname);
        orderNoView = (TextView) findViewById(R.id.tract_namber);
        createTimeView=(TextView) findViewById(R.id.exlit_time);
        totalFeeView=(TextView)findViewById(R.id.total_chenbi);
        totalFeeView.setTextColor(Color.parseColor(themeColor));
        ImageView dizhiImage=(ImageView) findViewById(R.id.imageView2);
        dizhiImage.setColorFilter(Color.parseColor(themeColor));
        TextView child_title=(TextView)findViewById(R.id.order_title1);
        child_title.setTextColor(Color.parseColor(themeColor));
        extractionCodeView=(TextView)findViewById(R.id.duihuang_qm);
        extractionCodeLayout=(LinearLayout)findViewById(R.id.qm_layout);
        validTimeView=(TextView)findViewById(R.id.tvalit_time);
        // -1 is the fallback when the caller passes no type. See the exchangeType field.
        exchangeType=getIntent().getIntExtra("type",-1);
        validLayout=(LinearLayout)findViewById(R.id.valit_layout);
        receiverLayout=(LinearLayout)findViewById(R.id.psxx_layout);
        receiverNameView=(TextView)findViewById(R.id.ps_name);
        receiverPhoneView=(TextView)findViewById(R.id.shuser_ntele);
        receiverAddressView=(TextView)findViewById(R.id.ress_shr);
        addressInfoLayout=(RelativeLayout) findViewById(R.id.ress_mation);


    }






}
