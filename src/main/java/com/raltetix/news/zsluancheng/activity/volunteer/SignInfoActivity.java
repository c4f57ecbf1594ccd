/*
 * Collects a name and phone number for a claim sign-up and submits them with the activity id and
 * claim ids passed in by the caller. onCreate reads the intent extras and, when an earlier person
 * record is passed, fills both fields from it. onClick either closes the screen or checks the
 * trimmed input and calls submit. submit posts the form with the session token. It closes the
 * screen only when the server returns code 0 and otherwise leaves the form open for another try.
 */
package com.raltetix.news.zsluancheng.activity.volunteer;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.volunteer.Addmodify;
import com.raltetix.news.zsluancheng.bean.volunteer.ImmediatelyClaimBean.DataBean.ActivityApplyPersonBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 认领报名：填写（或沿用上次的）姓名、电话，提交所选认领项，等待审核
 */
public class SignInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Defaults to 0 when the caller passes no "VolunteerActivityId" extra.
     */
    private int volunteerActivityId;
    /**
     * Passed to the server unchanged; its format is whatever the caller supplies.
     */
    private String claimIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_info);
        initStatueBarColor(R.id.top_view, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        volunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        claimIds = getIntent().getStringExtra("ClaimIDs");
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        // Optional; with no record both fields start empty.
        ActivityApplyPersonBean person = (ActivityApplyPersonBean) getIntent().getSerializableExtra("PersonInfo");
        if (person != null) {
            nameEdit.setText(person.getName());
            phoneEdit.setText(person.getPhone());
        }
        Button submit = (Button) findViewById(R.id.btn_submit);
        submit.setBackgroundColor(Color.parseColor(themeColor));
        submit.setOnClickListener(this);
        findViewById(R.id.seek_help_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in onCreate reach here; any other id falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.seek_help_back:
                finish();
                break;
            case R.id.btn_submit:
                // Trimmed so input made only of spaces counts as empty and is rejected below.
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // Only emptiness is checked here; the phone number's format is not.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
                    ToastUtil.makeText(this, R.string.sign_info_incomplete).show();
                    return;
                }
                submit(name, phone);
                break;
        }
    }

    private void submit(String name, String phone) {
        Map<String, Object> params = new HashMap<>();
        // The form key "VolunteerActivityIdx" differs from the intent extra name read in onCreate;
        // each must match its own side.
        params.put("VolunteerActivityIdx", volunteerActivityId);
        params.put("ClaimIDs", claimIds);
        params.put("Name", name);
        params.put("Phone", phone);
        params.put("Token", UserManager.getInstance().getSessionId());
        ApiClient.getInstance(this).getApiService().postForm("https://cmsapiv38.newsapp.example/api/VolunteerActivity/ApplyPersonClaim", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<Addmodify>() {
                    @Override
                    public void onSuccess(Addmodify result) {
                        // The server message is shown on success and failure alike, so the user
                        // sees why a nonzero code kept the form open.
                        ToastUtil.makeText(SignInfoActivity.this, result.getMessage()).show();
                        if (result.getCode() == 0) {
                            finish();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        // Every error shows the generic service message, whatever isNetworkError
                        // says.
                        ToastUtil.makeErrorToast(SignInfoActivity.this, R.string.err_service).show();
                    }
                }));
    }
}
