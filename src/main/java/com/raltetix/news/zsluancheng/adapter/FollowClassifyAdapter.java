/*
 * Shows the followed government-service accounts as a grid of cells, each with an icon, a name and
 * a cancel button. getView binds each cell and wires its cancel button to removeFollow with that
 * account's id. removeFollow calls the remove endpoint with the id and session token in the URL
 * and shows the server message. It tells the listener to refresh only when the result reports
 * success. The adapter never removes the item from its own list; any refresh comes through the
 * listener.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.FollowResult;
import com.raltetix.news.zsluancheng.bean.ViewClass;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我关注的政务号宫格：图标、名称、取消关注；取消成功后通知页面刷新。
 */
public class FollowClassifyAdapter extends BaseAdapter {
    /**
     * Prefix for image paths that are not already absolute.
     */
    private static final String IMAGE_HOST = "https://cms.news.example";

    public interface OnFollowChangedListener {
        void onFollowChanged();
    }

    private Context context;
    private List<ViewClass> classifies;
    private OnFollowChangedListener listener;

    public FollowClassifyAdapter(Context context, List<ViewClass> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    public void setOnFollowChangedListener(OnFollowChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public Object getItem(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_follow_classify, parent, false);
        }
        final ViewClass classify = classifies.get(position);
        ((TextView) convertView.findViewById(R.id.follow_classify_name)).setText(classify.getName());
        // A null image URL becomes empty so the startsWith call below cannot throw.
        String image = classify.getImageUrl() == null ? "" : classify.getImageUrl();
        // Addresses starting with "http" (which covers "https") and empty strings pass through;
        // anything else counts as a path on IMAGE_HOST, so "/a.png" becomes IMAGE_HOST + "/a.png".
        ImageLoader.load(image.startsWith("http") || image.isEmpty() ? image : IMAGE_HOST + image,
                (ImageView) convertView.findViewById(R.id.follow_classify_icon), R.mipmap.default_image, 0, true);
        // Set again on every bind so a recycled cell cancels the account it now shows.
        convertView.findViewById(R.id.follow_classify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFollow(classify.getIdx());
            }
        });
        return convertView;
    }

    private void removeFollow(int classifyId) {
        // The account id goes in the URL path and the session token in its query; no body is sent.
        ApiClient.getInstance(context).getService()
                .removeFollow("https://cmsweb.example/api/GovWindowLinkApi/RemoveFollow/" + classifyId + "?Token=" + UserManager.getUserInfo().getSessionId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<FollowResult>(context, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        // A null result is dropped quietly, with no toast.
                        if (result == null) {
                            return;
                        }
                        ToastUtil.makeText(context, result.getMessage()).show();
                        // The message shows either way, but the refresh fires only when isResult
                        // is true and a listener is set.
                        if (result.isResult() && listener != null) {
                            listener.onFollowChanged();
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean isNetWorkError) throws Exception {
                        // Network errors and other errors get different messages here.
                        ToastUtil.makeText(context, isNetWorkError ? R.string.bad_net : R.string.err_service).show();
                    }
                }));
    }
}
