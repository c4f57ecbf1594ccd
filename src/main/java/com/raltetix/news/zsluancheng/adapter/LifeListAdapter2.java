/*
 * Adds a call button to the rows of LifeListAdapter by inflating a different layout, filling the
 * shared fields through the parent's bind, and then setting up the button. The button is shown
 * only when the post has a phone number, and a tap passes that number to the page's listener.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;

import java.util.List;

/**
 * 某一分类的生活服务信息列表：同 LifeListAdapter，另带拨打联系电话的按钮
 */
public class LifeListAdapter2 extends LifeListAdapter {

    public interface LifeItemClickListener {
        void onCallPhone(String phone);
    }

    private LifeItemClickListener listener;

    public LifeListAdapter2(Context context, List<YingtanLifeResult.Model> models) {
        super(context, models);
    }

    public void setLifeItemClickListener(LifeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This layout must contain every view id that bind reads, plus life_call.
            convertView = LayoutInflater.from(context).inflate(R.layout.yingtan_life_item2, parent, false);
        }
        final YingtanLifeResult.Model model = getItem(position);
        bind(convertView, model);
        View call = convertView.findViewById(R.id.life_call);
        // A null or empty phone hides the button; the listener below is still attached but cannot
        // be tapped while hidden.
        call.setVisibility(TextUtils.isEmpty(model.getPhone()) ? View.GONE : View.VISIBLE);
        // Rebuilt on every bind so a reused row passes the phone of the post it now shows.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallPhone(model.getPhone());
                }
            }
        });
        return convertView;
    }
}
