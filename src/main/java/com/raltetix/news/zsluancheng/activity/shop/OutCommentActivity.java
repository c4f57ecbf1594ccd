/*
 * Collects a review for a merchant: a score from a rating bar, an amount spent and a text. The
 * three values are read when the send button is pressed, checked by Check, and posted by
 * submitComment. Sales index, order id and merchant name come from the launching intent. If the
 * reply has code 0, it sets result code 101 with a "Result" extra of 10 and finishes. If the code
 * falls in the 4xxxx range, it opens the login screen instead.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.CommonResults;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.UserManager;

import java.util.HashMap;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class OutCommentActivity extends BaseActivity {
    private ImageView backImage;
    private Button sendButton;
    private RatingBar scoreBar;
    private EditText expenseEdit;
    private EditText contentEdit;
    /**
     * Score, expense and content are snapshots taken in the send handler; Check and submitComment
     * read these fields rather than the widgets, except for the rating, which Check reads again
     * from the bar.
     */
    private int score;
    private String expense;
    private String content;
    /**
     * Read with a default of 0 when the "SalesIdx" extra is absent.
     */
    private int salesIdx;
    private String orderIdExtra;
    /**
     * Parsed from the "Comment_OrderID" string extra in initViews; a missing extra makes
     * Integer.parseInt(null) throw NumberFormatException during onCreate.
     */
    private int orderId;
    private TextView merchantNameText;
    private String merchantName;
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.out_comment);
        initStatueBarColor(R.id.title_bg,themeColor,false);
        initViews();
        initListeners();
    }
    private void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot must come before Check, because Check reads expense and content
                // from these fields.
                score = scoreBar.getProgress();
                expense = expenseEdit.getText().toString().trim();
                content = contentEdit.getText().toString().trim();
                if (Check()) {
                    submitComment();
                }
            }
        });
    }

    /**
     * The sales index is sent both as "idx" and as "FloorIdx". Double.parseDouble cannot fail
     * here, because Check has already parsed the same trimmed string.
     */
    private void submitComment() {
        HashMap<String, Object> requestmap = new HashMap<>();
        requestmap.put("Token", UserManager.getInstance().getSessionId() );
        requestmap.put("idx", salesIdx);
        requestmap.put("Uid", UserManager.getInstance().getUserName());
        requestmap.put("TypeValue", 2);
        requestmap.put("TableIndex", 2);
        requestmap.put("Detail", content);
        requestmap.put("FlowIdx", 0);
        requestmap.put("FloorIdx", salesIdx);
        requestmap.put("Value", score);
        requestmap.put("Expense", Double.parseDouble(expense));
        // The query string repeats the sales index, order id and session token alongside the body
        // map.
        String url = "https://api.newsportal.example/api/Merchant/Comment/create"+ "?Id=" + salesIdx + "&Type=2&OrderId=" + orderId
                + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getService().createComment(url, requestmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<CommonResults>() {
                    @Override
                    public void onSuccess(CommonResults data) {
                        if (data != null) {
                            if (data.getCode() == 0) {
                                ToastUtil.makeText(OutCommentActivity.this, data.getMessage()).show();
                                Intent mIntent = new Intent();
                                mIntent.putExtra("Result", 10);
                                // The caller receives result code 101 with a "Result" extra of 10
                                // through onActivityResult.
                                setResult(101, mIntent);
                                finish();
                            } else if (data.getCode() / 10000 == 4) {
                                //relogin
                                ToastUtil.makeTextRes(OutCommentActivity.this, R.string.relogin).show();
                                // With integer division, this branch covers codes 40000 through
                                // 49999; for example, 40101 / 10000 = 4. The login screen starts
                                // with request code 0, and this screen stays open behind it.
                                Intent toLogin = new Intent(OutCommentActivity.this, LoginActivity.class);
                                startActivityForResult(toLogin, 0);
                                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                            } else {
                                ToastUtil.makeText(OutCommentActivity.this, data.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean b) throws Exception {
                    }
                }));
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast: a zero rating
     * first, then an empty expense, then an expense that will not parse as a double (same message
     * as empty), then empty content. It returns true only when all four checks pass.
     */
    public boolean Check() {
        if (scoreBar.getProgress()==0){
            ToastUtil.makeText(this, getResources().getString(R.string.show_spxj)).show();
            return  false;
        }
        if (expense.length()== 0){
            ToastUtil.makeText(this, getResources().getString(R.string.show_xf)).show();
            return  false;
        }
        try {
            Double.parseDouble(expense);
        } catch (NumberFormatException e) {
            ToastUtil.makeText(this, getResources().getString(R.string.show_xf)).show();
            return  false;
        }
        if (content.length()==0){
            ToastUtil.makeText(this, getResources().getString(R.string.needcentpn)).show();
            return  false;
        }
        return  true;
    }

    private void initViews() {
        merchantName = this.getIntent().getStringExtra("spname");
        salesIdx = this.getIntent().getIntExtra("SalesIdx", 0);
        orderIdExtra = this.getIntent().getStringExtra("Comment_OrderID");
        orderId = Integer.parseInt(orderIdExtra);
        backImage = (ImageView) this.findViewById(R.id.im_back);
        sendButton = (Button) this.findViewById(R.id.button_send);
        // The cast requires the send button's background to be a GradientDrawable; any other
        // drawable throws ClassCastException here.
        GradientDrawable myGrad = (GradientDrawable) sendButton.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));
        scoreBar = (RatingBar) this.findViewById(R.id.sp_score);
        expenseEdit = (EditText) this.findViewById(R.id.edrenun_text);
        contentEdit = (EditText) this.findViewById(R.id.getcontent);
        merchantNameText = (TextView) findViewById(R.id.text_mername);
        merchantNameText.setText(merchantName);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleLayout.setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
    }

}
