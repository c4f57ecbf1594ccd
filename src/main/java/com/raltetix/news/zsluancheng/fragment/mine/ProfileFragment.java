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
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;

/**
 * 我的页签：用户信息与收藏、发布、地址、设置等入口。
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private TextView nameText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        nameText = (TextView) view.findViewById(R.id.profile_name);
        view.findViewById(R.id.profile_header).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String userName = UserManager.getUser().getUserName();
        if (isLogin()) {
            nameText.setText(TextUtils.isEmpty(userName) ? UserManager.getUser().getTel() : userName);
        } else {
            nameText.setText(R.string.click_to_login);
        }
    }

    private boolean isLogin() {
        return !TextUtils.isEmpty(UserManager.getUser().getSessionId());
    }

    @Override
    public void onClick(View v) {
        if (!isLogin()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        }
    }
}
