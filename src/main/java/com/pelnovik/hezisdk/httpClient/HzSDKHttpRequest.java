/*
 * Sends SDK data to the server as form-encoded POST requests. sendEvent and requestBanner build a
 * parameter map and pass it through buildRequestParams, which adds device and app fields, joins
 * the pairs into a query string and encrypts it. postRequest then sends that string as one data
 * field and retries when an attempt fails. Building an instance first tries to upload the log
 * files cached under the lastUse day on a background thread, then fills the process-wide deviceId
 * if it is still empty. Each request reads the app name, screen size and API key from the static
 * ScreenInfo fields at the time of the call.
 */
package com.pelnovik.hezisdk.httpClient;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnovik.hezisdk.bean.HzSDKBean;
import com.pelnovik.hezisdk.utils.HzSDKFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.CryptoUtil;
import unnamed.LogUtil2;
import unnamed.PrefUtils;
import unnamed.ScreenInfo;
import unnamed.ViewUtils;

public class HzSDKHttpRequest {
    /**
     * Shared by every instance, generated on the first construction that finds it empty, and sent
     * as device_id by buildRequestParams.
     */
    public static String deviceId;
    private HzSDKFileUtils fileUtils;
    /**
     * Used only as the connect timeout of each attempt in postRequest.
     */
    private final int timeoutMillis = 5000; //连接超时
    private Context appContext;

    public HzSDKHttpRequest(Context context) {
        // The application context is kept so that this object and the upload thread it starts do
        // not hold an Activity.
        this.appContext = context.getApplicationContext();
        fileUtils = new HzSDKFileUtils(context);
        // It is called before deviceId is filled, and that order works because the log upload does
        // not go through buildRequestParams.
        uploadCachedLogs();

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ViewUtils.generateDeviceId();
        }
    }

    /**
     * 触发事件可以发送事件名、事件参数等
     *
     * @param bean
     */
    public String sendEvent(HzSDKBean bean) {
        // Event name and user name are both required: if either is empty, the method returns null
        // before any network call.
        if (TextUtils.isEmpty(bean.getEvent())) {
            LogUtil2.print("hdhzSdk", "event value is null!");
            return null;
        }

        if (TextUtils.isEmpty(bean.getUserName())) {
            LogUtil2.print("hdhzSdk", "username value is null!");
            return null;
        }
        //如果没有初始化，直接从文件中读取
        if (TextUtils.isEmpty(ScreenInfo.apiKey)) {
            // When ScreenInfo has no key in this process, the key is read from the hzsdk_key file
            // in the files directory. If that file is absent, the request goes ahead with whatever
            // ScreenInfo.apiKey holds.
            File apiKeyFile = new File(fileUtils.getFilesDirectory(), "hzsdk_key");
            if (apiKeyFile.exists()) {
                ScreenInfo.apiKey = fileUtils.readFileText(apiKeyFile);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("key", ScreenInfo.apiKey);
        params.put("event", bean.getEvent());
        params.put("username", bean.getUserName());

        // Optional profile fields are added only when they are non-empty, so blank values are
        // never sent for them.
        if (!TextUtils.isEmpty(bean.getSex())) {
            params.put("sex", bean.getSex());
        }
        if (!TextUtils.isEmpty(bean.getMobile())) {
            params.put("mobile", bean.getMobile());
        }
        if (!TextUtils.isEmpty(bean.getNickName())) {
            params.put("nickname", "" + bean.getNickName());
        }
        if (!TextUtils.isEmpty(bean.getProvince())) {
            params.put("province", bean.getProvince());
        }
        if (!TextUtils.isEmpty(bean.getCity())) {
            params.put("city", bean.getCity());
        }
        if (!TextUtils.isEmpty(bean.getPoints())) {
            params.put("points", bean.getPoints());
        }

        // Passing true makes buildRequestParams encrypt the joined string, and the call also adds
        // the shared device fields into params.
        String param = buildRequestParams(params, true);
        String result = "";
        try {
            LogUtil2.print("request URL=", ApiUrls.baseUrl + ApiUrls.TRIGGERPATH);
            // postRequest blocks for up to five attempts with sleeps between them, so this method
            // has to run off the Android main thread.
            result = postRequest(ApiUrls.baseUrl + ApiUrls.TRIGGERPATH, param);
            LogUtil2.print("HdhzSDK trigger result==>", result + "");

        } catch (Exception e) {
            e.printStackTrace();
            // An unexpected exception gives an empty string, while a request that fails every
            // retry gives null from postRequest.
            result = "";
        }

        return result;
    }

    public String requestBanner(String key, HzSDKBean option) {
        // Both the caller-supplied key and the bean's position key are required. This key comes
        // from the argument, not from ScreenInfo.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(option.getPositionKey())) {
            LogUtil2.print("HdhzSDK_result", "ERROR:key value or positionkey is null");
            return null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("key", key);
        params.put("position_key", option.getPositionKey());

        // String concatenation turns a missing user name or mobile into the text "null", so both
        // fields are always sent.
        params.put("username", "" + option.getUserName());
        params.put("mobile", "" + option.getMobile());

        String result = null;
        try {
            LogUtil2.print("request URL=", ApiUrls.baseUrl + ApiUrls.BANNERPATH);
            result = postRequest(ApiUrls.baseUrl + ApiUrls.BANNERPATH, buildRequestParams(params, true));

            LogUtil2.print("HdhzSDK banner result==>", result + "");
        } catch (Exception e) {
            LogUtil2.print("HdhzSDK_request", "request error :" + e);
        }
        // The result is null when every attempt failed or when an exception was caught.
        return result;
    }

    /**
     * post 请求（不含文件）
     *
     * @param requestUrl
     * @param params
     * @return
     */
    public String postRequest(String requestUrl, String params) {
        // It stays null unless some attempt gets a 200 response.
        String result = null;
        int timeout = 0;
        // The loop makes at most five attempts. An IOException or a status other than 200 counts
        // as a failure, and after failure n the thread sleeps n*2 seconds: 2, 4, 6, 8, then 10
        // seconds before returning null.
        while (timeout < 5) {
            try {
                URL url = new URL(requestUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(timeoutMillis);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");

                // The already built, possibly encrypted, parameter string is URL-encoded again and
                // sent as the single form field named data.
                String data = "data=" + ViewUtils.urlEncode(params);
                connection.setRequestProperty("Connection", "keep-alive");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The length is counted on the final body string, so it matches the bytes written
                // below.
                connection.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));

                //获取URLConnection对象对应的输出流
                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(data);

                outputStream.flush();
                outputStream.close();

                //获取服务器的响应
                if (connection.getResponseCode() == 200) {
                    result = readStreamToString(connection.getInputStream());
                    break;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            timeout++;
            //超时重连，时间递增
            try {
                // Example: after the third failure timeout is 3, so the sleep is 3*1000*2 = 6000
                // ms.
                Thread.sleep(timeout * 1000 * 2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void uploadCachedLogs() {
        //没有网络就不发啦
        if (!ViewUtils.isNetworkAvailable(appContext)) {
            return;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd");
        // It uses the same yyyy_MM_dd pattern as the day folders that HzSDKFileUtils.writeLog
        // creates, so the stored lastUse names one of those folders.
        final String todayName = dateFormat.format(Calendar.getInstance().getTime());
        //第一次启动首次记录
        final String lastUse = PrefUtils.getString(appContext, "lastUse", "");
        // On first use there is no earlier day to upload, so today is recorded and nothing is
        // sent.
        if (TextUtils.isEmpty(lastUse)) {
            PrefUtils.putString(appContext, "lastUse", todayName);
            return;
        }

        // Only the folder named by lastUse is read; the keys are absolute file paths and the
        // values are the file texts.
        HashMap<String, String> cachedLogs = fileUtils.readLogFiles(lastUse);
        if (cachedLogs.isEmpty()) {
            return;
        }

        Iterator<String> iterator = cachedLogs.keySet().iterator();
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss");
        final List<String> logs = new ArrayList<>();

        while (iterator.hasNext()) {
            String filePath = iterator.next();
            String content = cachedLogs.get(filePath);
            // This strips the folder part and the four-character .txt suffix, leaving the
            // millisecond count that writeLog used as the file name. For example,
            // .../1500000000000.txt yields 1500000000000, which is then formatted as created_at.
            String createAt = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length() - 4);

            HashMap<String, String> params = new HashMap<>();
            params.put("key", "" + ScreenInfo.apiKey);
            params.put("type", "android_sdk");
            params.put("content", "" + content);
            params.put("created_at", "" + format.format(Long.valueOf(createAt)));

            // Each log becomes one JSON object text. List.toString later joins them as [a, b],
            // which reads as a JSON array.
            logs.add(new JSONObject(params).toString());
        }

        // postRequest blocks with retries and sleeps, so the upload runs on its own thread and the
        // constructor returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This body bypasses buildRequestParams, so it is not encrypted and carries no
                // device fields.
                String result = postRequest(ApiUrls.baseUrl + ApiUrls.LOGPATH, logs.toString());
                LogUtil2.printDebug("log result==>", result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only an error value of 0 counts as success. Any other value, a missing
                        // field (giving -1) or an unparsable reply leaves both the files and
                        // lastUse in place for another try.
                        int error = json.optInt("error", -1);
                        //发送完成就删除log文件
                        if (error == 0) {
                            // Removes the uploaded day folder and everything inside it.
                            File lastUseDir = new File(fileUtils.getLogDirPath() + File.separator + lastUse);
                            fileUtils.deleteRecursively(lastUseDir);

                            //待log全部发送出去之后再更新时间
                            PrefUtils.putString(appContext, "lastUse", todayName);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }).start();
    }

    /**
     * 构造请求参数
     *
     * @param map
     * @return
     */
    public String buildRequestParams(HashMap<String, String> map, boolean encrypt) {
        // A null map gives an empty string. Otherwise the caller's map is changed in place by the
        // shared fields added below.
        if (map == null) {
            return "";
        }

        if (LogUtil2.debugMode) {
            // Added only while LogUtil2.debugMode is on.
            map.put("debug", "1");
        }

        map.put("app_name", "" + ScreenInfo.appName);
        map.put("sdk_version", "2.1.1");
        map.put("device_id", deviceId);
        map.put("width", "" + ScreenInfo.screenWidth);
        map.put("height", "" + ScreenInfo.screenHeight);
        map.put("os", "android");
        map.put("browser", "default");
        map.put("hardware", Build.MODEL);

        StringBuffer buffer = null;
        // HashMap iteration order is unspecified, so pairs a=1 and b=2 may come out as a=1&b=2 or
        // as b=2&a=1. The buffer is created on the first pair, so no leading & is written.
        for (String key : map.keySet()) {

            String value = map.get(key);
            if (buffer == null) {
                buffer = new StringBuffer();
            } else {
                buffer.append("&");
            }

            buffer.append(key);
            buffer.append("=");
            buffer.append(ViewUtils.urlEncode(value));

        }

        // The buffer is non-null here because the fields added above make the map non-empty.
        String params = buffer.toString();
        LogUtil2.printDebug("request params=", params);
        String data = params;
        if (encrypt) {
            try {
                // If encryption throws, the plain joined string is returned instead.
                data = CryptoUtil.getInstance().encrypt(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return data;
    }

    /**
     * 解析返回数据
     * @param in
     * @return
     */
    private String readStreamToString(InputStream in) {
        // The whole body is read in 1024-byte chunks and decoded with the platform default
        // charset. A read error returns an empty string and drops any partial data.
        String result = "";
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                outStream.write(buffer, 0, len);
            }
            result = new String(outStream.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
