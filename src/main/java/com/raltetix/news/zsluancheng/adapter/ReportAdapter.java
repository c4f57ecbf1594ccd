/*
 * Shows submissions in a RecyclerView: the static bind fills each holder and is also used by
 * ReportItemsAdapter, while onBindViewHolder adds click listeners that pass the holder's current
 * adapter position to up to three optional page listeners (whole row, text, image or video area).
 * bind reads the item's ShowCode: a first character of "1" shows the title and text, and a last
 * character of "1" shows the video cover instead of images. Up to three image thumbnails are built
 * as views in code on each bind. The audit status line is shown only when the list type passed in
 * is "4".
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.mine.ReportItemsBean;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

/**
 * 投稿（爆料 / 上头条）列表：投稿人、时间、标题、文字、图片或视频封面；type "4"（我的投稿）时显示审核状态。
 * 点条目、文字、图片分别回调给页面。
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    /** 我的投稿 */
    public static final String TYPE_MINE = "4";
    /** 一条投稿最多显示的图片数 */
    private static final int MAX_IMAGES = 3;

    private final Context context;
    private final List<ReportItemsBean> items;
    /**
     * Fixed at construction from the list type and passed to bind for every row.
     */
    private final boolean showAudit;
    private OnItemClickListener itemClickListener;
    private OnContentClickListener contentClickListener;
    private OnImageClickListener imageClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnContentClickListener {
        void onContentClick(int position);
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    /**
     * @param fragmentManager 所在页面的 FragmentManager
     * @param type            列表类型，"4" 为我的投稿
     */
    public ReportAdapter(Context context, FragmentManager fragmentManager, List<ReportItemsBean> items, String type) {
        this.context = context;
        this.items = items;
        // Calling equals on the constant means a null type simply gives false.
        this.showAudit = TYPE_MINE.equals(type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        contentClickListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Listeners are attached here rather than in bind, so ReportItemsAdapter can reuse bind
        // and attach its own.
        bind(context, holder, items.get(position), showAudit);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition reads the position at tap time, so rows shifted by later
                    // inserts or removals still report the right index; RecyclerView gives -1 when
                    // the holder has no position.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener != null) {
                    contentClickListener.onContentClick(holder.getAdapterPosition());
                }
            }
        });
        // One listener serves both the image row and the video area, so both report an image
        // click.
        View.OnClickListener imageClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(holder.getAdapterPosition());
                }
            }
        };
        holder.imageLayout.setOnClickListener(imageClick);
        holder.videoLayout.setOnClickListener(imageClick);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 按 ShowCode 显示一条投稿：第一位有无文字，末位有无视频，中间为图片张数
     */
    static void bind(Context context, ViewHolder holder, ReportItemsBean bean, boolean showAudit) {
        holder.nameText.setText(bean.getRealName());
        holder.dateText.setText(bean.getCreateDateShow());
        ImageLoader.load(bean.getImage(), holder.headImage, R.mipmap.touxiang, 1, true);
        // A null ShowCode is read as "000": no text and no video, so images are shown if the item
        // has files.
        String code = bean.getShowCode() == null ? "000" : bean.getShowCode();
        // Only the first and last characters are read, e.g. "101" shows text and video cover,
        // "010" shows neither; images depend on the file list, not the middle digits.
        boolean hasText = code.startsWith("1");
        boolean hasVideo = code.endsWith("1");
        // The title is hidden when empty, even if the code says text is shown.
        holder.titleText.setVisibility(hasText && !TextUtils.isEmpty(bean.getTitle()) ? View.VISIBLE : View.GONE);
        holder.titleText.setText(bean.getTitle());
        holder.contentText.setVisibility(hasText ? View.VISIBLE : View.GONE);
        holder.contentText.setText(bean.getContent());

        // Holders are recycled, so thumbnails added by an earlier bind must be removed before new
        // ones are added.
        holder.imageLayout.removeAllViews();
        List<ReportItemsBean.FilesBean> files = bean.getFiles();
        if (!hasVideo && files != null && files.size() > 0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            // Thumbnails are 100 dp squares with a 5 dp right margin, converted to pixels for this
            // context.
            int size = DensityUtil.dip2px(context, 100);
            int margin = DensityUtil.dip2px(context, 5);
            // Stops at MAX_IMAGES, e.g. 5 files give 3 thumbnails.
            for (int i = 0; i < files.size() && i < MAX_IMAGES; i++) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = margin;
                holder.imageLayout.addView(image, params);
                ImageLoader.load(files.get(i).getUrl(), image, R.mipmap.default_image, 0, true);
            }
        } else {
            holder.imageLayout.setVisibility(View.GONE);
        }
        holder.videoLayout.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        if (hasVideo) {
            // The video cover comes from the thumbnail URL field, not from the file list.
            ImageLoader.load(bean.getQiniuVideoThumbnailUrl(), holder.videoImage, R.mipmap.default_image, 0, true);
        }

        if (showAudit) {
            holder.statusText.setVisibility(View.VISIBLE);
            // "1" shows adopted, "2" rejected, and any other value, including null, pending.
            if ("1".equals(bean.getAuditStatus())) {
                holder.statusText.setText(R.string.audit_adopted);
            } else if ("2".equals(bean.getAuditStatus())) {
                holder.statusText.setText(R.string.audit_rejected);
            } else {
                holder.statusText.setText(R.string.audit_pending);
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Public and shared so ReportItemsAdapter can create and bind the same row views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView dateText;
        TextView statusText;
        TextView titleText;
        TextView contentText;
        LinearLayout imageLayout;
        View videoLayout;
        ImageView videoImage;

        public ViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.report_head);
            nameText = (TextView) view.findViewById(R.id.report_name);
            dateText = (TextView) view.findViewById(R.id.report_date);
            statusText = (TextView) view.findViewById(R.id.report_status);
            titleText = (TextView) view.findViewById(R.id.report_title);
            contentText = (TextView) view.findViewById(R.id.report_content);
            imageLayout = (LinearLayout) view.findViewById(R.id.report_images);
            videoLayout = view.findViewById(R.id.report_video);
            videoImage = (ImageView) view.findViewById(R.id.report_video_image);
        }
    }
}
