/*
 * Shows one submission's detail in a single RecyclerView: the first positions come from the
 * reports list and use ReportAdapter's holder and bind, and the rest come from the replies list,
 * offset by the number of reports. Report rows open an album of all file URLs, or play the first
 * file as a video. Reply rows with a positive article id show a linked article card that opens
 * through ArticleOpener. Both lists are read by reference, so the item count and view types follow
 * their current sizes.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.activity.other.AlbumActivity;
import com.raltetix.news.zsluancheng.activity.other.Video;
import com.raltetix.news.zsluancheng.bean.interaction.GetApplyDetailsBean;
import com.raltetix.news.zsluancheng.bean.mine.ReportItemsBean;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一篇投稿的详情：先是投稿本身（点图片看大图、点视频播放），其后是编辑的回复，回复带刊发的稿件时点它打开稿件。
 */
public class ReportItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REPORT = 0;
    private static final int TYPE_REPLY = 1;

    private final Context context;
    private final List<ReportItemsBean> reports;
    private final List<GetApplyDetailsBean.OutArticleListBean> replies;

    public ReportItemsAdapter(Context context, List<ReportItemsBean> reports,
                              List<GetApplyDetailsBean.OutArticleListBean> replies) {
        this.context = context;
        this.reports = reports;
        this.replies = replies;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 1 report and 2 replies give position 0 as a report and positions 1 and 2 as
        // replies.
        return position < reports.size() ? TYPE_REPORT : TYPE_REPLY;
    }

    @Override
    public int getItemCount() {
        // Both lists must be non-null, since both sizes are read directly.
        return reports.size() + replies.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_REPORT) {
            return new ReportAdapter.ViewHolder(inflater.inflate(R.layout.item_report, parent, false));
        }
        return new ReplyHolder(inflater.inflate(R.layout.item_report_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which follows the view type chosen in onCreateViewHolder.
        if (holder instanceof ReportAdapter.ViewHolder) {
            final ReportItemsBean report = reports.get(position);
            ReportAdapter.ViewHolder reportHolder = (ReportAdapter.ViewHolder) holder;
            // The audit status is always shown on this page.
            ReportAdapter.bind(context, reportHolder, report, true);
            // Attached here because the shared bind sets no listeners; this replaces any image
            // listener left on a reused holder.
            reportHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> pictures = new ArrayList<>();
                    // bind shows the image row only when the item is not a video and has at least
                    // one file, so the file list is non-null whenever this row can be tapped.
                    for (ReportItemsBean.FilesBean file : report.getFiles()) {
                        pictures.add(file.getUrl());
                    }
                    Intent intent = new Intent(context, AlbumActivity.class);
                    // The album opens at the first picture.
                    intent.putExtra("EXTRA_ALBUM_INDEX", 0);
                    intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", pictures);
                    context.startActivity(intent);
                }
            });
            reportHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Video.class);
                    // The first file's URL is passed as the video address.
                    intent.putExtra("video_url", report.getFiles().get(0).getUrl());
                    context.startActivity(intent);
                }
            });
            return;
        }
        // Reply index is the position minus the report count, e.g. position 2 with 1 report reads
        // reply 1.
        final GetApplyDetailsBean.OutArticleListBean reply = replies.get(position - reports.size());
        ReplyHolder replyHolder = (ReplyHolder) holder;
        replyHolder.nameText.setText(reply.getReplyName());
        replyHolder.dateText.setText(reply.getCreateDateShow());
        replyHolder.contentText.setText(reply.getContent());
        // A positive article id means the reply links a published article; otherwise the card is
        // hidden.
        if (reply.getArticleId() > 0) {
            replyHolder.articleLayout.setVisibility(View.VISIBLE);
            replyHolder.articleTitle.setText(reply.getTitle());
            // The image view is hidden when there is no image source, though the load call below
            // still runs.
            replyHolder.articleImage.setVisibility(TextUtils.isEmpty(reply.getImgSrc()) ? View.GONE : View.VISIBLE);
            ImageLoader.load(reply.getImgSrc(), replyHolder.articleImage, R.mipmap.default_image, 0, true);
            replyHolder.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a minimal Article from the reply's fields with type 1, then opens it
                    // with the "my headlines" string as column name and 0 as column id.
                    Article article = new Article();
                    article.setId(reply.getArticleId());
                    article.setTitle(reply.getTitle());
                    article.setImgSrc(reply.getImgSrc());
                    article.setUrl(reply.getUrl());
                    article.setType(1);
                    new ArticleOpener(article, context, context.getString(R.string.my_headlines), 0L).open();
                }
            });
        } else {
            replyHolder.articleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the views of one reply row, including the optional linked-article card.
     */
    static class ReplyHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;
        TextView contentText;
        View articleLayout;
        ImageView articleImage;
        TextView articleTitle;

        ReplyHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.reply_name);
            dateText = (TextView) view.findViewById(R.id.reply_date);
            contentText = (TextView) view.findViewById(R.id.reply_content);
            articleLayout = view.findViewById(R.id.reply_article);
            articleImage = (ImageView) view.findViewById(R.id.reply_article_image);
            articleTitle = (TextView) view.findViewById(R.id.reply_article_title);
        }
    }
}
