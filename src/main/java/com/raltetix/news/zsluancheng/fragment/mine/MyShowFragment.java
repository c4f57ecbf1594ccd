/*
 * Lists three publishing entries, each showing a preview of the user's saved draft for it. Titles,
 * target screens and drafts are parallel arrays indexed by list position, so positions 0, 1 and 2
 * refer to the same entry in all three. Drafts are read again on every resume and after a publish
 * screen returns RESULT_OK.
 */
package com.raltetix.news.zsluancheng.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.interaction.WantInteractionActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantReportMainActivity;
import com.raltetix.news.zsluancheng.activity.interaction.WantTopNewsActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.sp.SpMyShowBean;
import com.raltetix.news.zsluancheng.bean.sp.SpReportBean;
import com.raltetix.news.zsluancheng.bean.sp.SpTopNewsBean;
import com.raltetix.news.zsluancheng.bean.sp.SpUserDraftsBean;
import com.raltetix.news.zsluancheng.fragment.base.BaseFragment;
import com.raltetix.news.zsluancheng.util.sp.SpUtil;
import com.google.gson.Gson;

/**
 * 我的互动：我要问政（晒）、我要爆料、我要上头条三个发布入口，各显示本人未发出的草稿；
 * 发布页发出后清空草稿并返回本页（RESULT_OK），回到本页时重新读取草稿。
 * 参数 isShowTitle 为 false 时不显示本页标题（放在带标题的页面中时）。
 */
public class MyShowFragment extends BaseFragment {
    private static final int REQUEST_PUBLISH = 1;

    /**
     * TITLES, TARGETS and drafts must keep the same length and order; getCount uses TITLES.length,
     * and a click indexes TARGETS by the same position.
     */
    private static final int[] TITLES = {R.string.want_interaction, R.string.want_report, R.string.want_top_news};
    private static final Class<?>[] TARGETS = {WantInteractionActivity.class, WantReportMainActivity.class, WantTopNewsActivity.class};

    /**
     * Holds the preview text for each entry, or null when there is no draft; only loadDrafts fills
     * it.
     */
    private final String[] drafts = new String[TITLES.length];
    private DraftAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_show, container, false);
        // With no arguments at all the title is shown, the same as when isShowTitle is absent.
        boolean showTitle = getArguments() == null || getArguments().getBoolean("isShowTitle", true);
        view.findViewById(R.id.my_show_title_bar).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.my_show_list);
        adapter = new DraftAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap without a session id opens login, not the publish screen, so the user must
                // tap again after logging in.
                if (TextUtils.isEmpty(UserManager.getUserInfo().getSessionId())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                startActivityForResult(new Intent(getActivity(), TARGETS[position]), REQUEST_PUBLISH);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so adapter already exists when loadDrafts calls
        // notifyDataSetChanged.
        loadDrafts();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PUBLISH && resultCode == android.app.Activity.RESULT_OK) {
            loadDrafts();
        }
    }

    /**
     * 读取本人的草稿（发布页保存的 myshow / myReport / myTopNews）
     */
    private void loadDrafts() {
        // The user id, as a string, is passed with each key to SpUtil.getString, so which drafts
        // are found depends on who is logged in.
        String uid = UserManager.getInstance().getUserId() + "";
        Gson gson = new Gson();
        SpUserDraftsBean userDrafts = new SpUserDraftsBean();
        String json = SpUtil.getString(uid, "myshow");
        // An empty or missing entry leaves that bean null, which later shows as no draft.
        if (!TextUtils.isEmpty(json)) {
            userDrafts.setShowBean(gson.fromJson(json, SpMyShowBean.class));
        }
        json = SpUtil.getString(uid, "myReport");
        if (!TextUtils.isEmpty(json)) {
            userDrafts.setReportBean(gson.fromJson(json, SpReportBean.class));
        }
        json = SpUtil.getString(uid, "myTopNews");
        if (!TextUtils.isEmpty(json)) {
            userDrafts.setTopNewsBean(gson.fromJson(json, SpTopNewsBean.class));
        }
        drafts[0] = userDrafts.getShowBean() == null ? null : userDrafts.getShowBean().getContentStr();
        drafts[1] = userDrafts.getReportBean() == null ? null : userDrafts.getReportBean().getContentStr();
        // The top-news entry previews its title, the other two their content; for example, a saved
        // report with content abc gives drafts[1] = abc, and the row shows draft_prefix formatted
        // with abc.
        drafts[2] = userDrafts.getTopNewsBean() == null ? null : userDrafts.getTopNewsBean().getTitleStr();
        adapter.notifyDataSetChanged();
    }

    private class DraftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always three rows, even with no drafts; a null draft shows the no_draft text.
            return TITLES.length;
        }

        @Override
        public Object getItem(int position) {
            return drafts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both text views are set on every call, not only when a row is
            // inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_show, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.my_show_item_title)).setText(TITLES[position]);
            TextView draftText = (TextView) convertView.findViewById(R.id.my_show_item_draft);
            if (drafts[position] == null) {
                draftText.setText(R.string.no_draft);
            } else {
                draftText.setText(getString(R.string.draft_prefix, drafts[position]));
            }
            return convertView;
        }
    }
}
