/*
 * Builds the profile tab: a name line and fifteen entry views, all sent to one click handler.
 * Login state means a non-empty session id. When logged out, every entry opens the login screen;
 * when logged in, each id maps to one screen class. The name line is refreshed on every resume, so
 * it shows a login made on another screen.
 */
package com.raltetix.news.zsluancheng.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.HeadLineHistoryActivity;
import com.raltetix.news.zsluancheng.activity.mine.MineCollectActivity;
import com.raltetix.news.zsluancheng.activity.mine.MySubmitActivity;
import com.raltetix.news.zsluancheng.activity.mine.MyVolunteerActivity;
import com.raltetix.news.zsluancheng.activity.mine.ShangChenbiActivity;
import com.raltetix.news.zsluancheng.activity.mine.SettingBindPlatform;
import com.raltetix.news.zsluancheng.activity.register.SettingLinkPhone;
import com.raltetix.news.zsluancheng.activity.register.SettingZhanghu;
import com.raltetix.news.zsluancheng.activity.subscribe.MySubscribeActivity;
import com.raltetix.news.zsluancheng.activity.usersetting.ManReviceAddActivity;
import com.raltetix.news.zsluancheng.app.ProfileChangePasswordActivity;
import com.raltetix.news.zsluancheng.app.SettingActivity;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.recruit.activity.enterprise.EnterpriseAuthActivity;
import com.raltetix.news.zsluancheng.tcact.MyOrderListActivity;

/**
 * 我的页签：用户信息，账号、绑定、密码、订阅、收藏、上头条投稿、生活服务发布、我的志愿、收货地址、我的订单、城币商城、企业认证、设置等入口（未登录时先登录）。
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onCreateView and updated only in onResume.
     */
    private TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        nameText = (TextView) view.findViewById(R.id.profile_name);
        int[] entries = {R.id.profile_header, R.id.profile_account, R.id.profile_link_phone, R.id.profile_bind_platform,
                R.id.profile_change_password, R.id.profile_subscribe, R.id.profile_collect, R.id.profile_headline,
                R.id.profile_submit, R.id.profile_volunteer, R.id.profile_address, R.id.profile_my_order, R.id.profile_points_mall, R.id.profile_enterprise_auth, R.id.profile_settings};
        // Each listed id has a matching case below except profile_header, which only does
        // something while logged out.
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String userName = UserManager.getUser().getUserName();
        // When logged in, the user name is shown, falling back to the phone number if the name is
        // empty.
        if (isLogin()) {
            nameText.setText(TextUtils.isEmpty(userName) ? UserManager.getUser().getTel() : userName);
        } else {
            // While logged out, the prompt is shown, and tapping any entry, the header included,
            // opens login.
            nameText.setText(R.string.click_to_login);
        }
    }

    /**
     * Used both for the name line and as the gate in onClick, so the two agree on what counts as
     * logged in.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(UserManager.getUser().getSessionId());
    }

    @Override
    public void onClick(View v) {
        // This check comes before the switch, so even the header entry, which has no case of its
        // own, opens login while logged out.
        if (!isLogin()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
            return;
        }
        // Stays null for the header and for any id without a case, so a logged-in tap on those
        // does nothing.
        Class<?> target = null;
        switch (v.getId()) {
            case R.id.profile_account:
                target = SettingZhanghu.class;
                break;
            case R.id.profile_link_phone:
                target = SettingLinkPhone.class;
                break;
            case R.id.profile_bind_platform:
                target = SettingBindPlatform.class;
                break;
            case R.id.profile_change_password:
                target = ProfileChangePasswordActivity.class;
                break;
            case R.id.profile_subscribe:
                target = MySubscribeActivity.class;
                break;
            case R.id.profile_collect:
                target = MineCollectActivity.class;
                break;
            case R.id.profile_headline:
                target = HeadLineHistoryActivity.class;
                break;
            case R.id.profile_submit:
                target = MySubmitActivity.class;
                break;
            case R.id.profile_volunteer:
                target = MyVolunteerActivity.class;
                break;
            case R.id.profile_address:
                target = ManReviceAddActivity.class;
                break;
            case R.id.profile_enterprise_auth:
                target = EnterpriseAuthActivity.class;
                break;
            case R.id.profile_my_order:
                target = MyOrderListActivity.class;
                break;
            case R.id.profile_points_mall:
                target = ShangChenbiActivity.class;
                break;
            case R.id.profile_settings:
                target = SettingActivity.class;
                break;
        }
        if (target != null) {
            Intent intent = new Intent(getActivity(), target);
            // Only the phone-binding screen gets an extra; every other target starts with a bare
            // intent.
            if (target == SettingLinkPhone.class) {
                // 已登录用户只绑定手机号，不显示注册入口
                intent.putExtra("flag", 1);
            }
            startActivity(intent);
        }
    }
}
