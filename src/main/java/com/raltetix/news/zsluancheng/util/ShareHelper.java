/*
 * Hands a web page (title, description, link and optional image) to WeChat, WeChat Moments, QQ,
 * Qzone, Weibo or DingTalk, then records the share on the server through postShare with a channel
 * code such as "wx" or "qq". WeChat goes through sendToWechat, which downloads a thumbnail on a
 * background thread and returns to the UI thread to report. QQ and Qzone report from
 * QQShareListener.onComplete, while Weibo and DingTalk send a plain-text ACTION_SEND intent and
 * report right after starting it. Every field is set once in the constructor and read by all share
 * paths; each shareXxx alias forwards to one of the six channel methods.
 */
package com.raltetix.news.zsluancheng.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.share.PostShareRe;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 分享网页到微信、朋友圈、QQ、QQ空间、新浪微博、钉钉；交给对应应用后向服务器记录一次分享。
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    /**
     * Edge length in pixels of the square WeChat thumbnail; loadThumb scales each decoded image to
     * 150x150 whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final Activity activity;
    private final String description;
    private final String title;
    private final String url;
    private final String imageUrl;
    /**
     * typeValue, id and source are only used by postShare, where they are sent as TypeValue,
     * TypeIndex and Source.
     */
    private final int typeValue;
    private final String id;
    private final int source;

    /**
     * @param typeValue 被分享内容的类型（稿件 TypeValue），记录分享时使用
     * @param id        被分享内容的 Id
     */
    public ShareHelper(Activity activity, String description, String title, String url, String imageUrl,
                       int typeValue, String id) {
        // Delegates with source 0.
        this(activity, description, title, url, imageUrl, typeValue, id, 0);
    }

    /**
     * @param source 被分享内容的来源：0 稿件，1 商家/活动页（记录分享时一并上报）
     */
    public ShareHelper(Activity activity, String description, String title, String url, String imageUrl,
                       int typeValue, String id, int source) {
        this.activity = activity;
        this.description = description;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.typeValue = typeValue;
        this.id = id;
        this.source = source;
    }

    /*** 微信好友 */
    public void shareToWechat() {
        // The session scene sends to a chat; "wx" is the ShareType reported to the server.
        sendToWechat(SendMessageToWX.Req.WXSceneSession, "wx");
    }

    public void shareToWeChat() {
        shareToWechat();
    }

    public void shareToWeixin() {
        shareToWechat();
    }

    public void shareWechat() {
        shareToWechat();
    }

    /*** 微信朋友圈 */
    public void shareToWechatMoments() {
        // The timeline scene posts to Moments, reported as "wxcircle".
        sendToWechat(SendMessageToWX.Req.WXSceneTimeline, "wxcircle");
    }

    public void shareToWeChatMoments() {
        shareToWechatMoments();
    }

    public void shareToWeixinCircle() {
        shareToWechatMoments();
    }

    public void shareWechatCircle() {
        shareToWechatMoments();
    }

    /*** QQ 好友 */
    public void shareToQQ() {
        // A new Tencent instance is created for each share; nothing is kept on this object between
        // shares.
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity);
        Bundle params = new Bundle();
        // The default type shares a link with a single image URL string, unlike shareToQzone,
        // which passes a list.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        // The listener reports only from onComplete, so a cancelled or failed share is not
        // recorded.
        new QQShare(activity, tencent.getQQToken()).shareToQQ(activity, params, new QQShareListener("qq"));
    }

    public void shareQq() {
        shareToQQ();
    }

    /*** QQ 空间（图文分享，图片为列表） */
    public void shareToQzone() {
        Tencent tencent = Tencent.createInstance(QQ_APP_ID, activity);
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        // Qzone takes the image as a string list; with no imageUrl an empty list is sent rather
        // than leaving the key out.
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        }
        params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, new QQShareListener("qzone"));
    }

    public void shareToQZone() {
        shareToQzone();
    }

    public void shareQzone() {
        shareToQzone();
    }

    /*** 新浪微博 */
    public void shareToWeibo() {
        // Weibo receives text only, the title and the link, with no image.
        sendTextToApp(WEIBO_PACKAGE, R.string.weibo_not_installed, "sina");
    }

    public void shareToSina() {
        shareToWeibo();
    }

    public void shareToSinaWeibo() {
        shareToWeibo();
    }

    public void shareSina() {
        shareToWeibo();
    }

    /*** 钉钉 */
    public void shareToDingTalk() {
        sendTextToApp(DINGTALK_PACKAGE, R.string.dingtalk_not_installed, "dingding");
    }

    public void shareToDingding() {
        shareToDingTalk();
    }

    public void shareToDingDing() {
        shareToDingTalk();
    }

    public void shareDingDing() {
        shareToDingTalk();
    }

    private void sendToWechat(final int scene, final String shareType) {
        // The API object is created on each call; the third argument asks the SDK to check the app
        // signature.
        final IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        // Without WeChat installed this stops after a toast; nothing is sent or reported.
        if (!api.isWXAppInstalled()) {
            ToastUtil.makeText(activity, R.string.wechat_not_installed).show();
            return;
        }
        api.registerApp(WECHAT_APP_ID);
        // 缩略图需下载，放到后台线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                message.description = description;
                // loadThumb blocks on the network, which is why this runs off the main thread; a
                // null result sends the message without a thumbnail.
                Bitmap thumb = loadThumb();
                if (thumb != null) {
                    message.setThumbImage(thumb);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The timestamp gives each request its own transaction tag.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = scene;
                // true only means the request was handed to WeChat, not that the user finished
                // sharing; the report is posted back to the UI thread, where postShare builds its
                // RequestSubscriber with the Activity.
                if (api.sendReq(req)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postShare(shareType);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Downloads imageUrl synchronously with the shared OkHttp client and scales it to a THUMB_SIZE
     * square. It returns null when there is no URL, when the data cannot be decoded, or when any
     * exception is thrown (the exception is logged). It must be called off the main thread.
     */
    private Bitmap loadThumb() {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        try {
            Response response = ApiClient.getHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute();
            InputStream in = response.body().byteStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            response.close();
            // decodeStream gives null for data it cannot decode; that case ends with no thumbnail
            // rather than an exception.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        } catch (Exception e) {
            LogUtil2.e(TAG, "thumb: " + e);
            return null;
        }
    }

    /**
     * Checks that the target app is installed by asking PackageManager for its package info;
     * NameNotFoundException shows the given not-installed message and returns before any intent is
     * built.
     */
    private void sendTextToApp(String packageName, int notInstalledRes, String shareType) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.makeText(activity, notInstalledRes).show();
            return;
        }
        // setPackage limits the intent to that one app, so no chooser is shown; the body is the
        // title and link joined by a space, e.g. title "A" and url "u" give "A u".
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        activity.startActivity(intent);
        // Reported as soon as the activity is started, without waiting for the user to actually
        // post.
        postShare(shareType);
    }

    /**
     * 向服务器记录分享（/api/Article/PostShare）
     */
    private void postShare(String shareType) {
        Map<String, Object> params = new HashMap<>();
        params.put("TypeValue", typeValue);
        params.put("TypeIndex", id);
        params.put("UserIdx", UserManager.getUserInfo().getUserId());
        params.put("Token", UserManager.getUserInfo().getSessionId());
        params.put("DeviceKey", DeviceUtil.getDeviceKey(activity));
        params.put("ShareType", shareType);
        params.put("Source", source);
        ApiClient.getInstance(activity).getService().post("https://cms.news.example/api/Article/PostShare", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(activity, new ResultCallback<PostShareRe>() {
                    @Override
                    public void onSuccess(PostShareRe result) {
                        if (result != null && result.getIntegral() > 0) {
                            ToastUtil.makeIntegralToast(activity, R.mipmap.icon_toast_fbpl,
                                    activity.getString(R.string.share_success), result.getIntegral()).show();
                        }
                    }
                }));
    }

    /**
     * Reports a QQ or Qzone share on completion under its shareType. Errors are logged and show
     * the QQ-not-installed message, cancels show the cancel message, and neither of them reports.
     */
    private class QQShareListener implements IUiListener {
        private final String shareType;

        QQShareListener(String shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onComplete(Object response) {
            postShare(shareType);
        }

        @Override
        public void onError(UiError e) {
            LogUtil2.e(TAG, shareType + ": " + e.errorMessage);
            // Every UiError shows this same message, whatever errorMessage says.
            ToastUtil.makeText(activity, R.string.qq_not_installed).show();
        }

        @Override
        public void onCancel() {
            ToastUtil.makeText(activity, R.string.share_cancel).show();
        }
    }
}
