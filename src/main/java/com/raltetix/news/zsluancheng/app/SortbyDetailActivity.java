/*
 * Shows one entry's details (title, address, phone numbers, description and an image) taken from
 * the launching Intent's extras, and hides the address or phone row when that extra is null or
 * empty. onCreate runs initViews before find because find writes into the view fields that
 * initViews looks up. Tapping the address row opens MyMapActivity with the entry's coordinates.
 * Tapping the phone row splits the displayed phone text on commas and opens a dialog that lists
 * each number; picking one starts a call intent for it.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;

public class SortbyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "SortbyDetailActivity";
	/**
	 * Created when the activity object is constructed, with the activity as its context, so it
	 * exists before onCreate runs.
	 */
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	private ImageView sort_image, back;
	private LinearLayout dizhi, call_sort;
	private TextView title_text, add_text, phone_text, cent;
	private String sort_url, sort_address, sort_title;
	private Double gPS_X, gPS_Y;
	/**
	 * Set on each phone-row tap; mdiglog reads this field, not its parameter, to decide the dialog
	 * height.
	 */
	private String[] mforPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sortby_detail);
		initViews();
		find();
	}

	private void find() {
		sort_url = getIntent().getStringExtra("sort_url");
		Log.d(TAG, sort_url + ">>sort_url");
		sort_title = getIntent().getStringExtra("sort_title");
		sort_address = getIntent().getStringExtra("sort_address");
		String sort_Phone = getIntent().getStringExtra("sort_Phone");
		String sort_detail = getIntent().getStringExtra("sort_detail");
		// Absent coordinate extras become 0, so the map screen then receives 0.0 for both values.
		gPS_X = getIntent().getDoubleExtra("GPS_X", 0);
		gPS_Y = getIntent().getDoubleExtra("GPS_Y", 0);
		if (sort_address == null || sort_address.length() == 0) {
			dizhi.setVisibility(View.GONE);
		}
		if (sort_Phone == null || sort_Phone.length() == 0) {
			call_sort.setVisibility(View.GONE);
		}
		if (sort_url != null && sort_url.contains("http://")) {
			mMyImageLoader.loadImage(sort_url, sort_image, true,
					new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							targetView
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));

						}
					});
		} else {

			mMyImageLoader.loadImage(sort_url, sort_image, false,
					new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							targetView
									.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
						}
					});
		}
		title_text.setText(sort_title);
		add_text.setText(sort_address);
		phone_text.setText(sort_Phone);
		cent.setText(sort_detail);
		// Listeners are attached even to rows hidden with GONE; views that are GONE are not shown
		// and so receive no taps.
		dizhi.setOnClickListener(this);
		call_sort.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.sort_byback);
		sort_image = (ImageView) findViewById(R.id.sortdet_dimg);
		title_text = (TextView) findViewById(R.id.title_sorttext);
		dizhi = (LinearLayout) findViewById(R.id.dizhi_sotail);
		add_text = (TextView) findViewById(R.id.addre_sort);
		call_sort = (LinearLayout) findViewById(R.id.call_sortlay);
		phone_text = (TextView) findViewById(R.id.phone_sshu);
		cent = (TextView) findViewById(R.id.every_sortcent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_byback:
			finish();
			break;
		case R.id.dizhi_sotail:
			Intent intent = new Intent(this, MyMapActivity.class);
			// gPS_X is passed as the longitude and gPS_Y as the latitude.
			intent.putExtra("INTENT_LONGITUDE", gPS_X);
			intent.putExtra("INTENT_LATITUDE", gPS_Y);
			intent.putExtra("INTENT_SHOP_NAME", sort_title);
			intent.putExtra("INTENT_SHOP_ADDRESS", sort_address);
			startActivity(intent);
			break;
		case R.id.call_sortlay:
			// Splits the displayed text, which is the sort_Phone extra; for example "111, 222"
			// trims and splits into "111" and " 222", since trim applies only to the whole string.
			mforPhone = phone_text.getText().toString().trim().split(",");
			Log.d("SortbyDetailActivity", mforPhone.length + ">mmmmmm");
			mdiglog(mforPhone);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the phone dialog: mPhone fills the list, while window sizing uses the field
	 * mforPhone, which holds the same array when called from onClick.
	 */
	private void mdiglog(String[] mPhone) {
		final Dialog dialog = new Dialog(this, R.style.dia);
		dialog.setContentView(R.layout.callshop);
		ListView shop_listview = (ListView) dialog
				.findViewById(R.id.callshop_listview);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// With exactly one number the height is 29% of the display, e.g. 1280 px tall gives (int)
		// 371.2 = 371; otherwise the window keeps its default height, while width is always 80% of
		// the display width.
		if (mforPhone.length == 1) {
			p.height = (int) (d.getHeight() * 0.29);
		}
		p.width = (int) (d.getWidth() * 0.8);
		dialog.getWindow().setAttributes(p);
		dialog.show();
		Button can_cell = (Button) dialog.findViewById(R.id.bu_tcell);
		can_cell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		final ListViewAdapter adapter = new ListViewAdapter(mPhone);
		shop_listview.setAdapter(adapter);
		shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Builds a "tel:" URI from the tapped number, e.g. "tel:111", and starts a call
				// with it.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ adapter.getItem(position)));
				startActivity(intent);

			}
		});

	}

	/**
	 * Serves the phone array to the dialog's list; each item id equals its position.
	 */
	public class ListViewAdapter extends BaseAdapter {
		private String[] calls;
		private int index;

		public ListViewAdapter(String[] mPhone) {
			this.calls = mPhone;
		}

		@Override
		public int getCount() {
			return calls.length;
		}

		@Override
		public Object getItem(int position) {
			return calls[position];

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setMySelection(int index) {
			this.index = index;
			this.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder as a tag; a new row is inflated with
			// the application context and tagged once, so findViewById runs only for new rows.
			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				view = View.inflate(getApplicationContext(),
						R.layout.callshop_item, null);
				holder = new ViewHolder();
				holder.listitemte = (TextView) view
						.findViewById(R.id.call_shopitem);
				view.setTag(holder);
			}

			holder.listitemte.setText(calls[position]);

			return view;
		}
	}

	class ViewHolder {
		TextView listitemte;
	}
}
