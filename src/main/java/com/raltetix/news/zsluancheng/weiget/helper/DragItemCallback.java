/*
 * ItemTouchHelper callback that allows dragging in all four directions, turns off swiping, and
 * passes each accepted move to the adapter as onItemMove(from, to).
 */
package com.raltetix.news.zsluancheng.weiget.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖动排序：条目可向四个方向拖动，由适配器（实现 OnItemMoveListener）交换数据；
 * 拖动由适配器调用 ItemTouchHelper.startDrag 开始（编辑状态下长按等）。
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    /**
     * 适配器实现此接口以交换被拖动的条目（频道管理的拖动排序也用它移动条目）
     */
    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // With zero swipe flags no swipe can complete, so onSwiped has nothing to handle.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move happened; the cast above needs the adapter
        // to implement OnItemMoveListener, or it throws ClassCastException.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
