/*
 * Collects the first step of company certification. The name, address, phone and description are
 * typed in, while industry, nature and scale are each picked on TypeListActivity. Each picker is
 * started for a result with its own request code (1000, 1001, 1002). onActivityResult then stores
 * the picked item, shows its name and may replace the cached option list, which is handed back to
 * the picker on its next launch. Tapping next validates the form in a fixed order and forwards
 * every value, including the picked ids and names, to EnterAuthSecondActivity.
 */
package com.raltetix.news.zsluancheng.recruit.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.recruit.bean.JobSimpleDataBean;
import com.raltetix.news.zsluancheng.util.AppManager;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.ArrayList;

/**
 * 企业认证第一步  公司基础信息
 */
public class EnterAuthActivity extends BaseActivity implements View.OnClickListener {

    //下一步
    private TextView nextButton;
    //公司行业
    private TextView industryView;
    //公司性质
    private TextView natureView;
    //公司规模
    private TextView scaleView;

    //  行业  选择
    private LinearLayout industrySelectLayout;

    //  性质  选择
    private LinearLayout natureSelectLayout;

    //  规模  选择
    private LinearLayout scaleSelectLayout;
    /**
     * 公司名称
     */
    private EditText companyEdit,
    /**
     * 公司地址
     */
    addressEdit,
    /**
     * 公司电话
     */
    phoneEdit,
    /**
     * 公司简介
     */
    detailEdit;
    /**
     * 选择的行业实体
     */
    private JobSimpleDataBean selectedIndustry;

    /**
     * 选择的性质实体
     */
    private JobSimpleDataBean selectedNature;

    /**
     * 选择的规模实体
     */
    private JobSimpleDataBean selectedScale;

    /**
     * 行业选择数据
     */
    private ArrayList<JobSimpleDataBean> industryOptions;
    /**
     * 性质选择数据
     */
    private ArrayList<JobSimpleDataBean> natureOptions;
    /**
     * 规模选择数据
     */
    private ArrayList<JobSimpleDataBean> scaleOptions;
    /**
     * 最大字数
     */
    private int maxCompanyNameLength = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_auth);
        //透明状态栏  颜色加深
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        // Registers with AppManager, the same registry on which CertificationResultActivity calls
        // finishAllActivity.
        AppManager.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_go_next);
        industryView = (TextView) findViewById(R.id.tv_industry);
        natureView = (TextView) findViewById(R.id.tv_nature);
        scaleView = (TextView) findViewById(R.id.tv_scale);
        industrySelectLayout = (LinearLayout) findViewById(R.id.ll_industry_select);
        natureSelectLayout = (LinearLayout) findViewById(R.id.ll_nature_select);
        scaleSelectLayout = (LinearLayout) findViewById(R.id.ll_scale_select);
        addressEdit = (EditText) findViewById(R.id.et_address);
        companyEdit = (EditText) findViewById(R.id.et_company);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        nextButton.setOnClickListener(this);
        industrySelectLayout.setOnClickListener(this);
        natureSelectLayout.setOnClickListener(this);
        scaleSelectLayout.setOnClickListener(this);
        // The option caches start empty, so each picker receives an empty list until a result
        // fills its cache.
        industryOptions = new ArrayList<>();
        natureOptions = new ArrayList<>();
        scaleOptions = new ArrayList<>();

        // Caps the company name at maxCompanyNameLength (25) characters: when the text grows past
        // it, the character just before the cursor is deleted.
        companyEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the live text, so lastText.length() in afterTextChanged is the length after
                // the edit.
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = companyEdit.getSelectionStart();
                selectionEnd = companyEdit.getSelectionEnd();
                // Example: typing a 26th character with the cursor at 26 gives delete(25, 26),
                // which removes that character, and the cursor is put back at 25.
                if (lastText.length() > maxCompanyNameLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    // 设置新的光标所在位置
                    companyEdit.setText(s);
                    companyEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each picker receives a title, a type code equal to its request code, and its current
            // cached options. onActivityResult matches the reply back by the same request code.
            case R.id.ll_industry_select:
                //行业选择
                Intent industryIntent = new Intent(this, TypeListActivity.class);
                industryIntent.putExtra("typeName", getString(R.string.recruit_select_industry));
                industryIntent.putExtra("type", 1000);
                industryIntent.putParcelableArrayListExtra("datas", industryOptions);
                startActivityForResult(industryIntent, 1000);
                break;
            case R.id.ll_nature_select:
                //性质选择
                Intent natureIntent = new Intent(this, TypeListActivity.class);
                natureIntent.putExtra("typeName", getString(R.string.recruit_select_nature));
                natureIntent.putExtra("type", 1001);
                natureIntent.putParcelableArrayListExtra("datas", natureOptions);
                startActivityForResult(natureIntent, 1001);
                break;
            case R.id.ll_scale_select:
                //规模选择
                Intent scaleIntent = new Intent(this, TypeListActivity.class);
                scaleIntent.putExtra("typeName", getString(R.string.recruit_select_scale));

                scaleIntent.putExtra("type", 1002);
                scaleIntent.putParcelableArrayListExtra("datas", scaleOptions);
                startActivityForResult(scaleIntent, 1002);
                break;
            case R.id.tv_go_next:
                //下一步
                enterpriseCertification();
                break;
            case R.id.tv_title_back:
                finish();
                break;
        }
    }

    //企业认证
    public void enterpriseCertification() {
        // The checks run in form order and stop at the first failure, so one tap shows at most one
        // toast.
        if (TextUtils.isEmpty(companyEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_name).show();
            return;
        }
        // The picker fields are checked by their displayed text. In this class that text is set
        // only together with the selected bean in onActivityResult, and the intent below then
        // reads those beans.
        if (TextUtils.isEmpty(industryView.getText().toString())) {
            ToastUtil.makeText(this, getString(R.string.new_please_choose) + getString(R.string.recruit_select_industry)).show();
            return;
        }
        if (TextUtils.isEmpty(natureView.getText().toString())) {
            ToastUtil.makeText(this, getString(R.string.new_please_choose) + getString(R.string.recruit_select_nature)).show();
            return;
        }
        if (TextUtils.isEmpty(scaleView.getText().toString())) {
            ToastUtil.makeText(this, getString(R.string.new_please_choose) + getString(R.string.recruit_select_scale)).show();
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_address).show();
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_phone).show();
            return;
        }
        if (TextUtils.isEmpty(detailEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_input_company_detail).show();
            return;
        }

        // The phone number is accepted if either IsTelephone or isMobile returns true.
        if (!IsTelephone(phoneEdit.getText().toString()) && !isMobile(phoneEdit.getText().toString())) {
            ToastUtil.makeText(this, R.string.recruit_tel_error).show();
            return;
        }
        // Passes both the id and the display name of each picked option, plus the raw text of
        // every typed field.
        Intent intent = new Intent(this, EnterAuthSecondActivity.class);
        intent.putExtra("company", companyEdit.getText().toString());
        intent.putExtra("industryId", selectedIndustry.getId());
        intent.putExtra("industry", selectedIndustry.getName());
        intent.putExtra("natureId", selectedNature.getId());
        intent.putExtra("nature", selectedNature.getName());
        intent.putExtra("scaleId", selectedScale.getId());
        intent.putExtra("scale", selectedScale.getName());
        intent.putExtra("address", addressEdit.getText().toString());
        intent.putExtra("phone", phoneEdit.getText().toString());
        intent.putExtra("detail", detailEdit.getText().toString());
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the previous selection and the cache untouched.
        if (RESULT_OK != resultCode) {
            return;
        }
        // These request codes must match the ones used in onClick.
        switch (requestCode) {
            case 1000:
                // The picked item arrives as the parcelable "bean" extra.
                selectedIndustry = data.getParcelableExtra("bean");
                industryView.setText(selectedIndustry.getName());
                // isTake defaults to true, which keeps the cache. Only an explicit false swaps in
                // the "list" extra, so the next launch of this picker receives that list.
                if (!data.getBooleanExtra("isTake", true)) {
                    ArrayList<JobSimpleDataBean> newIndustry = data.getParcelableArrayListExtra("list");
                    industryOptions.clear();
                    industryOptions.addAll(newIndustry);
                }
                break;
            case 1001:
                // Same handling as for industry, applied to the nature picker and its cache.
                selectedNature = data.getParcelableExtra("bean");
                natureView.setText(selectedNature.getName());
                if (!data.getBooleanExtra("isTake", true)) {
                    ArrayList<JobSimpleDataBean> newNature = data.getParcelableArrayListExtra("list");
                    natureOptions.clear();
                    natureOptions.addAll(newNature);
                }

                break;
            case 1002:
                // Same handling again, for the scale picker and its cache.
                selectedScale = data.getParcelableExtra("bean");
                scaleView.setText(selectedScale.getName());
                if (!data.getBooleanExtra("isTake", true)) {
                    ArrayList<JobSimpleDataBean> newData = data.getParcelableArrayListExtra("list");
                    scaleOptions.clear();
                    scaleOptions.addAll(newData);
                }
                break;
            default:

                break;
        }
    }
}
