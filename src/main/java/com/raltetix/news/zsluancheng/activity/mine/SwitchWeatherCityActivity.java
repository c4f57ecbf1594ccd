/*
 * Lets the user choose the weather city, either the located city or one from a list built from a
 * bundled properties resource, and saves the choice through UserManager's weather info before
 * finishing. onCreate shows the current weather city and makes the located-city row clickable only
 * when a location city is known. It then calls loadCities to fill cityNames before building the
 * list adapter over that same list. The result code tells the caller which path was taken: 4 for
 * the located city, 5 for a pick from the list.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * 选择天气城市：城市取自 raw/city（城市名 = 天气编码），按拼音排序。
 * 选定位城市返回 4，选列表中的城市返回 5；所选城市存为天气城市。
 */
public class SwitchWeatherCityActivity extends BaseActivity {
    /**
     * Backs the list adapter directly, so loadCities must fill it before the adapter is created,
     * and click positions index straight into it.
     */
    private List<String> cityNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_weather_city);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.current_city)).setText(getString(R.string.current_weather_city, UserManager.getWeatherInfo().getWeatherCity()));

        final String locationCity = UserManager.getLocationInfo().getCity();
        TextView locationText = (TextView) findViewById(R.id.location_city);
        // With no known location the row shows only a placeholder text and gets no click listener,
        // so it cannot be chosen.
        if (TextUtils.isEmpty(locationCity)) {
            locationText.setText(R.string.location_city_unknown);
        } else {
            locationText.setText(getString(R.string.location_city, locationCity));
            locationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The saved city is the located name as given, so it need not appear in the
                    // list below.
                    UserManager.getWeatherInfo().setWeatherCity(locationCity);
                    setResult(4);
                    finish();
                }
            });
        }

        loadCities();
        ListView cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, R.layout.item_weather_city, R.id.city_name, cityNames));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserManager.getWeatherInfo().setWeatherCity(cityNames.get(position));
                setResult(5);
                finish();
            }
        });
    }

    /**
     * Reads the resource as key=value pairs and keeps only the keys, so a repeated key yields one
     * city and the values go unused. If loading throws, the stack trace is printed and the list
     * keeps whatever keys were read before the failure, possibly none.
     */
    private void loadCities() {
        Properties properties = new Properties();
        try {
            properties.load(getResources().openRawResource(R.raw.city));
        } catch (IOException e) {
            e.printStackTrace();
        }
        cityNames.addAll(properties.stringPropertyNames());
        // The Locale.CHINA collator orders names by that locale's collation rules rather than by
        // raw char values.
        Collections.sort(cityNames, Collator.getInstance(Locale.CHINA));
    }
}
