/*
 * Lets the user pick a location: on entry it runs one high-accuracy AMap fix with address lookup,
 * and the user can edit the resulting address before confirming. The coordinates start from the
 * caller's latitude and longitude extras, which are 0 when missing. Only a successful fix replaces
 * them, so after a failed fix the caller's values are returned. Confirm requires a non-empty
 * trimmed address and returns it with the coordinates under result code 2. Back finishes without
 * setting a result.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

/**
 * 选位置：进入时定位（高德，一次），把定位到的地址填入可修改的地址框；确定后以结果码 2 返回
 * latitude、longitude、address。调用方传入的 latitude / longitude 为已选的位置。
 */
public class LocationSelectActivity extends BaseActivity implements View.OnClickListener {
    public static final int RESULT_LOCATION = 2;

    private EditText addressEdit;
    private TextView stateText;
    private AMapLocationClient locationClient;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.location_back).setOnClickListener(this);
        findViewById(R.id.location_confirm).setOnClickListener(this);
        addressEdit = (EditText) findViewById(R.id.location_address);
        stateText = (TextView) findViewById(R.id.location_state);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        startLocation();
    }

    private void startLocation() {
        stateText.setText(R.string.locating);
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is requested, with address lookup turned on so that getAddress has a value
        // to fill in.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // An error code of 0 means success; any other code, or a null location, shows the
                // failure text and leaves the coordinates unchanged.
                if (location != null && location.getErrorCode() == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The format string takes the longitude first, then the latitude.
                    stateText.setText(getString(R.string.location_coordinate, longitude, latitude));
                    // The address is filled in only when the box is empty, so text the user typed
                    // before the fix arrived is not overwritten.
                    if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                        addressEdit.setText(location.getAddress());
                    }
                } else {
                    stateText.setText(R.string.location_fail);
                }
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location_back:
                finish();
                break;
            case R.id.location_confirm:
                String address = addressEdit.getText().toString().trim();
                // The trimmed address must not be empty; otherwise a toast asks for it and the
                // page stays open.
                if (address.length() == 0) {
                    ToastUtil.makeText(this, R.string.fill_address).show();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("latitude", latitude);
                data.putExtra("longitude", longitude);
                data.putExtra("address", address);
                // Uses result code 2 rather than RESULT_OK, so callers must compare the result
                // with RESULT_LOCATION.
                setResult(RESULT_LOCATION, data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always calls startLocation, so the client exists when it is stopped and
        // destroyed here.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}
