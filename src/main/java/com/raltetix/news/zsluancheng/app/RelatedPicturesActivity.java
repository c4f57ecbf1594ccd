/*
 * Shows pictures from the intent's list in a swipeable, screen-sized gallery, starting at the
 * given index. The adapter loads each picture into a PhotoImageView, and the selection listener
 * writes the page counter and caption beneath the gallery.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.common.Settings;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.PhotoImageView;
import com.raltetix.news.zsluancheng.view.PhotosGallery;

import java.util.List;

/**
 * 正文里的图片大图浏览：INTENT_LIST_TUPIAN 图片列表，从 INTENT_LIST_PICTURES_INDEX 那张开始，下方显示说明和页码。
 */
public class RelatedPicturesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_pictures);
		final List<NewsPhoto> photos = getIntent().getParcelableArrayListExtra("INTENT_LIST_TUPIAN");
		final TextView description = (TextView) findViewById(R.id.picture_description);
		final PhotosGallery gallery = (PhotosGallery) findViewById(R.id.picture_gallery);
		// Set before the adapter, because new cell views are built from the gallery's stored width
		// and height.
		gallery.setScreenSize(Settings.DISPLAY_WIDTH, Settings.DISPLAY_HEIGHT);
		gallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return photos.size();
			}

			public Object getItem(int position) {
				return photos.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled cell is reused as it is; only a newly built cell takes the screen
				// size.
				PhotoImageView image = convertView == null ? new PhotoImageView(RelatedPicturesActivity.this,
						gallery.getScreenWidth(), gallery.getScreenHeight()) : (PhotoImageView) convertView;
				image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
				ImageLoader.display(photos.get(position).getImageSrc(), image, R.drawable.default_image, 0, true);
				return image;
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: selecting position 2 of 5 photos shows "3/5  " followed by that photo's
				// caption, or nothing after the spaces when it has none.
				description.setText((position + 1) + "/" + photos.size() + "  "
						+ (photos.get(position).getDescription() == null ? "" : photos.get(position).getDescription()));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Selected last, after the adapter and listener are set, so the starting picture gets its
		// counter and caption; without the extra the first picture is shown.
		gallery.setSelection(getIntent().getIntExtra("INTENT_LIST_PICTURES_INDEX", 0));
	}
}
