/*
 * Lets the user rate a merchant and post a comment with an average spend. findViews reads the shop
 * name, comment id and type from the launching intent. The send click copies the rating and the
 * two text fields into fields, Check validates them, and submitComment posts them. A success reply
 * returns result 0 and closes; a code from 40000 to 49999 clears the login and opens the login
 * screen; the back button returns result 101.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 商家评论
 */
public class DianPuCommentActivity extends BaseActivity {

    private TextView merchantNameView;//商家名称
    private FrameLayout titleBar;//标题
    private RatingBar scoreBar;//评分
    private EditText expenseEdit, detailEdit;//人均，内容
    private ImageView backButton;//返回按钮
    private Button sendButton;//发送按钮
    private String shopName;//商家名称
    private int commentId;//评论id
    private int commentType;//评论type
    private int score;//评分
    private String expense, detail;//人均，内容
    private int unusedIndex;
    private String unusedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_comment);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViews();
        initListeners();

    }

    private void initListeners() {
        //点击返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports 101 both as the result code and as the Result extra.
                Intent intent = new Intent();
                intent.putExtra("Result", 101);
                setResult(101, intent);
                finish();
            }
        });
        //点击发送
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are filled before Check because Check and submitComment read them
                // rather than the views.
                score = scoreBar.getProgress();
                expense = expenseEdit.getText().toString().trim();
                detail = detailEdit.getText().toString().trim();

                if (Check()) {
                    submitComment();
                }

            }
        });
    }

    //提交评论
    private void submitComment() {

        // commentId is sent as both idx and FloorIdx, while TypeValue, TableIndex and FlowIdx are
        // fixed.
        Map<String, Object> map = new HashMap<>();
        map.put("idx", commentId);
        map.put("Uid", UserManager.getInstance().getUserName());
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("TypeValue", 2);
        map.put("TableIndex", 2);
        map.put("Detail", detail);
        map.put("FlowIdx", 0);
        map.put("FloorIdx", commentId);
        map.put("Value", score);
        // Check has already parsed expense, so this parse succeeds; for example "35.5" is sent as
        // 35.5.
        map.put("Expense", Double.parseDouble(expense));
        // The comment id and type and the session token go in the query string, with OrderId left
        // empty.
        String url ="https://api.newsapp.example/api/Merchant/Comment/create?Id=" + commentId + "&Type=" + commentType + "&OrderId=&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this)
                .getApiService()
                .createMerchantComment(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CommonResults>() {
                    @Override
                    public void onSuccess(CommonResults result) {
                        if (result != null) {
                            if (result.getCode() == 0) {
                                ToastUtil.makeText(DianPuCommentActivity.this, result.getMessage()).show();
                                Intent intent = new Intent();
                                intent.putExtra("Result", 10);
                                // Success ends with result code 0 and a Result extra of 10.
                                setResult(0, intent);
                                finish();
                            } else {
                                // Codes 40000 to 49999 divide to 4: the login screen opens and the
                                // stored login info is cleared.
                                if (result.getCode() / 10000 == 4) {
                                    ToastUtil.makeText(DianPuCommentActivity.this, R.string.relogin).show();
                                    Intent intent1 = new Intent(DianPuCommentActivity.this, LoginActivity.class);
                                    startActivityForResult(intent1, 0);
                                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                    UserManager.getInstance().clearLoginInfo();
                                } else {
                                    ToastUtil.makeText(DianPuCommentActivity.this, result.getMessage()).show();
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable t, boolean isNetworkError)
                            throws Exception {
                        // Failures show the throwable's message as a toast.
                        ToastUtil.makeText(DianPuCommentActivity.this, t.getMessage()).show();
                    }
                }));
    }

    /**
     * Returns false at the first rule that fails, with a toast: rating 0, empty spend, a spend
     * that Double.parseDouble rejects (for example "abc"), or empty content. It must run after the
     * send handler fills expense and detail, because it reads those fields.
     */
    public boolean Check() {
        if (scoreBar.getProgress() == 0) {
            ToastUtil.makeText(this, getResources().getString(R.string.show_spxj)).show();
            return false;
        }

        if (expense.length() == 0) {
            ToastUtil.makeText(this, getResources().getString(R.string.show_xf)).show();
            return false;
        }
        try {
            Double.parseDouble(expense);
        } catch (NumberFormatException e) {
            ToastUtil.makeText(this, getResources().getString(R.string.show_xf)).show();
            return false;
        }

        if (detail.length() == 0) {
            ToastUtil.makeText(this, getResources().getString(R.string.needcentpn)).show();
            return false;
        }

        return true;
    }

    private void findViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        shopName = getIntent().getStringExtra("ShopName");
        // 0 when the extra is missing.
        commentId = getIntent().getIntExtra("CommentID", 0);//评论id
        // Defaults to 1 when the extra is missing.
        commentType = getIntent().getIntExtra("CommentType", 1);//评论类型
        backButton = (ImageView) findViewById(R.id.im_back);
        sendButton = (Button) findViewById(R.id.button_send);
        // The cast requires the send button's background to be a GradientDrawable.
        GradientDrawable bg = (GradientDrawable) sendButton.getBackground();
        bg.setColor(Color.parseColor(themeColor));
        scoreBar = (RatingBar) findViewById(R.id.sp_score);
        expenseEdit = (EditText) findViewById(R.id.edrenun_text);
        detailEdit = (EditText) findViewById(R.id.getcontent);
        merchantNameView = (TextView) findViewById(R.id.text_mername);
        merchantNameView.setText(shopName);


    }


}
