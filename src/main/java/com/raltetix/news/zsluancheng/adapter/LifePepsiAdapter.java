/*
 * Lists life-service posts like LifeListAdapter, but with its own layout, views cached in a holder
 * stored in the view tag, and an extra status line that joins the review text and the listing
 * text. Only the first address in the image field is loaded.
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
 * 生活服务信息列表：首图、标题、服务类型、地址、发布时间，以及审核与上下架状态。
 */
public class LifePepsiAdapter extends BaseAdapter {
    /** Image 中多张图片地址的分隔符 */
    private static final String IMAGE_SEPARATOR = "|&|";

    private final Context context;
    private final List<YingtanLifeResult.Model> models;

    public LifePepsiAdapter(Context context, List<YingtanLifeResult.Model> models) {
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
        // The holder is created once per inflated view and read back from the tag when the view is
        // reused, so findViewById runs only on first inflation.
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_life_pepsi, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.life_image);
            holder.title = (TextView) convertView.findViewById(R.id.life_title);
            holder.classify = (TextView) convertView.findViewById(R.id.life_classify);
            holder.address = (TextView) convertView.findViewById(R.id.life_address);
            holder.date = (TextView) convertView.findViewById(R.id.life_date);
            holder.status = (TextView) convertView.findViewById(R.id.life_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YingtanLifeResult.Model model = getItem(position);
        holder.title.setText(model.getTitle());
        holder.classify.setText(model.getClassifyName());
        holder.address.setText(model.getAddress());
        holder.date.setText(model.getPostDate());
        // The status starts as the review text and may be extended with the listing text below.
        String status = model.getIsCheckedText();
        // With both texts it reads "review · listing"; with only one, that one is shown; when the
        // listing text is empty the review text is shown unchanged.
        if (!TextUtils.isEmpty(model.getIsPutText())) {
            status = TextUtils.isEmpty(status) ? model.getIsPutText() : status + " · " + model.getIsPutText();
        }
        holder.status.setText(status);
        String images = model.getImage();
        // A null or empty image field hides the image; visibility is set on both branches because
        // holders are reused.
        if (TextUtils.isEmpty(images)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // Loads the part before the first separator, e.g. "a.jpg|&|b.jpg" loads "a.jpg";
            // without a separator the whole value is used.
            int end = images.indexOf(IMAGE_SEPARATOR);
            ImageLoader.load(end < 0 ? images : images.substring(0, end), holder.image, R.mipmap.default_image, 0, true);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView classify;
        TextView address;
        TextView date;
        TextView status;
    }
}
