/*
 * Shows one item's web content through the SDK's ContentViewActivity and adds a back button and a
 * share sheet. onCreate sets the layout, styles the status bar and parses the JSON returned by
 * super.getJson() into RmrbJsonType. From that item it keeps a title, an item id, a share image
 * and a share URL, then wires the buttons and calls super.showView(). The share button opens a
 * dialog with six targets. Each target sends the stored title, URL and image through ShareHelper,
 * but only when the share URL is non-empty. onActivityResult forwards results to UMShareAPI so the
 * social SDK can finish share flows it started.
 */
package com.raltetix.news.zsluancheng.activity.other;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.rmrb.RmrbJsonType;
import com.raltetix.news.zsluancheng.util.ShareHelper;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.statusbar.StatusBarConfig;
import com.google.gson.Gson;
import com.stonesun.newssdk.activity.ContentViewActivity;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewContentActivity extends ContentViewActivity {
    private Gson gson;
    private ImageView backButton;
    private ImageView shareButton;
    private String title;
    private String shareImage;
    private String itemId;
    private String shareUrl;
    private Dialog shareDialog;

    public WebViewContentActivity() {
        super("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stonesun_app_content);
        // Gives the top_view title bar a black status bar with light icons, fits it to the system
        // windows and leaves the navigation bar unstyled.
        StatusBarConfig.with(this)
                .titleBarView(R.id.top_view)
                .statusBarDarkFont(false)
                .statusBarColor("#000000")
                .fitsSystemWindows(true)
                .navigationBarEnable(false)
                .init();
        // Must be set before onLoaded, which parses with it.
        gson = new Gson();

        // Fills the share fields before the share button is wired, so a tap reads values that are
        // already parsed.
        onLoaded(super.getJson());
        initViews();
        super.showView();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.web_news_return);
        shareButton = (ImageView) findViewById(R.id.img_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at tap time, so the dialog shows whatever onLoaded last stored.
                showShareDialog(title, shareImage, itemId, shareUrl);

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * With null JSON no field is set, and each share target then shows the empty-location toast.
     * An empty title falls back to the host of the click URL. If that URL does not parse, the
     * stack trace is printed and the title stays empty.
     */
    public void onLoaded(String json) {
        if (json != null) {
            RmrbJsonType item = gson.fromJson(json, RmrbJsonType.class);
            title = item.getTitle();
            if (title == null || title.length() == 0) {
                URL url = null;
                try {
                    url = new URL(item.getClickUrl());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (url != null) {
                    title = url.getHost();
                }

            }

            // The share URL decides whether any share target works; the image and item id are
            // passed along unchecked.
            itemId = item.getItemid();
            shareImage = item.getShareimg();
            shareUrl = item.getShareurl();

        }
    }

    /**
     * Builds a new dialog on every call and replaces shareDialog, so the close and target handlers
     * always dismiss the dialog they belong to.
     */
    private void showShareDialog(final String title, final String shareImage, final String itemId, final String shareUrl) {
        View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
        // dialog
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // The sheet takes the full width and only the height its content needs.
        shareDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置window属性
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
        attributes.x = 0;
        // Offsets the window vertically by the display height, with x at 0 and full width, to
        // place the sheet low on the screen.
        attributes.y = getWindowManager().getDefaultDisplay().getHeight();
        attributes.width = ViewGroup.LayoutParams.FILL_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The edited attributes only take effect once they are passed back to the dialog here.
        shareDialog.onWindowAttributesChanged(attributes);
        // A tap outside the sheet dismisses it, as does the close icon below.
        shareDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
        shareDialog.show();
        ImageView img_shut = (ImageView) shareDialog.findViewById(R.id.shut_quit);
        img_shut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        RelativeLayout hweixin = (RelativeLayout) shareDialog
                .findViewById(R.id.hweixin_click);
        hweixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each target repeats this check. With no share URL the dialog stays open and a
                // toast explains why; otherwise the dialog closes before the share starts.
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareDialog.dismiss();
                    // The title is passed twice, once as the title and once as the description
                    // text.
                    new ShareHelper(WebViewContentActivity.this, title, title, shareUrl, shareImage, 0, "0").shareToWeixin();
                } else {

                    ToastUtil.makeText(WebViewContentActivity.this, R.string.share_location_cannot_be_empty).show();
                }
            }
        });

        RelativeLayout hpyq = (RelativeLayout) shareDialog
                .findViewById(R.id.hweixin_penyou);
        hpyq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (shareUrl != null && shareUrl.length() > 0) {
                    shareDialog.dismiss();
                    new ShareHelper(WebViewContentActivity.this, title, title, shareUrl, shareImage, 0, "0").shareToWeixinCircle();
                } else {

                    ToastUtil.makeText(WebViewContentActivity.this, R.string.share_location_cannot_be_empty).show();
                }
            }
        });
        RelativeLayout hhy = (RelativeLayout) shareDialog
                .findViewById(R.id.hqq_haoyou);
        hhy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareDialog.dismiss();
                    new ShareHelper(WebViewContentActivity.this, title, title, shareUrl, shareImage, 0, "0").shareToQQ();
                } else {

                    ToastUtil.makeText(WebViewContentActivity.this, R.string.share_location_cannot_be_empty).show();
                }
            }
        });
        RelativeLayout hkjqq = (RelativeLayout) shareDialog
                .findViewById(R.id.hkongjian_qq);
        hkjqq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareDialog.dismiss();
                    new ShareHelper(WebViewContentActivity.this, title, title, shareUrl, shareImage, 0, "0").shareToQzone();
                } else {

                    ToastUtil.makeText(WebViewContentActivity.this, R.string.share_location_cannot_be_empty).show();
                }
            }
        });

        RelativeLayout hsianweibo = (RelativeLayout) shareDialog
                .findViewById(R.id.hsina_weibo);
        hsianweibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareDialog.dismiss();
                    new ShareHelper(WebViewContentActivity.this, title, title, shareUrl, shareImage, 0, "0").shareToSina();
                } else {

                    ToastUtil.makeText(WebViewContentActivity.this, R.string.share_location_cannot_be_empty).show();
                }
            }
        });

        RelativeLayout dingding = (RelativeLayout) shareDialog
                .findViewById(R.id.hdingding);
        dingding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareUrl != null && shareUrl.length() > 0) {
                    shareDialog.dismiss();
                    new ShareHelper(WebViewContentActivity.this, title, title, shareUrl, shareImage, 0, "0").shareToDingding();
                } else {

                    ToastUtil.makeText(WebViewContentActivity.this, R.string.share_location_cannot_be_empty).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets results from the apps it opened only if they are forwarded here after
        // the superclass has handled them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
