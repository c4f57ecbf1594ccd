/*
 * Collects a recipient name, phone number, postal code and address from a form, checks that each
 * is filled in, and posts them as a new non-default address for the signed-in user. onCreate lays
 * out the screen, tints it with the theme colour and then wires the two buttons. The save handler
 * copies the trimmed inputs into the string fields that submitAddress reads, so submitAddress only
 * runs after that copy. The request runs on an IO thread and its reply is handled on the main
 * thread, where it either sends the user to log in again or closes the screen with a result.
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
import android.widget.ImageButton;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.BaseBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AddNewAdressActivity extends BaseActivity {


    private ImageButton backButton;

    //名称
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    //邮编
    private EditText zipEdit;
    private Button saveButton;
    /**
     * Trimmed copies of the inputs, written by the save handler just before submitAddress reads
     * them.
     */
    private String name;
    private String phone;
    private String zipCode;
    private String address;

    private FrameLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_address);
        // themeColor is inherited from BaseActivity and is a colour string, because
        // Color.parseColor reads it below.
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
        setListeners();
    }

    private void initViews(){
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));
        backButton = (ImageButton) findViewById(R.id.imordersend_back);
        saveButton = (Button)findViewById(R.id.save_address);
        ((GradientDrawable)saveButton.getBackground()).setColor(Color.parseColor(themeColor));
        nameEdit = (EditText) findViewById(R.id.shou_name);
        phoneEdit = (EditText) findViewById(R.id.aphone);
        addressEdit = (EditText) findViewById(R.id.add_address);
        zipEdit = (EditText) findViewById(R.id.ubianma);
    }

    private void setListeners(){
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked first, so nothing is read or sent while offline.
                if (!NetworkUtil.isNetworkAvailable(AddNewAdressActivity.this)) {
                    ToastUtil.makeText(AddNewAdressActivity.this, getStringInnerText(R.string.bad_net)).show();
                    return;
                }
                name = nameEdit.getText().toString().trim();
                phone = phoneEdit.getText().toString().trim();
                zipCode = zipEdit.getText().toString().trim();
                address = addressEdit.getText().toString().trim();

                // The checks run in the order name, phone, postal code, address, and only the
                // first empty one is reported; with both phone and address blank, only the phone
                // message shows. Because the values were trimmed, input made only of spaces counts
                // as empty.
                if (name.length() == 0) {
                    ToastUtil.makeText(AddNewAdressActivity.this, R.string.fill_name).show();
                } else if (phone.length() == 0) {
                    ToastUtil.makeText(AddNewAdressActivity.this, R.string.fill_tele).show();
                } else if (zipCode.length() == 0) {
                    ToastUtil.makeText(AddNewAdressActivity.this ,R.string.fill_post).show();
                } else if (address.length() == 0) {
                    ToastUtil.makeText(AddNewAdressActivity.this , R.string.fill_address).show();
                } else {
                    submitAddress();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void submitAddress(){
        // IsDefault is always false, so this screen never makes the new address the default one.
        Map<String,Object> map=new HashMap<>();
        map.put("Name",name);
        map.put("PhoneNum",phone);
        map.put("ZipCode",zipCode);
        map.put("Address",address);
        map.put("IsDefault",false);
        // The session id travels as the Token query parameter, and the map is sent through
        // postData.
        ApiClient.getInstance(this).getService().postData("https://cmsapi.example/api/User/Address/create?Token="
                + UserManager.getInstance().getSessionId(),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean<Object> ressBackResult) {
                        // A null reply is ignored and the screen stays open.
                        if(ressBackResult!=null){
                            // codes 4xxxx mean the session is no longer valid
                            if(ressBackResult.getCode()/10000==4) {
                                ToastUtil.makeText(AddNewAdressActivity.this, R.string.relogin).show();
                                Intent reLoginIntent = new Intent(AddNewAdressActivity.this, LoginActivity.class);
                                startActivity(reLoginIntent);
                                overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                            }else if(ressBackResult.getCode()==0){
                                ToastUtil.makeText(AddNewAdressActivity.this, ressBackResult.getMessage()).show();
                                // Result code 200 tells the screen that opened this one that the
                                // address was created.
                                setResult(200);
                                finish();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, boolean showToast) throws Exception {
                    }
                }));
    }

}
