/*
 * Shows one of the user's comments with its nested replies. onCreate reads the comment id from the
 * intent, and initViews wires the views and the adapter. loadCommentList then fetches the thread,
 * and showComment renders it once the response carries both the article part and the floor part.
 * The entry flagged as most-bottom becomes the main comment in the header, and the rest go to the
 * adapter as floor replies. Replies pass from showReplyDialog through the replyContent field to
 * postComment. Taps on the like icon call praiseComment and update the count on screen without
 * waiting for the response.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseCommonActivity;
import com.raltetix.news.zsluancheng.activity.web.WebNewsHasCommentActivity;
import com.raltetix.news.zsluancheng.adapter.LayerCommentAdapter;
import com.raltetix.news.zsluancheng.bean.mine.MyCommentListBean;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.BigComment;
import com.raltetix.news.zsluancheng.bean.news.LayerComment;
import com.raltetix.news.zsluancheng.bean.news.NewsCommentResult;
import com.raltetix.news.zsluancheng.bean.news.PraiseJsonResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ActivityUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.ScreenUtil3;
import com.raltetix.news.zsluancheng.util.date.DateUtil;
import com.raltetix.news.zsluancheng.weiget.ExpandableTextView;
import com.raltetix.news.zsluancheng.weiget.ListViewForScroll;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentMsgDeatilActivity extends BaseCommonActivity {

    /**
     * Reply type for replies to the main comment; with it, postComment takes TypeValue from the
     * typeValue field.
     */
    private static final int MAIN_COMMENT_TYPE = 1;
    /**
     * Reply type for replies to a floor entry; postComment then sends "11" as TypeValue regardless
     * of typeValue.
     */
    private static final int FLOOR_REPLY_TYPE = 0;
    /**
     * Passed as the type argument of ImageLoader.loadImage when the avatar is loaded.
     */
    private static final int DEFAULT_TYPE = 1;

    private LinearLayout backLayout;
    private ImageView headImage;
    private TextView nicknameText;
    private ImageView likeImage;
    private TextView likeCountText;
    private TextView postTimeText;
    private ExpandableTextView detailText;
    private ListViewForScroll commentListView;
    private LayerCommentAdapter commentAdapter;
    private TextView originalText;
    private TextView replyButton;
    private int commentWidth; // 动态设置评论详情的宽度
    private LinearLayout emptyLayout;
    private ScrollView contentScrollView;
    private LinearLayout bottomLayout;

    /**
     * Set in showComment and read later by the detail-text and like-icon listeners, so those
     * listeners act only after data has loaded.
     */
    private LayerComment mainComment;
    private MyCommentListBean.ArticleCommentBean articleComment;
    /**
     * Filled from the intent extra "id" and left at 0 when the extra is absent. It is appended to
     * the list request path and is also the reply target of the bottom reply button.
     */
    private int commentId = 0;
    /**
     * Set by the dialog callback just before postComment reads it, so it always holds the most
     * recent submitted text.
     */
    private String replyContent;
    /**
     * TypeValue for main-comment replies; postComment sends an empty string only if this becomes
     * empty.
     */
    private String typeValue = "11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_comment_detail);
        initStatueBarColor(R.id.top_view, "#ffffff", true, 0.2f);
        if (getIntent() != null && getIntent().hasExtra("id")) {
            commentId = getIntent().getIntExtra("id", 0);
        }
        // Reply-text width for the adapter is the screen width minus 110dp, e.g. 1080px at density
        // 3 gives about 1080 − 330 = 750px. It must be computed before initViews because the
        // adapter takes it in its constructor.
        commentWidth = ScreenUtil3.getScreenWidth(this) - (ScreenUtil3.dip2px(this, 110.0F));
        initViews();
    }

    private void initViews() {
        contentScrollView = findViewById(R.id.layout_content);
        emptyLayout = findViewById(R.id.no_content);
        bottomLayout = findViewById(R.id.bottom_layout);
        backLayout = findViewById(R.id.ll_interaction_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headImage = findViewById(R.id.tupian_pinlun);
        nicknameText = findViewById(R.id.nicheng_text);
        likeImage = findViewById(R.id.dian_zanimg);
        likeCountText = findViewById(R.id.pinlun_shutext);
        postTimeText = findViewById(R.id.postime_pinlun);
        detailText = findViewById(R.id.pinlun_detail);
        // The list view is a scroll-friendly list inside the ScrollView, and the adapter is
        // attached before any data arrives.
        commentListView = findViewById(R.id.list_for_scroll);
        commentAdapter = new LayerCommentAdapter(this,commentWidth);
        commentListView.setAdapter(commentAdapter);
        originalText = findViewById(R.id.txt_original);
        replyButton = findViewById(R.id.pn);
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom button replies to the id from the intent, not to the idx of the
                // loaded main comment.
                showReplyDialog(commentId,MAIN_COMMENT_TYPE);
            }
        });
        // The request starts only after every view and the adapter exist, because its success
        // callback writes to them.
        loadCommentList();
    }

    private void loadCommentList() {
        Map<String, String> param = new HashMap<>();
        // The session token goes as a parameter, while the comment id is appended to the request
        // path.
        param.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(this).getApiService().getMyCommentList("https://cmswebv38.raltetix.com/api/CommentApi/GetMyCommentList/" + commentId, param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<MyCommentListBean>() {
                    @Override
                    public void onSuccess(MyCommentListBean myCommentListBean) {
                        // Content shows only when status is true and both the article part and the
                        // floor part are present. Any other response, including null, hides the
                        // content and the bottom bar and shows the empty layout.
                        if (myCommentListBean != null && myCommentListBean.isStatus()
                                && myCommentListBean.getArticleComment() != null
                                && myCommentListBean.getFloorComment() != null) {
                            contentScrollView.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            showComment(myCommentListBean);
                        } else {
                            contentScrollView.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean network) throws Exception {

                    }
                }));
    }

    private void showComment(MyCommentListBean myCommentListBean) {
        articleComment = myCommentListBean.getArticleComment();
        // The "原文:" prefix is followed by the title of the article the comment belongs to.
        originalText.setText("原文:" + articleComment.getTitle());
        // 跳转新闻详情
        originalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String URL = articleComment.getUrl();
                Article article = new Article();
                Intent intent = new Intent();
                article.setTitle(articleComment.getTitle());
                article.setUrl(articleComment.getUrl());
                article.setId(articleComment.getArticleID());
                // The article's type, media type, image, description and counts are read from
                // query parameters of its URL. If a numeric parameter is missing, Integer.parseInt
                // throws and the remaining setters are skipped. The Article then keeps only the
                // title, URL and id set above.
                try {
                    Uri uri = Uri.parse(URL);

                    String TypeValue = uri.getQueryParameter("TypeValue");
                    String MediaType = uri.getQueryParameter("MediaType");
                    String ImgSrc = uri.getQueryParameter("ImgSrc");
                    String Description = uri.getQueryParameter("Description");
                    String CommentCount = uri.getQueryParameter("CommentCount");
                    String ZambiaCount = uri.getQueryParameter("ZambiaCount");

                    article.setType(Integer.parseInt(TypeValue));
                    article.setMediaType(Integer.parseInt(MediaType));
                    article.setImgSrc(ImgSrc);
                    article.setDescription(Description);
                    article.setCommentCount(Integer.parseInt(CommentCount));
                    article.setZambiaCount(Integer.parseInt(ZambiaCount));
                } catch (Exception e) {
                }

                // Title, id and URL travel both as separate extras and inside the serialized
                // Article under "NEWS_DATA_LIST".
                intent.setClass(CommentMsgDeatilActivity.this, WebNewsHasCommentActivity.class);
                intent.putExtra("INTENT_COLUMN_NAME", articleComment.getTitle());
                intent.putExtra("INTENT_COLUMN_ID", articleComment.getArticleID());
                intent.putExtra("linkURL", articleComment.getUrl());
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST", article);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // bigComment starts with the whole floor list and the layer count reported by the server;
        // the loop below then separates out the main comment.
        List<LayerComment> layerCommentList = myCommentListBean.getFloorComment().getLayerCommentList();
        BigComment bigComment = new BigComment();
        bigComment.setLayerCount(myCommentListBean.getFloorComment().getLayerCount());
        bigComment.setLayerCommentList(layerCommentList);
        // 取出最底层的主评论，其余作为楼中楼
        for (int i = 0; i < layerCommentList.size(); i++) {
            if (layerCommentList.get(i).getIsMostBottom() == 1) {
                bigComment.setMainComment(layerCommentList.get(i));
                bigComment.getLayerCommentList().remove(i);
                // Only the first entry with IsMostBottom equal to 1 is taken, and the break stops
                // the loop right after the removal. For example, with three entries where index 2
                // is flagged, that entry becomes the main comment and two remain as floors.
                break;
            }
        }

        // Later code reads the main comment through this field, including the click listeners that
        // run after this method returns.
        mainComment = bigComment.getMainComment();

        // 评论者头像
        String head = mainComment.getHeadImg();
        // Relative avatar paths get the image host prepended. Null and paths already starting with
        // "http" pass through unchanged.
        head = (head != null && !head.startsWith("http")) ? "https://cmsv3.raltetix.com" + head : head;
        ImageLoader.loadImage(head, headImage, R.mipmap.touxiang, DEFAULT_TYPE, true);

        // 评论原文
        int width = detailText.getWidth();
        // Before layout the view's width is still 0, so the width is estimated as the screen width
        // minus 65dp, e.g. 1080px at density 3 gives about 1080 − 195 = 885px.
        int detailWidth = width == 0 ? (ScreenUtil3.getScreenWidth(this) - (ScreenUtil3.dip2px(this, 65.0F))) : width;
        String detail = mainComment.getDetail();
        // Carriage returns and newlines are removed before the text is handed to the expandable
        // view with the computed width.
        detail = detail.replaceAll("\r|\n", "");
        detailText.updateText(detail, detailWidth, 0);
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment text replies to the main comment's own idx.
                showReplyDialog(mainComment.getIdx(), MAIN_COMMENT_TYPE);
            }
        });

        // 评论者昵称
        String nickname = mainComment.getUserName();
        nicknameText.setText(nickname);

        // 评论时间
        String time = mainComment.getPostDate();
        try {
            // The same time string is formatted up to three times. An empty result hides the time
            // view, and a ParseException shows the raw string instead.
            if (!"".equals(DateUtil.formatTime(this, time))
                    && DateUtil.formatTime(this, time).length() > 0) {
                postTimeText.setText(DateUtil.formatTime(this, time));
                postTimeText.setVisibility(View.VISIBLE);
            } else {
                postTimeText.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            postTimeText.setText(time);
        }

        // 评论者点赞
        likeCountText.setText(mainComment.getZambiaCount() + "");
        // A praise already recorded by the server marks the comment as clicked, so a later tap
        // does not raise the shown count again.
        if (1 == mainComment.getIsPraised()) {
            likeImage.setImageResource(R.mipmap.icon_comment_zan_red);
            likeCountText.setTextColor(ContextCompat.getColor(CommentMsgDeatilActivity.this,R.color.color_df3031));
            mainComment.setIshasclick(true);
        } else {
            likeImage.setImageResource(R.mipmap.icon_comment_zan_gray);
            likeCountText.setTextColor(Color.parseColor("#bbbbbb"));
        }
        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise request is sent on every tap, even when ishasclick is already true;
                // only the local icon, animation and count change are skipped then. For example,
                // from a count of 5 the first tap shows 6 and a second tap still shows 6.
                praiseComment(mainComment, likeImage);
                if (mainComment.isIshasclick()) {
                    return;
                }
                likeCountText.setTextColor(ContextCompat.getColor(CommentMsgDeatilActivity.this,R.color.color_df3031));
                likeImage.setImageResource(R.mipmap.icon_comment_zan_red);
                likeImage.startAnimation(AnimationUtils.loadAnimation(CommentMsgDeatilActivity.this, R.anim.trans_click_a_like));
                mainComment.setIshasclick(true);
                mainComment.setIsPraised(1);
                // The count rises locally right away and is not corrected if the request later
                // fails.
                mainComment.setZambiaCount(mainComment.getZambiaCount() + 1);
                likeCountText.setText(mainComment.getZambiaCount() + "");
            }
        });

        // 评论楼中楼
        commentAdapter.setData(bigComment);
        // A floor reply targets that floor entry's idx with FLOOR_REPLY_TYPE, so postComment sends
        // "11" for it.
        commentAdapter.setOnReplyClickListener(new LayerCommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(LayerComment reply) {
                showReplyDialog(reply.getIdx(), FLOOR_REPLY_TYPE);
            }
        });
        // The refresh comes after both the data and the reply listener are set, so the rows it
        // draws have both.
        commentAdapter.notifyDataSetChanged();
    }

    private void showReplyDialog(final int id, final int replyType) {
        new InputDialog.Builder(this)
                .setTitle(R.string.comment)
                .setCommentCallback(new InputDialog.CommentCallback() {
                    @Override
                    public void onComment(String content) {
                        // isLogin is checked before anything else; when it returns false, the
                        // typed text is dropped without posting.
                        if (!isLogin()) {
                            return;
                        }
                        replyContent = content;
                        // Empty input shows the "needcentpn" toast and posts nothing.
                        if (TextUtils.isEmpty(replyContent) || !(replyContent.length() > 0)) {
                            ToastUtil.makeText(getApplicationContext(), R.string.needcentpn).show();
                            return;
                        }
                        ActivityUtil.hideSoftInput(CommentMsgDeatilActivity.this);
                        // id and replyType are captured when the dialog is built, so each dialog
                        // posts to the target it was opened for.
                        postComment(id, replyType);
                    }
                })
                .create(this)
                .show();
    }

    /**
     * The commentId parameter hides the field of the same name. It is the id being replied to and
     * is sent as ArticleId.
     */
    private void postComment(int commentId, int replyType) {
        String eTypeKey = "";
        // Since typeValue starts as "11", both branches send "11" unless typeValue is changed.
        if (MAIN_COMMENT_TYPE == replyType) {
            eTypeKey = (typeValue.length() > 0 && !"".equals(typeValue)) ? typeValue : "";
        } else {
            eTypeKey = "11";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("idx", 0);
        params.put("Title", "");
        params.put("Detail", replyContent);
        // The user id is cast to int before sending, while praiseComment sends it without the
        // cast.
        params.put("U_Id", (int) UserManager.getInstance().getUserId());
        params.put("Token", UserManager.getInstance().getSessionId());
        params.put("Nid", "8646");
        params.put("ArticleId", commentId);
        params.put("FlowIdx", 0);
        params.put("FloorIdx", 0);
        params.put("TypeValue", eTypeKey);
        ApiClient.getInstance(this).getApiService().postComment("https://cmswebv38.raltetix.com/api/Article/Comment", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<NewsCommentResult>() {
                    @Override
                    public void onSuccess(NewsCommentResult newsCommentResult) {
                        if (newsCommentResult != null) {
                            // Result is compared as the string "true"; any other value, including
                            // null, shows the server message instead.
                            if ("true".equals(newsCommentResult.getResult())) {
                                // A positive integral award gets the toast with the post-comment
                                // icon and the amount; otherwise the server message is shown.
                                if (newsCommentResult.getIntegral() > 0) {
                                    ToastUtil.makeIntegralToast(CommentMsgDeatilActivity.this, R.mipmap.icon_toast_fbpl, getString(R.string.post_comment), newsCommentResult.getIntegral())
                                            .show();
                                } else {
                                    ToastUtil.makeText(CommentMsgDeatilActivity.this, newsCommentResult.getMessage())
                                            .show();
                                }
                                // The keyboard is hidden again only after a successful post;
                                // showReplyDialog has already hidden it once before posting.
                                ActivityUtil.hideSoftInput(CommentMsgDeatilActivity.this);
                            } else {
                                ToastUtil.makeText(CommentMsgDeatilActivity.this, newsCommentResult.getMessage())
                                        .show();
                            }
                        } else {
                            ToastUtil.makeText(CommentMsgDeatilActivity.this, R.string.err_service)
                                    .show();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean network) throws Exception {
                        // Any request error shows the generic service error toast.
                        ToastUtil.makeText(CommentMsgDeatilActivity.this, R.string.err_service)
                                .show();
                    }
                }));
    }

    private void praiseComment(LayerComment comment, final ImageView likeImage) {
        Map<String, Object> params = new HashMap<>();
        //点赞的类型TypeValue(1:新闻，2:评论，3：转载，11：楼中楼})
        int TypeValue = 11;
        // The praise is always sent as type 11, the floor-reply kind, even for the main comment
        // shown in the header.
        params.put("TypeValue", TypeValue);
        params.put("TypeIndex", comment.getIdx());
        params.put("UserIdx", UserManager.getInstance().getUserId());
        params.put("Token", UserManager.getInstance().getSessionId());
        // The device id is sent along with the user id and token.
        params.put("DeviceKey", DeviceUtil.getDeviceId(this));
        params.put("NewspaperGroupIdx", "8646");
        ApiClient.getInstance(this).getApiService().postArticleZambia("https://cmswebv38.raltetix.com/api/Article/PostArticleZambia", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<PraiseJsonResult>() {
                    @Override
                    public void onSuccess(PraiseJsonResult praiseJsonResult) {
                        if (praiseJsonResult != null) {
                            // Nothing is shown when the message is null or empty, whatever Result
                            // says. Otherwise a successful praise with a positive integral gets
                            // the award toast, and every other case shows the message.
                            if (praiseJsonResult.getMessage() != null && praiseJsonResult.getMessage().length() > 0) {
                                if (praiseJsonResult.Result) {
                                    if (praiseJsonResult.getIntegral() > 0) {
                                        ToastUtil.makeIntegralToast(CommentMsgDeatilActivity.this, R.mipmap.icon_toast_xwdz, getString(R.string.news_highlights), praiseJsonResult.getIntegral())
                                                .show();
                                    } else {
                                        ToastUtil.makeText(CommentMsgDeatilActivity.this, praiseJsonResult.Message)
                                                .show();
                                    }
                                } else {
                                    ToastUtil.makeText(CommentMsgDeatilActivity.this, praiseJsonResult.Message)
                                            .show();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean network) throws Exception {

                    }
                }));
    }

}
