/*
 * Share panel anchored to the bottom of the screen. The constructor builds a ShareHelper from the
 * content to share, inflates the panel and sends every button to onClick. onClick closes the panel
 * and calls the ShareHelper method for the target the user tapped.
 */
package com.raltetix.news.zsluancheng.weiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.ShareHelper;

/**
 * 底部分享面板：微信、朋友圈、QQ、QQ空间、新浪微博、钉钉。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Created once per dialog and reused for whichever target is tapped.
     */
    private final ShareHelper shareHelper;

    /**
     * @param url         分享的链接
     * @param description 分享的描述
     * @param title       分享的标题
     * @param imageUrl    分享的图片
     * @param typeValue   分享内容的类型
     * @param id          分享内容的 Id
     */
    public ShareDialog(Activity activity, String url, String description, String title, String imageUrl,
                       int typeValue, String id) {
        super(activity, R.style.transparentFrameWindowStyle);
        // ShareHelper takes description, title, url in that order, which differs from the order of
        // this constructor's parameters.
        shareHelper = new ShareHelper(activity, description, title, url, imageUrl, typeValue, id);
        View view = activity.getLayoutInflater().inflate(R.layout.fenxiang, null);
        // The view is inflated without a parent, so its full width and content height come from
        // these layout params and the window layout below.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping outside the panel closes it without sharing.
        setCanceledOnTouchOutside(true);
        view.findViewById(R.id.shut_quit).setOnClickListener(this);
        view.findViewById(R.id.hweixin_click).setOnClickListener(this);
        view.findViewById(R.id.hweixin_penyou).setOnClickListener(this);
        view.findViewById(R.id.hqq_haoyou).setOnClickListener(this);
        view.findViewById(R.id.hkongjian_qq).setOnClickListener(this);
        view.findViewById(R.id.hsina_weibo).setOnClickListener(this);
        view.findViewById(R.id.hdingding).setOnClickListener(this);
    }

    public void showDialog() {
        show();
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the panel first, so the close button (shut_quit), which matches no
        // branch below, only closes it.
        dismiss();
        int id = v.getId();
        if (id == R.id.hweixin_click) {
            shareHelper.shareToWechat();
        } else if (id == R.id.hweixin_penyou) {
            shareHelper.shareToWechatMoments();
        } else if (id == R.id.hqq_haoyou) {
            shareHelper.shareToQQ();
        } else if (id == R.id.hkongjian_qq) {
            shareHelper.shareToQzone();
        } else if (id == R.id.hsina_weibo) {
            shareHelper.shareToWeibo();
        } else if (id == R.id.hdingding) {
            shareHelper.shareToDingTalk();
        }
    }
}
