/*
 * Builds a discovery page that fills four sections from four background requests started at
 * creation: three recommended article slots, three classification shortcuts with a toggled grid
 * for the rest, a looping slider gallery with indicator dots, and a list of hot activities. Each
 * task writes into a list field (blist, Names and Idxs, nlist, mTopArticleList, tlist), and the
 * adapters and click handlers read those same lists. The views are set visible only once data
 * arrives. Taps open web, news, classification, login or shop activities. Items whose activity
 * type is 0 open only after isLogin finds a session.
 */
package com.raltetix.news.zsluancheng.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.CityPlayActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.ShangChenbiActivity;
import com.raltetix.news.zsluancheng.activity.other.SortListNeActivity;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;
import com.raltetix.news.zsluancheng.activity.web.DefaultWeb;
import com.raltetix.news.zsluancheng.activity.news.Repairnew;
import com.raltetix.news.zsluancheng.app.WebNewsActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.newparam.HotParam;
import com.raltetix.news.zsluancheng.newparam.RecommendParam;
import com.raltetix.news.zsluancheng.newparam.SortNearParam;
import com.raltetix.news.zsluancheng.newparam.TopArtParam;
import com.raltetix.news.zsluancheng.bean.ReArticleList;
import com.raltetix.news.zsluancheng.bean.SortNearResult;
import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.bean.shop.TopArtResult;
import com.raltetix.news.zsluancheng.bean.news.FindHotData;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader.OnLoadListener;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.raltetix.news.zsluancheng.weiget.MyGallery;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.util.DensityUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the fixed slots registered in initViews and find, and
 * dispatches in onClick by view id.
 */
@SuppressWarnings("deprecation")
public class FourthActivity extends Activity implements OnClickListener{

	private static final String TAG = "FourthActivity";

	/**
	 * The first three fields hold the images of the three classification shortcuts, and the last
	 * three hold the images of the three recommended article slots.
	 */
	private ImageView first_image, second_image,
			third_image, first_imag, second_imag, third_imag;

	private LinearLayout service_mar, hor_tent;

	private RelativeLayout firstview, second_view, third_layitem, allay,
			second_relative, first_relative, thid_relative, hothead;

	private RelativeLayout play, more_dis, money_city;

	/**
	 * Names and Idxs are filled by SortNearTask with the name and idx of the first
	 * classifications, at most three. onClick reads them by slot index and falls back to an empty
	 * name or id 0 when a slot has no entry.
	 */
	private List<String> Names = new ArrayList<String>();
	private List<String> Images = new ArrayList<String>();
	private List<Integer> Idxs = new ArrayList<Integer>();

	/**
	 * Tracks whether sort_grid is visible, so each tap on sort_img flips it.
	 */
	private boolean isShow;

	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	// 数据列表
	private ReArticleList JsonResult;
	// 当前页码
	private int mPageIndex;
	/**
	 * Receives the articles of RecommendTask, and onClick reads entries 0 to 2 for the three
	 * recommended slots.
	 */
	private List<Article> blist = new ArrayList<Article>();
	private TextView tui_text, im_pfirst, im_psecond;

	private RelativeLayout mPhotoTitleLayout;
	private ImageView im_pthird;

	private TextView mTopServiceTittle;
	private MyGallery mMyGallery;

	// gallery
	private LinearLayout mPointPhotoLayout;
	private MyGalleryAdapter mMyGalleryAdapter;
	/**
	 * Holds one indicator dot per slider item, kept index-aligned with mTopArticleList by
	 * getPointImage.
	 */
	private List<ImageView> mPointImageList = new ArrayList<ImageView>();
	/**
	 * Not reassigned in this class, so 0 is the city id sent to the classification request and to
	 * SortListNeActivity.
	 */
	private int mCityId = 0;

	/**
	 * Holds the classifications from index 3 onward, which back the grid. The first three go to
	 * the fixed shortcuts.
	 */
	private List<Classifys> nlist = new ArrayList<Classifys>();
	/**
	 * Slider data, appended on the background thread of TopArticleTask and read by
	 * MyGalleryAdapter and the gallery listeners.
	 */
	private List<FindHotData> mTopArticleList = new ArrayList<FindHotData>();

	private String column_name = "新闻";
	private MyGridViewAdapter mMyGridViewAdapter;

	private ProgressDialog mProgressDialog;

	private ActionAdapter artadapter;

	private DefineListview artList;

	/**
	 * Passed by reference to ActionAdapter, so items HotTask adds here appear after
	 * notifyDataSetChanged.
	 */
	private List<FindHotData> tlist = new ArrayList<FindHotData>();

	private ImageView sort_img;

	private DefineGirdView sort_grid;

	private String first_url, first_title;

	private String second_title;

	private String second_url, third_title;

	private String third_url;
	private String article_first;
	private String article_second;
	private String article_third;

	private TextView first_name, second_name, firstbt, secondbt;

	private TextView third_name;

	private TextView thirdbt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs initViews before find. The tasks started in initViews deliver results on the main
		// thread only after onCreate returns, so the gallery adapter set in find is in place by
		// then.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discorypage);
		initViews();
		find();
	}

	private void initViews() {

		first_image = (ImageView) findViewById(R.id.img_fview);
		second_image = (ImageView) findViewById(R.id.imag_sesort);
		third_image = (ImageView) findViewById(R.id.imag_th);
		service_mar = (LinearLayout) findViewById(R.id.ser_margic);

		hothead = (RelativeLayout) findViewById(R.id.title_hothead);

		im_pfirst = (TextView) findViewById(R.id.tui_newp);
		im_psecond = (TextView) findViewById(R.id.text_morep);
		im_pthird = (ImageView) findViewById(R.id.run_more);
		tui_text = (TextView) findViewById(R.id.tui_new);
		allay = (RelativeLayout) findViewById(R.id.allay_sort);
		hor_tent = (LinearLayout) findViewById(R.id.hor_content);
		play = (RelativeLayout) findViewById(R.id.act_play);
		play.setOnClickListener(this);

		first_relative = (RelativeLayout) findViewById(R.id.first_jujia);
		first_relative.setOnClickListener(this);
		second_relative = (RelativeLayout) findViewById(R.id.second_zou);
		second_relative.setOnClickListener(this);
		thid_relative = (RelativeLayout) findViewById(R.id.thid_zou);
		thid_relative.setOnClickListener(this);

		first_name = (TextView) findViewById(R.id.fsorttext);
		second_name = (TextView) findViewById(R.id.sesorttext);
		third_name = (TextView) findViewById(R.id.thirdst_text);

		sort_img = (ImageView) findViewById(R.id.click_image);
		// 推荐
		first_imag = (ImageView) findViewById(R.id.firstimag);
		firstbt = (TextView) findViewById(R.id.first_title);
		second_imag = (ImageView) findViewById(R.id.secondimag);
		secondbt = (TextView) findViewById(R.id.second_title);
		third_imag = (ImageView) findViewById(R.id.thirdimag);
		thirdbt = (TextView) findViewById(R.id.third_title);
		more_dis = (RelativeLayout) findViewById(R.id.more_disdata);
		money_city = (RelativeLayout) findViewById(R.id.mon_city);

		sort_grid = (DefineGirdView) findViewById(R.id.sort_gridview);
		mMyGridViewAdapter = new MyGridViewAdapter();
		sort_grid.setAdapter(mMyGridViewAdapter);

		firstview = (RelativeLayout) findViewById(R.id.firstview_item);
		second_view = (RelativeLayout) findViewById(R.id.secondview_layout);
		third_layitem = (RelativeLayout) findViewById(R.id.thent_lay);

		// 轮播
		mTopServiceTittle = (TextView) findViewById(R.id.news_addname);
		mMyGallery = (MyGallery) findViewById(R.id.addtop_gallery);
		mPointPhotoLayout = (LinearLayout) findViewById(R.id.point_addimage);
		mPhotoTitleLayout = (RelativeLayout) findViewById(R.id.photo_add_layout);

		artList = (DefineListview) findViewById(R.id.artListview);
		artadapter = new ActionAdapter(tlist);
		artList.setAdapter(artadapter);

		// The four requests run independently, and their results may arrive in any order because
		// each one fills only its own section.
		RecommendTask mus = new RecommendTask();
		mus.execute();

		SortNearTask mSortNearTask = new SortNearTask();
		mSortNearTask.execute();
		
		TopArticleTask mTopArticleTask = new TopArticleTask();
		mTopArticleTask.execute();
		
		HotTask mHotTask = new HotTask();
		mHotTask.execute();

	}

	@Override
	public void onResume() {
		// Auto-scroll starts only with two or more slides, since a single slide makes the gallery
		// report just one item.
		if (mTopArticleList != null) {
			if (mTopArticleList.size() > 1) {
				mMyGallery.startAutoScroll();
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the auto-scroll while the page is not in the foreground. onResume restarts it.
		mMyGallery.stopAutoScroll();
		super.onPause();
	}
	
	/**
	 * Fetches up to five hot activities behind a progress dialog. A successful, non-empty result
	 * is appended to tlist and reveals the hot list header.
	 */
	private class HotTask extends AsyncTask<URL, Void, TopArtResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is stored in a field so that onPostExecute can dismiss it.
			mProgressDialog = new ProgressDialog(FourthActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		
		@Override
		protected TopArtResult doInBackground(URL... params) {
			
			HotParam Param = new HotParam();
			Param.setNewsPaperGroupId(Integer.parseInt("8646"));
			Param.setHotCount(5);
			JSONAccessor mAccessor = new JSONAccessor(FourthActivity.this, 2);
			TopArtResult result=mAccessor.execute("http://vote.newsportal.example/api/HotActivity", Param,
					TopArtResult.class);
			return result;
		}
		@Override
			protected void onPostExecute(TopArtResult result) {
			super.onPostExecute(result);
			// Dismissed before checking the result, so a null or failed response still closes the
			// dialog.
			mProgressDialog.dismiss();
			if(result!=null && result.getCode()==0){
				// Code 0 marks success here. An empty data list leaves the header hidden.
				if(result.getData().size()>0){
					hothead.setVisibility(View.VISIBLE);
					tlist.addAll(result.getData());
					artadapter.notifyDataSetChanged();
				}
			}
		}
		
	}// Endclass HotTask

	private void find() {
		// Rows of the hot list are handled like slider items: type 1 opens WebActivity with name,
		// url and id, type 0 opens the url in DefaultWeb after a login check, and any other type
		// does nothing.
		artList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				final FindHotData data=tlist.get(position);
				data.getUrl();
				int type=data.getActivityType();
				if(type==1){
					Intent intent = new Intent(FourthActivity.this,
							WebActivity.class);
					intent.putExtra("name", data.getActivityName());
					intent.putExtra("Url", data.getUrl());
					intent.putExtra("Id", data.getActivityID());
					startActivity(intent);
				}else if(type==0){
					// When no session exists, isLogin has already launched the login screen and
					// returned false, so the link is not opened.
					boolean pnLogin = isLogin(0);
					if (pnLogin) {
						Intent intent = new Intent(FourthActivity.this, DefaultWeb.class);
						intent.putExtra("INTENT_LINK_URL", data.getUrl());
						startActivity(intent);
					}
				}
			
			}
			 
		});

		sort_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Shows or hides the grid of remaining classifications and records the new state
				// in isShow.
				if(isShow){
					sort_grid.setVisibility(View.GONE);
					isShow=false;
				}else{
					sort_grid.setVisibility(View.VISIBLE);
					isShow=true;
				}

			}
		});
		firstview.setOnClickListener(this);
		second_view.setOnClickListener(this);
		third_layitem.setOnClickListener(this);

		// The adapter is created here, so the gallery has one before TopArticleTask's
		// onPostExecute notifies it.
		mMyGalleryAdapter = new MyGalleryAdapter();
		mMyGallery.setAdapter(mMyGalleryAdapter);

		mMyGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Gallery positions run up to 500 for looping, so the index is reduced modulo the
				// slide count: with 3 slides, position 250 selects dot 1.
				if (arg2 >= mTopArticleList.size()) {
					arg2 = arg2 % mTopArticleList.size();
				}
				for (int i = 0; i < mPointImageList.size(); i++) {
					if (i == arg2) {
						mPointImageList.get(i).setBackgroundResource(
								R.drawable.point_selected);
					} else {
						mPointImageList.get(i).setBackgroundResource(
								R.drawable.point_unselected);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		mMyGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Maps the looping position back to a slide with the same modulo, for example
				// position 7 of 3 slides opens slide 1.
				if (arg2 >= mTopArticleList.size()) {
					arg2 = arg2 % mTopArticleList.size();
				}
				gotoNextActivity(mTopArticleList.get(arg2));
			}
		});

		sort_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long arg3) {
				// The grid position indexes nlist directly, because MyGridViewAdapter counts and
				// binds from that same list.
				final Classifys data = nlist.get(position);
				Intent intent_gird = new Intent(FourthActivity.this,
						SortListNeActivity.class);
				intent_gird.putExtra("name", data.getName());
				intent_gird.putExtra("CityID", mCityId);
				intent_gird.putExtra("ClassifyId", data.getIdx());
				startActivity(intent_gird);
			}
		});
		im_psecond.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FourthActivity.this,
						Repairnew.class);
				startActivity(intent);
			}
		});
		money_city.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_cbi = new Intent(FourthActivity.this,
						ShangChenbiActivity.class);
				startActivity(intent_cbi);
			}
		});


	}

	/**
	 * 跳转到下一个节目界面
	 * 
	 * @param data
	 */
	protected void gotoNextActivity(FindHotData data) {
		// Type 1 opens WebActivity with url and id but no name extra. Type 0 needs a login. Other
		// types are ignored.
		int type=data.getActivityType();
		if(type==1){
			Intent intent = new Intent(FourthActivity.this, WebActivity.class);
			intent.putExtra("Url", data.getUrl());
			intent.putExtra("Id", data.getActivityID());
			startActivity(intent);
		}else if(type==0){
			// Returns false after starting the login screen, and the link is then skipped.
			boolean pnLogin = isLogin(0);
			if (pnLogin) {
				Intent intent = new Intent(FourthActivity.this, DefaultWeb.class);
				intent.putExtra("INTENT_LINK_URL", data.getUrl());
				startActivity(intent);
			}
		}
	}

	/*
	 * 增加轮播圆点
	 */
	@SuppressWarnings("deprecation")
	private void getPointImage() {
		// Clearing both the list and the layout first keeps one dot per slide even if this runs
		// again.
		mPointImageList.clear();
		mPointPhotoLayout.removeAllViews();
		for (int i = 0; i < mTopArticleList.size(); i++) {
			ImageView pointImage = new ImageView(this);
			// Dots are 8 dp square with 3 dp side margins, converted to pixels for the current
			// screen density.
			int imageHeightAndWidth = DensityUtils.dp2px(this, 8);
			int imageMargins = DensityUtils.dp2px(this, 3);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					imageHeightAndWidth, imageHeightAndWidth);
			layoutParams.setMargins(imageMargins, 0, imageMargins, 0);
			// Dot 0 starts selected, matching the selection TopArticleTask sets, which is a
			// multiple of the slide count.
			if (i == 0) {
				pointImage.setBackgroundResource(R.drawable.point_selected);
			} else {
				pointImage.setBackgroundResource(R.drawable.point_unselected);
			}
			pointImage.setScaleType(ScaleType.CENTER);
			pointImage.setLayoutParams(layoutParams);
			mPointPhotoLayout.addView(pointImage);
			mPointImageList.add(pointImage);
		}
	}

	/**
	 * 判断是否登陆
	 * 
	 * @return
	 */
	private boolean isLogin(int _requestCode) {
		boolean pbReturn = false;
		// A session id that is non-null and non-empty counts as logged in.
		if (AppContents.getUserInfo().getSessionId() != null
				&& AppContents.getUserInfo().getSessionId().length() > 0) {
			pbReturn = true;
		} else {
			// Uses the caller's request code for startActivityForResult and a slide-up transition.
			Intent it = new Intent(FourthActivity.this, LoginActivity.class);
			startActivityForResult(it, _requestCode);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return pbReturn;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The three recommended slots pass article 0, 1 or 2 of blist to WebNewsActivity as a
		// serializable extra. RecommendTask makes each slot visible only once that article
		// arrived.
		case R.id.firstview_item:
			Intent first_intent = new Intent(FourthActivity.this,
					WebNewsActivity.class);
			Bundle first_bundle = new Bundle();
			first_bundle.putSerializable("NEWS_DATA_LIST", blist.get(0));
			first_intent.putExtra("INTENT_COLUMN_NAME", "推荐新闻");
			first_intent.putExtras(first_bundle);
			startActivity(first_intent);
			break;
		case R.id.secondview_layout:
			Intent intent = new Intent(FourthActivity.this,
					WebNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("NEWS_DATA_LIST", blist.get(1));
			intent.putExtra("INTENT_COLUMN_NAME", "推荐新闻");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.thent_lay:
			Intent tent = new Intent(FourthActivity.this,
					WebNewsActivity.class);
			Bundle third_bundle = new Bundle();
			third_bundle.putSerializable("NEWS_DATA_LIST", blist.get(2));
			tent.putExtra("INTENT_COLUMN_NAME", "推荐新闻");
			tent.putExtras(third_bundle);
			startActivity(tent);
			break;
		case R.id.act_play:
			Intent intent_play = new Intent(FourthActivity.this,
					CityPlayActivity.class);
			startActivity(intent_play);
			break;
		// Each of the three classification shortcuts opens SortListNeActivity with its stored name
		// and idx. When fewer classifications loaded, it falls back to an empty name and
		// ClassifyId 0.
		case R.id.first_jujia:
			Intent intent_gird = new Intent(FourthActivity.this,
					SortListNeActivity.class);
			if (Names.size() > 0) {
				intent_gird.putExtra("name", Names.get(0));
			} else{
				intent_gird.putExtra("name", "");
			}
			intent_gird.putExtra("CityID", mCityId);
			if (Idxs.size() > 0) {
				intent_gird.putExtra("ClassifyId", Idxs.get(0));
			} else{
				intent_gird.putExtra("ClassifyId", 0);
			}
			startActivity(intent_gird);
			break;
		case R.id.second_zou:
			Intent send_gird = new Intent(FourthActivity.this,
					SortListNeActivity.class);
			// Needs at least two entries to use index 1. With one entry, for example, this slot
			// sends an empty name and id 0.
			if(Names.size()>1){
			send_gird.putExtra("name", Names.get(1));
			}else{
			send_gird.putExtra("name", "");}
			send_gird.putExtra("CityID", mCityId);
			if(Idxs.size()>1){
			send_gird.putExtra("ClassifyId", Idxs.get(1));
			}else{
			send_gird.putExtra("ClassifyId", 0);}
			startActivity(send_gird);
			break;
		case R.id.thid_zou:
			Intent th_gird = new Intent(FourthActivity.this,
					SortListNeActivity.class);
			// Needs at least three entries to use index 2.
			if(Names.size()>2){
			th_gird.putExtra("name", Names.get(2));}else{
				th_gird.putExtra("name", "");
			}
			th_gird.putExtra("CityID", mCityId);
			if(Idxs.size()>2){
			th_gird.putExtra("ClassifyId", Idxs.get(2));}else{
			th_gird.putExtra("ClassifyId", 0);}
			startActivity(th_gird);
			break;
		}
	}

	/**
	 * Feeds the slider and makes it appear endless by reporting 500 items when there are two or
	 * more slides, mapping every position back onto mTopArticleList by modulo.
	 */
	private class MyGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 for no slides and 1 for a single slide, so one slide never loops.
			if (mTopArticleList != null) {
				if (mTopArticleList.size() > 1) {
					return 500;
				} else if (mTopArticleList.size() == 1) {
					return 1;
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions below the slide count map to themselves, and higher ones wrap: with 5
			// slides, position 12 gives 2.
			if (position > 0 && position >= mTopArticleList.size()) {
				if (mTopArticleList.size() > 0) {
					return position % mTopArticleList.size();
				}
			}
			return position;
		}

		@Override
		public long getItemId(int position) {
			if (position > 0 && position >= mTopArticleList.size()) {
				if (mTopArticleList.size() > 0) {
					return position % mTopArticleList.size();
				}
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.service_gallery_item, parent, false);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.topservice_image);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// getItem returns the wrapped index as an Integer, which is turned back into an int to
			// pick the slide.
			FindHotData topService = mTopArticleList.get(Integer
					.parseInt(getItem(position).toString()));
			// The default image is set first so that a recycled view does not show the previous
			// slide while the new image loads.
			viewHolder.imageView.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.default_image));
			mMyImageLoader.loadImage(topService.getSilderImage(),
					viewHolder.imageView, false, new OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View tragetView) {
							ImageView imageView = (ImageView) tragetView;
							imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ScaleType.CENTER_CROP);

						}
					});
			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
		}

	}

	private class MyGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts only nlist, so the grid shows classifications from the fourth onward.
			return nlist.size();
		}

		@Override
		public Classifys getItem(int position) {
			return nlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the classification idx as the item id rather than the position.
			return nlist.get(position).getIdx();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(FourthActivity.this,
						R.layout.girdview_everyitem, null);
				viewHolder.icon = (ImageView) convertView
						.findViewById(R.id.service_icon);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.service_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			Classifys data = nlist.get(position);
			viewHolder.name.setText(data.getName());
			// Image strings that contain "http" are loaded with the flag set to true, and all
			// others with false. In both cases the loaded bitmap becomes the icon background.
			if (data.getImage() != null
					&& data.getImage().contains("http")) {
				mMyImageLoader.loadImage(
						data.getImage(), viewHolder.icon,
						true, new OnLoadListener() {

							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView
										.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
							}
						});
			} else {
				mMyImageLoader.loadImage(
						data.getImage(), viewHolder.icon,
						false, new OnLoadListener() {

							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
								targetView
										.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
							}
						});

			}
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
		}
	}

	// 推荐的listTask
	private class RecommendTask extends AsyncTask<URL, Void, ReArticleList> {

		@Override
		protected ReArticleList doInBackground(URL... params) {
			// Requests one page of three articles, which fills the three recommended slots.
			RecommendParam Param = new RecommendParam();
			Param.setNewspaperIdx(Integer.parseInt("8646"));
			Param.setIsFound(1);
			// mPageIndex is not changed in this class, so page 1 is requested.
			Param.setPageIndex(mPageIndex + 1);
			Param.setPageSize(3);
			Param.setClassifyType(12L);
			JSONAccessor mAccessor = new JSONAccessor(FourthActivity.this, 2);
			// The result is also kept in the JsonResult field besides being returned.
			JsonResult = mAccessor.execute("http://cmsweb.newsportal.example/api/Article/List",
					Param, ReArticleList.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(ReArticleList result) {
			super.onPostExecute(result);
			if (result != null) {
				// A null or empty article list leaves every recommended view hidden.
				if (result.getArticleList() != null && result.getArticleList().size() > 0) {
					List<Article> ArticleList = result.getArticleList();
					// Appended before the slots are filled, so indexes 0 to 2 of blist match the
					// slots onClick reads.
					blist.addAll(ArticleList);

					if (ArticleList != null) {
						if (ArticleList.size() > 0) {
							im_pfirst.setVisibility(View.VISIBLE);
							im_psecond.setVisibility(View.VISIBLE);
							im_pthird.setVisibility(View.VISIBLE);
							if (ArticleList.size() >= 1) {
								first_url = ArticleList.get(0)
										.getImgSrc();
								first_title = result.getArticleList().get(0)
										.getTitle();
								article_first = ArticleList.get(0)
										.getUrl();
								// A slot and the section title become visible when the article has
								// either a non-empty image url or a non-empty title.
								if ((first_url != null && first_url.length() > 0)
										|| (first_title != null && first_title
												.length() > 0)) {
									firstview.setVisibility(View.VISIBLE);
									tui_text.setVisibility(View.VISIBLE);
								}
							}
							if (ArticleList.size() >= 2) {
								second_url = ArticleList.get(1)
										.getImgSrc();
								article_second = ArticleList.get(1)
										.getUrl();
								second_title = result.getArticleList().get(1)
										.getTitle();
								if ((second_url != null && second_url.length() > 0)
										|| (second_title != null && second_title
												.length() > 0)) {
									second_view.setVisibility(View.VISIBLE);
									tui_text.setVisibility(View.VISIBLE);
								}
							}
							if (ArticleList.size() >= 3) {
								third_url = ArticleList.get(2)
										.getImgSrc();
								article_third = ArticleList.get(2)
										.getUrl();
								third_title = result.getArticleList().get(2)
										.getTitle();
								if ((third_url != null && third_url.length() > 0)
										|| (third_title != null && third_title
												.length() > 0)) {
									third_layitem.setVisibility(View.VISIBLE);
									tui_text.setVisibility(View.VISIBLE);
								}
							}
						}
					}

					// Loads the images and sets the titles for all three slots. When fewer than
					// three articles arrived, the missing slots get null values and stay hidden.
					mMyImageLoader.loadImage(first_url, first_imag, false,
							new OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View tragetView) {
									if (bitmap != null) {
										ImageView imageView = (ImageView) tragetView;
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					firstbt.setText(first_title);

					mMyImageLoader.loadImage(second_url, second_imag, false,
							new OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View tragetView) {

									ImageView imageView = (ImageView) tragetView;
									imageView.setImageBitmap(bitmap);

								}
							});
					secondbt.setText(second_title);

					mMyImageLoader.loadImage(third_url, third_imag, false,
							new OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View tragetView) {
									if (bitmap != null) {
										ImageView imageView = (ImageView) tragetView;
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					thirdbt.setText(third_title);
				}
			}
		}

	}

	// 分類列表數據的task
	private class SortNearTask extends
			AsyncTask<URL, Void, SortNearResult> {
		private String Name_se;
		private String Name_th;
		private String Namef;

		@Override
		protected SortNearResult doInBackground(
				URL... params) {
			// Queries the classifications for city mCityId. The first three fill fixed shortcuts,
			// and any others go to the grid.
			SortNearParam Param = new SortNearParam();
			Param.setMenuTypeInClassify(Integer.parseInt(String.valueOf(3L)));
			Param.setNewsPaperCodeIdx(Integer.parseInt("8646"));
			Param.setCityID(mCityId);
			JSONAccessor mAccessor = new JSONAccessor(FourthActivity.this, 2);
			SortNearResult JsonResult = mAccessor
					.execute("http://cmsapi.newsportal.example/api/Classify/QueryClassify", Param,
							SortNearResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(SortNearResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Requires a non-null nested data list with at least one entry, otherwise nothing
				// is shown.
				if(result.getData().getData() !=null && result.getData().getData().size()>0){
					int size = result.getData().getData().size();
					List<Classifys> data = result.getData().getData();
					if (size > 0) {
						service_mar.setVisibility(View.VISIBLE);
						mMyGridViewAdapter.notifyDataSetChanged();
	
						// The first name is kept in a field because the name labels are set after
						// all three slots are examined.
						Namef = data.get(0).getName();
						String Imagef = data.get(0).getImage();
						if ((Namef != null && Namef.length() > 0)
								|| (Imagef != null && Imagef.length() > 0)) {
							hor_tent.setVisibility(View.VISIBLE);
							first_relative.setVisibility(View.VISIBLE);
							if (Imagef != null && Imagef.contains("http://")) {
								mMyImageLoader.loadImage(
										Imagef, first_image, true,
										new OnLoadListener() {
	
											@Override
											public void onLoad(Bitmap bitmap,
													View targetView) {
												targetView
														.setBackgroundDrawable(new BitmapDrawable(
																bitmap));
											}
										});
							}
						}
					}
					// Slots two and three follow the same rule as the first: visible when the name
					// or image is non-empty.
					if (size > 1) {
						service_mar.setVisibility(View.VISIBLE);
						Name_se = data.get(1).getName();
						String Image_se = data.get(1).getImage();
						if ((Name_se != null && Name_se.length() > 0)
								|| (Image_se != null && Image_se.length() > 0)) {
							hor_tent.setVisibility(View.VISIBLE);
							second_relative.setVisibility(View.VISIBLE);
							if (Image_se != null && Image_se.contains("http")) {
								mMyImageLoader.loadImage(
										Image_se, second_image, true,
										new OnLoadListener() {
	
											@Override
											public void onLoad(Bitmap bitmap,
													View targetView) {
												targetView
														.setBackgroundDrawable(new BitmapDrawable(
																bitmap));
											}
										});
							}
						}
					}
					if (size > 2) {
						service_mar.setVisibility(View.VISIBLE);
						Name_th = data.get(2).getName();
						String Image_th = data.get(2).getImage();
						if ((Name_th != null && Name_th.length() > 0)
								|| (Image_th != null && Image_th.length() > 0)) {
							hor_tent.setVisibility(View.VISIBLE);
							thid_relative.setVisibility(View.VISIBLE);
							if (Image_th != null && Image_th.contains("http")) {
								mMyImageLoader.loadImage(
										Image_th, third_image, true,
										new OnLoadListener() {
	
											@Override
											public void onLoad(Bitmap bitmap,
													View targetView) {
												targetView
														.setBackgroundDrawable(new BitmapDrawable(
																bitmap));
											}
										});
							}
						}
					}
					// With more than three classifications, the grid toggle row is shown, the
					// first three feed Names and Idxs, and the rest are appended to nlist: with 7
					// results, 3 go to the shortcuts and 4 to the grid.
					if (size > 3) {
						hor_tent.setVisibility(View.VISIBLE);
						allay.setVisibility(View.VISIBLE);
	
						for (int i = 0; i < 3; i++) {
							Idxs.add(data.get(i).getIdx());
							Names.add(data.get(i).getName());
						}
	
						for (int j = 3; j < size; j++) {
							nlist.add(data.get(j));
						}
						first_name.setText(Namef);
						second_name.setText(Name_se);
						third_name.setText(Name_th);
	
					} else if (size > 0 && size <= 3) {
						// With one to three classifications there is no grid, so the toggle row is
						// made invisible and only Names and Idxs are filled. Labels for absent
						// slots receive null names.
						allay.setVisibility(View.INVISIBLE);
						for (int i = 0; i < size; i++) {
							Idxs.add(data.get(i).getIdx());
							Names.add(data.get(i).getName());
						}
						first_name.setText(Namef);
						second_name.setText(Name_se);
						third_name.setText(Name_th);
						}
					}
			
			}
		}
	

	}

	// 轮播图数据
	private class TopArticleTask extends
			AsyncTask<URL, Void, TopArtResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The slider and its title bar stay hidden until slides arrive.
			mMyGallery.setVisibility(View.GONE);
			mPhotoTitleLayout.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(TopArtResult result) {
			super.onPostExecute(result);
			// On code 0 the adapter is refreshed, and the slider appears only if mTopArticleList
			// holds slides.
			if (result != null  && result.getCode()==0) {
				
				mMyGalleryAdapter.notifyDataSetChanged();
				if (mTopArticleList != null && mTopArticleList.size() > 0) {
					mMyGallery.setVisibility(View.VISIBLE);
					mPhotoTitleLayout.setVisibility(View.VISIBLE);

					// Starts near the middle of the 500 positions, on a multiple of the slide
					// count: with 3 slides, 250 - 250 % 3 = 249, which maps to slide 0 and allows
					// scrolling both ways.
					if (mTopArticleList.size() > 1) {
						mMyGallery.setSelection(250 - 250
								% mTopArticleList.size());
					} else {
						mMyGallery.setSelection(0);
					}

					// Rebuilds the dots after the slides are known, one per slide.
					getPointImage();
				}
				
			}
		}

		@Override
		protected TopArtResult doInBackground(URL... params) {
			// Asks for up to five slides and appends them to mTopArticleList here on the worker
			// thread, before onPostExecute refreshes the adapter.
			TopArtParam Param = new TopArtParam();
			Param.setNewsPaperGroupId(Integer.parseInt("8646"));
			Param.setSliderCount(5);
			JSONAccessor mAccessor = new JSONAccessor(FourthActivity.this, 2);
			TopArtResult JsonResult = mAccessor
					.execute("http://vote.newsportal.example/api/SilderActivity", Param,
							TopArtResult.class);
			if (JsonResult != null) {
				if (JsonResult.getData().size() > 0) {
					mTopArticleList.addAll(JsonResult.getData());
				}
			}
			return JsonResult;
		}

	}

	/**
	 * Caches the four views of one hot list row so that recycled rows skip findViewById.
	 */
	class ViewHoler {
		public ImageView image_art;
		public TextView Activity_Type, Activity_name, address_act;

	}

	/**
	 * Binds the hot activity rows from the list handed to the constructor, showing the image,
	 * activity name, registration type and address.
	 */
	public class ActionAdapter extends BaseAdapter {
		
		private List<FindHotData> list = new ArrayList<FindHotData>();

		public ActionAdapter(List<FindHotData> tlist) {
			// Keeps the caller's list reference, which is tlist, so additions made by HotTask
			// reach this adapter.
			list = tlist;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public FindHotData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position itself serves as the id, since rows carry no stable key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(),
						R.layout.artlisty_view, null);
				holer.image_art = (ImageView) convertView
						.findViewById(R.id.img_re);
				holer.Activity_Type = (TextView) convertView
						.findViewById(R.id.ActivityType);
				holer.Activity_name = (TextView) convertView
						.findViewById(R.id.Activityname);
				holer.address_act = (TextView) convertView
						.findViewById(R.id.address_activ);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			final FindHotData data =getItem(position);
			// Resets the image to the default before loading, so a recycled row does not show an
			// old picture.
			holer.image_art.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.default_image));
			mMyImageLoader.loadImage(data.getImage(), holer.image_art,
					false, new OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View tragetView) {
							ImageView imageView = (ImageView) tragetView;
							imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ScaleType.CENTER_CROP);
						}
					});
			// The view named for the type shows the activity name, and the one named for the name
			// shows the registration type.
			holer.Activity_Type.setText(data.getActivityName());
			holer.Activity_name.setText(data.getRegistActivityType());
			holer.address_act.setText(data.getActivityAddress());
			return convertView;
		}

	}


}
