/*
 * Offers the same address form-and-submit flow with a single click handler, which the activity
 * itself implements and which dispatches on the id of the tapped view. The save branch checks the
 * network, copies and trims the four inputs into fields, and calls submitAddress only when none of
 * them is empty. submitAddress posts the fields as a form for the current session and parses the
 * reply into RessBackResult on the main thread. On code 0 it shows the server message, sets result
 * 0 and closes; on any other code it shows the message and keeps the form open.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.RessBackResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AddShouHuoInfo extends BaseActivity implements View.OnClickListener {


    private ImageView backButton;
    //名称
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    //邮编
    private EditText zipEdit;
    private Button saveButton;
    /**
     * Filled by the save branch of onClick and read by submitAddress right afterwards.
     */
    private String name;
    private String phone;
    private String zipCode;
    private String address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouhuo_info);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initViews() {
        // The title background takes the theme colour string inherited from BaseActivity.
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageView) findViewById(R.id.new_addback);
        nameEdit = (EditText) findViewById(R.id.shou_pname);
        phoneEdit = (EditText) findViewById(R.id.ap_phone);
        zipEdit = (EditText) findViewById(R.id.ubian_ma);
        addressEdit = (EditText) findViewById(R.id.detaress);
        saveButton = (Button) findViewById(R.id.save);
        ((GradientDrawable)(saveButton.getBackground())).setColor(Color.parseColor(themeColor));
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in bindListeners route here, so only their ids need
        // cases.
        switch (v.getId()) {
            case R.id.new_addback:
                finish();
                break;
            case R.id.save:
                // A return is used rather than a break, so no input is read or checked while
                // offline.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.makeText(this, R.string.bad_net).show();
                    return;
                }
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                zipCode = zipEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();

                // The first empty field in the order name, phone, postal code, address is the only
                // one reported; trimmed whitespace-only text counts as empty.
                if (name.length() == 0) {
                    ToastUtil.makeTip(this, R.string.fill_name).show();
                } else if (phone.length() == 0) {
                    ToastUtil.makeText(this, R.string.fill_tele).show();
                } else if (zipCode.length() == 0) {
                    ToastUtil.makeText(this ,R.string.fill_post).show();
                } else if (address.length() == 0) {
                    ToastUtil.makeText(this , R.string.fill_address).show();
                } else {
                    submitAddress();
                }
                break;
        }
    }

    private void submitAddress(){
        Map<String,Object> map=new HashMap<>();
        map.put("Name",name);
        map.put("PhoneNum",phone);
        map.put("ZipCode",zipCode);
        map.put("Address",address);
        map.put("IsDefault",false);
        // postForm sends the map's five keys as form fields, with the session id as the Token
        // query parameter.
        ApiClient.getInstance(this).getService().postForm("https://cmsapi.example/api/User/Address/create?Token="
                + UserManager.getInstance().getSessionId(),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RessBackResult>() {
                    @Override
                    public void onSuccess(RessBackResult ressBackResult) {
                        // A null reply does nothing.
                        if(ressBackResult!=null){
                            // Code 0 closes the screen with result code 0. Any other code shows
                            // the server's message and leaves the entered values in place so they
                            // can be corrected.
                            if(ressBackResult.getCode()==0){
                                ToastUtil.makeText(AddShouHuoInfo.this, ressBackResult.getMessage()).show();
                                setResult(0);
                                finish();
                            }else {
                                ToastUtil.makeText(AddShouHuoInfo.this, ressBackResult.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean showToast) throws Exception {
                    }
                }));
    }

}
