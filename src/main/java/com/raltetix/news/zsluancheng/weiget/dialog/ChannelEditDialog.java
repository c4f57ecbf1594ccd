/*
 * Full-screen channel manager that shows the two argument lists in four-column grids and edits
 * those lists in place. A first long press on one of my channels switches on edit mode. A later
 * long press sets dragPosition, and from then until the finger lifts dragListener intercepts the
 * grid's touches and reorders through ChannelAdapter.onItemMove. Every add, remove or move sets
 * changed. When the dialog closes, onDismiss turns changed, clickedName and currentName into at
 * most one ChannelEditListener call.
 */
package com.raltetix.news.zsluancheng.weiget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.news.Channel;
import com.raltetix.news.zsluancheng.weiget.helper.DragItemCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 频道管理：选择首页显示的频道并拖动排序（长按进入编辑，编辑状态下长按拖动、点击移出）。
 * 关闭时回调 ChannelEditListener：频道有改动时 isChanged 为 true（附带要选中的频道名称），
 * 未改动仅点击了某个频道时 isChanged 为 false（附带所点频道名称）。
 */
public class ChannelEditDialog extends DialogFragment {

    /**
     * Receives both lists in their final order, the channel name to show, and whether anything was
     * edited; it is not called when the dialog closes with no edit and no tap.
     */
    public interface ChannelEditListener {
        void onChannelsChanged(List<Channel> selectedChannels, List<Channel> unselectedChannels, String selectedChannelName, boolean isChanged);
    }

    private static final String ARG_SELECTED = "selectedChannels";
    private static final String ARG_UNSELECTED = "unselectedChannels";
    private static final String ARG_CURRENT = "currentPage";

    private ArrayList<Channel> selectedChannels;
    private ArrayList<Channel> unselectedChannels;
    private int currentPage;
    private String currentName;
    /**
     * Set only by a tap on one of my channels outside edit mode, and that tap also closes the
     * dialog.
     */
    private String clickedName;
    /**
     * Set by every add, remove or move; decides whether onDismiss reports isChanged as true.
     */
    private boolean changed = false;
    /**
     * Read by item binding and by the click handlers; toggled by the edit button and by the first
     * long press.
     */
    private boolean editMode = false;
    private String themeColor;

    private TextView editButton;
    private TextView hintText;
    private ChannelAdapter selectedAdapter;
    private ChannelAdapter unselectedAdapter;
    private RecyclerView selectedList;
    /** 正在拖动的我的频道位置 */
    private int dragPosition = RecyclerView.NO_POSITION;
    private ChannelEditListener channelEditListener;

    /**
     * Stores copies of both lists, so edits made in the dialog do not touch the caller's lists
     * until the listener hands back the new ones.
     */
    public static ChannelEditDialog newInstance(List<Channel> selectedChannels, List<Channel> unselectedChannels, int currentPage) {
        ChannelEditDialog dialog = new ChannelEditDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SELECTED, new ArrayList<>(selectedChannels));
        args.putSerializable(ARG_UNSELECTED, new ArrayList<>(unselectedChannels));
        args.putInt(ARG_CURRENT, currentPage);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * With no listener set, onDismiss reports nothing.
     */
    public void setChannelEditListener(ChannelEditListener listener) {
        this.channelEditListener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.ChannelEditDialog);
        selectedChannels = (ArrayList<Channel>) getArguments().getSerializable(ARG_SELECTED);
        unselectedChannels = (ArrayList<Channel>) getArguments().getSerializable(ARG_UNSELECTED);
        currentPage = getArguments().getInt(ARG_CURRENT);
        // currentName stays null when currentPage is past the end of my channels, so no item is
        // highlighted and onDismiss can report a null name.
        if (currentPage < selectedChannels.size()) {
            currentName = selectedChannels.get(currentPage).getChannelName();
        }
        themeColor = UserManager.getSettings().getThemeColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channel_edit, container, false);
        view.findViewById(R.id.channel_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        hintText = (TextView) view.findViewById(R.id.channel_hint);
        editButton = (TextView) view.findViewById(R.id.channel_edit);
        editButton.setTextColor(Color.parseColor(themeColor));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode; setEditMode updates the button and hint texts to match.
                setEditMode(!editMode);
            }
        });

        selectedList = (RecyclerView) view.findViewById(R.id.channel_selected);
        selectedList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        selectedAdapter = new ChannelAdapter(selectedChannels, true);
        selectedList.setAdapter(selectedAdapter);
        // 不用条目动画：recyclerview 25.3.1 的动画依赖 support 26 中已去掉的 android.support.v4.animation
        selectedList.setItemAnimator(null);
        // dragListener takes over touches only while dragPosition is set, so ordinary taps and
        // scrolls reach the items the rest of the time.
        selectedList.addOnItemTouchListener(dragListener);

        RecyclerView unselectedList = (RecyclerView) view.findViewById(R.id.channel_unselected);
        unselectedList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        unselectedAdapter = new ChannelAdapter(unselectedChannels, false);
        unselectedList.setAdapter(unselectedAdapter);
        unselectedList.setItemAnimator(null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen each time the fragment starts.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        editButton.setText(editMode ? R.string.channel_edit_done : R.string.channel_edit);
        hintText.setText(editMode ? R.string.channel_hint_edit : R.string.channel_hint);
        // Only my channels look different in edit mode (delete icon, no highlight), so only their
        // adapter is rebound.
        selectedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (channelEditListener == null) {
            return;
        }
        // After any edit, the tapped name wins over the starting page's name. For example, the
        // user removes a channel, leaves edit mode and taps "Sports": the call gets "Sports" and
        // true. With no edit, only a tap is reported, with false. With neither, nothing is
        // reported.
        if (changed) {
            String name = clickedName != null ? clickedName : currentName;
            channelEditListener.onChannelsChanged(selectedChannels, unselectedChannels, name, true);
        } else if (clickedName != null) {
            channelEditListener.onChannelsChanged(selectedChannels, unselectedChannels, clickedName, false);
        }
    }

    /**
     * 拖动排序：长按后手指移到哪个频道上，被拖的频道就移到那个位置，松手结束
     */
    private final RecyclerView.OnItemTouchListener dragListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Claiming the stream here sends the rest of the gesture to onTouchEvent below instead
            // of to the item views.
            return dragPosition != RecyclerView.NO_POSITION;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The child under the finger gives the target slot; a finger over a gap between
                // cells gives NO_POSITION and the event is ignored.
                View under = rv.findChildViewUnder(e.getX(), e.getY());
                int target = under == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(under);
                if (target != RecyclerView.NO_POSITION && target != dragPosition) {
                    // Moving the item and then updating dragPosition keeps each move relative to
                    // where the channel now sits: a finger moving from slot 1 onto slot 3 calls
                    // onItemMove(1, 3), and dragPosition becomes 3 for the next move event.
                    selectedAdapter.onItemMove(dragPosition, target);
                    dragPosition = target;
                }
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling clears dragPosition, so onInterceptTouchEvent stops
                // claiming touches.
                dragPosition = RecyclerView.NO_POSITION;
            }
        }
    };

    /**
     * 我的频道点击：编辑状态下移出到推荐频道，否则进入该频道
     */
    private void onSelectedClick(int position) {
        if (editMode) {
            // A removed channel goes to the front of the recommended list; the two notify calls
            // tell each grid which single cell changed.
            Channel channel = selectedChannels.remove(position);
            unselectedChannels.add(0, channel);
            changed = true;
            selectedAdapter.notifyItemRemoved(position);
            unselectedAdapter.notifyItemInserted(0);
        } else {
            // Outside edit mode, remember the tapped name and close; onDismiss reports it.
            clickedName = selectedChannels.get(position).getChannelName();
            dismiss();
        }
    }

    /**
     * 推荐频道点击：加入我的频道末尾
     */
    private void onUnselectedClick(int position) {
        Channel channel = unselectedChannels.remove(position);
        // An added channel always goes to the end of my channels, so after the add its position is
        // size - 1.
        selectedChannels.add(channel);
        changed = true;
        unselectedAdapter.notifyItemRemoved(position);
        selectedAdapter.notifyItemInserted(selectedChannels.size() - 1);
    }

    private class ChannelHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView deleteIcon;

        ChannelHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.channel_name);
            deleteIcon = (ImageView) itemView.findViewById(R.id.channel_delete);
        }
    }

    /**
     * Both grids use this adapter. selected chooses between my channels (plain names, highlight,
     * delete icon, long press) and recommended ones ("+ " prefix, no long press). It holds the
     * dialog's own list, so edits to that list show up here after the matching notify call.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> implements DragItemCallback.OnItemMoveListener {
        private final List<Channel> channels;
        private final boolean selected;

        ChannelAdapter(List<Channel> channels, boolean selected) {
            this.channels = channels;
            this.selected = selected;
        }

        @Override
        public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
        }

        @Override
        public void onBindViewHolder(final ChannelHolder holder, int position) {
            String name = channels.get(position).getChannelName();
            holder.nameText.setText(selected ? name : "+ " + name);
            // Highlights only the starting page's channel, and only outside edit mode.
            if (selected && !editMode && name.equals(currentName)) {
                holder.nameText.setTextColor(Color.parseColor(themeColor));
            } else {
                // Opaque dark grey for every other item; it has to be reset on each bind because
                // holders are reused after a highlighted item.
                holder.nameText.setTextColor(0xff333333);
            }
            holder.deleteIcon.setVisibility(selected && editMode ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time because moves use notifyItemMoved without
                    // rebinding, so the position from bind time can be stale.
                    if (selected) {
                        onSelectedClick(holder.getAdapterPosition());
                    } else {
                        onUnselectedClick(holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(selected ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // In edit mode a long press starts a drag from this item; otherwise it only
                    // turns on edit mode, so dragging takes a second long press.
                    if (editMode) {
                        dragPosition = holder.getAdapterPosition();
                        // Stops parent views from taking over the gesture that follows the long
                        // press.
                        selectedList.requestDisallowInterceptTouchEvent(true);
                    } else {
                        setEditMode(true);
                    }
                    // Returning true consumes the long press, so the click handler does not run as
                    // well.
                    return true;
                }
            } : null);
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Adjacent swaps shift every channel in between by one slot: moving from 1 to 4 swaps
            // (1,2), (2,3) and (3,4), so the channel at 1 ends at 4 and those at 2 to 4 move to 1
            // to 3.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(channels, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(channels, i, i - 1);
                }
            }
            changed = true;
            notifyItemMoved(fromPosition, toPosition);
        }
    }
}
