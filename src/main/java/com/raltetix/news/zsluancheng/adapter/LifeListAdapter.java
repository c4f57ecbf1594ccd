/*
 * Lists life-service posts, each row showing title, category, address, post date and the first
 * image of the post. getView inflates the row and hands it to bind, which is protected so
 * LifeListAdapter2 can reuse it with its own layout. Views are looked up on every bind rather than
 * cached in a holder.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.mine.YingtanLifeResult;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

/**
 * 生活服务信息列表：首图、标题、服务类型、地址、发布时间
 */
public class LifeListAdapter extends BaseAdapter {
    /** Image 中多张图片地址的分隔符 */
    static final String IMAGE_SEPARATOR = "|&|";

    /**
     * Protected so the subclass inflates from the same context and reads the same list.
     */
    protected Context context;
    protected List<YingtanLifeResult.Model> models;

    public LifeListAdapter(Context context, List<YingtanLifeResult.Model> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public YingtanLifeResult.Model getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yingtan_life_item, parent, false);
        }
        bind(convertView, getItem(position));
        return convertView;
    }

    /** 填入一条信息 */
    protected void bind(View view, YingtanLifeResult.Model model) {
        ((TextView) view.findViewById(R.id.life_title)).setText(model.getTitle());
        ((TextView) view.findViewById(R.id.life_classify)).setText(model.getClassifyName());
        ((TextView) view.findViewById(R.id.life_address)).setText(model.getAddress());
        ((TextView) view.findViewById(R.id.life_date)).setText(model.getPostDate());
        // The image view is shown or hidden on each bind because a recycled row may have been
        // hidden for an earlier post.
        ImageView image = (ImageView) view.findViewById(R.id.life_image);
        String images = model.getImage();
        // A null or empty image field hides the image view entirely.
        if (TextUtils.isEmpty(images)) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // Only the text before the first separator is loaded, e.g. "a.jpg|&|b.jpg" loads
            // "a.jpg"; a value with no separator is used whole.
            int end = images.indexOf(IMAGE_SEPARATOR);
            ImageLoader.load(end < 0 ? images : images.substring(0, end), image, R.mipmap.default_image, 0, true);
        }
    }
}
