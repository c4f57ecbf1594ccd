/*
 * Shows the order confirmation screen for one sales promotion and submits the order. onCreate
 * starts a detail request whose callback fills in the price, freight and purchase limits. When the
 * product needs shipping, that callback also chains the address query, which fills a default
 * receiver and a selectable list. The plus and minus buttons change the shared count and recompute
 * totalPrice as present price times count plus freight. The pay button sends count, totalPrice,
 * the chosen address id and the buyer's message to create an order. It then opens a result screen
 * for a zero price, or a payment dialog otherwise.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.shop.DingdanIdResult;
import com.raltetix.news.zsluancheng.bean.shop.OrdeIdResult;
import com.raltetix.news.zsluancheng.bean.shop.QueryAddressResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReOrderActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG="ReOrderActivity";

    /**
     * Promotion id read from the launching intent. It is sent as SPId in the detail request and as
     * Coupon_Idx in the order request.
     */
    private int promotionsIdx;
    private Button payButton;
    private RelativeLayout addNewAddressLayout;

    private TextView titleText;
    private TextView spareText;
    private TextView freightText;//运费

    private TextView receiverNameText;//联系人
    private TextView receiverPhoneText;//电话
    private TextView receiverAddressText;//地址
    private TextView spareText2;
    private TextView totalMoneyText;//总价格
    private TextView orderPriceText;//订单合计价格

    private EditText leaveEdit;//买家留言
    /**
     * Quantity to buy. It starts at 1, is never lowered below 1 by the minus button, and is never
     * raised above maxBuyCount by the plus button.
     */
    private int count = 1;
    private double price;
    private ImageView dropDownImage;
    private boolean addressListExpanded;//列表收放
    private DefineListview addressListView;

    private ImageButton backButton;//返回
    private ImageView addImage;//加一个
    private ImageView minusImage;//减一个
    private TextView countText;//购买数量
    private double freight;//运费
    private TextView priceText;//价格
    private long onceMaxCount;//单次最大购买数量
    private long maxCount;//活动最大销量
    private long soldCount;//已售数量
    /**
     * Cap for count: the smaller of onceMaxCount and the remaining stock (maxCount - soldCount).
     * It stays 0 until the detail response arrives.
     */
    private long maxBuyCount;//最大可买

    private RelativeLayout phoneLayout;
    private RelativeLayout addressDropLayout;

    /**
     * Backing list for AddressAdapter. It is cleared and refilled on each successful address
     * query.
     */
    private List<QueryAddressResult.Data.Redata> addressList=new ArrayList<QueryAddressResult.Data.Redata>();
    private AddressAdapter addressAdapter;
    /**
     * Holds at most one entry: the first address of the last query, used as the receiver unless
     * the user picks another.
     */
    private List<QueryAddressResult.Data.Redata> defaultAddressList=new ArrayList<QueryAddressResult.Data.Redata>();

    private String orderIdx;
    private String leaveWord;
    private ImageView spareImage;
    private AheadNews2Application application;
    private String newsPaperGroupId;
    private boolean refreshFlag=false;
    private boolean submitFlag=false;
    private boolean payFlag=false;
    private boolean loadFlag=false;
    private Dialog payDialog;
    private IWXAPI wxApi;

    private boolean canAdd=true;
    private double presentPrice;
    private double totalPrice;

    /**
     * Set to true by a tap on an address row and never reset here. Once true, generateOrder sends
     * selectedAddressId instead of the default address id.
     */
    private boolean addressChanged=false;//切换地址后改变
    private int selectedAddressId;

    /**
     * Product type from the detail response. 1 shows the contact, address and freight rows and
     * requires an address; 0 hides them.
     */
    private int productType;
    private DingdanIdResult.Data promotionData;

    private View freightDivider;
    private RelativeLayout freightLayout;
    private RelativeLayout contactLayout;//联系人整体
    private FrameLayout titleBar;//标题栏

    /**
     * Order matters here. getPromotionDetail is started first, but its result is delivered on the
     * main thread, so the callback runs only after onCreate has bound the views in initViews and
     * initCountButtons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        initStatueBarColor(R.id.order_dingdan,themeColor,false);
        application = (AheadNews2Application) getApplication();
        newsPaperGroupId = "8646";
        // Falls back to 1 when the intent carries no promotions_Idx extra.
        promotionsIdx = getIntent().getIntExtra("promotions_Idx",1);

        getPromotionDetail();//网络请求 获取数据
        // This WeChat API object is later handed to the payment dialog so it can start a payment
        // for the order.
        wxApi = WXAPIFactory.createWXAPI(ReOrderActivity.this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initViews();
        initCountButtons();


    }
    /**
     * 增减事件
     * */
    private void initCountButtons() {
        // Runs during onCreate, before the detail response. At this point maxBuyCount and maxCount
        // are still 0, so the later state set in getPromotionDetail's callback decides which
        // buttons are usable.
        addImage = (ImageView) findViewById(R.id.image_jia);//加
        minusImage = (ImageView) findViewById(R.id.image_jian);//减
        addImage.setVisibility(View.VISIBLE);

        // With maxBuyCount still 0 at this point, this branch does not run. The one-item case is
        // handled again in the detail callback.
        if (maxBuyCount==1){//最大可买
            addImage.setImageDrawable(getResources().getDrawable(R.mipmap.norenjia));
            addImage.setClickable(false);
        }
        LogUtil2.log(TAG,presentPrice+">>Presentprice");
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button only acts while count is below the cap. For example, with
                // maxBuyCount 3 and count 3, taps do nothing.
                if (maxBuyCount>count){
                    count++;
                    // Reaching the cap greys out and disables plus. For example, with maxBuyCount
                    // 3, going from 2 to 3 disables it until minus is tapped.
                    if (count == maxBuyCount) {

                        addImage.clearColorFilter();
                        addImage.setClickable(false);
                        canAdd = false;
                    }
                    countText.setText(count + "");//设置加 减
                    // Once count is at least 2, minus becomes usable again, tinted with the theme
                    // color.
                    if (count >= 2) {
                        minusImage.setColorFilter(Color.parseColor(themeColor));
                        minusImage.setClickable(true);
                    }
                    // Total is presentPrice times count plus freight, done in BigDecimal from the
                    // decimal strings. For example, 9.9 × 3 = 29.7, plus freight 5 gives 34.7,
                    // which is shown as ¥34.7 in both total views.
                    totalPrice = add(new BigDecimal(Double.toString(presentPrice)).multiply(new BigDecimal(count)).doubleValue(), freight);
                    orderPriceText.setText("\uffe5" + totalPrice);
                    totalMoneyText.setText("\uffe5" + totalPrice);
                }
            }
        });

        //最大销量为1时不响应减少
        if (maxCount != 1) {
            // Minus is wired only when maxCount is not 1. Because maxCount is still 0 here, the
            // listener is attached; the detail callback later disables minus when only one item
            // can be bought.
            minusImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any minus tap makes room under the cap, so plus is re-enabled and re-tinted.
                    addImage.setColorFilter(Color.parseColor(themeColor));
                    addImage.setClickable(true);
                    canAdd = true;
                    // Going from 2 to 1 reaches the floor, so minus is greyed and disabled.
                    if (count == 2) {
                        count--;
                        minusImage.clearColorFilter();
                        minusImage.setClickable(false);
                        countText.setText(count + "");
                    } else if (count > 2) {
                        count--;
                        countText.setText(count + "");
                        minusImage.setColorFilter(Color.parseColor(themeColor));
                        minusImage.setClickable(true);
                    } else {

                        minusImage.clearColorFilter();
                        minusImage.setClickable(false);
                    }
                    // Recomputes the total the same way as the plus handler, even when count did
                    // not change.
                    double sun = new BigDecimal(Double.toString(presentPrice)).multiply(new BigDecimal(count)).doubleValue();
                    totalPrice = add(sun, freight);
                    orderPriceText.setText("\uffe5" + totalPrice);
                    totalMoneyText.setText("\uffe5" + totalPrice);
                }
            });
        }
        // Toggles the address list and the add-new-address row together, swapping the arrow icon.
        // addressListExpanded tracks which state is shown.
        dropDownImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addressListExpanded) {
                    dropDownImage.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                    addNewAddressLayout.setVisibility(View.GONE);
                    addressListView.setVisibility(View.GONE);
                    addressListExpanded = false;
                } else {
                    dropDownImage.setImageDrawable(getResources().getDrawable(R.mipmap.xiangshang));
                    addNewAddressLayout.setVisibility(View.VISIBLE);
                    addressListView.setVisibility(View.VISIBLE);
                    addressListExpanded = true;
                }
            }
        });
        // Re-binds the same count view already found in initViews and shows the starting count of
        // 1.
        countText = (TextView) findViewById(R.id.order_Textcount);
        countText.setText(count + "");

    }

    /**
     * 精度计算加法
     */
    public static double add(double v1,double v2){
        // Converting through Double.toString keeps the short decimal form. For example, 0.1 + 0.2
        // gives 0.3 here, where plain double addition would give 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
    /**
     * 查询收货地址
     */
    private void queryAddress() {

        // Requests the first page of up to 15 addresses, all of them rather than only the default,
        // authenticated by the session token in the body.
        Map<String, Object> requstBodyMap = new HashMap<String,Object>();
        requstBodyMap.put("Token", UserManager.getInstance().getSessionId());
        requstBodyMap.put("IsOnlyDefault",false);
        requstBodyMap.put("Page",1);
        requstBodyMap.put("PageSize",15);
        ApiClient.getInstance(this).getApiService().queryAddress("https://cms-api.example/api/User/QueryAddress",requstBodyMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(ReOrderActivity.this, new ResultCallback<QueryAddressResult>() {
                    @Override
                    public void onSuccess(QueryAddressResult result) {
                        if (result != null) {
                            int code = result.getCode();
                            if (code == 0) {
                                // The address array sits one level below the result's data object.
                                // A code of 0 means success; other codes are ignored silently.
                                List<QueryAddressResult.Data.Redata> data = result.getData().getData();

                                // Clearing before refilling keeps repeated queries, such as the
                                // one after adding an address, from duplicating rows. On an empty
                                // or null list, the receiver views keep whatever text they already
                                // had.
                                defaultAddressList.clear();
                                addressList.clear();
                                addressAdapter.notifyDataSetChanged();
                            if (data != null) {
                                //默认地址展示
                                if (data.size() > 0) {
                                    // The first returned address is treated as the default
                                    // receiver and is also listed with all the others.
                                    defaultAddressList.add(result.getData().getData().get(0));
                                    addressList.addAll(data);
                                    addressAdapter.notifyDataSetChanged();
                                }
                                // The receiver rows are made visible and filled only when there is
                                // a default address.
                                if (defaultAddressList.size() > 0) {
                                    phoneLayout.setVisibility(View.VISIBLE);
                                    addressDropLayout.setVisibility(View.VISIBLE);
                                    receiverNameText.setText(defaultAddressList.get(0).getName());//联系人
                                    receiverPhoneText.setText(defaultAddressList.get(0).getPhoneNum());
                                    receiverAddressText.setText(defaultAddressList.get(0).getAddress());

                                    }
                                  }
                              }
                          }
                      }
                    @Override
                    protected void onError(Throwable e, boolean show) throws Exception {
                        // Failures are only reported when the device is offline. Other errors
                        // leave the screen unchanged without a message.
                        if (!NetworkUtil.isConnected(ReOrderActivity.this)) {
                            ToastUtil.makeText(ReOrderActivity.this,getStringInnerText(R.string.bad_net)).show();
                        }
                    }
                }));

    }
    /**
     * Loads the promotion detail and sets up the whole price area from it: title, price, freight,
     * initial total for one item, and the purchase cap with its button states.
     */
    private void getPromotionDetail() {
        Map<String, Object> requstBodyMap = new HashMap<String,Object>();
        requstBodyMap.put("SPId",promotionsIdx);
        requstBodyMap.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(this).getApiService().getSalesPromotionsDetail("https://cms-api.example/api/Merchant/GetSalesPromotionsDetail",requstBodyMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(ReOrderActivity.this, new ResultCallback<DingdanIdResult>() {
                    @Override
                    public void onSuccess(DingdanIdResult result) {
                        if (result != null) {
                            int code = result.getCode();
                            if (code == 0) {
                                promotionData = result.getData();
                                // Only type 1 triggers the address query. Other values besides 0
                                // and 1 leave the layout visibility as inflated.
                                productType = result.getData().getProductType();//1需要收货地址
                                if (productType == 1) {
                                    queryAddress();//网络请求 地址列表
                                    contactLayout.setVisibility(View.VISIBLE);
                                    freightDivider.setVisibility(View.VISIBLE);
                                    freightLayout.setVisibility(View.VISIBLE);
                                } else if (productType == 0) {
                                    contactLayout.setVisibility(View.GONE);
                                    phoneLayout.setVisibility(View.GONE);
                                    addressDropLayout.setVisibility(View.GONE);
                                    addNewAddressLayout.setVisibility(View.GONE);
                                    freightDivider.setVisibility(View.GONE);
                                    freightLayout.setVisibility(View.GONE);
                                }
                                // Title shown is the shop name and the product name joined by a
                                // hyphen.
                                String dianpushangping = result.getData().getMerchantsTitle();//店名
                                String pName = result.getData().getTitle();//商品名
                                String s2 = dianpushangping + "-" + pName;
                                if (s2 != null && s2.length() > 0) {
                                    titleText.setText(s2 + "");
                                }
                                presentPrice = result.getData().getPresentPrice();//商品现价
                                priceText.setText(presentPrice + "");
                                freight = result.getData().getFreight();//运费
                                // Initial total assumes count 1. For example, price 9.9 and
                                // freight 5 give ¥14.9.
                                totalPrice = add(presentPrice, freight);
                                orderPriceText.setText("\uffe5" + totalPrice);
                                totalMoneyText.setText("\uffe5" + totalPrice);
                                freightText.setText(freight + "");
                                onceMaxCount = result.getData().getOnceMaxCount();
                                maxCount = result.getData().getMaxCount();//可卖数量
                                soldCount = result.getData().getSoldCount();//已卖数量
                                // Remaining stock, capped by the per-order limit. For example,
                                // maxCount 10, soldCount 7 and onceMaxCount 5 give remaining 3,
                                // which is not above 5, so maxBuyCount is 3.
                                long zuike = maxCount - soldCount;
                                if (zuike>onceMaxCount) {
                                    maxBuyCount=onceMaxCount;
                                }else {
                                    maxBuyCount=zuike;
                                }
                                // With only one item allowed, both buttons are greyed and
                                // disabled, so count stays 1.
                                if (maxBuyCount == 1) {//最多可买一件

                                    addImage.clearColorFilter();
                                    addImage.setClickable(false);
                                    minusImage.clearColorFilter();
                                    minusImage.setClickable(false);
                                }

                                // With more than one allowed, plus starts enabled and minus
                                // disabled, matching count 1. A cap of 0 or less matches neither
                                // branch, and the buttons keep their earlier state.
                                if (maxBuyCount > 1) {
                                    addImage.setColorFilter(Color.parseColor(themeColor));
                                    addImage.setClickable(true);
                                    minusImage.clearColorFilter();
                                    minusImage.setClickable(false);
                                }
                                LogUtil2.log(TAG,maxCount+">>maxCount"+soldCount+">>soldCount"+onceMaxCount+">> onceMaxCount");
                              }

                            }
                     }
                    @Override
                    protected void onError(Throwable e, boolean show) throws Exception {
                        if (!NetworkUtil.isConnected(ReOrderActivity.this)) {
                            ToastUtil.makeText(ReOrderActivity.this,getStringInnerText(R.string.bad_net)).show();
                        }
                    }
                }));

    }
    /**
     * Binds every view used by the request callbacks and applies themeColor, which comes from the
     * base activity, to the title bar, icons, totals and pay button.
     */
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.order_dingdan);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        ((ImageView) findViewById(R.id.imageView1)).setColorFilter(Color.parseColor(themeColor));
        ((ImageView) findViewById(R.id.address)).setColorFilter(Color.parseColor(themeColor));
        ((ImageView) findViewById(R.id.xiala)).setColorFilter(Color.parseColor(themeColor));//下拉
        ((TextView) findViewById(R.id.all)).setTextColor(Color.parseColor(themeColor));
        ((ImageView) findViewById(R.id.add_ress)).setColorFilter(Color.parseColor(themeColor));

        backButton = (ImageButton) findViewById(R.id.imordersend_back);//返回
        backButton.setOnClickListener(this);
        contactLayout = (RelativeLayout) findViewById(R.id.liuy);
        receiverNameText = (TextView) findViewById(R.id.shr_name);//联系人
        receiverPhoneText = (TextView) findViewById(R.id.ordetele);//电话
        receiverAddressText = (TextView) findViewById(R.id.adres);//地址
        payButton = (Button) findViewById(R.id.sure_payment);
        // The pay button's background must be a GradientDrawable for this cast, so its color can
        // be set to the theme color.
        GradientDrawable myGrad = (GradientDrawable)payButton.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));//修改背景颜色
        payButton.setOnClickListener(this);
        phoneLayout = (RelativeLayout) findViewById(R.id.fphone);//电话布局
        addressDropLayout = (RelativeLayout) findViewById(R.id.adress_xiala);
        leaveEdit = (EditText) findViewById(R.id.leave_edit);
        dropDownImage = (ImageView) findViewById(R.id.xiala);
        countText = (TextView) findViewById(R.id.order_Textcount);
        addNewAddressLayout = (RelativeLayout) findViewById(R.id.add_nedress);//新增地址
        addNewAddressLayout.setOnClickListener(this);
        addressListView = (DefineListview) findViewById(R.id.relist);
        titleText = (TextView) findViewById(R.id.dianpu_title);
        priceText = (TextView) findViewById(R.id.the_price);//价格
        freightText = (TextView) findViewById(R.id.yunfei);//运费
        ((TextView)findViewById(R.id.xiaoji)).setTextColor(Color.parseColor(themeColor));
        totalMoneyText = (TextView) findViewById(R.id.ordernowview_money);//总价格
        totalMoneyText.setTextColor(Color.parseColor(themeColor));
        ((TextView)findViewById(R.id.ddhj)).setTextColor(Color.parseColor(themeColor));
        orderPriceText = (TextView) findViewById(R.id.order_Presentprice);
        orderPriceText.setTextColor(Color.parseColor(themeColor));
        freightDivider = findViewById(R.id.line_novist);
        freightLayout = (RelativeLayout) findViewById(R.id.yunfeitm_layout);

        // The adapter reads addressList directly, so each change to that list must be followed by
        // notifyDataSetChanged.
        addressAdapter = new AddressAdapter();
        addressListView.setAdapter(addressAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row shows that address as the receiver, collapses the list, and
                // records its ID for the order.
                QueryAddressResult.Data.Redata address1 = addressAdapter.getAddress2(position);
                String address2 = address1.getName();
                String address3 = address1.getPhoneNum();
                String address4 = address1.getAddress();
                receiverNameText.setText(address2);
                receiverPhoneText.setText(address3);
                receiverAddressText.setText(address4);
                dropDownImage.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                addNewAddressLayout.setVisibility(View.GONE);
                addressListView.setVisibility(View.GONE);
                addressListExpanded = false;
                addressChanged = true;
                selectedAddressId = address1.getID();

            }
        });

    }

    /**
     * Handles the back button, the pay button and the add-new-address row, all registered in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imordersend_back:
                finish();
                break;
            case R.id.sure_payment:
                // The trimmed message is stored in a field before generateOrder runs, because
                // generateOrder reads leaveWord rather than the edit text.
                leaveWord = leaveEdit.getText().toString().trim();
                generateOrder();//创建订单
                break;
            case R.id.add_nedress:

                Intent intent = new Intent(ReOrderActivity.this, AddNewAdressActivity.class);
                // Request code 0 is matched in onActivityResult to reload addresses after one is
                // added.
                startActivityForResult(intent, 0);


                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 200 triggers the reload. LoginActivity is also started with request code
        // 0, so a 200 result from it would reload addresses too.
        if (requestCode == 0 && resultCode == 200) {
            addressAdapter.notifyDataSetChanged();//刷新地址列表
            queryAddress();
        }
    }
    /**
     * 创建订单 json上传
     */
    private void generateOrder() {
        // The address id is sent as a string. It stays empty for products that need no shipping,
        // or when no address was loaded.
        String typeAddress = "";
        String typeMessage;
        if (leaveWord != null && leaveWord.length() > 0) {
            typeMessage = leaveWord;
        } else {
            typeMessage = "";
        }

        if (productType == 1) {
            if (addressList.size() > 0) {
                // A user pick wins over the default. Otherwise the first queried address's ID is
                // used.
                if (addressChanged) {
                    typeAddress = "" + selectedAddressId;
                } else {
                     typeAddress = "" + defaultAddressList.get(0).getID();
                }
            }

        }

        // Builds the order body. Price carries totalPrice, which already includes freight for the
        // current count.
        Map<String, Object> requs = new HashMap<String,Object>();
        requs.put("NewsPaperGroupId",newsPaperGroupId);
        requs.put("Coupon_Idx",promotionsIdx);
        requs.put("Count",count);
        requs.put("Tickets","");
        requs.put("Price",totalPrice);
        requs.put("UserAddressIdx",typeAddress);
        requs.put("LeaveWord",typeMessage);
        // Unlike the other two requests, this one passes the session token as a URL query
        // parameter instead of in the body.
        ApiClient.getInstance(this).getApiService().generateOrders("https://cms-api.example/api/Pay/GenerateOrders?Token="+UserManager.getInstance().getSessionId(),requs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(ReOrderActivity.this, new ResultCallback<OrdeIdResult>() {
                    @Override
                    public void onSuccess(OrdeIdResult result) {
                        if (result != null) {
                            int code = result.getCode();
                            // Any code from 40000 through 49999 gives a quotient of 4 and is
                            // handled as an expired login: a toast, then the login screen.
                            if (code / 10000 == 4) {
                                ToastUtil.makeText(ReOrderActivity.this, R.string.relogin).show();
                                Intent intent = new Intent(ReOrderActivity.this, LoginActivity.class);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                            } else if (code == 0) {

                                    if (result != null) {

                                        if (result.getData() != null) {

                                            // The returned order id is kept for the result screen
                                            // or the payment dialog.
                                            orderIdx = result.getData().getOrder_Idx();//保存提交订单的id

                                            double rmbPrice = result.getData().getPrice();
                                            // A zero amount needs no payment. The result screen
                                            // opens directly with the order id, and this screen
                                            // closes.
                                            if(rmbPrice==0||rmbPrice==0.00||rmbPrice==0.0){
                                                Intent intent=new Intent(ReOrderActivity.this,RePayResAct.class);
                                                intent.putExtra("OrderID",orderIdx);
                                                startActivity(intent);
                                                finish();
                                            }else {
                                                // A non-zero amount opens the payment dialog with
                                                // the payment methods the server returned.
                                                showPayDialog(result);
                                            }
                                        }
                                    }

                            } else {
                                // Other codes show the server's message as a toast.
                                ToastUtil.makeText(ReOrderActivity.this,result.getMessage()).show();

                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean show) throws Exception {
                        if (!NetworkUtil.isConnected(ReOrderActivity.this)) {
                            ToastUtil.makeText(ReOrderActivity.this,getStringInnerText(R.string.bad_net)).show();
                        }
                     }
                }));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-visible dialog prevents it from staying attached to the destroyed
        // activity's window.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * 创建订单 成功弹出对话框
     *
     **/
    private void showPayDialog(OrdeIdResult result) {
        // The dialog gets the WeChat API, the allowed payment methods and the order id, and is
        // kept in payDialog so onDestroy can dismiss it.
        List<String> payWays = result.getData().getPayWays();
        payDialog = new InputDialog.Builder(ReOrderActivity.this).create(ReOrderActivity.this, wxApi, payWays, orderIdx);
        payDialog.show();
    }
    /**
     * Caches the row's child views in the row's tag, so reused rows skip findViewById.
     */
    class AddressViewHolder{
        public TextView addressText;//地址
        public TextView phoneText;//手机
        public TextView nameText;//联系人
        public ImageView iconImage;
        public ImageView addressImage;
    }
    /**
     * Lists the entries of addressList. The same row objects are what the item click handler reads
     * through getAddress2.
     */
    public class AddressAdapter extends BaseAdapter {


        @Override
        public Object getItem(int position) {
            return getAddress2(position);
        }

        @Override
        public int getCount() {
            return addressList.size();
        }

        public QueryAddressResult.Data.Redata getAddress2(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions. They are not the address ID, which the click handler
            // reads from the row object.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddressViewHolder holder;
            // A new row is inflated only when none is offered for reuse; otherwise the holder
            // stored in the tag is taken back.
            if (convertView == null) {
                holder = new AddressViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_rert, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.taborder_titley);
                holder.phoneText = (TextView) convertView.findViewById(R.id.orderold_pricey);
                holder.addressText = (TextView) convertView.findViewById(R.id.adresy);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.addressImage = (ImageView) convertView.findViewById(R.id.address);
                convertView.setTag(holder);
            } else {
                holder = (AddressViewHolder) convertView.getTag();
            }
            // Icons are re-tinted on every bind, so reused rows follow themeColor.
            holder.iconImage.setColorFilter(Color.parseColor(themeColor));
            holder.addressImage.setColorFilter(Color.parseColor(themeColor));//地址颜色

            QueryAddressResult.Data.Redata address = getAddress2(position);
            String data = address.getName();
            // Null or empty fields leave the text unchanged, so a reused row can keep text from
            // the address it last showed.
            if (data != null && data.length() > 0) {
                holder.nameText.setText(data);
            }
            String dataPhone=address.getPhoneNum();
            if (dataPhone != null && dataPhone.length() > 0) {
                holder.phoneText.setText(dataPhone);
            }
            String dataAdress=address.getAddress();
            if (dataAdress != null && dataAdress.length() > 0) {
                holder.addressText.setText(dataAdress);
            }
            return convertView;
        }
    }
}
