package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.weiget.MediaController;

import java.util.List;

/**
 * 稿件列表。按稿件选择样式：多图（ImgSrcs 有多张）、视频（MediaType 2 且有视频地址，可在列表中播放）、
 * 大图（ImageType 2）、右侧小图（有 ImgSrc）、纯文字。标题下显示栏目、类型、发布时间与评论数。
 */
public class ArticleListAdapter extends BaseAdapter {
    /**
     * 相对地址的图片所在的服务器
     */
    private static final String IMAGE_HOST = "https://cms.news.example";
    /**
     * Values of Article.getMediaType and Article.getImageType.
     */
    private static final int MEDIA_TYPE_VIDEO = 2;
    private static final int IMAGE_TYPE_BIG = 2;

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1 for ListView recycling.
     */
    private static final int VIEW_TEXT = 0;
    private static final int VIEW_IMAGE = 1;
    private static final int VIEW_BIG_IMAGE = 2;
    private static final int VIEW_THREE_IMAGES = 3;
    private static final int VIEW_VIDEO = 4;

    private final Context context;
    private final List<Article> articles;
    private final boolean showColumnName;
    private final boolean playInList;
    private FullScreenListener fullScreenListener;

    /**
     * 正在列表中播放的视频
     */
    private PLVideoTextureView playingView;
    private View playingCover;
    private String playingUrl;
    private boolean fullScreen;

    /**
     * 列表中的视频切换全屏
     */
    public interface FullScreenListener {
        void onFullScreen(PLVideoTextureView videoView, MediaController controller);
    }

    /**
     * @param showColumnName 标题下显示稿件所属栏目名
     * @param playInList     视频稿件在列表中直接播放
     */
    public ArticleListAdapter(Context context, List<Article> articles, boolean showColumnName, boolean playInList) {
        this.context = context;
        this.articles = articles;
        this.showColumnName = showColumnName;
        this.playInList = playInList;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Article getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of VIEW_ constants.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The order decides the style. Three or more images win over video, video needs
        // playInList, and an empty ImgSrc gives text. "a.jpg,b.jpg,c.jpg" gives three images; two
        // entries fall through.
        Article article = getItem(position);
        if (!TextUtils.isEmpty(article.getImgSrcs()) && article.getImgSrcs().split(",").length >= 3) {
            return VIEW_THREE_IMAGES;
        }
        if (playInList && article.getMediaType() == MEDIA_TYPE_VIDEO && !TextUtils.isEmpty(article.getMediaUrl())) {
            return VIEW_VIDEO;
        }
        if (TextUtils.isEmpty(article.getImgSrc())) {
            return VIEW_TEXT;
        }
        return article.getImageType() == IMAGE_TYPE_BIG ? VIEW_BIG_IMAGE : VIEW_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        // ListView hands back only views of the same type, so a recycled holder matches this
        // layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutOf(viewType), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Article article = getItem(position);
        holder.title.setText(article.getTitle());
        holder.title.setTextColor(context.getResources().getColor(article.getIsReaded() == 1 ? R.color.read_text : R.color.news_title));
        // Not every layout has a description view, so the field can be null.
        if (holder.description != null) {
            if (article.getIsShowSummary() == 1 && !TextUtils.isEmpty(article.getDescription())) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(article.getDescription());
            } else {
                holder.description.setVisibility(View.GONE);
            }
        }
        holder.info.setText(infoOf(article));

        switch (viewType) {
            case VIEW_THREE_IMAGES:
                // getItemViewType guarantees at least three entries; any further ones are not
                // shown.
                String[] images = article.getImgSrcs().split(",");
                ImageLoader.load(imageUrl(images[0]), holder.image, R.mipmap.default_image, 0, true);
                ImageLoader.load(imageUrl(images[1]), holder.image2, R.mipmap.default_image, 0, true);
                ImageLoader.load(imageUrl(images[2]), holder.image3, R.mipmap.default_image, 0, true);
                break;
            case VIEW_VIDEO:
                bindVideo(holder, article);
                break;
            case VIEW_IMAGE:
            case VIEW_BIG_IMAGE:
                ImageLoader.load(imageUrl(article.getImgSrc()), holder.image, R.mipmap.default_image, 0, true);
                // The corner mark appears only for types 2 and 3.
                holder.mediaMark.setVisibility(markOf(article) == 0 ? View.GONE : View.VISIBLE);
                if (markOf(article) != 0) {
                    holder.mediaMark.setImageResource(markOf(article));
                }
                break;
            default:
                break;
        }
        return convertView;
    }

    private int layoutOf(int viewType) {
        switch (viewType) {
            case VIEW_THREE_IMAGES:
                return R.layout.item_article_three_images;
            case VIEW_VIDEO:
                return R.layout.item_article_video;
            case VIEW_BIG_IMAGE:
                return R.layout.item_article_big_image;
            case VIEW_IMAGE:
                return R.layout.item_article_image;
            default:
                return R.layout.item_article_text;
        }
    }

    /**
     * 标题下的信息：栏目、类型、时间、评论数
     */
    private String infoOf(Article article) {
        StringBuilder sb = new StringBuilder();
        // Parts are separated by two spaces; trim removes the trailing ones.
        if (article.getIsTopStories() == 1) {
            sb.append(context.getString(R.string.article_top)).append("  ");
        }
        if (showColumnName && !TextUtils.isEmpty(article.getParentClassName())) {
            sb.append(article.getParentClassName()).append("  ");
        }
        int typeLabel = typeLabelOf(article);
        if (typeLabel != 0) {
            sb.append(context.getString(typeLabel)).append("  ");
        }
        if (article.getIsShowPostDateTime() == 1 && !TextUtils.isEmpty(article.getPostDateTime())) {
            sb.append(article.getPostDateTime()).append("  ");
        }
        // From 10000 the count is shown in units of ten thousand, with integer division: 25300
        // gives 2.
        if (article.getCommentCount() > 0) {
            if (article.getCommentCount() < 10000) {
                sb.append(context.getString(R.string.comment_count, article.getCommentCount()));
            } else {
                sb.append(context.getString(R.string.comment_count_wan, article.getCommentCount() / 10000));
            }
        }
        return sb.toString().trim();
    }

    private int typeLabelOf(Article article) {
        // A negative type falls in the same category as its absolute value; for 8 the sign picks
        // live or ended.
        switch (Math.abs(article.getType())) {
            case 2:
                return R.string.article_type_video;
            case 3:
                return R.string.article_type_album;
            case 5:
                return R.string.article_type_vote;
            case 7:
                return R.string.article_type_subject;
            case 8:
                return article.getType() > 0 ? R.string.article_type_live : R.string.article_type_live_end;
            default:
                return 0;
        }
    }

    /**
     * 图片上的类型角标
     */
    private int markOf(Article article) {
        switch (Math.abs(article.getType())) {
            case 2:
                return R.mipmap.icon_video;
            case 3:
                return R.mipmap.icon_imgs;
            default:
                return 0;
        }
    }

    private static String imageUrl(String src) {
        return src.startsWith("http") ? src : IMAGE_HOST + src;
    }

    private void bindVideo(final ViewHolder holder, final Article article) {
        ImageLoader.load(TextUtils.isEmpty(article.getImgSrc()) ? null : imageUrl(article.getImgSrc()),
                holder.image, R.mipmap.default_image, 0, true);
        // This recycled row holds the playing player but now shows another article, so playback
        // stops before the row is reused.
        if (holder.videoView == playingView && !TextUtils.equals(playingUrl, article.getMediaUrl())) {
            stopPlayback();
        }
        // Rows without the player go back to the cover with its play button.
        if (holder.videoView != playingView) {
            holder.videoView.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.VISIBLE);
        }
        // The listener is set on every bind so it refers to the article now in the row.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one video plays at a time; stopping the old one restores its cover.
                stopPlayback();
                holder.videoView.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.GONE);
                holder.videoView.setVideoPath(AppConfig.rewrite(imageUrl(article.getMediaUrl())));
                holder.videoView.setMediaController(holder.controller);
                holder.videoView.start();
                holder.controller.show();
                // Remembered so that recycling, pause and stop can find the playing row.
                playingView = holder.videoView;
                playingCover = holder.videoCover;
                playingUrl = article.getMediaUrl();
            }
        });
        holder.fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen works only for the row that is playing; each click flips the flag.
                if (fullScreenListener != null && holder.videoView == playingView) {
                    fullScreen = !fullScreen;
                    fullScreenListener.onFullScreen(holder.videoView, holder.controller);
                }
            }
        });
    }

    /**
     * 停止列表中正在播放的视频，恢复封面
     */
    public void stopPlayback() {
        // Does nothing when no video is playing. The cover and play button are found under the
        // saved container.
        if (playingView != null) {
            playingView.stopPlayback();
            playingView.setVisibility(View.GONE);
            playingCover.findViewById(R.id.video_image).setVisibility(View.VISIBLE);
            playingCover.findViewById(R.id.video_play).setVisibility(View.VISIBLE);
            playingView = null;
            playingCover = null;
            fullScreen = false;
        }
    }

    public void stopVideo() {
        stopPlayback();
    }

    public void pausePlayback() {
        if (playingView != null) {
            playingView.pause();
        }
    }

    public void pauseVideo() {
        pausePlayback();
    }

    public void resumeVideo() {
        if (playingView != null) {
            playingView.start();
        }
    }

    public boolean isPlaying() {
        return playingView != null && playingView.isPlaying();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    private static class ViewHolder {
        final TextView title;
        final TextView description;
        final TextView info;
        final ImageView image;
        final ImageView image2;
        final ImageView image3;
        final ImageView mediaMark;
        final View videoCover;
        final PLVideoTextureView videoView;
        final ImageView playButton;
        final View fullScreenButton;
        final MediaController controller;

        ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.article_title);
            description = (TextView) view.findViewById(R.id.article_description);
            info = (TextView) view.findViewById(R.id.article_info);
            mediaMark = (ImageView) view.findViewById(R.id.article_media_mark);
            image2 = (ImageView) view.findViewById(R.id.article_image2);
            image3 = (ImageView) view.findViewById(R.id.article_image3);
            videoCover = view.findViewById(R.id.video_container);
            videoView = (PLVideoTextureView) view.findViewById(R.id.video_view);
            playButton = (ImageView) view.findViewById(R.id.video_play);
            fullScreenButton = view.findViewById(R.id.video_full_screen);
            controller = (MediaController) view.findViewById(R.id.video_controller);
            // Video layouts use video_image as their picture and other layouts use article_image;
            // a null videoView tells them apart.
            image = (ImageView) view.findViewById(videoView != null ? R.id.video_image : R.id.article_image);
        }
    }
}
