/*
 * Lets the user spend points on one shop item and place the order. onCreate binds the views, wires
 * the back, submit and expand clicks, requests the item's details and then wires the quantity
 * buttons. The detail reply sets the unit price and the per-order limit, and for a physical item
 * (type 1) it starts the address request. Quantity, price, the chosen address and the note are
 * fields shared by the click handlers and the network callbacks. Submitting goes through a confirm
 * dialog, then posts the order and opens either the success screen or the login screen depending
 * on the reply code.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.shop.DityDetailResult;
import com.raltetix.news.zsluancheng.bean.shop.GenerateTaskResult;
import com.raltetix.news.zsluancheng.bean.shop.QueryAddressResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 成币兑换订单
 */
public class ChenbiOrder extends BaseActivity implements View.OnClickListener {

    /**
     * Starts at 1 and is kept within 1..limitCount by the plus and minus handlers; it is sent as
     * Count and multiplied by unitPrice for the shown total.
     */
    private int quantity = 1;//兑换数量
    private FrameLayout titleBar;
    /**
     * Filled from the detail reply's present price; until then it is 0, so the total reads 0.
     */
    private int unitPrice;//单价
    private RelativeLayout addressLayout;//新增收货地址
    private ImageView backView;
    private TextView productNameView, unitPriceView, phoneView, countView, addressView, totalMoneyView, titleView;
    private TextView nameView;
    private RelativeLayout addressInfoLayout;//收货地址信息
    /**
     * Backing list of AddressAdapter; it is cleared and refilled from addressList after each
     * non-empty address reply.
     */
    private List<QueryAddressResult.Data.Redata> addresses = new ArrayList<>();
    /**
     * Latest address page from the server; submitOrder sends an address id only when this is
     * non-null and non-empty.
     */
    private List<QueryAddressResult.Data.Redata> addressList;
    private ImageView plusButton;
    private ImageView minusButton;
    private boolean canIncrease = true;//是否能增加
    private int maxCount;//总商品数
    private int soldCount;
    private double price;
    private int maxCountPerOrder;
    private int remainingCount;
    /**
     * Smaller of remaining stock and the per-order cap, set in the detail callback; the plus
     * handler stops quantity from passing it.
     */
    private int limitCount;//限购数量
    private String leaveWord;//留言
    private Button submitButton;
    private EditText leaveWordEdit;
    /**
     * Set once a row in the address list is tapped; from then on submitOrder sends
     * selectedAddressIdx instead of the first address.
     */
    private boolean addressPicked = false;//选中地址
    private DefineListview addressListView;
    private ImageView expandIcon;
    /**
     * Whether the address list and the add-address row are shown; toggled by the arrow and cleared
     * when a row is picked.
     */
    private boolean expanded;
    private ImageView icon1, icon2, addressIcon;
    private String goodsId;//商品ID
    /**
     * Holds only the first address of the last non-empty reply, the default sent when no row was
     * picked.
     */
    private List<QueryAddressResult.Data.Redata> selectedAddresses = new ArrayList<>();
    private int selectedId;
    private int productType;//商品类型
    /**
     * Id of the tapped address row, read only when addressPicked is true.
     */
    private int selectedAddressIdx;
    private static final String TAG = "ChenbiOrder";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chengbi_order);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // Views must be bound before setupClickListeners and the request callbacks touch them.
        findViews();

        setupClickListeners();
        // The request runs on the io scheduler and its reply is delivered on the main thread, so
        // it cannot arrive before onCreate returns; initListeners therefore sees limitCount and
        // maxCount still at 0.
        loadGoodsDetail();//加载商品详情
        initListeners();
    }

    /**
     * Wires the plus, minus and add-address clicks. It runs before the detail reply, so its
     * limitCount check finds 0 and leaves plus tinted and clickable; the detail callback later
     * disables plus when the limit is 1.
     */
    private void initListeners() {
        //标题背景
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        //减少商品数量
        minusButton = (ImageView) findViewById(R.id.need_jian);
        //增加商品数量
        plusButton = (ImageView) findViewById(R.id.need_jia);
        plusButton.setVisibility(View.VISIBLE);
        // A limit of 1 means only one unit can be ordered, so plus is greyed out by removing its
        // tint.
        if (limitCount == 1) {
            plusButton.clearColorFilter();
            plusButton.setClickable(false);
        } else {
            plusButton.setColorFilter(Color.parseColor(themeColor));
            plusButton.setClickable(true);
        }
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only while below the limit. With limitCount 3, the first tap gives 2
                // and enables minus, the second gives 3 and disables plus, and further taps do
                // nothing. A limit of 0 never lets it increment.
                if (limitCount > quantity) {
                    quantity++;
                    if (quantity == limitCount) {
                        plusButton.clearColorFilter();
                        plusButton.setClickable(false);
                        canIncrease = false;
                    }
                    countView.setText("" + quantity);
                    if (quantity >= 2) {
                        minusButton.setColorFilter(Color.parseColor(themeColor));
                        minusButton.setClickable(true);
                    }
                    // The total is an int product; for example 3 units at 200 shows 600.
                    totalMoneyView.setText(quantity * unitPrice + "");
                }
            }
        });


        // maxCount is still 0 when this runs, so the minus and add-address listeners are attached.
        if (maxCount != 1) {
            //减少商品数量
            minusButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any decrease leaves room below the limit, so plus is re-enabled first.
                    plusButton.setColorFilter(Color.parseColor(themeColor));
                    plusButton.setClickable(true);
                    canIncrease = true;
                    // Above 2 it just decrements; at 2 or 1 it lands on 1 and disables minus, so
                    // quantity never drops below 1.
                    if (quantity > 2) {
                        quantity--;
                        countView.setText("" + quantity);
                    } else {
                        quantity = 1;
                        countView.setText("" + quantity);
                        minusButton.clearColorFilter();
                        minusButton.setClickable(false);
                    }
                    totalMoneyView.setText(quantity * unitPrice + "");
                }
            });
            //收货地址
            addressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChenbiOrder.this, AddShouHuoInfo.class);
                    // Request code 100 is matched in onActivityResult to reload the addresses
                    // after the add screen closes.
                    startActivityForResult(intent, 100);
                }
            });
        }
    }

    /**
     * 加载商品详情
     */
    private void loadGoodsDetail() {
        Map<String, Object> map = new HashMap<>();
        // Fetches item details with goodsId in the URL and an empty body map.
        ApiClient.getInstance(this)
                .getApiService()
                .getIntegralCommodityDetail("https://api.newsapp.example/api/User/GetIntegralCommodityDetail?Id=" + goodsId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<DityDetailResult>() {
                    @Override
                    public void onSuccess(DityDetailResult result) {
                        // Only warns; the reply is still processed.
                        if (!NetworkUtil.isNetworkAvailable(ChenbiOrder.this)) {
                            ToastUtil.makeText(ChenbiOrder.this, R.string.bad_net).show();
                        }

                        if (result != null) {
                            // Code 0 is success; any other code leaves prices and limits
                            // untouched.
                            if (result.getCode() == 0) {
                                //商品类型
                               productType = result.getData().getProductType();
                                // Type 1 is a physical item that needs a delivery address, so
                                // addresses are loaded; any other type hides the address block and
                                // the note field.
                                if (productType == 1) {
                                    //实物 1
                                    loadAddresses();//加载地址
                                } else {
                                    //非实物
                                    addressInfoLayout.setVisibility(View.GONE);
                                    leaveWordEdit.setVisibility(View.GONE);
                                }

                                String title = result.getData().getTitle();
                                unitPrice = result.getData().getPresentPrice();
                                // Shows the total for the current quantity, which is still 1 here
                                // because plus cannot pass a limit of 0.
                                totalMoneyView.setText(quantity * unitPrice + "");
                                if (title != null) {
                                    productNameView.setText(title);
                                }
                                unitPriceView.setText(unitPrice + "");
                                maxCount = result.getData().getMaxCount();//兑换商品总数
                                soldCount = result.getData().getSoldCount();//售出
                                price = result.getData().getPresentPrice();//兑换码单价
                                maxCountPerOrder = result.getData().getOnceMaxCount();//限购数量
                                remainingCount = maxCount - soldCount;//剩余数量

                                // limitCount = min(remaining, per-order cap); for example,
                                // maxCount 50 and soldCount 47 give 3 remaining, and with a cap of
                                // 5 the limit is 3.
                                if (remainingCount > maxCountPerOrder) {
                                    limitCount = maxCountPerOrder;
                                } else {
                                    limitCount = remainingCount;
                                }

                                // With a limit of 1, plus is disabled here, because initListeners
                                // ran with limitCount 0 and left it enabled.
                                if (limitCount == 1) {
                                    plusButton.clearColorFilter();
                                    plusButton.setClickable(false);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable t, boolean isNetworkError)
                            throws Exception {
                    }
                }));
    }

    /**
     * Requests the first page of up to 15 addresses with the session token and IsOnlyDefault
     * false. The reply puts the first address in the header, refreshes the adapter's list and
     * stores that first address as the default.
     */
    private void loadAddresses() {
        //获取收货地址列表

        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("IsOnlyDefault", false);
        map.put("Page", 1);
        map.put("PageSize", 15);
        ApiClient.getInstance(this)
                .getApiService()
                .queryAddress("https://api.newsapp.example/api/User/QueryAddress", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<QueryAddressResult>() {
                    @Override
                    public void onSuccess(QueryAddressResult result) {
                        if (!NetworkUtil.isNetworkAvailable(ChenbiOrder.this)) {
                            ToastUtil.makeText(ChenbiOrder.this, R.string.bad_net).show();
                        }

                        if (result != null) {
                            if (result.getCode() == 0) {
                                if (result.getData() != null) {
                                    addressList = result.getData().getData();
                                    // An empty list leaves the header unchanged and keeps the
                                    // previous default in selectedAddresses.
                                    if (addressList.size() > 0) {
                                        addressInfoLayout.setVisibility(View.VISIBLE);
                                        // The first returned address is shown in the header as the
                                        // default.
                                        QueryAddressResult.Data.Redata data = addressList.get(0);
                                        nameView.setVisibility(View.VISIBLE);
                                        nameView.setText(data.getName());
                                        phoneView.setVisibility(View.VISIBLE);
                                        phoneView.setText(data.getPhoneNum());
                                        addressView.setVisibility(View.VISIBLE);
                                        addressView.setText(data.getAddress());
                                        //默认地址
                                        addresses.clear();
                                        addresses.addAll(addressList);
                                        ((BaseAdapter) addressListView.getAdapter()).notifyDataSetChanged();
                                        // Keeps exactly one element, the default that submitOrder
                                        // falls back to.
                                        selectedAddresses.clear();
                                        selectedAddresses.add(addressList.get(0));
                                    }
                                }
                            }
                        }
                    }


                    @Override
                    protected void onError(Throwable t, boolean isNetworkError)
                            throws Exception {

                    }
                }));
    }


    private void setupClickListeners() {
        /**返回**/
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(this);

        plusButton.setVisibility(View.VISIBLE);

        //点击展开
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the arrow icon and shows or hides the list together with the add-address
                // row.
                if (expanded) {
                    expandIcon.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                    addressListView.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    expanded = false;
                } else {
                    expandIcon.setImageDrawable(getResources().getDrawable(R.mipmap.xiangshang));
                    addressListView.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.VISIBLE);
                    expanded = true;
                }
            }
        });
    }

    //初始化控件
    private void findViews() {

        addressLayout = (RelativeLayout) findViewById(R.id.rl_dizhi);
        backView = (ImageView) findViewById(R.id.voder_back);
        productNameView = (TextView) findViewById(R.id.spm);
        unitPriceView = (TextView) findViewById(R.id.order_Textco);
        nameView = (TextView) findViewById(R.id.der_tname);
        phoneView = (TextView) findViewById(R.id.orde_tele);
        addressView = (TextView) findViewById(R.id.adres_psh);
        addressInfoLayout = (RelativeLayout) findViewById(R.id.rl_gvst);
        plusButton = (ImageView) findViewById(R.id.need_jia);
        minusButton = (ImageView) findViewById(R.id.need_jian);
        countView = (TextView) findViewById(R.id.order_Textcou);
        // Item id from the launching intent; it goes into the detail URL and is parsed to an int
        // when ordering, so it must be a decimal integer string.
        goodsId = getIntent().getStringExtra("GoodsID");
        LogUtil2.log(TAG, goodsId + ">>");
        submitButton = (Button) findViewById(R.id.button_dui);
        // The button's background must be a GradientDrawable or this cast throws; setting its
        // colour changes that drawable.
        GradientDrawable bg = (GradientDrawable) submitButton.getBackground();
        bg.setColor(Color.parseColor(themeColor));
        leaveWordEdit = (EditText) findViewById(R.id.leave_word);
        addressListView = (DefineListview) findViewById(R.id.shou_viewlist);
        expandIcon = (ImageView) findViewById(R.id.axia_ress);
        expandIcon.setColorFilter(Color.parseColor(themeColor));
        icon1 = (ImageView) findViewById(R.id.imageView1);
        icon1.setColorFilter(Color.parseColor(themeColor));
        addressIcon = (ImageView) findViewById(R.id.address);
        addressIcon.setColorFilter(Color.parseColor(themeColor));
        ImageView addIcon = (ImageView) findViewById(R.id.add_dz);
        addIcon.setColorFilter(Color.parseColor(themeColor));
        totalMoneyView = (TextView) findViewById(R.id.total_money);
        totalMoneyView.setTextColor(Color.parseColor(themeColor));
        titleView = (TextView) findViewById(R.id.order_title1);
        titleView.setTextColor(Color.parseColor(themeColor));
        icon2 = (ImageView) findViewById(R.id.imageView2);
        icon2.setColorFilter(Color.parseColor(themeColor));

        // The adapter reads the shared addresses list, which loadAddresses fills later.
        AddressAdapter addressAdapter = new AddressAdapter();
        addressListView.setAdapter(addressAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_dui) {
            //确认兑换
            leaveWord = leaveWordEdit.getText().toString().trim();
            showConfirmDialog();
        }
    }

    //确认对话框
    private void showConfirmDialog() {
        // The message embeds the total text exactly as it is shown on screen.
        new InputDialog.Builder(this)
                .setMessage(getString(R.string.conversion_to) + totalMoneyView.getText().toString().trim() + getString(R.string.integration_to_convert))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                submitOrder();
            }
        }).create(this).show();
    }

    //提交订单
    private void submitOrder() {
        // Builds the order body: group id, item id, count, an optional address id and the note.
        Map<String, Object> map = new HashMap<>();
        int newsPaperId = Integer.parseInt("8646");
        map.put("NewsPaperGroupId", newsPaperId);
        // Throws NumberFormatException if goodsId is null or not numeric.
        int exchangeId = Integer.parseInt(goodsId);
        map.put("Coupon_Idx", exchangeId);
        map.put("Count", quantity);
        // Only type 1 sends UserAddressIdx, and only when addresses were loaded; a tapped row wins
        // over the first address.
        if (productType == 1) {
            //实物
            if (addressList != null && addressList.size() > 0) {
                if (addressPicked) {
                    map.put("UserAddressIdx", selectedAddressIdx);
                } else {
                    map.put("UserAddressIdx", selectedAddresses.get(0).getID());
                }
            }
        } else {
            //非实物
            if (productType == 0) {
                //兑换码

            }
        }

        // Both branches send the trimmed note, with an empty note sent as "".
        if (leaveWord.length() > 0) {
            map.put("LeaveWord", leaveWord);
        } else {
            map.put("LeaveWord", "");
        }

        // The token goes in the query string while the body map carries the order fields.
        ApiClient.getInstance(this)
                .getApiService()
                .generateIntegralOrders("https://api.newsapp.example/api/User/GenerateIntegralOrders?Token=" + UserManager.getInstance().getSessionId(), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<GenerateTaskResult>() {
                    @Override
                    public void onSuccess(GenerateTaskResult result) {
                        // Only a warning toast; the reply is still handled.
                        if (!NetworkUtil.isNetworkAvailable(ChenbiOrder.this)) {
                            ToastUtil.makeText(ChenbiOrder.this, R.string.bad_net_try_again_later).show();
                        }

                        if (result != null) {

                            // Integer division groups codes 40000 to 49999 as needing login; for
                            // example 40001/10000 is 4, so the login screen opens.
                            if (result.getCode() / 10000 == 4) {
                                Intent intent1 = new Intent(ChenbiOrder.this, LoginActivity.class);
                                startActivityForResult(intent1, 0);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            } else if (result.getCode() == 0) {
                                Intent intent = new Intent(ChenbiOrder.this, Exchangesucceed.class);
                                intent.putExtra("order_idx", result.getData().getOrder_Idx());
                                intent.putExtra("type", productType);
                                startActivity(intent);
                                finish();
                            }
                            // Shown for every non-null reply, whichever branch ran.
                            ToastUtil.makeText(ChenbiOrder.this, result.getMessage()).show();
                        }
                    }


                    @Override
                    protected void onError(Throwable t, boolean isNetworkError)
                            throws Exception {
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-address request (100) with result code 0 triggers a reload, and only for
        // physical items.
        if (requestCode == 100 && resultCode == 0) {
            if (productType == 1) {
                // Collapses the list before the reload refills it.
                addressListView.setVisibility(View.GONE);//隐藏
                addressLayout.setVisibility(View.GONE);
                loadAddresses();//重新加载地址

            }
        }
    }

    /**
     * Lists the addresses held in the activity's addresses field and reuses row views through
     * AddressViewHolder. Tapping a row copies its name, phone and address into the header,
     * collapses the list and records the row's id as the address submitOrder will send.
     */
    public class AddressAdapter extends BaseAdapter {

        @Override
        public Object getItem(int index) {
            return getAddressAt(index);
        }

        @Override
        public int getCount() {
            return addresses.size();
        }

        public QueryAddressResult.Data.Redata getAddressAt(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows have no other key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // view更新显示
            AddressViewHolder holder = null;
            View view = null;
            // A new row is inflated and its child views cached in a holder set as its tag; a
            // reused row takes that holder back and skips the lookups.
            if (convertView == null) {
                holder = new AddressViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_order_submit, null);
                holder.titleText = (TextView) view.findViewById(R.id.der_title);
                holder.phoneText = (TextView) view.findViewById(R.id.orderold_tele);
                holder.addressText = (TextView) view.findViewById(R.id.adres_pd);
                holder.nameIcon = (ImageView) view.findViewById(R.id.name_img);
                holder.addressIcon2 = (ImageView) view.findViewById(R.id.addr_img);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AddressViewHolder) view.getTag();
            }

            // item is final so the click listener below captures this row's own address.
            final QueryAddressResult.Data.Redata item = getAddressAt(position);
            selectedId = item.getID();
            holder.titleText.setText(item.getName());
            holder.phoneText.setText(item.getPhoneNum());
            holder.addressText.setText(item.getAddress());

            holder.nameIcon.setColorFilter(Color.parseColor(themeColor));
            holder.addressIcon2.setColorFilter(Color.parseColor(themeColor));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String userName = item.getName();
                    final String phoneNumber = item.getPhoneNum();
                    final String address = item.getAddress();
                    nameView.setText(userName);
                    phoneView.setText(phoneNumber);
                    addressView.setText(address);
                    // Same collapse as the arrow toggle, so expanded stays in step with what is
                    // visible.
                    expandIcon.setImageDrawable(getResources().getDrawable(R.mipmap.down));
                    addressListView.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.GONE);
                    expanded = false;
                    // These two assignments make submitOrder use this row instead of the first
                    // address.
                    addressPicked = true;
                    selectedAddressIdx = item.getID();
                }
            });

            return view;
        }

    }

    /**
     * Caches one address row's child views; getView stores it as the row's tag.
     */
    class AddressViewHolder {

        public TextView titleText;
        public TextView phoneText;
        public TextView addressText;
        public ImageView nameIcon;
        public ImageView addressIcon2;
        public Button actionButton;
    }
}
