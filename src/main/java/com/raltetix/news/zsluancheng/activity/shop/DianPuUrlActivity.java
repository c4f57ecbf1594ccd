/*
 * Shows a shop or goods web page from the "INTENT_LINK_URL" extra and turns links clicked inside
 * it into native screens. shouldOverrideUrlLoading checks each URL against a fixed order of
 * patterns: video and APK files, SnapUp ordering, goods detail, merchant detail, phone calls, maps
 * and more comments. Any other http link opens in DianPuIntroduceActivity. The title bar offers
 * collecting (after a login check), sharing, and a comment screen when the "To" extra is 2. Every
 * finished page receives the user's session through SetConfig, and any activity result reloads the
 * page so that injection runs again.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseWebActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.news.CollectResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DianPuUrlActivity extends BaseWebActivity {
    /**
     * Request code for the CALL_PHONE permission, matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 0x007B;
    private static final String logTag = "DianPuUrlActivity";
    /**
     * 1 means the item is collected and the collect icon is tinted; it starts from the "IsCollect"
     * extra and becomes 1 after a successful collect request.
     */
    private int isCollected = 0;
    private FrameLayout titleBar;
    private Button returnButton;
    private TextView commentView;
    private ImageView collectIcon;
    private TextView titleText;
    private WebView webView;
    private ImageView shareIcon;

    private String originalUrl;
    private String linkUrl;
    private String imageUrl;
    private String title;
    private String goodsId;
    private String decodedUrl;
    private String promotionId;
    /**
     * Taken from the "To" extra, default 1. A value of 2 shows the comment link, and the value
     * also chooses TypeValue in collectArticle.
     */
    private int targetType;
    /**
     * Holds the "tel:" URI picked in the phone dialog so toCall can read it once permission is
     * settled.
     */
    private String telNumber;
    private String[] telNumbers;
    private boolean hasNetwork;
    /**
     * The "IsTemp" setting, read again in onResume. Zero lets SnapUp links open ordering; any
     * other value shows BindUidDialog instead.
     */
    private int tempFlag;
    /**
     * Keeps the URL the screen was opened with, which is the link that gets shared.
     */
    private String initialUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.dianpuurllinkst);

        initStatueBarColor(R.id.title_bg, themeColor,false);

        Intent intent = getIntent();
        //获取传过来的参数
        linkUrl = intent.getStringExtra("INTENT_LINK_URL");
        imageUrl = getIntent().getStringExtra("Image");
        title = getIntent().getStringExtra("Title");
        originalUrl = getIntent().getStringExtra("INTENT_LINK_URL");
        initialUrl = originalUrl;
        goodsId = getIntent().getStringExtra("GoodsID");
        targetType = getIntent().getIntExtra("To", 1);
        tempFlag = settings.getInt("IsTemp", 0);
        isCollected = getIntent().getIntExtra("IsCollect", 0);
        LogUtil2.log(logTag, goodsId + "BBBBBBBBBBB");
        LogUtil2.log(logTag, linkUrl + ">>>>>????MMM");
        hasNetwork = NetworkUtil.isNetworkAvailable(this);
        // initViews must follow the extras above, since it reads title, isCollected and
        // targetType.
        initViews();
        setupWebView();
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        webView = (WebView) findViewById(R.id.web_service);
        returnButton = (Button) findViewById(R.id.web_return);
        collectIcon = (ImageView) findViewById(R.id.shop_soucang);
        if (isCollected == 1) {
            collectIcon.setColorFilter(Color.parseColor("#ffd800"));
        }
        titleText = (TextView) findViewById(R.id.web_showtextview);
        titleText.setText(title);
        commentView = (TextView) findViewById(R.id.comment_tv);
        if (targetType == 2) {
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }

        commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DianPuUrlActivity.this, DianPuCommentActivity.class);
                // goodsId must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException otherwise.
                intent.putExtra("CommentID", Integer.parseInt(goodsId));
                intent.putExtra("CommentType", 1);
                intent.putExtra("ShopName", title);
                // Started for a result so that returning from comments reaches onActivityResult,
                // which reloads the page.
                startActivityForResult(intent, 0);
            }
        });
        shareIcon = (ImageView) findViewById(R.id.shop_share);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });

        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not logged in, checkLogin opens the login screen and the collect request is
                // not sent.
                if (checkLogin(0)) collectArticle();
            }
        });
    }


    private void shareArticle() {
        ShareHelper shareHelper = new ShareHelper(this, title, title, initialUrl, imageUrl, 2, goodsId);
        showShareDialog(shareHelper);
    }

    private void collectArticle() {
        Map<String, Object> params = new HashMap<>();
        // targetType 1 is sent as TypeValue 2, and any other value is sent as 1.
        if (targetType == 1) {
            params.put("TypeValue", 2);
        } else {
            params.put("TypeValue", 1);
        }
        params.put("TypeIndex", goodsId);
        params.put("UserIdx", UserManager.getInstance().getUserId());
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("DeviceKey", DeviceUtil.getDeviceKey(this));
        // Posts the collect request on the io scheduler and handles the reply on the main thread,
        // where the icon and toast may be touched.
        ApiClient.getInstance(this).getApi().postCollection("https://cms.example/api/Article/PostCollection", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CollectResult>() {
                    @Override
                    public void onSuccess(CollectResult result) {
                        // Only a reply with a non-empty message counts as success. Any other reply
                        // leaves the icon and isCollected unchanged and shows no toast.
                        if (result != null && result.getMessage() != null && result.getMessage().length() > 0) {
                            collectIcon.setColorFilter(Color.parseColor("#ffd800"));
                            isCollected = 1;
                            ToastUtil.makeText(DianPuUrlActivity.this, R.string.collection_success).show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean showMsg) throws Exception {
                        ToastUtil.makeText(DianPuUrlActivity.this, R.string.collection_failure).show();
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // Same history-first rule as the return button, so the hardware back key and the title bar
        // behave alike.
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void scrollToFinishActivity() {
        super.scrollToFinishActivity();
    }

    private void setupWebView() {
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();

                    } else {
                        finish();
                    }
                }
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // With no network nothing loads, so no SetConfig injection happens until a reload.
        if (hasNetwork) {
            webView.loadUrl(linkUrl);
        } else {
            ToastUtil.makeWarning(this, R.string.bad_net).show();
        }
        LogUtil2.log(logTag, linkUrl + ">loadUrl>mLinkUrl");
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Re-run after every page, including reloads from onActivityResult, so a login
                // made meanwhile reaches the page.
                injectUserConfig();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Checks run in this order, and the first match wins, so a URL that fits several
                // patterns takes the earliest branch.
                if (url.endsWith(".mp4") || url.endsWith
                        (".MP4")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                    // Returning false here lets the web view carry on loading the URL after the
                    // external video player is started.
                    return false;
                }
                if (url.endsWith(".apk") || url.endsWith
                        (".APK")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return false;
                }
                // Precondition: the goods id is the text after the last '='. For example,
                // ...SnapUp?GoodsID=42 gives promotionId "42", which is then parsed as an int.
                if (url.contains("SnapUp") && url.contains("GoodsID")) {
                    // Nothing happens unless the user is logged in; checkLogin opens login
                    // otherwise.
                    if (checkLogin(0)) {
                        int lastIndex = url.lastIndexOf("=");
                        int totalLength = url.length();
                        promotionId = url.substring(lastIndex + 1, totalLength);
                        if (tempFlag == 0) {
                            Intent intent = new Intent(getApplicationContext(), ReOrderActivity.class);
                            intent.putExtra("promotions_Idx", Integer.parseInt(promotionId));
                            startActivity(intent);
                        } else {
                            new BindUidDialog(DianPuUrlActivity.this).showDialog();
                        }
                    }
                } else if (url.contains("GoodsDetail") && url.contains("isCollect")) {
                    // linkUrl is the text between the first '=' and the first '&' of the raw
                    // query. Title and image are cut from the decoded URL: title between "&Title="
                    // and "&Image=", image between "&Image=" and "&Description". The 7 skipped
                    // characters are the length of those markers.
                    if (url.length() != 0 || url != null) {
                        try {
                            String result = java.net.URLDecoder.decode(url, "UTF-8");
                            int startIndex = url.indexOf("?");
                            int totalLength = url.length();
                            String isCollect = url.substring(startIndex + 1, totalLength);
                            String linkUrl = isCollect.substring(isCollect.indexOf("=") + 1, isCollect.indexOf("&"));
                            String title = null;
                            String image = null;
                            int start4 = result.indexOf("&Title=");
                            int end4 = result.indexOf("&Image=");
                            title = result.substring(start4 + 7, end4);
                            try {
                                // The title is decoded a second time, so it comes out readable
                                // even if it was encoded twice.
                                title = URLDecoder.decode(title, "UTF-8");
                            } catch (UnsupportedEncodingException e) {

                            }
                            int start5 = result.indexOf("&Image=");
                            int end5 = result.indexOf("&Description");
                            image = result.substring(start5 + 7, end5);

                            int lastIndex = url.lastIndexOf("=");
                            // The goods id is the text after the last '='. The new screen gets no
                            // "To" extra, so its targetType falls back to 1 and the comment link
                            // stays hidden.
                            promotionId = url.substring(lastIndex + 1, totalLength);
                            Intent intent = new Intent(DianPuUrlActivity.this, DianPuUrlActivity.class);
                            intent.putExtra("INTENT_LINK_URL", linkUrl);
                            intent.putExtra("Image", image);
                            intent.putExtra("Title", title);
                            intent.putExtra("Type", "1");
                            intent.putExtra("GoodsID", promotionId);

                            startActivity(intent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                } else if (url.toLowerCase().contains("merchant/detailread") && url.toLowerCase().contains("producttype=1")) {
                    // Title and image are cut as in the goods branch but decoded only once. The id
                    // sits between "DetailRead/" (11 characters) and '?'. For example,
                    // .../Merchant/DetailRead/15?ProductType=1&... gives "15". "To" is 2, so the
                    // opened screen shows the comment link.
                    if (url.length() != 0 || url != null) {
                        try {
                            String result = java.net.URLDecoder.decode(url, "UTF-8");
                            int startIndex = url.indexOf("?");
                            int totalLength = url.length();
                            String isCollect = url.substring(startIndex + 1, totalLength);
                            isCollect.substring(isCollect.indexOf("=") + 1, isCollect.indexOf("&"));
                            String title4 = null;
                            String image4 = null;
                            int start4 = result.indexOf("&Title=");
                            int end4 = result.indexOf("&Image=");
                            title4 = result.substring(start4 + 7, end4);

                            int start5 = result.indexOf("&Image=");
                            int end5 = result.indexOf("&Description");
                            image4 = result.substring(start5 + 7, end5);

                            int start6 = url.indexOf("?");
                            int start7 = result.indexOf("DetailRead/");
                            promotionId = result.substring(start7 + 11, start6);
                            Intent intent = new Intent(DianPuUrlActivity.this, DianPuUrlActivity.class);
                            intent.putExtra("INTENT_LINK_URL", url);
                            intent.putExtra("Image", image4);
                            intent.putExtra("Title", title4);
                            intent.putExtra("To", 2);
                            intent.putExtra("GoodsID", promotionId);
                            startActivity(intent);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (url.contains("CallTelephone") && url.contains("Tele_Number")) {
                    // Numbers are the comma-separated text after the first '='. Empty entries are
                    // skipped but keep their index as key. For example, 111,,222 gives keys 0 and
                    // 2.
                    String tel = url.substring(url.indexOf("=") + 1, url.length());
                    telNumbers = tel.split(",");
                    SparseArray<String> sparseArray = new SparseArray<>();
                    for (int i = 0; i < telNumbers.length; i++) {
                        if (!TextUtils.isEmpty(telNumbers[i])) {
                            sparseArray.put(i, telNumbers[i]);
                        }
                    }
                    InputDialog.Builder dlg = new InputDialog.Builder(DianPuUrlActivity.this)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setActionSheetListener(new InputDialog.ActionSheetListener() {
                                @Override
                                public void onItemClick(int which, String value) {
                                    // Stored before the permission request, because both the
                                    // granted callback and onRequestPermissionsResult end in
                                    // toCall, which reads this field.
                                    telNumber = "tel:" + value;
                                    PermissionUtil.requestPermission(DianPuUrlActivity.this, REQUEST_PERMISSION_CALLPHONE, new PermissionUtil.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            toCall();
                                        }
                                    }, Manifest.permission.CALL_PHONE);

                                }
                            });
                    dlg.create(DianPuUrlActivity.this, sparseArray).show();

                } else if (url.contains("Map") || url.contains("GPS_X") || url.contains("GPS_Y")) {

                    try {
                        // If decoding fails, decodedUrl keeps its earlier value, which is null the
                        // first time. The parse below then throws and falls back to the plain
                        // page.
                        decodedUrl = URLDecoder.decode(url, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                    // Values are read in order, each between '=' and the next '&'. For example,
                    // Map?GPS_X=113.2&GPS_Y=23.1&ShopName=A&Address=B gives longitude 113.2,
                    // latitude 23.1 and shop name A. The address is the text after the last '=',
                    // here B.
                    int longitudeStart = decodedUrl.indexOf("=");
                    int longitudeEnd = decodedUrl.indexOf("&");
                    String longitude = decodedUrl.substring(longitudeStart + 1, longitudeEnd);

                    String latitudePart = decodedUrl.substring(longitudeEnd + 1, decodedUrl.length());
                    int latitudeStart = latitudePart.indexOf("=");
                    int latitudeEnd = latitudePart.indexOf("&");
                    String latitude = latitudePart.substring(latitudeStart + 1, latitudeEnd);

                    String shopPart = latitudePart.substring(latitudeEnd + 1, latitudePart.length());
                    int shopNameStart = shopPart.indexOf("=");
                    int shopNameEnd = shopPart.indexOf("&");
                    String shopName = shopPart.substring(shopNameStart + 1, shopNameEnd);

                    int addressStart = shopPart.lastIndexOf("=");
                    int addressEnd = shopPart.length();
                    String shopAddress = shopPart.substring(addressStart + 1, addressEnd);
                    Intent intent = new Intent(DianPuUrlActivity.this, MyMapActivity.class);
                    intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(longitude));
                    intent.putExtra("INTENT_LATITUDE", Double.parseDouble(latitude));
                    intent.putExtra("INTENT_SHOP_NAME", shopName);
                    intent.putExtra("INTENT_SHOP_ADDRESS", shopAddress);
                    startActivity(intent);
                    } catch (RuntimeException e) {
                        Intent intent = new Intent(DianPuUrlActivity.this, DianPuIntroduceActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                } else if (url.contains("MoreComments")) {
                    if (url.contains("Id") && url.contains("Type")) {
                        // The id is the text between the first '=' and the first '&', and the type
                        // is the text after the last '='. For example, MoreComments?Id=7&Type=2
                        // gives "7" and "2". The branch does nothing if either key is missing.
                        String id = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                        String type = url.substring(url.lastIndexOf("=") + 1, url.length());
                        Intent intent = new Intent(DianPuUrlActivity.this, MoreWebPinLun.class);
                        intent.putExtra("Id", id);
                        intent.putExtra("Type", type);
                        startActivity(intent);
                    }

                } else {
                    // Web links open in DianPuIntroduceActivity under this page's title. Any other
                    // scheme is swallowed, and this view does not navigate.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(DianPuUrlActivity.this, DianPuIntroduceActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    } else {
                        return true;
                    }


                }
                // True for every branch below the file checks, so this web view itself never moves
                // to the clicked URL.
                return true;
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
    }

    private boolean checkLogin(int requestCode) {
        // Logged in means a non-null, non-empty session id. Otherwise login starts for a result,
        // and the page reloads when it returns.
        if (!(UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0)) {
            //未登录则进入登录界面
            Intent intent1 = new Intent(DianPuUrlActivity.this, LoginActivity.class);
            startActivityForResult(intent1, requestCode);//跳转到登录界面
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

    public void toCall() {
        Intent intent = new Intent();
        // ACTION_CALL dials straight away and needs CALL_PHONE, which is why it only runs after
        // the permission is granted.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(telNumber));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            // Calls only if the first permission in the result was granted; an empty result counts
            // as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                ToastUtil.makeWarning(this, R.string.permission_call_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void injectUserConfig() {
        String userName = UserManager.getInstance().getUserName();
        String sessionId = UserManager.getInstance().getSessionId();
        String deviceKey = DeviceUtil.getDeviceKey(this);
        // Same escaped SetConfig call as the introduce page, giving the page the current user
        // name, session id and device key.
        webView.loadUrl("javascript:SetConfig(\"" + escapeJs(userName) + "\",\"" + escapeJs(sessionId) + "\",\"" + escapeJs(deviceKey) + "\")");
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped. Reversing the order would double the
        // backslash added before each quote. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on return so the SnapUp branch sees any change to IsTemp made while this
        // screen was in the background.
        tempFlag = settings.getInt("IsTemp", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK so share dialogs can finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (webView != null) {
            // Any result, including login or comment screens, reloads the page. onPageFinished
            // then injects the current session again.
            webView.reload();
        }
    }
}
