/*
 * Edits an existing delivery address. The list screen starts it with the address ID and four text
 * values as intent extras, and initViews fills the edit boxes from them. When either button is
 * pressed, onClick trims and validates the input and then posts an update. The save and
 * set-as-default buttons run the same checks and send the same body; only the IsDefault flag
 * differs. The name, phone, post and address fields are filled in onClick just before saveAddress
 * or saveAsDefault reads them. On result code 0 the screen sets result 0 and finishes, which the
 * address list takes as its cue to reload.
 */
package com.raltetix.news.zsluancheng.activity.usersetting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.RessBackResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EditRessActivity extends BaseActivity implements View.OnClickListener {
    private Button saveButton;
    private Button defaultButton;
    private ImageView backButton;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText postEdit;
    private EditText addressEdit;
    private FrameLayout titleBar;

    /**
     * Trimmed copies of the edit boxes. onClick captures them right before a request is built, so
     * they hold the previous click's values until the next button press.
     */
    private String name;
    private String phone;
    private String post;
    private String address;
    /**
     * Server ID of the address being edited, read from the edit_Id extra. It falls back to 0 when
     * the extra is absent and is sent as ID so the update targets that record.
     */
    private int editId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editress);
        initStatueBarColor(R.id.title_bg, themeColor, false);

        // initViews must run before bindListeners, because bindListeners dereferences the button
        // fields that initViews assigns.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        editId = this.getIntent().getIntExtra("edit_Id", 0);

        // A missing extra comes back as null, and setText treats null as empty text, so the
        // validation in onClick catches a field that was never passed.
        String editName = this.getIntent().getStringExtra("name");
        String editPhone = this.getIntent().getStringExtra("phone");
        String editPost = this.getIntent().getStringExtra("post");
        String editAddress = this.getIntent().getStringExtra("address");

        nameEdit = (EditText) findViewById(R.id.fshou_pname);
        nameEdit.setText(editName);
        phoneEdit = (EditText) findViewById(R.id.fap_phone);
        phoneEdit.setText(editPhone);
        postEdit = (EditText) findViewById(R.id.fubian_ma);
        postEdit.setText(editPost);
        addressEdit = (EditText) findViewById(R.id.fdetaress);
        addressEdit.setText(editAddress);

        backButton = (ImageView) findViewById(R.id.aress_adback);

        // One drawable instance becomes the background of both buttons, so any later change to it
        // shows on both. The corner radius of 5 is in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(themeColor));
        drawable.setCornerRadius(5);

        defaultButton = (Button) findViewById(R.id.fimde_fault);
        defaultButton.setBackground(drawable);
        saveButton = (Button) findViewById(R.id.edview_save);
        saveButton.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aress_adback:
                finish();
                hintKeyBoard();
                break;
            case R.id.edview_save:
                // Fields are checked in the fixed order name, phone, post, address, and only the
                // first empty one is reported. For example, an empty phone and an empty address
                // give only the phone prompt. Because of trim, whitespace-only input counts as
                // empty.
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                post = postEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_name).show();
                } else if (phone.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_tele).show();
                } else if (post.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_post).show();
                } else if (address.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_address).show();
                } else {
                    saveAddress();
                }
                break;
            case R.id.fimde_fault:
                // Same capture and checks as the save branch; only the request sent afterwards
                // differs.
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                post = postEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_name).show();
                } else if (phone.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_tele).show();
                } else if (post.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_post).show();
                } else if (address.length() == 0) {
                    ToastUtil.makeText(EditRessActivity.this, R.string.fill_address).show();
                } else {
                    saveAsDefault();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the edited fields with IsDefault true to the update endpoint. The session token goes
     * in the query string and the map forms the body.
     */
    private void saveAsDefault() {
        Map<String, Object> ps = new HashMap<>();
        ps.put("ID", editId);
        ps.put("Name", name);
        ps.put("PhoneNum", phone);
        ps.put("ZipCode", post);
        ps.put("Address", address);
        ps.put("IsDefault", true);
        // The request runs on the IO scheduler and the callback arrives on the main thread, where
        // the toast and finish calls below must run.
        ApiClient.getInstance(this).getService()
                .post("https://newsservice.example/api/User/Address/update?Token=" + UserManager.getInstance().getSessionId(), ps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RessBackResult>() {
            @Override
            public void onSuccess(RessBackResult data) {
                if (data != null) {
                    // Only code 0 counts as success. setResult(0) has to come before finish for
                    // the caller to receive it, and resultCode 0 with request 200 is what the
                    // address list checks before it reloads.
                    if (data.getCode() == 0) {
                        ToastUtil.makeText(EditRessActivity.this, data.getMessage()).show();
                        EditRessActivity.this.setResult(0);
                        EditRessActivity.this.finish();
                    } else {
                        // Any other code leaves the screen open with the input intact and shows
                        // the server's message, so the user can correct the fields and retry.
                        ToastUtil.makeText(EditRessActivity.this, data.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
            }
        }));
    }

    /**
     * Same as saveAsDefault except IsDefault is false, so the edited record is saved without being
     * made the default.
     */
    private void saveAddress() {
        Map<String, Object> ps = new HashMap<>();
        ps.put("ID", editId);
        ps.put("Name", name);
        ps.put("PhoneNum", phone);
        ps.put("ZipCode", post);
        ps.put("Address", address);
        ps.put("IsDefault", false);
        ApiClient.getInstance(this).getService()
                .post("https://newsservice.example/api/User/Address/update?Token=" + UserManager.getInstance().getSessionId(), ps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RessBackResult>() {
            @Override
            public void onSuccess(RessBackResult data) {
                if (data != null) {
                    if (data.getCode() == 0) {
                        ToastUtil.makeText(EditRessActivity.this, data.getMessage()).show();
                        EditRessActivity.this.setResult(0);
                        EditRessActivity.this.finish();
                    } else {
                        ToastUtil.makeText(EditRessActivity.this, data.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
            }
        }));
    }

}
