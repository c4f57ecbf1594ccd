/*
 * Creates a new delivery address from four edit boxes. onClick trims and validates the input. Then
 * one of two nearly identical methods posts it to the create endpoint, with IsDefault set by which
 * button was pressed. Unlike the edit screen, the request carries no ID. On result code 0 the
 * screen sets result 0 and finishes, so the address list, which started it with request 0,
 * reloads.
 */
package com.raltetix.news.zsluancheng.activity.usersetting;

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

public class ReceiveInfor extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private Button saveButton;
    private Button defaultButton;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText postEdit;
    private EditText addressEdit;

    /**
     * Trimmed input captured in onClick. saveAddress and saveAsDefault read these fields, so they
     * must only run after that capture.
     */
    private String name;
    private String phone;
    private String post;
    private String address;
    private FrameLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_info);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        // initViews must run before bindListeners, because bindListeners dereferences the views
        // that initViews looks up.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);
    }

    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.new_addback);
        nameEdit = (EditText) findViewById(R.id.shou_pname);
        phoneEdit = (EditText) findViewById(R.id.ap_phone);
        postEdit = (EditText) findViewById(R.id.ubian_ma);
        addressEdit = (EditText) findViewById(R.id.detaress);
        saveButton = (Button) findViewById(R.id.img_save);
        // Both casts require shape-drawable backgrounds in address_info; otherwise they throw
        // ClassCastException. The same theme color tints both buttons.
        GradientDrawable saveBack = (GradientDrawable) saveButton.getBackground();
        saveBack.setColor(Color.parseColor(themeColor));

        defaultButton = (Button) findViewById(R.id.imde_fault);

        GradientDrawable defBack = (GradientDrawable) defaultButton.getBackground();
        defBack.setColor(Color.parseColor(themeColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_addback:
                finish();
                hintKeyBoard();
                break;
            // Set-as-default button: the same checks as save, followed by a create with IsDefault
            // true.
            case R.id.imde_fault:
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                post = postEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                // Only the first empty field, in the order name, phone, post, address, is
                // reported. Whitespace-only input counts as empty after trim.
                if (name.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_name).show();
                } else if (phone.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_tele).show();
                } else if (post.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_post).show();
                } else if (address.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_address).show();
                } else {
                    saveAsDefault();
                }
                break;
            case R.id.img_save:
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                post = postEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_name).show();
                } else if (phone.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_tele).show();
                } else if (post.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_post).show();
                } else if (address.length() == 0) {
                    ToastUtil.makeText(ReceiveInfor.this, R.string.fill_address).show();
                } else {
                    saveAddress();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The session token goes in the query string, and the map without any ID key forms the body.
     */
    private void saveAsDefault() {
        Map<String, Object> ps = new HashMap<>();
        ps.put("Name", name);
        ps.put("PhoneNum", phone);
        ps.put("ZipCode", post);
        ps.put("Address", address);
        ps.put("IsDefault", true);
        // The network call runs on the IO scheduler and the callback arrives on the main thread,
        // where the toast and finish calls must run.
        ApiClient.getInstance(this).getService()
                .post("https://newsservice.example/api/User/Address/create?Token=" + UserManager.getInstance().getSessionId(), ps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RessBackResult>() {
            @Override
            public void onSuccess(RessBackResult data) {
                if (data != null) {
                    // Only code 0 closes the screen. Calling setResult(0) before finish delivers
                    // the result that ManReviceAddActivity checks for request 0.
                    if (data.getCode() == 0) {
                        ToastUtil.makeText(ReceiveInfor.this, data.getMessage()).show();
                        ReceiveInfor.this.setResult(0);
                        ReceiveInfor.this.finish();
                    } else {
                        // A non-zero code keeps the input on screen and shows the server's
                        // message, so the user can correct the fields and retry.
                        ToastUtil.makeText(ReceiveInfor.this, data.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
            }
        }));
    }

    /**
     * Same as saveAsDefault except IsDefault is false, so the new address is created without
     * becoming the default.
     */
    private void saveAddress() {
        Map<String, Object> ps = new HashMap<>();
        ps.put("Name", name);
        ps.put("PhoneNum", phone);
        ps.put("ZipCode", post);
        ps.put("Address", address);
        ps.put("IsDefault", false);
        ApiClient.getInstance(this).getService()
                .post("https://newsservice.example/api/User/Address/create?Token=" + UserManager.getInstance().getSessionId(), ps)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RessBackResult>() {
            @Override
            public void onSuccess(RessBackResult data) {
                if (data != null) {
                    if (data.getCode() == 0) {
                        ToastUtil.makeText(ReceiveInfor.this, data.getMessage()).show();
                        ReceiveInfor.this.setResult(0);
                        ReceiveInfor.this.finish();
                    } else {
                        ToastUtil.makeText(ReceiveInfor.this, data.getMessage()).show();
                    }
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) throws Exception {
            }
        }));
    }
}
