/*
 * Feeds an AdapterView with rows made of a name and an icon, and draws one selected row in a theme
 * color. Names come from list and icons from imgs, which is offset by one: row 0 always gets a
 * fixed drawable and row p takes imgs entry p - 1. setSelectItem only stores the index, so the
 * caller must refresh the list for the new color to appear.
 */
package com.raltetix.news.zsluancheng.bean.shop;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.List;

// 左侧按钮的适配器
public class ShopFristAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int selectItem = 0;
	private List<String> imgs;
	/**
	 * Passed to Color.parseColor, so it must be a color string such as #RRGGBB, or getView throws
	 * IllegalArgumentException.
	 */
	private String theme;

	public ShopFristAdapter(Context context, List<String> list,
			List<String> imgs, String theme) {
		this.context = context;
		this.list = list;
		this.imgs = imgs;
		this.theme = theme;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Each call inflates a fresh row and replaces the passed-in convertView, so no row view is
		// reused.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.left_listview_item, null);
		viewHolder = new ViewHolder();
		viewHolder.image = (ImageView) convertView
				.findViewById(R.id.every_image);
		viewHolder.text = (TextView) convertView.findViewById(R.id.every_name);
		convertView.setBackgroundResource(R.drawable.list_back);

		viewHolder.text.setText(list.get(position));

		// An empty imgs hides the icon and right-aligns the text; imgs must not be null, since
		// size() is called on it without a check.
		if (imgs.size() == 0) {
			viewHolder.image.setVisibility(View.GONE);
			viewHolder.text.setGravity(Gravity.RIGHT);
		} else {
			viewHolder.text.setGravity(Gravity.LEFT);
			if (position == 0) {
				viewHolder.image.setBackgroundResource(R.mipmap.imag_fenlei);
			} else {
				// Entries containing http load as given, and other entries get a fixed host
				// prefix; for example, position 3 reads imgs index 2.
				if (imgs.get(position - 1) != null && imgs.get(position - 1).contains("http")){
					ImageLoader.load(imgs.get(position - 1), viewHolder.image,
							R.mipmap.default_image, 0, true);
				}else {
					ImageLoader.load(
							"https://cms.example"
									+ imgs.get(position - 1), viewHolder.image,
							R.mipmap.default_image, 0, true);
				}

			}
		}

		if (selectItem == position) {
			viewHolder.text.setTextColor(Color.parseColor(theme));
		} else {
			viewHolder.text.setTextColor(0xff333333);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView text;
		public ImageView image;
	}
}
