/*
 * Checks the signed-in user's company verification status once, routes on the result and then
 * closes. onCreate shows a loading dialog and sends one GET on an io thread. The reply is handled
 * on the main thread, where the dialog is dismissed and the status integer picks the next screen
 * or a toast. Both callbacks end in finish(), so the activity never stays on screen after the
 * reply.
 */
package com.raltetix.news.zsluancheng.recruit.activity.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.recruit.bean.RecruitBaseBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 去认证：先查本人（登录用户）的企业认证。没有或未通过 → 填写企业信息；审核中 → 结果页；已通过 → 提示。
 */
public class PersonAuthActivity extends BaseActivity {
    /** 认证状态：审核中、未通过、已通过 */
    private static final int AUDITING = 0, REJECTED = 1, PASSED = 2;
    /**
     * Created and shown in onCreate; both callbacks dismiss it before finishing.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new InputDialog.Builder(this).createLoadingDialog(this);
        progressDialog.show();
        // The session id from UserManager is placed directly in the query string, so the parameter
        // map passed below stays empty.
        String url = "https://hiring.example/api/Hiring/GetCompanyRealNameAttestation?Token=" + UserManager.getInstance().getSessionId() + "&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
        ApiClient.getInstance(this).getRecruitApi().get(url, new HashMap<String, Object>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<RecruitBaseBean<Integer>>() {
                    @Override
                    public void onSuccess(RecruitBaseBean<Integer> result) {
                        progressDialog.dismiss();
                        // A non-zero code marks a server-side failure whose message is shown; no
                        // status branch runs in that case.
                        if (result.getCode() != 0) {
                            ToastUtil.error(PersonAuthActivity.this, result.getMessage()).show();
                        } else if (result.getData() == null || result.getData() == REJECTED) {
                            startActivity(new Intent(PersonAuthActivity.this, EnterAuthActivity.class));
                        } else if (result.getData() == AUDITING) {
                            Intent intent = new Intent(PersonAuthActivity.this, CertificationResultActivity.class);
                            intent.putExtra("result", 0);
                            startActivity(intent);
                        } else if (result.getData() == PASSED) {
                            ToastUtil.normal(PersonAuthActivity.this, R.string.recruit_auth_passed).show();
                        }
                        // A status other than 0, 1 or 2 matches no branch, so the screen closes
                        // without any message.
                        finish();
                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetworkError) throws Exception {
                        progressDialog.dismiss();
                        ToastUtil.makeText(PersonAuthActivity.this, isNetworkError ? R.string.bad_net : R.string.err_service).show();
                        finish();
                    }
                }));
    }
}
