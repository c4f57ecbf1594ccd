/*
 * Displays one classified entry from the extras SortListNeActivity puts into its intent: image,
 * title, address, phone and detail text, plus coordinates for a map. onCreate calls initViews
 * first to look up and tint the views, then bindIntentData to read the extras, hide empty address
 * or phone rows, and register this activity as the click listener. onClick sends the address row
 * to MyMapActivity, the back button to finish, and the phone row to a dialog listing the
 * comma-separated numbers. Choosing a number stores a tel: URI in callUri and requests CALL_PHONE.
 * toCall dials that URI, either from the granted callback or from onRequestPermissionsResult.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.shop.MyMapActivity;
import com.raltetix.news.zsluancheng.util.BitmapUtils;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.ImageDisplayer;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

public class SortbyDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SortbyDetailActivity";

    /**
     * Numbers split from the phone text on the latest tap of the phone row.
     */
    private String[] phones;
    private  String title;
    private  String address;
    private String imageUrl;
    private FrameLayout titleBar;
    private ImageView imageView;
    private TextView titleView;
    private LinearLayout addressLayout;
    private LinearLayout phoneLayout;
    private TextView phoneView;
    private TextView detailView;
    private TextView addressView;
    private ImageDisplayer imageLoader = new ImageDisplayer(this);
    private ImageView backView;
    private ImageView addressIcon;
    private ImageView phoneIcon;
    /**
     * 用来存储调用电话的URI
     */
    private String callUri;
    /**
     * Both coordinates are filled from the GPS_X and GPS_Y extras and passed on to the map screen.
     */
    private Double longitude;//经度
    private Double latitude;//纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortby_detail);
        initStatueBarColor(R.id.top_view,themeColor,false);
        // initViews must run first, because bindIntentData hides layouts and sets text on views
        // that only initViews assigns.
        initViews();
        bindIntentData();
    }

    //对接收过来的数据进行处理
    private void bindIntentData() {
        Intent intent=getIntent();
        //取出数据
        imageUrl=intent.getStringExtra("sort_url");
        LogUtil2.d(TAG, imageUrl + ">>sort_url");

        title=intent.getStringExtra("sort_title");
        address=intent.getStringExtra("sort_address");
        String phone=intent.getStringExtra("sort_Phone");
        String detail=intent.getStringExtra("sort_detail");
        // Missing coordinates default to 0.
        longitude = intent.getDoubleExtra("GPS_X",0);
        latitude = intent.getDoubleExtra("GPS_Y",0);


        //如果地址为空，则隐藏
        View xsview3=findViewById(R.id.xsview_line3);
        // An empty address hides its row and the related divider line, so the map row cannot be
        // tapped for this entry.
        if(address==null||address.length()==0){
            addressLayout.setVisibility(View.GONE);
            xsview3.setVisibility(View.GONE);
        }

        //如果电话为空，则隐藏
        View xsview4=findViewById(R.id.xsview_line4);
        if(phone==null||phone.length()==0){
            phoneLayout.setVisibility(View.GONE);
            xsview4.setVisibility(View.GONE);
        }

       if(imageUrl!=null&&imageUrl.contains("http://")) {
           imageLoader.display(imageUrl, imageView, true, new BitmapUtils.BitmapCallback() {
               @Override
               public void onBitmapLoaded(Bitmap bitmap, View v) {
                   v.setBackgroundDrawable(new BitmapDrawable(bitmap));
               }
           });
       }else {
           imageLoader.display(imageUrl, imageView, false, new BitmapUtils.BitmapCallback() {
               @Override
               public void onBitmapLoaded(Bitmap bitmap, View v) {
                   v.setBackgroundDrawable(new BitmapDrawable(bitmap));
               }
           });
       }
        titleView.setText(title);//--标题
        addressView.setText(address);
        phoneView.setText(phone);
        detailView.setText(detail);


       // Listeners are attached only after the data is bound; every click goes to onClick below.
       addressLayout.setOnClickListener(this);
       phoneLayout.setOnClickListener(this);
       backView.setOnClickListener(this);

    }
    private void initViews() {
        //初始化控件
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backView = (ImageView) findViewById(R.id.sort_byback);

        imageView=(ImageView)findViewById(R.id.sortdet_dimg);

        titleView = (TextView) findViewById(R.id.title_sorttext);//--标题

        addressLayout = (LinearLayout)findViewById(R.id.dizhi_sotail);
        addressIcon = (ImageView) findViewById(R.id.addr_img);
        addressIcon.setColorFilter(Color.parseColor(themeColor));
        phoneIcon = (ImageView) findViewById(R.id.tel_img);
        phoneIcon.setColorFilter(Color.parseColor(themeColor));
        addressView = (TextView) findViewById(R.id.addre_sort);
        phoneLayout = (LinearLayout) findViewById(R.id.call_sortlay);
        phoneView = (TextView) findViewById(R.id.phone_sshu);
        detailView = (TextView) findViewById(R.id.every_sortcent);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dizhi_sotail:
                Intent maIntent  = new Intent(SortbyDetailActivity.this,MyMapActivity.class);
                maIntent.putExtra("themeColor",themeColor);

                // The map screen receives the coordinates plus the entry's name and address.
                maIntent.putExtra("INTENT_LONGITUDE",longitude);
                maIntent.putExtra("INTENT_LATITUDE",latitude);
                maIntent.putExtra("INTENT_SHOP_NAME",title);
                maIntent.putExtra("INTENT_SHOP_ADDRESS",address);

                startActivity(maIntent);
                break;
            case R.id.call_sortlay:

                // Example: the text "123, 456" splits into "123" and " 456". trim applies only to
                // the whole string, so the inner space stays on the second number.
                phones = phoneView.getText().toString().trim().split(",");
                LogUtil2.d(TAG, phones.length + ">mmmmmm");
                showPhoneDialog(phones);

                break;

            case R.id.sort_byback:
                finish();
                break;

        }

    }


    private void showPhoneDialog(final String[] phones) {
        SparseArray<String> phoneMap = new SparseArray<>();
        // Keys keep each number's original index and skip empty entries, so "111,,222" gives keys
        // 0 and 2. String.split has already dropped any trailing empty entries.
        for (int i =0 ; i < phones.length; i++) {
            if(!TextUtils.isEmpty(phones[i])) {
                phoneMap.put(i, phones[i]);
            }
        }
        InputDialog.Builder builder = new InputDialog.Builder(this);
        builder.setCancelButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setListener(new InputDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int itemID, String sheetResult) {
                    // The choice is kept as a full tel: URI in callUri because
                    // onRequestPermissionsResult, which may do the dialing later, has no access to
                    // it.
                    callUri = "tel:" + sheetResult;
                    PermissionUtil.requestPermission(SortbyDetailActivity.this, REQUEST_CALL_PERMISSION, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            toCall();
                        }
                    }, Manifest.permission.CALL_PHONE);
            }
        });
        InputDialog dlg = builder.build(this, phoneMap);
        dlg.show();
    }

    public void toCall() {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Expects callUri to have been set by a dialog choice; ACTION_CALL dials at once and needs
        // CALL_PHONE to be granted.
        intent.setData(Uri.parse(callUri));
        startActivity(intent);
    }

    /**
     * Code checked in onRequestPermissionsResult to tell this request apart from others.
     */
    private static final int REQUEST_CALL_PERMISSION = 0;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // An empty result array counts as a denial and shows the toast.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            }
            else {
                ToastUtil.makeText(SortbyDetailActivity.this, R.string.permission_call_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Holder that PhoneListAdapter stores in each row's tag.
     */
    class PhoneItemHolder{
        TextView shopView;
    }

    /**
     * Adapter over a phone array: one callshop_item row per number, showing that number; ids equal
     * positions.
     */
    public class PhoneListAdapter extends BaseAdapter {

        private String[] phones;
        private int selected;

        public PhoneListAdapter(String[] phones) {
            this.phones = phones;
        }

        @Override
        public int getCount() {
            return phones.length;
        }

        @Override
        public Object getItem(int position) {
            return phones[position];
        }

        /**
         * Stores the index, then redraws the rows.
         */
        public void setSelectedIndex(int selectedIndex) {
            this.selected = selectedIndex;
             notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhoneItemHolder holder;
            // Reuses a recycled row's holder; a fresh row is inflated and tagged only when none is
            // offered.
            if(convertView!=null){
                holder= (PhoneItemHolder) convertView.getTag();
            }else {
                convertView=View.inflate(getApplicationContext(), R.layout.callshop_item,null);
                holder=new PhoneItemHolder();
                holder.shopView= (TextView) convertView.findViewById(R.id.call_shopitem);
                convertView.setTag(holder);
            }

            holder.shopView.setText(phones[position]);
            return convertView;
        }
    }
}
