package com.raltetix.news.zsluancheng.activity.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.active.AllTravelIndexActivity;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.shop.AllTravelSuareAct;
import com.raltetix.news.zsluancheng.activity.shop.TimeQiangActivity;
import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.bean.shop.GetServiceResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.util.StatusBarUtils;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;
import com.raltetix.news.zsluancheng.weiget.webview.DefineWebView;
import com.raltetix.news.zsluancheng.weiget.webview.UrlInterceptListener;
import com.raltetix.news.zsluancheng.weiget.webview.WebInterceptBean;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AllTravelActivity extends BaseWebActivity implements View.OnClickListener {
    private ImageView backImage;
    /**
     * Defaults to 22 when the intent lacks "flag". It is passed on as an int by formatting it as
     * text and parsing it back, so a value outside the int range, or null when there was no
     * intent, makes those calls throw NumberFormatException.
     */
    private Long flag;
    /**
     * Stays null unless the intent carries the extra; it is checked through Boolean.TRUE.equals,
     * so null counts as not full screen.
     */
    private Boolean isshowfullscreen;
    private TextView mTextView;
    /**
     * setClassfys fills names, imgs, Idxs and Urls together, one entry per classify; the shop
     * handlers find a position in Idxs, read names at that index and pass all four lists on to
     * AllTravelSuareAct.
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<Integer> Idxs = new ArrayList<>();
    private ArrayList<String> Urls = new ArrayList<>();
    private List<Classifys> classifys = new ArrayList<>();
    private String timeStamp = "";
    private ImageView shareImage;
    private String title = "";
    /**
     * The page loaded by initWebView and also the link that is shared.
     */
    private String url = "";
    /**
     * imageUrl, textContext and allTitle are set from page script after each load and read only
     * when sharing.
     */
    private String imageUrl = "";
    private String textContext = "";
    private String allTitle = "";
    private String nextUrl = "";
    /**
     * Floating buttons, shown only in full-screen mode; backImage and shareImage belong to the
     * title bar and close or share in the same way.
     */
    private ImageView backImg, shareImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework rejects it
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_all_travel);
        LogUtil2.log("height", "" + StatusBarUtils.getStatusBarHeight(this));


        backImg = (ImageView) findViewById(R.id.back);
        shareImg = (ImageView) findViewById(R.id.share_btn);
        StatusBarUtils.setMargins(this, backImg, 20.0F, 15.0F, 0.0F, 0.0F, RelativeLayout.ALIGN_PARENT_LEFT);
        StatusBarUtils.setMargins(this, shareImg, 0.0F, 15.0F, 20.0F, 0.0F, RelativeLayout.ALIGN_PARENT_RIGHT);

        mWebView = (DefineWebView) findViewById(R.id.web_view);

        UserManager.getSettings().getThemeColor();
        // themeColor comes from the base class; Color.parseColor throws IllegalArgumentException
        // if it is not a parsable color string.
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        mTextView = (TextView) findViewById(R.id.title_txt);
        // Hidden by default; only the non-full-screen branch below shows it again.
        findViewById(R.id.title_bg).setVisibility(View.GONE);
        backImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.about_back);
        backImage.setOnClickListener(this);
        shareImage = (ImageView) findViewById(R.id.share_img);
        shareImage.setOnClickListener(this);

        if (getIntent() != null) {
            flag = getIntent().getLongExtra("flag", 22);
        }
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent() != null && getIntent().hasExtra("isshowfullscreen")) {
            isshowfullscreen = getIntent().getBooleanExtra("isshowfullscreen", false);
        }
        // Full screen uses a transparent status bar with dark icons and the floating buttons,
        // while otherwise the title bar is shown and tinted with the theme color.
        if (Boolean.TRUE.equals(isshowfullscreen)) {
            findViewById(R.id.title_bg).setVisibility(View.GONE);
            StatusBarConfig.with(this).fullScreen().setDarkFont(true).apply();
            backImg.setVisibility(View.VISIBLE);
            shareImg.setVisibility(View.VISIBLE);
        } else {
            backImg.setVisibility(View.GONE);
            shareImg.setVisibility(View.GONE);
            findViewById(R.id.title_bg).setVisibility(View.VISIBLE);
            initStatueBarColor(R.id.title_bg, themeColor, false);
        }

        initWebView();
    }

    private void initWebView() {
        mWebView.init(this, "aheading");
        // Registers the bridge under "java_obj", the name the scripts injected in onPageFinished2
        // call.
        mWebView.addJavascriptInterface(new AllTravelJsInterface(), "java_obj");
        mWebView.setDefaultWebViewClient(true);
        // Returns true when a link was handled by starting an activity, and false to leave it with
        // the web view.
        mWebView.setWebInterceptBean(new WebInterceptBean(new UrlInterceptListener() {
            @Override
            public boolean shouldIntercept(WebView webView, String url) {
                try {
                    // Decoding before matching means percent-encoded separators such as %3D and
                    // %26 still split correctly. Matching is case-insensitive, but the extracted
                    // values keep the decoded url's original case.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // keep the raw url if it cannot be decoded
                }
                LogUtil2.log("VolunteerUrl", "url"+":"+url);
                if (url.toLowerCase().startsWith("aheading://article/articlelist?classifyidx=") && url.toLowerCase().contains("title")) {
                    String ClassifyIdx = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                    String title = url.substring(url.lastIndexOf("=") + 1, url.length());
                    LogUtil2.log("VolunteerUrl", "ClassifyIdx"+":"+ClassifyIdx+"  title"+":"+title);
                    goToAllTravelIndexActivity(title, ClassifyIdx,"");
                    return true;
                } else if (url.toLowerCase().startsWith("aheading://article/taocity/isonlyshowshop")) {
                    // Without a loaded classify list there is nothing to index, so it shows a
                    // toast and returns false, leaving the link with the web view.
                    if (Idxs.size() == 0 || names.size() == 0) {
                        ToastUtil.makeText(AllTravelActivity.this, R.string.no_data_now).show();
                        return false;
                    }

                    String ClassifyIdx = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                    String title = url.substring(url.lastIndexOf("=") + 1, url.length());
                    // If no Idxs entry matches ClassifyIdx, position stays 0 and the first
                    // classify is used.
                    int position = 0;
                    for (int i = 0; i < Idxs.size(); i++) {
                        if (("" + Idxs.get(i)).equals(ClassifyIdx)) {
                            position = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(AllTravelActivity.this, AllTravelSuareAct.class);
                    // Adding 0 unboxes the Integer, so the extra is stored as an int.
                    intent.putExtra("Idx", Idxs.get(position) + 0);
                    intent.putExtra("name", names.get(position) + "");
                    intent.putExtra("Title", title);
                    intent.putExtra("edittext", "");
                    intent.putExtra("Seachname", "");
                    // Passed one greater than the list index, so index 0 goes out as 1.
                    intent.putExtra("position", position + 1);
                    intent.putExtra("IsOnlyShowShop", true);
                    intent.putStringArrayListExtra("names", names);
                    intent.putIntegerArrayListExtra("Idxs", Idxs);
                    intent.putStringArrayListExtra("Urls", Urls);
                    intent.putStringArrayListExtra("imgs", imgs);
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("aheading://taocity/isonlyshowproduct")) {
                    if (Idxs.size() == 0 || names.size() == 0) {
                        ToastUtil.makeText(AllTravelActivity.this, R.string.no_data_now).show();
                        return false;
                    }

                    String ClassifyIdx = url.substring(url.indexOf("=") + 1, url.indexOf("&"));

                    int position = 0;
                    for (int i = 0; i < Idxs.size(); i++) {
                        if (("" + Idxs.get(i)).equals(ClassifyIdx)) {
                            position = i;
                            break;
                        }
                    }

                    Intent intent = new Intent(AllTravelActivity.this, AllTravelSuareAct.class);
                    intent.putExtra("Idx", Idxs.get(position) + 0);
                    intent.putExtra("name", names.get(position) + "");
                    intent.putExtra("edittext", "");
                    intent.putExtra("Seachname", "");
                    intent.putExtra("position", position + 1);
                    intent.putExtra("IsOnlyShowShop", false);
                    intent.putStringArrayListExtra("names", names);
                    intent.putIntegerArrayListExtra("Idxs", Idxs);
                    intent.putStringArrayListExtra("Urls", Urls);
                    intent.putStringArrayListExtra("imgs", imgs);
                    startActivity(intent);
                    return true;
                } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    return false;
                } else if (url.toLowerCase().startsWith("aheading://taocity/robcity")) {
                    String title = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Intent intent = new Intent(AllTravelActivity.this, TimeQiangActivity.class);
                    intent.putExtra("qTitle", title);
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("aheading://activity/list?type")) {
                    // Type is taken between the first '=' and the first '&', and Title after the
                    // last '='.
                    String type = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                    String title = url.substring(url.lastIndexOf("=") + 1, url.length());
                    Intent intent = new Intent(AllTravelActivity.this, AllTravelIndexActivity.class);
                    intent.putExtra("Type", type);
                    intent.putExtra("Title", title);
                    startActivity(intent);
                    return true;
                } else if (url.toLowerCase().startsWith("aheading://volunteer/needhelp")) {
                    // Uses column id "0" and passes the scheme url itself as mUrls so the next
                    // screen can tell which list to show.
                    goToAllTravelIndexActivity(getString(R.string.ask_for_help), "0", "aheading://volunteer/needhelp");
                    return true;
                }
                return false;
            }
        }));
        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientListener() {
            @Override
            public boolean shouldInterceptUrl(WebView webView, String s) {
                return false;
            }

            @Override
            public void onPageFinished2(WebView webView, String s) {
                // Each loadUrl runs as a separate script, so if the page has no img, the first one
                // fails and imageUrl keeps its earlier value, but the description and title calls
                // still run.
                webView.loadUrl("javascript:window.java_obj.showSource(" + "document.getElementsByTagName('img')[0].src" + ");");
                webView.loadUrl("javascript:window.java_obj.showDescription(document.body.innerText);");
                webView.loadUrl("javascript:window.java_obj.showTitle(document.title);");
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retried on every resume until both lists hold data, so a failed or empty fetch is tried
        // again the next time the screen returns.
        if (Idxs.size() == 0 || names.size() == 0) {
            GetDataTask();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.about_back:
                finish();
                break;
            case R.id.share_btn:
            case R.id.share_img:
                // Shares the page url along with the image, text and title the page scripts
                // reported; any of these stay empty if the page has not reported them yet.
                showShareDialog(new ShareHelper(
                        this, textContext, allTitle, url, imageUrl, Integer.parseInt(String.valueOf(flag)), "0", 1));
                break;
            default:
                break;
        }
    }

    private void goToAllTravelIndexActivity(String title, String id, String mUrls) {
        Intent intent = new Intent(AllTravelActivity.this, AllTravelIndexActivity.class);
        Bundle bundle = new Bundle();
        // Long.valueOf throws NumberFormatException if id is not numeric, for example when the
        // text between '=' and '&' is not a number.
        bundle.putLong("columngetId", Long.valueOf(id));
        bundle.putString("titlename", title);
        bundle.putString("mUrls", mUrls);
        // The target activity receives these values inside a Bundle under the "data" extra, while
        // flag travels as a separate int extra.
        intent.putExtra("data", bundle);
        intent.putExtra("flag", Integer.parseInt(String.valueOf(flag)));
        startActivity(intent);
    }

    private void GetDataTask() {
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("NewsPaperCodeIdx", "8646");
        queryParams.put("MenuTypeInClassify", 1);
        queryParams.put("CityID", 0);
        queryParams.put("t", timeStamp);
        // The request runs on the io scheduler and the callback on the main thread, so the lists
        // are only changed on the UI thread.
        ApiClient.getInstance(this).getApi().getMerchantIndex("https://api.news-app.example/api/Merchant/Index", queryParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<GetServiceResult>() {
                    @Override
                    public void onSuccess(GetServiceResult result) {
                        // Clears before refilling, so the lists are not appended twice when
                        // setClassfys runs.
                        names.clear();
                        Idxs.clear();
                        Urls.clear();

                        if (result != null) {
                            classifys = result.getClassifys();
                            setClassfys(classifys);
                        }
                    }

                    // Errors are ignored; the lists stay empty and onResume tries the fetch again
                    // later.
                    @Override
                    protected void onError(Throwable error, boolean flag) throws Exception {

                    }
                }));

    }

    /**
     * Appends to the lists without clearing them; a null or empty list leaves them unchanged.
     */
    public void setClassfys(List<Classifys> classifys) {
        if (classifys == null || classifys.size() <= 0) {
            return;
        }
        for (int i = 0; i < classifys.size(); i++) {
            Urls.add(classifys.get(i).getUrl());
            names.add(classifys.get(i).getName());
            Idxs.add(classifys.get(i).getIdx());
            imgs.add(classifys.get(i).getImage());
        }
    }

    /**
     * Page script calls these methods, which do not run on the UI thread, so showTitle posts its
     * view update through runOnUiThread.
     */
    public final class AllTravelJsInterface {
        @JavascriptInterface
        public void showSource(String imgUrl) {
            imageUrl = imgUrl;
        }

        @JavascriptInterface
        public void showDescription(final String contentText) {
            // Stores the page's visible text, passed through replaceAllBlank, as the share
            // description.
            textContext = replaceAllBlank(contentText);
        }

        @JavascriptInterface
        public void showTitle(final String title) {
            allTitle = title;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTextView.setText(title);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that share flows started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
