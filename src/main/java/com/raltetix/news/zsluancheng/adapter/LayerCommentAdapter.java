/*
 * Lists the nested replies under one top-level comment: setData supplies the comment, and each row
 * shows the replier, a 1-based floor label, the reply text and the post time. Rows are reused
 * through a holder kept in the view tag, and tapping a row passes its reply to the listener set by
 * the page. With no comment set, or a comment with no reply list, the list is empty.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.BigComment;
import com.raltetix.news.zsluancheng.bean.news.LayerComment;
import com.raltetix.news.zsluancheng.util.date.DateUtil;

import java.text.ParseException;
import java.util.List;

/**
 * 楼中楼：一条评论下的各层回复，点击某层回复该层。
 */
public class LayerCommentAdapter extends BaseAdapter {
    private final Context context;
    private final int commentWidth;
    /**
     * Until setData is called this is null and getCount returns 0.
     */
    private BigComment bigComment;
    private OnReplyClickListener onReplyClickListener;

    public interface OnReplyClickListener {
        void onReplyClick(LayerComment reply);
    }

    /**
     * @param commentWidth 回复内容的宽度（像素）
     */
    public LayerCommentAdapter(Context context, int commentWidth) {
        this.context = context;
        this.commentWidth = commentWidth;
    }

    public void setData(BigComment bigComment) {
        this.bigComment = bigComment;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        this.onReplyClickListener = listener;
    }

    private List<LayerComment> layers() {
        // Returns null both when no comment is set and when the comment has no reply list, so
        // callers must check.
        return bigComment == null ? null : bigComment.getLayerCommentList();
    }

    @Override
    public int getCount() {
        return layers() == null ? 0 : layers().size();
    }

    @Override
    public LayerComment getItem(int position) {
        // Only reached for positions below getCount, which is positive only when layers() is
        // non-null.
        return layers().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_layer_comment, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.layer_name);
            holder.floor = (TextView) convertView.findViewById(R.id.layer_floor);
            holder.detail = (TextView) convertView.findViewById(R.id.layer_detail);
            holder.time = (TextView) convertView.findViewById(R.id.layer_time);
            // Applied once when the holder is created, since commentWidth is fixed for the
            // adapter's lifetime.
            holder.detail.setMaxWidth(commentWidth);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LayerComment reply = getItem(position);
        holder.name.setText(reply.getUserName());
        // The floor number is position + 1, e.g. the first reply is floor 1.
        holder.floor.setText(context.getString(R.string.comment_floor, position + 1));
        holder.detail.setText(reply.getDetail());
        // If DateUtil cannot parse the post date, the raw date string is shown instead.
        try {
            holder.time.setText(DateUtil.formatTime(context, reply.getPostDate()));
        } catch (ParseException e) {
            holder.time.setText(reply.getPostDate());
        }
        // A new listener is set on every bind so a reused row reports the reply it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReplyClickListener != null) {
                    onReplyClickListener.onReplyClick(reply);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView floor;
        TextView detail;
        TextView time;
    }
}
