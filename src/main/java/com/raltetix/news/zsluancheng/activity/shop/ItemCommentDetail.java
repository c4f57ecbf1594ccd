/*
 * Shows the details of one paid order, fetched from the server by the order id passed in the
 * launching intent. From this screen the user can open the goods or merchant page, view the order
 * number in a dialog, and go on to write a comment. onCreate inflates the layout, initViews binds
 * and tints the views and reads the id, then setupListeners wires the clicks and starts
 * loadOrderDetail. The success callback fills the views and stores the goods, merchant, sales
 * index and order number fields that the click handlers read later, so a tap made before the
 * response arrives sends nulls or zero. When the comment screen returns code 101, the button is
 * marked as commented, and that state goes back to the caller as the "Result" extra when the user
 * presses back.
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ItemCommentDetail extends BaseActivity {

    private FrameLayout titleBar;
    private ImageView imaView;
    private ImageView imaView1;
    private ImageView backButton;
    private TextView spNameText;
    private TextView merchantNameText;
    private TextView shrNameText;
    private TextView shrTeleText;
    private TextView shrDizhiText;
    private TextView itemBeizhuText;
    private TextView shuLiangText;
    private TextView everyPriceText;
    private TextView yunfeiText;
    private TextView payZfjeText;
    private TextView payWaymText;
    private TextView timeOfzfText;
    private TextView dingdanHaoText;
    private TextView danStateText;
    private TextView itemEveryNoticeText;
    private Button commentButton;
    /**
     * Read from the "OrderID" extra; parsed as an int for the detail request and forwarded
     * unchanged to the comment screen.
     */
    private String orderId;
    private String spName;
    private String image;
    private String title;
    private String link;
    /**
     * Set from the same sales index as salesIdx, but sent to the goods page as a string extra.
     */
    private long goodsId;
    private String merchantUrl;
    private String merchantName;
    private String merchantImage;
    private String orderNo;
    /**
     * Returned as the "Result" extra on back; stays 0 unless onActivityResult sees code 101 from
     * the comment screen.
     */
    private int resultCode = 0;
    /**
     * Filled by loadOrderDetail and sent to the comment screen through Integer.parseInt of its
     * decimal string, so it must fit in an int.
     */
    private long salesIdx;// 商品id

    /**
     * Rows that open the goods page and the merchant page respectively.
     */
    private RelativeLayout layoutNaconf;
    private RelativeLayout layoutDpconf;
    private RelativeLayout layoutDingdanghao;
    private RelativeLayout layoutName;
    private RelativeLayout layoutTele;
    private RelativeLayout layoutRess;
    private RelativeLayout layoutBeizhu;
    private RelativeLayout layoutYunfei;
    /**
     * Dividers hidden together with the recipient rows when the order type is 0.
     */
    private View lineOne;
    private View lineTwo;
    private View lineThree;
    private View lineFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_comentlay);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
        setupListeners();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bg);
        // themeColor is parsed at each use, so it must be a string Color.parseColor accepts, such
        // as "#RRGGBB"; otherwise each call throws IllegalArgumentException.
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        imaView = findViewById(R.id.ima_view);
        imaView.setColorFilter(Color.parseColor(themeColor));
        imaView1 = findViewById(R.id.ima_view1);
        imaView1.setColorFilter(Color.parseColor(themeColor));
        Intent intent = getIntent();
        orderId = intent.getStringExtra("OrderID");
        backButton = findViewById(R.id.item_back);
        spNameText = findViewById(R.id.sp_name);
        merchantNameText = findViewById(R.id.dianpu_mat);
        shrNameText = findViewById(R.id.shr_name);
        shrNameText.setTextColor(Color.parseColor(themeColor));
        shrTeleText = findViewById(R.id.shr_tele);
        shrTeleText.setTextColor(Color.parseColor(themeColor));
        shrDizhiText = findViewById(R.id.shr_dizhi);
        shrDizhiText.setTextColor(Color.parseColor(themeColor));
        itemBeizhuText = findViewById(R.id.item_beizhu);
        itemBeizhuText.setTextColor(Color.parseColor(themeColor));
        shuLiangText = findViewById(R.id.shu_liang);
        shuLiangText.setTextColor(Color.parseColor(themeColor));
        everyPriceText = findViewById(R.id.every_price);
        everyPriceText.setTextColor(Color.parseColor(themeColor));
        yunfeiText = findViewById(R.id.yunfei);
        yunfeiText.setTextColor(Color.parseColor(themeColor));
        payZfjeText = findViewById(R.id.pay_zfje);
        payZfjeText.setTextColor(Color.parseColor(themeColor));
        payWaymText = findViewById(R.id.pay_waym);
        payWaymText.setTextColor(Color.parseColor(themeColor));
        timeOfzfText = findViewById(R.id.time_ofzf);
        timeOfzfText.setTextColor(Color.parseColor(themeColor));
        dingdanHaoText = findViewById(R.id.dingdan_hao);
        danStateText = findViewById(R.id.dan_state);
        danStateText.setTextColor(Color.parseColor(themeColor));
        commentButton = findViewById(R.id.button_pnitem);//商品评论点击
        // The cast requires the button's background in the layout to be a shape drawable, or it
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) commentButton.getBackground();
        drawable.setColor(Color.parseColor(themeColor));
        itemEveryNoticeText = findViewById(R.id.itemevery_notice);
        layoutDingdanghao = findViewById(R.id.layout_dingdanghao);//订单号txt
        layoutName = findViewById(R.id.name_layout);//姓名layout
        layoutTele = findViewById(R.id.teleitem_layout);//电话layout
        layoutRess = findViewById(R.id.ress_layout);//地址layout
        layoutBeizhu = findViewById(R.id.beizhu_layout);//备注layout
        layoutYunfei = findViewById(R.id.yunfei_layout);//运费layout
        layoutNaconf = findViewById(R.id.naconf_layout);//规格layout
        layoutDpconf = findViewById(R.id.dpconf_layout);//店铺layout
        lineOne = findViewById(R.id.theline_one);
        lineTwo = findViewById(R.id.theline_two);
        lineThree = findViewById(R.id.theline_three);
        lineFour = findViewById(R.id.theline_four);
    }

    private void setupListeners() {
        layoutNaconf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods page with the link, id, image and title that loadOrderDetail
                // stored.
                Intent intent1 = new Intent(ItemCommentDetail.this,DianPuUrlActivity.class);
                intent1.putExtra("INTENT_LINK_URL",link);
                intent1.putExtra("GoodsID",String.valueOf(goodsId));
                intent1.putExtra("Image",image);
                intent1.putExtra("Title",title);
                startActivity(intent1);
            }
        });
        layoutDpconf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same page for the merchant, with the merchant address, image and name
                // but still the goods id.
                Intent intent1 = new Intent(ItemCommentDetail.this,DianPuUrlActivity.class);
                intent1.putExtra("GoodsID",String.valueOf(goodsId));
                intent1.putExtra("INTENT_LINK_URL",merchantUrl);
                intent1.putExtra("Image",merchantImage);
                intent1.putExtra("Title",merchantName);
                startActivity(intent1);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity result code is always 0, so the caller tells whether a comment was
                // made only by the "Result" extra.
                Intent intent = new Intent();
                intent.putExtra("Result",resultCode);
                setResult(0,intent);
                finish();
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is the value onActivityResult checks to recognise the comment
                // screen's reply.
                Intent intent = new Intent(ItemCommentDetail.this,OutCommentActivity.class);
                intent.putExtra("SalesIdx",Integer.parseInt(String.valueOf(salesIdx)));
                intent.putExtra("Comment_OrderID",orderId);
                intent.putExtra("spname",spName);
                startActivityForResult(intent,0);
            }
        });
        layoutDingdanghao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderNumberDialog();
            }
        });
        // Started only after all listeners are set; it runs once per onCreate.
        loadOrderDetail();
    }

    /**
     * Shows the stored order number with one confirm button that just dismisses the dialog; before
     * the detail arrives, orderNo is null.
     */
    protected void showOrderNumberDialog() {
        InputDialog.Builder haveArtPrice = new InputDialog.Builder(this);
        haveArtPrice.setTitle(R.string.order_number)
                .setMessage(orderNo)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(this).show();
    }

    /**
     * Sends the session token, the order id as an int and a fixed group id. The request runs on
     * the io scheduler and the callback on the main thread, because it writes views. orderId must
     * be a decimal integer string, or Integer.parseInt throws.
     */
    private void loadOrderDetail(){
        Map<String, Object> params = new HashMap<>();
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("OrderId",Integer.parseInt(orderId));
        params.put("NewsPaperGroupId","8646");
        ApiClient.getInstance(this).getApiService().getOrderPayDetail("https://cmsapiv38.news.example/api/Pay/GetOrderPayDetail", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<DetailJsResult>(ItemCommentDetail.this,new ResultCallback<DetailJsResult>() {
                    // Empty handler: after a failure the views keep their layout values and the
                    // fields stay unset.
                    @Override
                    protected void onError(Throwable error, boolean isCallbackError) throws Exception {

                    }

                    @Override
                    public void onSuccess(DetailJsResult result) {
                        // Views change only when the result is non-null, its code is 0 and its
                        // data is non-null; otherwise nothing is touched.
                        boolean dataAllow = result != null;
                        boolean codeOk = dataAllow && result.getCode() == 0;
                        if (dataAllow & codeOk) {
                            if (result.getData() != null) {

                                // Type 1 shows the recipient, remark and freight rows, and type 0
                                // hides them along with the four dividers. Any other value leaves
                                // their visibility as the layout set it.
                                int orderType = result.getData().getOrderType();
                                //判断是否有收件人信息
                                if (orderType == 1) {
                                    layoutName.setVisibility(View.VISIBLE);
                                    layoutTele.setVisibility(View.VISIBLE);
                                    layoutRess.setVisibility(View.VISIBLE);
                                    layoutBeizhu.setVisibility(View.VISIBLE);
                                    layoutYunfei.setVisibility(View.VISIBLE);
                                    // 收件人信息
                                    DetailJsResult.Data.UserAddress userAddress = result.getData().getUserAddress();


                                    // Remark and freight are filled inside this check too, so a
                                    // null address leaves them unset. Each text is replaced only
                                    // by a non-empty value, so empty fields keep the layout text.
                                    if (userAddress != null){

                                        String consigneeName = userAddress.getName();
                                        if (consigneeName != null && consigneeName.length() > 0){
                                            shrNameText.setText(consigneeName);
                                        }
                                        String consigneePhone = userAddress.getPhoneNum();
                                        if (consigneePhone != null && consigneePhone.length() > 0){
                                            shrTeleText.setText(consigneePhone);
                                        }
                                        String consigneeAddress = userAddress.getAddress();
                                        if (consigneeAddress != null && consigneeAddress.length() > 0){
                                            shrDizhiText.setText(consigneeAddress);
                                        }
                                        String beizhuText = result.getData().getLeaveWord();
                                        if (beizhuText != null && beizhuText.length() > 0){
                                            itemBeizhuText.setText(beizhuText);
                                        }
                                        double yunFei = result.getData().getFreight();
                                        // Plain double concatenation, so a freight of 5 shows as
                                        // "5.0".
                                        yunfeiText.setText(yunFei + "");
                                    }
                                }else if (orderType == 0){
                                    lineOne.setVisibility(View.GONE);
                                    lineTwo.setVisibility(View.GONE);
                                    lineThree.setVisibility(View.GONE);
                                    lineFour.setVisibility(View.GONE);
                                    layoutName.setVisibility(View.GONE);
                                    layoutTele.setVisibility(View.GONE);
                                    layoutRess.setVisibility(View.GONE);
                                    layoutBeizhu.setVisibility(View.GONE);
                                    layoutYunfei.setVisibility(View.GONE);
                                }
                                //商品id
                                salesIdx = result.getData().getSalesIdx();
                                //商品名称
                               spName  = result.getData().getOrderName();
                                if (spName != null && spName.length() > 0){
                                    spNameText.setText(spName);
                                }
                                //商户名称
                                String dianpuMat = result.getData().getMerchantName();
                                if (dianpuMat != null &&  dianpuMat.length() > 0) {
                                    merchantNameText.setText(dianpuMat);
                                }
                                // The count is shown as an integer, and the unit and total prices
                                // as raw doubles, e.g. 12.5 shows "12.5" and 3 shows "3.0".
                                int shuLiang = result.getData().getCount();
                                shuLiangText.setText(shuLiang+"");
                                double everyPrice = result.getData().getUnitPrice();
                                everyPriceText.setText(everyPrice+"");
                                double payZfje = result.getData().getPrice();
                                payZfjeText.setText(payZfje+"");
                                String payModea = result.getData().getPayWay();
                                // "WX" and "ZFB" map to their own labels; any other code,
                                // including null, shows the other-payment label.
                                if("WX".equals(payModea)){
                                    payWaymText.setText(R.string.weixinmode);
                                }else if("ZFB".equals(payModea)){
                                    payWaymText.setText(R.string.zhifubaomode);
                                }else {
                                    payWaymText.setText(R.string.other_payment);
                                }
                                String timeTof = result.getData().getPayTime();
                                // A value shaped like "yyyy-MM-ddTHH:mm:ss.fff" is cut to its
                                // first 19 characters with the T replaced by a space, giving
                                // "yyyy-MM-dd HH:mm:ss". Shorter strings and strings without a T
                                // are shown as-is, and null leaves the text empty.
                                if (timeTof != null && timeTof.contains("T")){
                                    if (timeTof.length() >= 19){
                                        String sts = timeTof.substring(0, 19);
                                        sts = sts.replace("T", " ");
                                        timeOfzfText.setText(sts);
                                    }else {
                                        timeOfzfText.setText(timeTof);
                                    }
                                }else {
                                    timeOfzfText.setText(timeTof);
                                }
                                // Stored for the click handlers. The title repeats the order name,
                                // and goodsId repeats the sales index.
                                image = result.getData().getImage();
                                title = result.getData().getOrderName();
                                link = result.getData().getUrl();
                                goodsId = result.getData().getSalesIdx();
                                merchantUrl = result.getData().getMerchantUrl();
                                merchantName = result.getData().getMerchantName();
                                merchantImage = result.getData().getMerchantImage();
                                //订单号
                                orderNo  = result.getData().getOrderNo();
                                if (orderNo != null && orderNo.length() > 0){
                                    dingdanHaoText.setText(orderNo);
                                }
                                // Set to the paid-success text whenever data arrives; it is not
                                // read from the response.
                                danStateText.setText(R.string.sucess_pay);
                                String everyNotice = result.getData().getNotice();
                                // Replaced only by a non-empty notice, so an empty one keeps the
                                // layout text.
                                if (everyNotice != null && everyNotice.length() >0){
                                    itemEveryNoticeText.setText(everyNotice);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * The parameter resultCode shadows the field, hence this.resultCode below. On request 0 with
     * code 101, the stored value is read from this activity's own launching intent, defaulting to
     * 101 when that extra is absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        if (requestCode == 0) {//商品评论，待评论页面
            if (resultCode == 101){
                this.resultCode = intent.getIntExtra("Result", 101);
                commentButton.setText(getResources().getString(R.string.yi_pinlun));
                // Swapping the background drops the theme colour set on the button's drawable in
                // initViews.
                commentButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rad_bucorn));
            }
        }
    }
}
