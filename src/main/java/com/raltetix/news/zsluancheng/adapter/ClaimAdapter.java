/*
 * Binds one checkbox per claim item, using three parallel lists indexed by position: labels,
 * checked flags and claim records. The checkedStates list is the caller's own object. Each click
 * writes the new state into it and passes the whole list to the listener.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.volunteer.ImmediatelyClaimBean.DataBean.ActivityClaimsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 认领项勾选列表：已被认领的项勾上且不可再选，其余可勾选，勾选状态记在 checkedStates 中
 */
public class ClaimAdapter extends BaseAdapter {
    private final ArrayList<String> items;
    private final Context context;
    /**
     * The same list the caller passed in, not a copy, so the caller sees every change; it must be
     * at least as long as items.
     */
    private final ArrayList<Boolean> checkedStates;
    /**
     * Must line up with items position by position; each record's isIsselected flag decides
     * whether its box is enabled.
     */
    private final List<ActivityClaimsBean> claims;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ArrayList<Boolean> checkedStates);
    }

    public ClaimAdapter(ArrayList<String> items, Context context, ArrayList<Boolean> checkedStates,
                        List<ActivityClaimsBean> claims) {
        this.items = items;
        this.context = context;
        this.checkedStates = checkedStates;
        this.claims = claims;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_claim, parent, false);
        }
        CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_claim);
        box.setText(items.get(position));
        // Set on every bind because a recycled row still shows the previous row's state.
        box.setChecked(checkedStates.get(position));
        box.setEnabled(!claims.get(position).isIsselected());
        // A new listener on every bind keeps the captured position equal to the row now shown. A
        // click listener is used rather than a checked-change one, so the setChecked call above
        // does not write back into the list.
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state.
                checkedStates.set(position, ((CheckBox) v).isChecked());
                if (listener != null) {
                    listener.onCheckedChanged(checkedStates);
                }
            }
        });
        return convertView;
    }
}
