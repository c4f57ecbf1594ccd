/*
 * Supplies headline articles to a gallery through the inner GalleryItemAdapter, which reads the
 * outer class's article list and inflater. With two or more articles the gallery reports a large
 * fixed count and maps each position back onto the list by remainder, so the user can keep swiping
 * past the last article and wrap to the first. Relative image paths get a fixed host prepended
 * before loading.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

/**
 * 头条画廊：栏目头条稿件的图片和标题，多于一条时循环滑动。
 * 画廊的数据由内部类 GalleryItemAdapter 提供；需登录的稿件由页面通过 OnLoginCheckListener 检查登录。
 */
public class HeadlineGalleryAdapter {
    /**
     * Prepended only to image paths that are non-empty and do not already start with "http".
     */
    private static final String IMAGE_HOST = "https://cms.portal.example";
    /** 多条头条时画廊的项数（循环滑动） */
    private static final int LOOP_COUNT = 5000;

    public interface OnLoginCheckListener {
        boolean isLogin();
    }

    private List<Article> articles;
    private LayoutInflater inflater;
    private OnLoginCheckListener loginCheckListener;

    /**
     * @param columnName 头条所在栏目名（打开稿件时由页面带上）
     * @param columnId   头条所在栏目 Id
     */
    public HeadlineGalleryAdapter(List<Article> articles, Context context, LayoutInflater inflater, String columnName, Long columnId) {
        this.articles = articles;
        // When no inflater is passed, one is built from the context, so the context must then be
        // non-null.
        this.inflater = inflater == null ? LayoutInflater.from(context) : inflater;
    }

    public void setOnLoginCheckListener(OnLoginCheckListener listener) {
        this.loginCheckListener = listener;
    }

    public class GalleryItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero or one article gives a count of zero or one with no wrapping; two or more give
            // LOOP_COUNT positions.
            return articles.size() > 1 ? LOOP_COUNT : articles.size();
        }

        @Override
        public Article getItem(int position) {
            // The remainder maps a looped position onto the list, e.g. position 7 with 3 articles
            // reads index 1. An empty list is never indexed because getCount is then zero.
            return articles.get(position % articles.size());
        }

        @Override
        public long getItemId(int position) {
            // Uses the same remainder, so every lap of the loop repeats the same ids.
            return position % articles.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_headline_item, parent, false);
            }
            Article article = getItem(position);
            ((TextView) convertView.findViewById(R.id.headline_text)).setText(article.getTitle());
            // A null image source becomes an empty string so the length check below works; an
            // empty source is loaded as is.
            String imgSrc = article.getImgSrc() == null ? "" : article.getImgSrc();
            // A path such as "/a.jpg" gets the host prepended, while an absolute http or https
            // address is left unchanged.
            if (imgSrc.length() > 0 && !imgSrc.startsWith("http")) {
                imgSrc = IMAGE_HOST + imgSrc;
            }
            ImageLoader.load(imgSrc, (ImageView) convertView.findViewById(R.id.headline_image), R.mipmap.default_image, 0, true);
            return convertView;
        }
    }
}
