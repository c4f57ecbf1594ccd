/*
 * Gathers device identifiers and a one-shot location fix. The constructor reads the line number
 * and device ID from TelephonyManager and picks an IP address. It then configures and starts an
 * AMap location client, whose listener fills the city, province and coordinate fields
 * asynchronously and sends an "INTENT_ACTION_WEATHER" broadcast on success. Getters called before
 * that callback see the initial values: empty strings for city, location, latitude and longitude,
 * and null for province.
 */
package com.raltetix.news.zsluancheng.bean;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
    private Context mContext;
    private String mDeviceId;
    private String mPhoneNumber;
    private String mIPAddress;
    private String mCity = "";
    private String mLocation = "";
    private String mProvince;
    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient = null;
    private String latitude = "";
    private String longitude = "";

    // 声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                // errCode 等于0代表定位成功，其他的为定位失败
                if (amapLocation.getErrorCode() == 0) {
                    // Example: latitude 37.9 and longitude 114.6 give "37.9,114.6".
                    mLocation = amapLocation.getLatitude() + "," + amapLocation.getLongitude();

                    // latitude and longitude change only when the result also names a city, so a
                    // fix without one updates mLocation but leaves them as before. The
                    // R.string.city text is removed from the city name before it is stored.
                    if (amapLocation.getCity() != null && amapLocation.getCity().length() > 0) {
                        latitude = Double.toString(amapLocation.getLatitude());
                        longitude = Double.toString(amapLocation.getLongitude());
                        mCity = amapLocation.getCity().replace(mContext.getString(R.string.city), "");

                    }

                    // A missing or empty province keeps the previous mProvince, which stays null
                    // if no earlier fix set it.
                    if (amapLocation.getProvince() != null && amapLocation.getProvince().length() > 0) {
                        mProvince = amapLocation.getProvince();
                    }

                    Intent intent = new Intent("INTENT_ACTION_WEATHER");
                    mContext.sendBroadcast(intent);
                    locationClient.stopLocation();

                } else {
                    // 定位失败
                    sb.append(mContext.getString(R.string.location_fail) + "\n");
                    // latitude and longitude are left untouched on failure, unlike the three
                    // fields cleared here.
                    mLocation = "";
                    mCity = "";
                    mProvince = "";

                    LogUtil2.log("DeviceInfo", sb.toString());
                }
            } else {
                LogUtil2.log("DeviceInfo", mContext.getString((R.string.location_fail)));
            }
        }
    };

    public interface LocationListener {
        void onReceiveLocation(String location);
    }

    /**
     * The telephony values and IP address are read once here and never refreshed. startLocation
     * runs last, after the options and listener are attached. setNeedAddress(true) requests the
     * address data that the city and province checks read.
     */
    public DeviceInfo(Context ctx) {
        this.mContext = ctx;
        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneNumber = mTelephonyMgr.getLine1Number();
        mDeviceId = mTelephonyMgr.getDeviceId();
        mIPAddress = getLocalIPAddress();
        //初始化定位
        locationClient = new AMapLocationClient(mContext);
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);

        //启动定位
        locationClient.startLocation();
    }

    /**
     * Returns the first non-loopback address found across all interfaces, which may be IPv4 or
     * IPv6 depending on enumeration order. Returns "" when there is no such address or when
     * listing the interfaces throws SocketException.
     */
    public String getLocalIPAddress() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    // 返回第一个非回环地址
                    if (!ia.isLoopbackAddress()) {
                        return ia.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "";
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
