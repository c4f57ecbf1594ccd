/*
 * Lists comments, each a main comment with its replies below it. getView reuses rows through a
 * ViewHolder and fills in the main comment's fields. It then rebuilds the reply area from scratch,
 * inflating one text view per reply. The main comment's text and each reply get a listener from
 * replyListener, which hands the clicked comment to the registered OnCommentClickListener; with no
 * listener set, clicks do nothing.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.BigComment;
import com.raltetix.news.zsluancheng.bean.news.LayerComment;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

/**
 * 评论列表：每条为一楼评论及其下的回复，点击评论或回复可以回复该条。
 */
public class CommentAdapter extends BaseAdapter {
    private final List<BigComment> comments;
    private final Context context;
    /**
     * Optional, and read at click time, so setting it after rows are built still takes effect.
     */
    private OnCommentClickListener onItemClickListener;

    public interface OnCommentClickListener {
        /**
         * Receives whichever comment was clicked, a main comment or a reply.
         */
        void onItemClick(LayerComment idx);
    }

    public CommentAdapter(List<BigComment> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    public void setOnItemClickListener(OnCommentClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public BigComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.comment_head);
            holder.name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.detail = (TextView) convertView.findViewById(R.id.comment_detail);
            holder.zan = (TextView) convertView.findViewById(R.id.comment_zan);
            holder.layers = (LinearLayout) convertView.findViewById(R.id.comment_layers);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BigComment comment = getItem(position);
        final LayerComment main = comment.getMainComment();
        holder.name.setText(main.getUserName());
        holder.time.setText(main.getPostDate());
        holder.detail.setText(main.getDetail());
        holder.zan.setText(String.valueOf(main.getZambiaCount()));
        ImageLoader.load(main.getHeadImg(), holder.head, R.mipmap.default_head, 1, true);
        // Only the main comment's text is clickable, not the whole row.
        holder.detail.setOnClickListener(replyListener(main));

        // 楼层回复
        holder.layers.removeAllViews();
        // The removeAllViews call above matters for recycled rows: their reply area still holds
        // the previous comment's views, which would otherwise pile up.
        List<LayerComment> layers = comment.getLayerCommentList();
        // A null or empty reply list hides the area with GONE so it takes no space.
        if (layers != null && layers.size() > 0) {
            holder.layers.setVisibility(View.VISIBLE);
            for (LayerComment layer : layers) {
                // Inflated against the reply container for its layout params but not attached,
                // since addView below attaches it.
                TextView layerView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_comment_layer, holder.layers, false);
                // Each reply shows its user name and text through the comment_layer_format string
                // resource.
                layerView.setText(context.getString(R.string.comment_layer_format, layer.getUserName(), layer.getDetail()));
                layerView.setOnClickListener(replyListener(layer));
                holder.layers.addView(layerView);
            }
        } else {
            holder.layers.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds a listener bound to one comment; it checks the page's listener when clicked, not when
     * bound.
     */
    private View.OnClickListener replyListener(final LayerComment comment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(comment);
                }
            }
        };
    }

    /**
     * Holds one inflated row's child views.
     */
    private static class ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView detail;
        TextView zan;
        LinearLayout layers;
    }
}
