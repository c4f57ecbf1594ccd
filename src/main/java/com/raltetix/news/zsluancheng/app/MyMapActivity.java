/*
 * Shows one location on an AMap 2D map and, on request, draws a route to it from the device's
 * position. onCreate takes the target coordinates and title from the launching intent, sets up the
 * views, then posts message 3000 so the handler drops a marker and moves the camera there. Tapping
 * the navigation label starts a worker thread that calls feiji, which queries routes and draws the
 * first one through RouteOverlay on the UI thread. getLatlon geocodes a place name on a worker
 * thread and reports back through the same handler codes, writing the shared mLat and mLon first.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;
import com.amap.api.search.geocoder.Geocoder;
import com.amap.api.search.route.Route;

import java.util.ArrayList;
import java.util.List;

public class MyMapActivity extends Activity {
	private MapView mMapView;// 地图控件
	private AMap mAMap;// 地图
	private RouteOverlay routeOverlay;// 路线
	private LatLng mLatLng;// 转换之后的经纬度
	private double mLat;// 纬度
	private double mLon;// 经度
	private String mShopName;// 店铺的名字
	private String mShopAddress;// 店铺的地址，没用过。
	private Geocoder mGeocoder;// 将地址转换成经纬度
	List<Route> routeResult = new ArrayList<Route>();
	private ProgressDialog mDialog = null;
	private ImageView im_back;
	private TextView title_bar;
	private TextView dao;

	/**
	 * Created on the main thread, so every message is handled there. The codes are: 3000 means
	 * mLat and mLon are ready, 1001 means geocoding threw, and 9999 means no address matched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including the 3000 posted from onCreate, when the dialog was
			// never shown.
			mDialog.dismiss();
			if (msg.what == 3000) {
				mLatLng = new LatLng(mLat, mLon);
				mAMap.addMarker(new MarkerOptions().position(mLatLng));
				// Zoom 18 is a close street-level view, bearing 70 rotates the map by 70 degrees,
				// and tilt 0 keeps it flat.
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(mLat, mLon)).zoom(18)
						.bearing(70).tilt(0).build();
				mAMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
			} else if (msg.what == 1001) {
				Toast.makeText(getApplicationContext(),
						"请检查网络连接是否正确?", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 9999) {
				Toast.makeText(getApplicationContext(),
						"该地址无法定位", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			// penaltyLog only writes violations to the log, so disk or network access on the main
			// thread is reported but not blocked.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
			.detectDiskReads()
			.detectDiskWrites()
			.detectNetwork()
			.penaltyLog()
			.build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
			.detectLeakedSqlLiteObjects()
			.detectLeakedClosableObjects()
			.penaltyLog()
			.build());
			}
		// If the extras are missing, both coordinates default to 0, and the marker lands at
		// latitude 0, longitude 0.
		mLat = getIntent().getDoubleExtra("INTENT_LATITUDE", 0);
		mLon = getIntent().getDoubleExtra("INTENT_LONGITUDE", 0);
		mShopName = getIntent().getStringExtra("INTENT_SHOP_NAME");
		mShopAddress = getIntent().getStringExtra("INTENT_SHOP_ADDRESS");
		findViews();
		initViews(savedInstanceState);
		// Sent after initViews so that mAMap already exists when the handler runs, which happens
		// after onCreate returns.
		handler.sendMessage(Message.obtain(handler, 3000));

	}

	private void findViews() {
		mMapView = (MapView) findViewById(R.id.map);
		im_back = (ImageView) findViewById(R.id.imback);
		title_bar = (TextView) findViewById(R.id.titlebar);
		dao = (TextView) findViewById(R.id.daohang);
	}

	private void initViews(Bundle savedInstanceState) {
		// MapView must receive its lifecycle calls from the activity, and its onCreate has to come
		// before getMap.
		mMapView.onCreate(savedInstanceState);
		title_bar.setText(mShopName);
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyMapActivity.this.finish();
			}
		});
		dao.setText("导航");
		dao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs off the UI thread because Route.calculateRoute returns its result
						// synchronously.
						feiji(AppContents.getDeviceInfo().getLocation());
					}
				}).start();
			}
		});
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}
		// getLatlon depends on the geocoder and the dialog, so it must not be called before
		// initViews.
		mGeocoder = new Geocoder(this);
		mDialog = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	public void getLatlon(final String name) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Asks for up to 3 matches but uses only the first one.
					List<Address> address = mGeocoder.getFromLocationName(name,
							3);
					if (address != null && address.size() > 0) {
						Address addres = address.get(0);
						mLat = addres.getLatitude();
						mLon = addres.getLongitude();
						handler.sendMessage(Message.obtain(handler, 3000));
					} else {
						handler.sendMessage(Message.obtain(handler, 9999));
					}

				} catch (AMapException e) {
					e.printStackTrace();
					handler.sendMessage(Message.obtain(handler, 1001));
				}
			}
		});
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(true);
		mDialog.setMessage("正在定位");
		mDialog.show();
		t.start();
	}

	public void feiji(String start) {
		// Expects "lat,lon", for example "31.2,121.5", which gives startPoint(31.2, 121.5). Input
		// without a comma makes st[1] throw.
		String[] st = start.split(",");
		LatLonPoint startPoint = new LatLonPoint(Double.parseDouble(st[0]),
				Double.parseDouble(st[1]));
		LatLonPoint endPoint = new LatLonPoint(mLat, mLon);
		Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
		try {
			// If this throws, routeResult keeps its earlier value, which starts as an empty list,
			// so the empty check below returns.
			routeResult = Route.calculateRoute(this, fromAndTo,
					12);
		} catch (AMapException e1) {
			e1.printStackTrace();
		}
		// no route was found (e.g. no network)
		if (routeResult == null || routeResult.isEmpty()) {
			return;
		}
		final Route route = routeResult.get(0);
		if (route != null) {
			// The overlay changes the map, so it is built and drawn on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					routeOverlay = new RouteOverlay(MyMapActivity.this, mAMap, route);
					routeOverlay.removeFormMap();
					routeOverlay.addMarkerLine();
				}
			});
		}
	}

}
