/*
 * Shows the city name, weather type and temperature range for the city held in UserManager's
 * weather info. loadWeather maps the city name to a code through the city properties file in
 * res/raw, then requests the weather for that code and fills the labels on the main thread. It
 * runs on every onResume and again whenever the tab becomes visible after its views exist, so a
 * city changed elsewhere is picked up.
 */
package com.raltetix.news.zsluancheng.fragment.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.mine.NewCurrentWeatherResult;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 天气页签：当前天气城市（res/raw/city 中的城市编码）的天气。
 */
public class WeatherFragment extends BaseFragment {
    private TextView cityText;
    private TextView typeText;
    private TextView tempText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        cityText = (TextView) view.findViewById(R.id.weather_city);
        typeText = (TextView) view.findViewById(R.id.weather_type);
        tempText = (TextView) view.findViewById(R.id.weather_temp);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWeather(UserManager.getWeatherInfo().getWeatherCity());
    }

    /** 选中本页签时按当前天气城市重新加载（首页里可能换了城市） */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // cityText stays null until onCreateView, and setUserVisibleHint can be called before
        // that, so the guard keeps loadWeather away from views that do not exist yet.
        if (isVisibleToUser && cityText != null) {
            loadWeather(UserManager.getWeatherInfo().getWeatherCity());
        }
    }

    private void loadWeather(final String cityName) {
        cityText.setText(cityName);
        // Fallback code, used when the file cannot be read or has no entry for the city.
        String code = "101090104";
        try {
            Properties cities = new Properties();
            // Properties reads key=value lines, with the city name as the key and its code as the
            // value.
            cities.load(getResources().openRawResource(R.raw.city));
            // getProperty returns the fallback when cityName has no entry.
            code = cities.getProperty(cityName, code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty map, because the code travels in the query string.
        Map<String, Object> params = new HashMap<String, Object>();
        ApiClient.getInstance(getActivity()).getService().getMap("https://cms-api.example/api/Region/GetWeather?Id=" + code, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<NewCurrentWeatherResult>(getActivity(), new ResultCallback<NewCurrentWeatherResult>() {
                    @Override
                    public void onSuccess(NewCurrentWeatherResult result) {
                        // A missing result, missing data or a Code other than 0 shows the
                        // weather-unavailable text and leaves the temperature label as it was.
                        if (result == null || result.getCode() != 0 || result.getData() == null || getView() == null) {
                            typeText.setText(R.string.bad_net_cannot_get_weather);
                            return;
                        }
                        typeText.setText(result.getData().getType());
                        // Example: a low of 3 and a high of 12 give "3℃~12℃".
                        tempText.setText(result.getData().getTempLow() + "℃~" + result.getData().getTempHigh() + "℃");
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        typeText.setText(R.string.bad_net_cannot_get_weather);
                    }
                }));
    }
}
