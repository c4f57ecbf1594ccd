/*
 * Shows a shop's position on an AMap 2D map and hands navigation off to an installed AMap or Baidu
 * Maps app. onCreate reads the shop coordinates and name from the launching intent, builds the
 * views and map, then posts a message to the handler, which places a marker on the shop and moves
 * the camera there. At the same time a one-shot location request fills the current coordinates and
 * sets isLocationReady, and the navigation button won't launch either map app until that flag is
 * true. Each activity lifecycle callback is forwarded to the MapView, and onDestroy also releases
 * the location client.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.net.URISyntaxException;

public class MyMapActivity extends BaseActivity {
    /**
     * Shop coordinates from the intent extras. Both default to 0.0 when the extras are absent,
     * which puts the marker at latitude 0, longitude 0.
     */
    private double shopLatitude;
    private double shopLongitude;
    private AMap aMap;
    private MapView mapView;
    /**
     * Device position from the last successful fix. It only means something once isLocationReady
     * is true, and it is used only as the Baidu route origin.
     */
    private double currentLatitude;
    private double currentLongitude;
    private String shopName;
    private RelativeLayout titleBar;
    private SharedPreferences preferences;
    private LatLng shopLatLng;
    private ImageView backButton;
    private TextView titleView;
    private TextView navigationButton;
    public static final String AMAP_PACKAGENAME = "com.autonavi.minimap";//高德地图包名
    public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";//百度地图包名

    private AMapLocationClientOption locationOption;
    /**
     * Set by the location listener on a successful fix and never reset. It gates the navigation
     * button.
     */
    private boolean isLocationReady = false;

    /**
     * Created during construction on the main thread, so its messages run on the UI thread after
     * the current callback returns. Code 3000 needs aMap to be already set by setupMap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3000) {

                shopLatLng = new LatLng(shopLatitude, shopLongitude);
                aMap.addMarker(new MarkerOptions().position(shopLatLng));

                // Zoom 18 with a 70-degree tilt and a north-up bearing frames the shop closely.
                CameraPosition cp = new CameraPosition.Builder().target(new LatLng(shopLatitude, shopLongitude)).zoom(18)
                        .tilt(70).bearing(0).build();
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
            } else if (msg.what == 1001) {
                ToastUtil.makeText(getApplicationContext(), R.string.check_net_status).show();
            } else if (msg.what == 9999) {
                ToastUtil.makeText(getApplicationContext(), R.string.can_not_location).show();
            }
        }
    };
    private AMapLocationClient locationClient = null;


    /**
     * Receives the result of each location request; error code 0 means success.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if(location != null) {
                StringBuffer sb = new StringBuffer();
                if(location.getErrorCode() == 0){
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    currentLatitude = latitude;
                    currentLongitude = longitude;
                    isLocationReady = true;
                    // The option already asks for a single fix. Stopping here also ends any
                    // request restarted from the navigation button.
                    locationClient.stopLocation();
                } else {
                    // On failure isLocationReady stays false, so the next navigation tap shows the
                    // locating notice and starts another request.
                    sb.append(getStringInnerText(R.string.location_fail) + "\n");
                    ToastUtil.makeText(getApplicationContext(), sb.toString()).show();
                }
            }else {
                ToastUtil.makeText(getApplicationContext(), R.string.location_fail).show();
            }
        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_layout);

        // The theme colour falls back to "#e76414" when no preference is stored. initViews parses
        // it, so a stored value that Color.parseColor rejects throws there.
        preferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = preferences.getString("ThemeColor", "#e76414");

        final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        final String sysVersion = android.os.Build.VERSION.RELEASE;
        shopLatitude = getIntent().getDoubleExtra("INTENT_LATITUDE", 0.0);
        shopLongitude = getIntent().getDoubleExtra("INTENT_LONGITUDE", 0.0);
        shopName = getIntent().getStringExtra("INTENT_SHOP_NAME");
        initViews();
        setupMap(savedInstanceState);
        // Posted rather than run directly; setupMap has already assigned aMap by the time this
        // message is handled.
        handler.sendMessage(Message.obtain(handler, 3000));

        // High-accuracy, one-shot request. The listener is attached before startLocation so that
        // the first result is delivered to it.
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();

    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        mapView = (MapView) findViewById(R.id.map);
        backButton = (ImageView) findViewById(R.id.imback);
        titleView = (TextView) findViewById(R.id.titlebar);
        navigationButton = (TextView) findViewById(R.id.daohang);
    }

    private void setupMap(Bundle savedInstanceState) {
        // The MapView needs onCreate with the saved state before getMap and before the other
        // forwarded lifecycle calls.
        mapView.onCreate(savedInstanceState);
        titleView.setText(shopName);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        navigationButton.setText(getStringInnerText(R.string.navi));
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Until a fix arrives, tapping retries location instead of navigating, so the
                // Baidu route never starts from the default 0,0 origin.
                if (!isLocationReady) {
                    ToastUtil.makeText(MyMapActivity.this, R.string.now_locationing).show();
                    if (locationClient != null) {
                        locationClient.startLocation();
                    }
                } else {
                    //如果安装了高德地图，则唤起高德地图
                    if (isInstallByread(AMAP_PACKAGENAME)) {
                        // AMap's navi URI carries only the destination, so the AMap app plans the
                        // route from its own position.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse("androidamap://navi?sourceApplication=" + getString(R.string.app_name) + "&lat=" + shopLatitude + "&lon=" + shopLongitude + "&dev=0"));
                        intent.setPackage(AMAP_PACKAGENAME);
                        startActivity(intent);
                    } else if (isInstallByread(BAIDUMAP_PACKAGENAME)) {

                        try {
                            //如果安装了百度地图，则唤起百度地图
                            Intent intent2 = null;
                            // Intent.getIntent parses an intent URI whose #Intent fragment sets
                            // the bdapp scheme and the Baidu package. The route runs by driving
                            // from the current fix to the shop, in gcj02 coordinates. A malformed
                            // URI throws URISyntaxException, which is only logged, so the tap then
                            // opens nothing.
                            intent2 = Intent.getIntent("intent://map/direction?" +
                                    "origin=latlng:" + currentLatitude + ","+currentLongitude+
                                    "|name:"+"--" +
                                    "&destination=latlng:" + shopLatitude + ","+shopLongitude+
                                    "|name:"+"--" +
                                    "&coord_type=gcj02&mode=driving&region=&src="+getString(R.string.app_name)+"#Intent;" +
                                    "scheme=bdapp;" +
                                    "package=com.baidu.BaiduMap;" +
                                    "end");
                            startActivity(intent2);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Reached when neither map package is installed.
                        ToastUtil.makeText(MyMapActivity.this, R.string.please_install_gaode_or_baidu_map).show();
                    }
                }

            }
        });


        // The guard keeps the same AMap instance if setupMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Released and set to null so that the navigation click's null check skips restarting
        // location.
        if(locationClient != null){
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Detects an installed app by asking PackageManager for its package info.
     * NameNotFoundException means the app is absent; flags 0 requests no extra data.
     */
    public boolean isInstallByread(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
