/*
 * Lists the claim items of one volunteer activity as checkboxes and sends the newly chosen items
 * to SignInfoActivity. onCreate reads the activity id, and initViews styles the screen with
 * themeColor and starts fetchClaims. On success, fetchClaims builds claimItems and checkedStates
 * to match activityClaims index by index, seeding each check from the claim's server-side selected
 * flag, and hands all three to ClaimAdapter. The select-all box and the adapter's change callback
 * keep each other in step. Claims already selected on the server are never changed by select-all
 * and never sent again on submit.
 */
package com.raltetix.news.zsluancheng.activity.volunteer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.adapter.ClaimAdapter;
import com.raltetix.news.zsluancheng.bean.volunteer.ImmediatelyClaimBean;
import com.raltetix.news.zsluancheng.bean.volunteer.ImmediatelyClaimBean.DataBean;
import com.raltetix.news.zsluancheng.bean.volunteer.ImmediatelyClaimBean.DataBean.ActivityClaimsBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ImmediatelyClaimActivity extends BaseActivity implements View.OnClickListener {
    private ListView claimListView;
    private ClaimAdapter claimAdapter;
    /**
     * claimItems, checkedStates and activityClaims are parallel lists indexed alike; they stay
     * null until a fetch succeeds.
     */
    private ArrayList<String> claimItems;
    private ArrayList<Boolean> checkedStates;
    private List<ActivityClaimsBean> activityClaims;
    private CheckBox selectAllBox;
    /**
     * Falls back to 0 when the intent has no VolunteerActivityId extra.
     */
    int volunteerActivityId;
    private String tag = "ImmediatelyClaimActivity";
    /**
     * Response data, kept so that submitClaims can forward the applicant record.
     */
    private DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_immediately_claim);
        initStatueBarColor(R.id.top_view, themeColor, false);
        volunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        initViews();
    }

    private void initViews() {
        claimListView = (ListView) findViewById(R.id.list_check);
        ImageButton back = (ImageButton) findViewById(R.id.seek_help_back);
        LinearLayout ll_bg = (LinearLayout) findViewById(R.id.ll_title);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        selectAllBox = (CheckBox) findViewById(R.id.checkbox);
        ll_bg.setBackgroundColor(Color.parseColor(themeColor));
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        btn_ok.setBackgroundColor(Color.parseColor(themeColor));
        back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        // initData runs last, so the list, checkbox and button are already found before the fetch
        // callback uses them.
        initData();
    }

    private void initData() {
        fetchClaims();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seek_help_back:
                finish();
                break;
            case R.id.btn_ok:
                submitClaims();
                break;
            // The select-all listener is attached only after a successful load, so the lists are
            // non-null here. Server-selected items are skipped: with states [true(server), false,
            // false], checking gives [true, true, true] and unchecking gives back [true, false,
            // false].
            case R.id.checkbox:
                //全选
                if (selectAllBox.isChecked()) {
                    for (int i = 0; i < claimItems.size(); i++) {
                        if (!activityClaims.get(i).isIsselected()) {
                            checkedStates.set(i, true);
                        }
                    }
                } else {
                    for (int i = 0; i < claimItems.size(); i++) {
                        if (!activityClaims.get(i).isIsselected()) {
                            checkedStates.set(i, false);
                        }
                    }
                }
                // Makes the list redraw from the updated checkedStates, which the adapter shares.
                claimAdapter.notifyDataSetInvalidated();
                break;
        }
    }

    /**
     * Builds a comma-joined list of the idx values of items checked here but not selected on the
     * server; for example, new checks on idx 5 and 9 give "5,9".
     */
    private void submitClaims() {
        //把新选中的认领项ID传递到SignInfoActivity
        String ClaimIDs = "";
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.get(i) && !activityClaims.get(i).isIsselected()) {
                    int idx = activityClaims.get(i).getIdx();
                    if (ClaimIDs.length() >= 1) {
                        ClaimIDs = ClaimIDs + "," + idx;
                    } else {
                        ClaimIDs = ClaimIDs + idx;
                    }
                }
            }
        }
        Intent intent = new Intent(ImmediatelyClaimActivity.this, SignInfoActivity.class);
        if (data != null) {
            intent.putExtra("PersonInfo", data.getActivityApplyPerson());
        }
        intent.putExtra("VolunteerActivityId", volunteerActivityId);
        intent.putExtra("ClaimIDs", ClaimIDs);
        // With no new item chosen, including when the fetch never succeeded and checkedStates is
        // still null, a hint toast is shown and the screen stays open.
        if (ClaimIDs.length() == 0) {
            ToastUtil.makeHintToast(this, R.string.not_choose_claim_type).show();
            return;
        }
        startActivity(intent);
        // Finishing means Back from SignInfoActivity does not return to this list.
        finish();
    }

    private void fetchClaims() {
        Map<String, Object> params = new HashMap<>();
        params.put("VolunteerActivityIdx", volunteerActivityId);
        params.put("Token", UserManager.getInstance().getSessionId());
        // The request runs on an IO thread, and its result is delivered on the main thread so the
        // callback can update views.
        ApiClient.getInstance(this).getApiService().getClaimsAndApplyPerson("https://cmsapiv38.newsapp.example/api/VolunteerActivity/GetClaimsAndApplyPerson", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this,
                        new ResultCallback<ImmediatelyClaimBean>() {
                            @Override
                            public void onSuccess(ImmediatelyClaimBean baseResp) {
                                if (baseResp != null) {
                                    data = baseResp.getData();
                                    if (data != null) {
                                        activityClaims = data.getActivityClaims();
                                        claimItems = new ArrayList<>();
                                        checkedStates = new ArrayList<>();
                                        checkedStates.clear();
                                        for (int i = 0; i < activityClaims.size(); i++) {
                                            claimItems.add(activityClaims.get(i).getClaimItem());
                                            // Adding at index i appends, because i always equals
                                            // the list size at this point.
                                            checkedStates.add(i, activityClaims.get(i).isIsselected());
                                        }
                                        // Select-all starts checked only when there is at least
                                        // one claim and all of them are already selected on the
                                        // server.
                                        if (!checkedStates.contains(false) && checkedStates.size() != 0) {
                                            selectAllBox.setChecked(true);
                                        }
                                        claimAdapter = new ClaimAdapter(claimItems,
                                                ImmediatelyClaimActivity.this, checkedStates, activityClaims);
                                        claimListView.setAdapter(claimAdapter);
                                        selectAllBox.setOnClickListener(ImmediatelyClaimActivity.this);
                                        claimAdapter.setOnCheckedChangeListener(new ClaimAdapter.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(ArrayList<Boolean> checkedStates) {
                                                // Any unchecked entry, server-selected ones
                                                // included, unchecks select-all; otherwise it is
                                                // checked.
                                                if (checkedStates.contains(false)) {
                                                    selectAllBox.setChecked(false);
                                                } else {
                                                    selectAllBox.setChecked(true);
                                                }
                                                for (Boolean b : checkedStates) {
                                                    Log.d(tag, checkedStates.size() + "--" + b);
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            protected void onError(Throwable e, boolean isNetWorkError) throws Exception {
                                // Any failure, network or otherwise, only shows a service-error
                                // toast, and the list stays empty.
                                ToastUtil.makeErrorToast(ImmediatelyClaimActivity.this, R.string.err_service).show();
                            }
                        }));
    }
}
