/*
 * Shows the subscribed columns as cells with an icon and a name, plus a delete button on each in
 * edit mode. A delete tap reports the column's idx, and a long press asks the listener to start a
 * drag. During the drag the callback calls onItemMove, which reorders the shared list in place and
 * hands it to onListChanged. Edit mode is stored in a field that is read at bind time, while
 * updateEditMode switches the buttons on cells already on screen.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.subscribe.ViewClasssBean;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.weiget.helper.DragItemCallback;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 我的订阅宫格：编辑状态下每格显示删除（取消订阅），长按开始拖动排序（拖动由页面的 ItemTouchHelper 进行）。
 */
public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.DragViewHolder> implements DragItemCallback.OnItemMoveListener {
    /**
     * Prefixed to icon paths that are neither empty nor start with http.
     */
    private static final String IMAGE_HOST = "https://cms.news.example";

    public interface OnSubscribeActionListener {
        /** 取消订阅，参数为栏目编号 */
        void onCancelFollow(int selectedIndex);

        /** 拖动后的新顺序 */
        void onListChanged(ArrayList<ViewClasssBean> list);

        /** 长按某格，开始拖动 */
        void onStartDrag(DragViewHolder viewHolder);
    }

    private Context context;
    /**
     * The caller's list is stored as passed in, so moves made here reorder the caller's list as
     * well.
     */
    private ArrayList<ViewClasssBean> items;
    private boolean editMode;
    private OnSubscribeActionListener listener;

    public SubscribeAdapter(Context context, ArrayList<ViewClasssBean> items, ItemTouchHelper itemTouchHelper, boolean editMode) {
        this.context = context;
        this.items = items;
        this.editMode = editMode;
    }

    public void setOnSubscribeActionListener(OnSubscribeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Changes only the field; cells already shown keep their button state until they are rebound
     * or updateEditMode runs.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * 切换已显示各格的删除按钮
     */
    public void updateEditMode(RecyclerView recyclerView, boolean editMode) {
        // Walks only the attached child views, so off-screen cells pick up the mode from editMode
        // when they are next bound.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            DragViewHolder holder = (DragViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 不用条目动画：recyclerview 25.3.1 的动画依赖 support 26 中已去掉的 android.support.v4.animation
        recyclerView.setItemAnimator(null);
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DragViewHolder(LayoutInflater.from(context).inflate(R.layout.item_subscribe, parent, false));
    }

    @Override
    public void onBindViewHolder(final DragViewHolder holder, int position) {
        final ViewClasssBean item = items.get(position);
        holder.nameView.setText(item.getName());
        String image = item.getImageUrl() == null ? "" : item.getImageUrl();
        // Example: "/upload/a.png" loads from IMAGE_HOST + "/upload/a.png"; an http URL, or an
        // empty string from a missing URL, is passed unchanged.
        ImageLoader.load(image.startsWith("http") || image.isEmpty() ? image : IMAGE_HOST + image,
                holder.iconView, R.mipmap.default_image, 0, true);
        // Set on every bind because a recycled holder may still carry the other visibility.
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the column's idx, not the adapter position.
                    listener.onCancelFollow(item.getIdx());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onStartDrag(holder);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Moves the item one step at a time so the others keep their order; example: [A,B,C,D]
        // moved from 1 to 3 swaps (1,2) then (2,3), giving [A,C,D,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The view is notified only after the list has been reordered, so the view and the data
        // agree.
        notifyItemMoved(fromPosition, toPosition);
        if (listener != null) {
            // The listener receives the same list object, now in its new order.
            listener.onListChanged(items);
        }
    }

    /**
     * Looks up the three views once per cell; the page's drag helper receives this holder through
     * onStartDrag.
     */
    public static class DragViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView deleteView;

        DragViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.subscribe_icon);
            nameView = (TextView) itemView.findViewById(R.id.subscribe_name);
            deleteView = (ImageView) itemView.findViewById(R.id.subscribe_delete);
        }
    }
}
