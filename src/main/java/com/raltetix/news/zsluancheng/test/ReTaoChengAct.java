/*
 * Builds a shop home screen from two server calls. onCreate binds views, then GetDataTask fetches
 * one combined payload that fills a looping banner gallery with dot indicators, three subject
 * tiles plus a list of further subjects, a hot-recommend grid, and up to seven category tiles with
 * a collapsible overflow grid. initViews also starts LinkTask, which pages further recommendations
 * into morelist and asks for the next page when its grid is scrolled to the end. Every adapter
 * reads the activity's lists directly, so a list must be filled before its adapter is notified.
 * names, Idxs and Urls gather the categories and are handed to the search and category screens.
 */
package com.raltetix.news.zsluancheng.test;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.shop.SeachItemActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.LinkhotParam;
import com.raltetix.news.zsluancheng.bean.shop.LinkhotResult;
import com.raltetix.news.zsluancheng.bean.shop.LinkhotResult.Data.MoreData;
import com.raltetix.news.zsluancheng.activity.shop.DianPuUrlActivity;
import com.raltetix.news.zsluancheng.activity.shop.SuareAct;
import com.raltetix.news.zsluancheng.activity.shop.TimeQiangActivity;
import com.raltetix.news.zsluancheng.tcact.XianCityActivity;
import com.raltetix.news.zsluancheng.tcparam.GetServiceParam;
import com.raltetix.news.zsluancheng.bean.shop.GetServiceResult;
import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.bean.news.HotRecommends;
import com.raltetix.news.zsluancheng.bean.news.MerchantSlider;
import com.raltetix.news.zsluancheng.bean.news.Subjects;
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
 * 淘澄
 */
public class ReTaoChengAct extends BaseActivity implements OnClickListener {
	/**
	 * One dot view per banner in mTopList, in the same order. getPointImage rebuilds it, and the
	 * gallery's selection listener highlights the dot at the current banner index.
	 */
	private List<ImageView> mPointImageList = new ArrayList<ImageView>();
	/**
	 * Banner items for the looping gallery. GetDataTask appends to it, and MyGalleryAdapter, the
	 * dot list, the gallery click handler and onResume all index into it or check its size.
	 */
	private List<MerchantSlider> mTopList = new ArrayList<MerchantSlider>();
	private MyGallery mMyGallery;
	private LinearLayout mPointPhotoLayout;
	private RelativeLayout mPhotoTitleLayout;
	private RelativeLayout serch;
	private DefineListview qlistview;
	private DefineGirdView hotgird;
	private DefineGirdView foodo_gird;
	
	public static final String TAG = "ReTaoChengAct";
	/**
	 * Number of the last page LinkTask asked for. A LinkTask built with true resets it to 0, and
	 * each doInBackground requests mPageIndex + 1 and then increments it.
	 */
	private int mPageIndex;
	private CacheImageLoader mCacheImageLoader = new CacheImageLoader(this);
	private RelativeLayout allsort;
	private FoodGirdViewAdapter foodadapter;
	private SellGridViewAdapter selladapter;
	private QianAdapter qadapter;
	/**
	 * Categories from the eighth onward, filled only when more than seven arrive.
	 * FoodGirdViewAdapter shows them in the collapsible grid.
	 */
	private List<Classifys> secondlist =new ArrayList<Classifys>();
	private MyGalleryAdapter mMyGalleryAdapter;
	/**
	 * At most seven categories, bound one by one to the seven fixed tiles at the end of
	 * GetDataTask.onPostExecute.
	 */
	private List<Classifys> sertlist=new ArrayList<Classifys>();
	/**
	 * Latest LinkTask started. The scroll listener checks its status so that a page is requested
	 * only when no earlier request is still running.
	 */
	private LinkTask getfeedbacktask;
	private TextView ftexttitle;
	private TextView thirdtitle;
	private TextView stexttitle;
	private TextView sixtext_title;
	private TextView qititle;
	private ImageView first_tp;
	private ImageView left_tp;
	private ImageView right_tp;
	private ImageView fimageview;
	private ImageView simageview;
	private ImageView thirdimg;
	private ImageView fourimg;
	private ImageView fiveimg;
	private ImageView sixthimage;

	private ImageView qiimage;
	
	/**
	 * Image addresses of subjects from the fourth onward, shown by QianAdapter. They are appended
	 * together with fSubject, so a row's position maps to the same subject when it is clicked.
	 */
	private List<String> imgurls=new ArrayList<String>();
	private RelativeLayout firstrelay;
	private RelativeLayout secondrelay;
	private RelativeLayout thidrealy;
	private RelativeLayout fourrelay;
	private RelativeLayout fiverelay;
	private RelativeLayout sixrelay;
	private RelativeLayout sevenrelay;
	
	private List<HotRecommends> hot_list=new ArrayList<HotRecommends>();
	
	/**
	 * Recommendation items gathered across LinkTask pages and shown by MoreAdapter. A first-page
	 * result replaces the contents, and later pages append to them.
	 */
	private List<LinkhotResult.Data.MoreData> morelist=new ArrayList<LinkhotResult.Data.MoreData>();
	private MoreAdapter moreadapter;
	private TextView fthexttitle;
	private TextView fivetexttitle;
	/**
	 * names, Idxs and Urls are parallel lists: entry i of each comes from the same non-null
	 * category. All three are passed whole to SeachItemActivity and SuareAct.
	 */
	private ArrayList<String> names=new ArrayList<String>();
	private ArrayList<Integer> Idxs=new ArrayList<Integer>();
	private ArrayList<String> Urls =new ArrayList<String>();
	/**
	 * Idx_one to Idx_last and name_one to name_last keep the seven tiles' category data in fields,
	 * and each tile's click listener reads them at click time.
	 */
	private int Idx_one;
	private int Idx_two;
	private int Idx_three;
	private int Idx_fourth;
	private int Idx_five;
	private int Idx_six;
	private int Idx_last;
	private String name_one;
	private String name_two;
	private String name_three;
	private String name_fourth;
	private String name_five;
	private String name_six;
	private String name_last;
	/**
	 * Subjects from the fourth onward that had an image. qlistview's click handler reads this list
	 * by position, and onPostExecute clears it before refilling.
	 */
	private List<Subjects> fSubject = new ArrayList<Subjects>();
	/**
	 * State flipped by the allsort bar. It starts true while Views() starts the overflow grid
	 * hidden, so the first tap keeps the grid hidden and the second tap shows it.
	 */
	private boolean isShow = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retaocheng_act);

		// initViews must run first. It assigns the gallery, title layout and hotgird that
		// GetDataTask.onPreExecute and find() use, and it starts the first LinkTask page.
		initViews();

		// Starts fetching the combined home payload. find() runs right after on the main thread,
		// before the task's result arrives.
		new GetDataTask().execute();
		find();
	}
	/**
	 * Binds the seven category tiles' titles, images and containers. It also sets up the overflow
	 * category grid, hidden and backed by secondlist.
	 */
	private void Views() {
		ftexttitle=(TextView) findViewById(R.id.ftext_title);
		fimageview=(ImageView) findViewById(R.id.fimage_view);
		simageview=(ImageView) findViewById(R.id.simg_view);
		stexttitle=(TextView) findViewById(R.id.stext_title);
		thirdimg=(ImageView) findViewById(R.id.th_imgview);
		thirdtitle=(TextView) findViewById(R.id.thirdte_title);
		fourimg=(ImageView) findViewById(R.id.imag_four);
		fthexttitle=(TextView) findViewById(R.id.fv_text);
		fiveimg=(ImageView) findViewById(R.id.img_fivev);
		fivetexttitle=(TextView) findViewById(R.id.fivetext_item);
		sixthimage=(ImageView) findViewById(R.id.imag_six);
		sixtext_title=(TextView) findViewById(R.id.sixtext_view);
		qiimage=(ImageView) findViewById(R.id.qi_image);
		qititle=(TextView) findViewById(R.id.qi_textcent);
		allsort=(RelativeLayout) findViewById(R.id.allfood_st);
		allsort.setOnClickListener(this);
		foodadapter = new FoodGirdViewAdapter();
		foodo_gird=(DefineGirdView) findViewById(R.id.food_othergrid);
		foodo_gird.setVisibility(View.GONE);
		foodo_gird.setAdapter(foodadapter);
		
		firstrelay=(RelativeLayout) findViewById(R.id.first_relay);
		secondrelay=(RelativeLayout) findViewById(R.id.second_relay);
		thidrealy=(RelativeLayout) findViewById(R.id.thid_realy);
		fourrelay=(RelativeLayout) findViewById(R.id.four_relay);
		fiverelay=(RelativeLayout) findViewById(R.id.five_relay);
		sixrelay=(RelativeLayout) findViewById(R.id.six_relay);
		sevenrelay=(RelativeLayout) findViewById(R.id.seven_relay);
	}
	
	
	/**
	 * Wires the search bar and the hot grid clicks. hotgird must already have been assigned in
	 * initViews.
	 */
	private void find(){
		serch=(RelativeLayout) findViewById(R.id.serch_topimage);
		serch.setOnClickListener(this);
		
		hotgird.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads through selladapter, so position indexes hot_list. The product id is
				// passed as a string under GoodsID, together with the image, title and link.
				HotRecommends data=selladapter.getItem(position);
				final String Url=data.getUrl();
				String Image=data.getImage();
				String Title = data.getTitle();
				Intent itens=new Intent(ReTaoChengAct.this,DianPuUrlActivity.class);
				itens.putExtra("GoodsID", String.valueOf(data.getProductId()));
				itens.putExtra("Image", Image);
				itens.putExtra("Title", Title);
				itens.putExtra("INTENT_LINK_URL", Url);
				startActivity(itens);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// The search bar opens SeachItemActivity with the full category lists. The allsort bar
		// flips the overflow grid between gone and visible.
		switch (v.getId()) {
		case R.id.serch_topimage:
			Intent serch_intent = new Intent(ReTaoChengAct.this, SeachItemActivity.class);
			
			serch_intent.putStringArrayListExtra("names", names);
			serch_intent.putIntegerArrayListExtra("Idxs", Idxs);
			serch_intent.putStringArrayListExtra("Urls", Urls);
			startActivity(serch_intent);
			break;
		case R.id.allfood_st:
			if (isShow) {
				foodo_gird.setVisibility(View.GONE);
				isShow = false;
			} else {
				foodo_gird.setVisibility(View.VISIBLE);
				isShow = true;
			}
			break;
	     }
	}

	//	商品列表
	private class GetDataTask extends AsyncTask<URL, Void, GetServiceResult> {

		/**
		 * Shown from onPreExecute until onPostExecute. Touches outside it do not cancel it.
		 */
		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ReTaoChengAct.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
			// The banner area stays hidden unless at least one banner arrives, in which case
			// onPostExecute shows it again.
			mMyGallery.setVisibility(View.GONE);
			mPhotoTitleLayout.setVisibility(View.GONE);
			
		}

		@Override
		protected GetServiceResult doInBackground(URL... params) {
			// The request carries a fixed code, city id 0 and menu type 1. The accessor parses the
			// response into GetServiceResult, which is handed to onPostExecute on the main thread.
			GetServiceParam param = new GetServiceParam();	
				param.setNewsPaperCodeIdx(Long.parseLong("8646"));
				param.setCityID(0);
				param.setMenuTypeInClassify(1);
			JSONAccessor mJsonAccessor  = new JSONAccessor(ReTaoChengAct.this,2);
			GetServiceResult resultArr = mJsonAccessor.execute("http://cmsapi.example/api/Merchant/Index", param, GetServiceResult.class);
			
			return resultArr;

		}

		@Override
		protected void onPostExecute(GetServiceResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// The search lists and fSubject are cleared before they are refilled. The banner, hot,
			// category and imgurls lists here are appended to without clearing.
			names.clear();
			Idxs.clear();
			Urls.clear();
			fSubject.clear();
			if (result != null) {
				List<MerchantSlider> top = result.getMerchantSlider();
				List<Subjects> nSubject=result.getSubjects();
				List<HotRecommends> hotlist=result.getHotRecommends();
				// top, nSubject, hotlist and the category list are read without null checks, so a
				// non-null result is expected to carry all of these lists, possibly empty.
				if(top.size() > 0){
				
					mTopList.addAll(top);
					mMyGalleryAdapter.notifyDataSetChanged();
					mMyGallery.setVisibility(View.VISIBLE);
					mPhotoTitleLayout.setVisibility(View.VISIBLE);
					// Starts the gallery near the middle of its 500 virtual positions, on a first
					// banner, so it can be swiped both ways. With 3 banners, 250 % 3 = 1 and
					// selection 249 maps to banner 249 % 3 = 0.
					if(mTopList.size() > 1){
						int min = 250;
						int temp = min % mTopList.size();
						mMyGallery.setSelection(min - temp);
					}else{
						mMyGallery.setSelection(0);
					}
					// Rebuilds the dots only after mTopList is filled, so there is exactly one dot
					// per banner.
					getPointImage();
				}

				
				if(hotlist.size()>0){
					//热销推荐
					hot_list.addAll(hotlist);
					selladapter.notifyDataSetChanged();		
				}
				// Subjects at indexes 0, 1 and 2 go to the fixed tiles first_tp, left_tp and
				// right_tp. Any from index 3 onward go to the list below them.
				if(nSubject.size() >= 1){
					String Image=nSubject.get(0).getImage();
					
					 final int  SortyType=nSubject.get(0).getSortyType();
					 final String Title=nSubject.get(0).getTitle();
					 final int Idx=nSubject.get(0).getIdx();
			
					Log.d(TAG,Image+">>");
					// The first tile's image loads only when its address is non-empty, but its
					// click listener is set regardless. For the second and third tiles, the
					// listener is set only inside the image check.
					if(Image.length()>0){
						mCacheImageLoader.loadImage(Image,first_tp, true,
								new OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
										// Each loaded bitmap becomes the tile's background,
										// wrapped in a BitmapDrawable.
										targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								
									}
								});
					}	
					// SortyType 1 opens TimeQiangActivity with only the title. Any other value
					// opens XianCityActivity with the title and Idx. Final locals are captured, so
					// each listener keeps its own subject.
					first_tp.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(SortyType == 1){
								Intent intent = new Intent(ReTaoChengAct.this,TimeQiangActivity.class);
								intent.putExtra("qTitle", Title);
								startActivity(intent);
							}else{
								Intent itens=new Intent(ReTaoChengAct.this,XianCityActivity.class);
								itens.putExtra("qTitle", Title);
								itens.putExtra("Idx", Idx);
								startActivity(itens);
							}
						}
					});
				}
				if(nSubject.size() >=2){
					String left_Image=nSubject.get(1).getImage();
					final int  SortyType=nSubject.get(1).getSortyType();
					final String Title=nSubject.get(1).getTitle();
					final int Idx=nSubject.get(1).getIdx();
					if(left_Image.length()>0){
						mCacheImageLoader.loadImage(left_Image,left_tp, true,
								new OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
										targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								
									}
								});
						left_tp.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(SortyType == 1){
									Intent intent = new Intent(ReTaoChengAct.this,TimeQiangActivity.class);
									intent.putExtra("qTitle", Title);
									startActivity(intent);
								}else{
									Intent itens=new Intent(ReTaoChengAct.this,XianCityActivity.class);
									itens.putExtra("qTitle", Title);
									itens.putExtra("Idx", Idx);
									startActivity(itens);
								}
							}
						});	
					}
				}
				if(nSubject.size() >=3){
					final int SortyType=nSubject.get(2).getSortyType();
					final String Title=nSubject.get(2).getTitle();
					
					String getImag=nSubject.get(2).getImage();
					final int Idx=nSubject.get(2).getIdx();
					if(getImag.length()>0){
						
						mCacheImageLoader.loadImage(getImag,right_tp, true,
								new OnLoadListener() {
	
									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
										targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								
									}
								}); 
						right_tp.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(SortyType == 1){
									Intent intent = new Intent(ReTaoChengAct.this,TimeQiangActivity.class);
									intent.putExtra("qTitle", Title);
									startActivity(intent);
								}else{
									Intent itens=new Intent(ReTaoChengAct.this,XianCityActivity.class);
									itens.putExtra("qTitle", Title);
									itens.putExtra("Idx", Idx);
									startActivity(itens);
								}
							}
						});
					} 
				}
				if(nSubject.size() >=4){
					// Subjects with an empty image are skipped, so list row i is subject index i +
					// 3 only when nothing was skipped. imgurls and fSubject stay aligned because
					// they are added together.
					for(int i=3;i<nSubject.size();i++){
						String Image=nSubject.get(i).getImage();
						if(Image.length()>0){
							imgurls.add(Image);
							fSubject.add(nSubject.get(i));
							qadapter.notifyDataSetChanged();
						}
					}
				}
		
				// There are seven tiles, so more than seven categories shows the allsort bar and
				// sends the rest to the overflow grid. With 10 categories, indexes 0 to 6 fill
				// sertlist and 7 to 9 fill secondlist.
				if(result.getClassifys().size()>0){
					int size = result.getClassifys().size();
					if(size > 7) {
						allsort.setVisibility(View.VISIBLE);
						for(int j=0;j<7;j++){
							sertlist.add((Classifys)result.getClassifys().get(j));
						}
						for(int k=7;k<size;k++){
							secondlist.add((Classifys)result.getClassifys().get(k));
							foodadapter.notifyDataSetChanged();
						}
						// Each non-null category, whether tile or overflow, is added to the search
						// lists in server order.
						for(int k=0;k<size;k++){
							Classifys jumpname = result.getClassifys().get(k);
							if(jumpname != null){
								names.add(jumpname.getName());
								Idxs.add(jumpname.getIdx());
								Urls.add(jumpname.getUrl());
							}
						}
					
					}else {
						// Seven or fewer categories fit the tiles, so the allsort bar is hidden
						// and secondlist gets nothing.
						allsort.setVisibility(View.GONE);
						for(int j=0;j<size;j++){
							sertlist.add((Classifys)result.getClassifys().get(j));
						}
						for(int d=0;d<size;d++){
							Classifys jumpname = result.getClassifys().get(d);
							if(jumpname != null){
								names.add(jumpname.getName());
								Idxs.add(jumpname.getIdx());
								Urls.add(jumpname.getUrl());
							}
						}
					}
				}
				
				
			}
			// Runs even when result is null, binding the tiles from whatever sertlist already
			// holds.
			if(sertlist.size() >0 && sertlist.size() > 0){
					 
				Classifys result_first = sertlist.get(0);
				String firstimg= result_first.getImage();
				final String firstName=result_first.getName();
				// Stored in fields rather than captured locals, so the listener below reads the
				// current value when the tile is clicked.
				Idx_one=result_first.getIdx();
				name_one = result_first.getName();
				Log.d(TAG,firstimg+">>firstimg"+firstName+">>firstName");
				// The tile is shown if it has a name or an image. Its title is hidden when the
				// name is empty, and its image loads only when the address contains "http";
				// otherwise the image view is hidden.
				if(firstName.length()>0 || firstimg.length()>0){
					firstrelay.setVisibility(View.VISIBLE);
				}else{
					firstrelay.setVisibility(View.GONE);
				}
			    firstrelay.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View v) {
						// Each tile opens SuareAct with its own Idx and name, empty edittext and
						// Seachname extras, and the full category lists.
						Intent itens = new Intent(
								ReTaoChengAct.this,
								SuareAct.class);
					    itens.putExtra("Idx",Idx_one);
					    itens.putExtra("name",name_one);
					    itens.putExtra("edittext","");
					    itens.putExtra("Seachname", "");
						itens.putStringArrayListExtra("names", names);
						itens.putIntegerArrayListExtra("Idxs", Idxs);
						itens.putStringArrayListExtra("Urls", Urls);
						startActivity(itens);
					}
				});
				if(firstName.length()>0){
					ftexttitle.setText(firstName);
				}else{
					ftexttitle.setVisibility(View.GONE);
				}
				if(firstimg.length() > 0 && firstimg.contains("http")){
					mCacheImageLoader.loadImage(firstimg,fimageview, true,
							new OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap, View targetView) {
										targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							});
				}else{
					fimageview.setVisibility(View.GONE);
				}
				
				// Tiles two to seven repeat the first tile's pattern, and each is guarded by
				// sertlist holding enough entries.
				if(sertlist.size() >1){
					 Classifys result_second = sertlist.get(1);
						String secondimg= result_second.getImage();
						final String secondName=result_second.getName();
						Idx_two=result_second.getIdx();
						name_two = result_second.getName();
						if(secondName.length()>0 || secondimg.length()>0){
							secondrelay.setVisibility(View.VISIBLE);
						}else{
							secondrelay.setVisibility(View.GONE);
						}
					    secondrelay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent itens = new Intent(
										ReTaoChengAct.this,
										SuareAct.class);
							    itens.putExtra("Idx",Idx_two);
							    itens.putExtra("name",name_two);
							    itens.putExtra("edittext","");
							    itens.putExtra("Seachname", "");
								itens.putStringArrayListExtra("names", names);
								itens.putIntegerArrayListExtra("Idxs", Idxs);
								itens.putStringArrayListExtra("Urls", Urls);
								startActivity(itens);
							}
						});
						
						if(secondName.length()>0){
							stexttitle.setText(secondName);
						}else{
							stexttitle.setVisibility(View.GONE);
						}
						
						if(secondimg.length() > 0 && secondimg.contains("http")){
							mCacheImageLoader.loadImage(secondimg,simageview, true,
									new OnLoadListener() {

										@Override
										public void onLoad(Bitmap bitmap, View targetView) {
											targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									});
						}else{
							simageview.setVisibility(View.GONE);
						}
				}
				if(sertlist.size() >2){
					
					 Classifys result_third = sertlist.get(2);
					 String thirdname=result_third.getName();
					 String third_img=result_third.getImage();
					 Idx_three=result_third.getIdx();
					 name_three = result_third.getName();
					 if(thirdname.length()>0 || third_img.length()>0){
							thidrealy.setVisibility(View.VISIBLE);
						}else{
							thidrealy.setVisibility(View.GONE);
						}
					    thidrealy.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent itens = new Intent(
										ReTaoChengAct.this,
										SuareAct.class);
							    itens.putExtra("Idx",Idx_three);
							    itens.putExtra("name",name_three);
							    itens.putExtra("edittext","");
							    itens.putExtra("Seachname", "");
								itens.putStringArrayListExtra("names", names);
								itens.putIntegerArrayListExtra("Idxs", Idxs);
								itens.putStringArrayListExtra("Urls", Urls);
								startActivity(itens);
							}
						});
						if(thirdname.length()>0){
							thirdtitle.setText(thirdname);
						}else{
							thirdtitle.setVisibility(View.GONE);
						}
						if(third_img.length()>0 && third_img.contains("http")){
							mCacheImageLoader.loadImage(third_img,thirdimg, true,
									new OnLoadListener() {

										@Override
										public void onLoad(Bitmap bitmap, View targetView) {
												targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									});
						}else{
							thirdimg.setVisibility(View.GONE);
							}

				}
				if(sertlist.size() >3){
					
					 Classifys result_four = sertlist.get(3);
					 String fname=result_four.getName();
					 String fImg=result_four.getImage();
					 Idx_fourth=result_four.getIdx();
					 name_fourth = result_four.getName();
					 if(fname.length()>0 || fImg.length()>0){
						 fourrelay.setVisibility(View.VISIBLE);
						}else{
							fourrelay.setVisibility(View.GONE);
						}
					    fourrelay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent itens = new Intent(
										ReTaoChengAct.this,
										SuareAct.class);
							    itens.putExtra("Idx",Idx_fourth);
							    itens.putExtra("name",name_fourth);
							    itens.putExtra("edittext","");
							    itens.putExtra("Seachname", "");
								itens.putStringArrayListExtra("names", names);
								itens.putIntegerArrayListExtra("Idxs", Idxs);
								itens.putStringArrayListExtra("Urls", Urls);
								startActivity(itens);
							}
						});
					if(fname.length()>0){
						fthexttitle.setText(fname);
					}else{
						fthexttitle.setVisibility(View.GONE);
					}
					
					if(fImg.length()>0 && fImg.contains("http")){
						mCacheImageLoader.loadImage(fImg,fourimg, true,
								new OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
											targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
									}
								});
					}else{
						fourimg.setVisibility(View.GONE);
					}

			    }
				
				if(sertlist.size() >4){
					
					 Classifys result_five = sertlist.get(4);
					 String five_textle=result_five.getName();
					 String fiveimgurl=result_five.getImage();
					 Idx_five=result_five.getIdx();
					 name_five = result_five.getName();
					 if(five_textle.length()>0 || fiveimgurl.length()>0){
						 fiverelay.setVisibility(View.VISIBLE);
						}else{
							fiverelay.setVisibility(View.GONE);
						}
					    fiverelay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent itens = new Intent(
										ReTaoChengAct.this,
										SuareAct.class);
							    itens.putExtra("Idx",Idx_five);
							    itens.putExtra("name",name_five);
							    itens.putExtra("edittext","");
							    itens.putExtra("Seachname", "");
								itens.putStringArrayListExtra("names", names);
								itens.putIntegerArrayListExtra("Idxs", Idxs);
								itens.putStringArrayListExtra("Urls", Urls);
								startActivity(itens);
							}
						});

					if(five_textle.length()>0){
						fivetexttitle.setText(five_textle);
					}else{
						fivetexttitle.setVisibility(View.GONE);
					}
					   if(fiveimgurl.length() > 0 && fiveimgurl.contains("http")){
					    	mCacheImageLoader.loadImage(fiveimgurl,fiveimg, true,
									new OnLoadListener() {

										@Override
										public void onLoad(Bitmap bitmap, View targetView) {
												targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
										}
									});
					   }else{
						   fiveimg.setVisibility(View.GONE);
					   }

				}
				
				if(sertlist.size() >5){
					
					// Unlike tiles one to five, tiles six and seven leave their container's
					// visibility unchanged and only set the title, image and click handler.
					Classifys result_six = sertlist.get(5);
					String getName=result_six.getName();
					String getImage=result_six.getImage();
					Idx_six=result_six.getIdx();
					name_six = result_six.getName();
					    sixrelay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent itens = new Intent(
										ReTaoChengAct.this,
										SuareAct.class);
							    itens.putExtra("Idx",Idx_six);
							    itens.putExtra("name",name_six);
							    itens.putExtra("edittext","");
							    itens.putExtra("Seachname", "");
								itens.putStringArrayListExtra("names", names);
								itens.putIntegerArrayListExtra("Idxs", Idxs);
								itens.putStringArrayListExtra("Urls", Urls);
								startActivity(itens);
							}
						});

					if(getName.length()>0){
						sixtext_title.setText(getName);
					}else{
						sixtext_title.setVisibility(View.GONE);
					}
					if(getImage.length()>0&& getImage.contains("http")){
						mCacheImageLoader.loadImage(getImage,sixthimage, true,
								new OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
										targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
									}
								});
					}else{
						sixthimage.setVisibility(View.GONE);
					}

				}
				
				if(sertlist.size() >6){					 
					Classifys result_last = sertlist.get(6);
					String setName=result_last.getName();
					String setImage=result_last.getImage();
					 Idx_last=result_last.getIdx();
					 name_last = result_last.getName();
					 sevenrelay.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent itens = new Intent(
										ReTaoChengAct.this,
										SuareAct.class);
							    itens.putExtra("Idx",Idx_last);
							    itens.putExtra("name",name_last);
							    itens.putExtra("edittext","");
							    itens.putExtra("Seachname", "");
								itens.putStringArrayListExtra("names", names);
								itens.putIntegerArrayListExtra("Idxs", Idxs);
								itens.putStringArrayListExtra("Urls", Urls);
								startActivity(itens);
							}
						});
					 if(setName.length()>0){
							qititle.setText(setName);
						}else{
							qititle.setVisibility(View.GONE);
						}
					 	if(setImage.length()>0 && setImage.contains("http")){
								mCacheImageLoader.loadImage(setImage,qiimage, true,
								new OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
											targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
									}
								});
						 	}else{
						 		qiimage.setVisibility(View.GONE);
						 	}

				}
			}
		}
	}

	/**
	 * Stops the banner's auto-scroll while the screen is not in the foreground.
	 */
	@Override
	public void onPause() {
		mMyGallery.stopAutoScroll();
		super.onPause();
	}

	@Override
	public void onResume() {
		// A single banner has nothing to scroll to, so auto-scroll starts only with two or more
		// banners.
		if(mTopList != null && mTopList.size() > 1){
			mMyGallery.startAutoScroll();
		}
		super.onResume();
	}

	/**
	 * Creates one 8 dp square dot per banner with 3 dp side margins and marks the first as
	 * selected. Old dots are removed first, so repeated calls do not stack them.
	 */
	private void getPointImage(){
		mPointImageList.clear();
		mPointPhotoLayout.removeAllViews();
		for(int i = 0; i < mTopList.size(); i++){
			ImageView pointImage = new ImageView(this);
			int temp = DensityUtils.dp2px(this, 8);
			int tempMargin = DensityUtils.dp2px(this, 3);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(temp, temp);
			layoutParams.setMargins(tempMargin, 0, tempMargin, 0);
			if(i == 0){
				pointImage.setBackgroundResource(R.drawable.point_selected);
			}else{
				pointImage.setBackgroundResource(R.drawable.point_unselected);
			}
			pointImage.setScaleType(ScaleType.CENTER);
			pointImage.setLayoutParams(layoutParams);

			mPointPhotoLayout.addView(pointImage);
			mPointImageList.add(pointImage);
		}
	}
	


	/**
	 * Calls Views() first, then binds the gallery, overflow, subject, hot and paged grids, and
	 * ends by requesting the first page of recommendations.
	 */
	private void initViews(){
		Views();
		mMyGallery = (MyGallery) findViewById(R.id.service_galleryt);

		mMyGalleryAdapter = new MyGalleryAdapter();
		mMyGallery.setAdapter(mMyGalleryAdapter);
		mMyGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Maps a virtual gallery position back to a banner index. Position 250 with 3
				// banners gives 1, so the second dot is highlighted. Positions already below the
				// size stay as they are.
				if(position >= mTopList.size()){
					position = position % mTopList.size();
				}
				for(int i = 0; i < mPointImageList.size(); i++){
					if(i == position){
						mPointImageList.get(i).setBackgroundResource(R.drawable.point_selected);
					}else{
						mPointImageList.get(i).setBackgroundResource(R.drawable.point_unselected);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		} );

		mMyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Uses the same wrap as the selection listener, then opens the chosen banner's
				// page.
				if(position >= mTopList.size()){
					position = position % mTopList.size();
				}
				MerchantSlider pointContent = mTopList.get(position);
				gotoNextActivity(pointContent);
			}
		});
		mPhotoTitleLayout = (RelativeLayout) findViewById(R.id.photo_title_layoutt);
		mPointPhotoLayout = (LinearLayout) findViewById(R.id.point_image_layoutt);
		
		foodo_gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getItemAtPosition returns FoodGirdViewAdapter.getItem, an entry of secondlist,
				// so the cast to Classifys holds.
				Classifys mClassify = (Classifys) parent.getItemAtPosition(position);
				int Idx=mClassify.getIdx();
				String name=mClassify.getName();
				Intent itens = new Intent(
						ReTaoChengAct.this,
						SuareAct.class);
			    itens.putExtra("Idx",Idx);
			    itens.putExtra("name",name);
			    itens.putExtra("edittext","");
			    itens.putExtra("Seachname", "");
				itens.putStringArrayListExtra("names", names);
				itens.putIntegerArrayListExtra("Idxs", Idxs);
				itens.putStringArrayListExtra("Urls", Urls);
				startActivity(itens);
			}
		});
		
		
		 first_tp=(ImageView) findViewById(R.id.first_qimage);
		 left_tp=(ImageView) findViewById(R.id.left_image);
		 right_tp=(ImageView) findViewById(R.id.right_image);

		 qlistview=(DefineListview) findViewById(R.id.qlist_view);
		 qadapter = new QianAdapter();
		 qlistview.setAdapter(qadapter);
		 qlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The clicked subject comes from fSubject, not imgurls. The positions match
					// because both lists are appended together.
					Subjects data=fSubject.get(position);
					int SortyType = data.getSortyType();
					final int Idx =data.getIdx();
					String Title = data.getTitle();
					if(SortyType == 1){
						Intent intent = new Intent(ReTaoChengAct.this,TimeQiangActivity.class);
						intent.putExtra("qTitle", Title);
						startActivity(intent);
					}else{
						Intent itens=new Intent(ReTaoChengAct.this,XianCityActivity.class);
						itens.putExtra("qTitle", Title);
						itens.putExtra("Idx", Idx);
						startActivity(itens);
					}
				}
			});

				hotgird=(DefineGirdView) findViewById(R.id.hot_grid);
				selladapter = new SellGridViewAdapter();
				hotgird.setAdapter(selladapter);
				// Inside initViews, this local grid view hides the morelist field. MoreAdapter
				// still reads the field list.
				DefineGirdView morelist = (DefineGirdView) findViewById(R.id.morelistview);
				moreadapter = new MoreAdapter();
				morelist.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MoreData data=moreadapter.getItem(position);
						final String Url=data.getUrl();
						String Image=data.getImage();
						String Title = data.getTitle();
						Intent itens=new Intent(ReTaoChengAct.this,DianPuUrlActivity.class);
						itens.putExtra("GoodsID", String.valueOf(data.getProductId()));
						itens.putExtra("Image", Image);
						itens.putExtra("Title", Title);
						itens.putExtra("INTENT_LINK_URL", Url);
						startActivity(itens);
						
					}
				});
               morelist.setAdapter(moreadapter);
               // Requests page one with a reset counter before the scroll listener is attached.
               updateList();
				morelist.setOnScrollListener(new OnScrollListener() {

				
		            // Asks for the next page only once scrolling stops with the last item visible.
		            // With 20 items, last visible position 19 gives 19 + 1 == 20. The task is
		            // built with false, so mPageIndex keeps counting and the results are appended.
		            @Override   
		           public void onScrollStateChanged(AbsListView view, int scrollState) {
		               //判断是否滚到最底部

		               if (scrollState ==
		                       AbsListView.OnScrollListener.SCROLL_STATE_IDLE
		                       && view.getLastVisiblePosition() + 1 == view.getAdapter().getCount() && getLoadCondition()) {
		                   //获取最后一个可见view的索引
		                   //如果最后一个可见view的索引等于adapter的总数减1，说明已经滚动到最底部了（索引值从0开始）
		                   //判断所有异步任务是否已经完成，如果未完成的话，就返回false，完成了就返回true。
		            	   getfeedbacktask = new LinkTask(false);
		   				getfeedbacktask.execute();
		               }
		           }
		            
		        	// True when no LinkTask exists yet or the last one is no longer RUNNING. A
		        	// finished or failed request therefore allows the next page.
		        	private boolean getLoadCondition() {
						return (getfeedbacktask == null
								|| getfeedbacktask.getStatus() != Status.RUNNING);
					}

					@Override
		           public void onScroll(AbsListView view, int firstVisibleItem,
		                   int visibleItemCount, int totalItemCount) {
		               //firstVisibleItem为当前第一个可见的view的索引
		              //visibleItemCount为当前可见view的个数
		               //totalItemCount为总的item的个数（注：这里当和HeaderView或FooterView组合使用时，需要减去HeaderView和FooterView的个数，否则，totalItemCount将会比实际的item个数大2（加了一个HeaderView,加了一个FooterView）。
		           }

		       });

	}

	// 未登录时打开登录页
	private boolean isLogin(int requestCode) {
		// A non-empty session id counts as logged in. Otherwise LoginActivity opens for a result
		// with requestCode and a push-up transition, and false is returned so the caller can stop.
		if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
			return true;
		}
		Intent it = new Intent(this, LoginActivity.class);
		startActivityForResult(it, requestCode);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		return false;
	}

	/**
	 * Shows one image row per entry of imgurls. Clicks on these rows are resolved through fSubject
	 * in initViews.
	 */
	private class QianAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			
			return imgurls.size();
		}

		@Override
		public Object getItem(int position) {
			
			return imgurls.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row and its holder when one is given, and inflates only for a
			// new row.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				
				convertView = getLayoutInflater().inflate(R.layout.item_image_qview, parent, false);
				viewHolder.tp_leave = (ImageView) convertView.findViewById(R.id.leave_qimg);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String url_image = (String) imgurls.get(position);
			// The loaded bitmap is set as the row image's background.
			mCacheImageLoader.loadImage(url_image, viewHolder.tp_leave, true, 
					new OnLoadListener() {
						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								
							}
				 });
			return convertView;
		}
		
		public class ViewHolder {
			public ImageView tp_leave;
		}
	}

	//热销
	private class SellGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hot_list.size();
		}

		/**
		 * Returns the typed item, which the hot grid's click handler reads directly.
		 */
		@Override
		public HotRecommends getItem(int position) {
			return hot_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name_item);
				viewHolder.yjia = (TextView) convertView.findViewById(R.id.yuan_item);
				viewHolder.xjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
				viewHolder.schu = (TextView) convertView.findViewById(R.id.shouchu);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			HotRecommends data = hot_list.get(position);
			viewHolder.name.setText(data.getTitle());
			// The current price is shown plain and the original price is struck through. The paint
			// flags are set on every bind because recycled rows reuse their views.
			viewHolder.xjia.setText("￥"+data.getPresentPrice());
			viewHolder.yjia.setText("￥"+data.getOriginalPrice());
			TextPaint tp = viewHolder.yjia.getPaint();
			// setFlags replaces all flags at once, so anti-alias is set together with
			// strike-through.
			tp.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
			
			viewHolder.schu.setText(getResources().getString(R.string.yishu)+data.getSaledCount());
			
			if(data.getImage() != null && data.getImage().contains("http://")){
				mCacheImageLoader.loadImage(data.getImage(),viewHolder.icon, true,
						new OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap, View targetView) {
				 			targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								}
							});
			}else{
				mCacheImageLoader.loadImage(data.getImage(), viewHolder.icon, false, 
						new OnLoadListener() {
				 			@Override
				 			public void onLoad(Bitmap bitmap, View targetView) {
				 					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				 				}
				 		 });
			    }
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
			TextView yjia;
			TextView xjia;
			TextView schu;
		}
	}
	
	/**
	 * Adapter for the overflow grid, over secondlist, which holds the categories after the
	 * seventh.
	 */
	private class FoodGirdViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return secondlist.size();
		}

		@Override
		public Classifys getItem(int position) {
			return secondlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.food_gridview_item, parent, false);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_food);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title_tv);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Classifys data = secondlist.get(position);
			viewHolder.title.setText(data.getName());
			
			// Addresses containing "http" load with true, and any other address, including null,
			// loads with false.
			if(data.getImage() != null && data.getImage().contains("http")){
				mCacheImageLoader.loadImage(data.getImage(),viewHolder.icon, true,
						new OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
					 					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
										
									}
								});
			}else{
				mCacheImageLoader.loadImage(data.getImage(), viewHolder.icon, false, 
						new OnLoadListener() {
									@Override
									public void onLoad(Bitmap bitmap, View targetView) {
				 			targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				 				}
				 		 });
			    }
			return convertView;
		}

		public class ViewHolder {
			ImageView icon;
			TextView title;
		}
	}

	private class MyGalleryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// More than one banner reports 500 virtual positions so the gallery seems endless. One
			// banner reports 1, and none reports 0.
			if(mTopList != null && mTopList.size() > 1 ){
				return 500;
			}else if(mTopList != null && mTopList.size() == 1){
				return 1;
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Wraps a virtual position to a banner index and returns it boxed. Position 7 with 3
			// banners gives 1, and positions below the list size come back unchanged.
			if(position > 0 && position >= mTopList.size() && mTopList.size() > 0){
				position = position % mTopList.size();
			}
			return position;
		}

		@Override
		public long getItemId(int position) {
			if(position > 0 && position >= mTopList.size() && mTopList.size() > 0){
				position = position % mTopList.size();
			}
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.service_gallery_item, parent, false);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.topservice_image);
				viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// getItem returns the wrapped index, which is parsed back from its text to pick the
			// banner.
			MerchantSlider data= mTopList.get(Integer.parseInt(getItem(position).toString()));
			viewHolder.text.setText(data.getTitle());
			// Sets the default drawable as the background. The callback later sets the loaded
			// bitmap as the image content, center-cropped.
			viewHolder.imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
			mCacheImageLoader.loadImage(data.getImage(),viewHolder.imageView,true,
					new OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							// targetView is the ImageView passed to loadImage, so the cast holds.
							ImageView imageView = (ImageView) targetView;
							imageView.setImageBitmap(bitmap);
							imageView.setScaleType(ScaleType.CENTER_CROP);
						}
					});
			return convertView;
		}
		class ViewHolder{
			ImageView imageView;
			public TextView text;
		}
	}
	/**
	 * Opens DianPuUrlActivity for a banner, passing its Idx as GoodsID plus its image, title and
	 * link. These are the same extra keys the grid clicks use.
	 */
	protected void gotoNextActivity(MerchantSlider merchantSlider) {
		String Image=merchantSlider.getImage();
		String Title=merchantSlider.getTitle();
		String Url=merchantSlider.getUrl();
		Intent itens=new Intent(this,DianPuUrlActivity.class);
		itens.putExtra("GoodsID", String.valueOf(merchantSlider.getIdx()));
		itens.putExtra("Image", Image);
		itens.putExtra("Title", Title);
		itens.putExtra("INTENT_LINK_URL", Url);
		startActivity(itens);
	}
	/**
	 *  请求信息
	 */
	protected void updateList() {
			// Passing true resets mPageIndex to 0 in the constructor, so this call fetches page
			// one and its result replaces morelist.
			getfeedbacktask = new LinkTask(true);
			getfeedbacktask.execute();
	}
	/**
	 * Binds morelist items with the same layout, price styling and image rule as
	 * SellGridViewAdapter. The paged grid's click handler reads items through getItem.
	 */
	private class MoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return morelist.size();
		}

		@Override
		public MoreData getItem(int position) {
			return morelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name_item);
				viewHolder.yjia = (TextView) convertView.findViewById(R.id.yuan_item);
				viewHolder.xjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
				viewHolder.schu = (TextView) convertView.findViewById(R.id.shouchu);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			MoreData data = morelist.get(position);
			viewHolder.name.setText(data.getTitle());
			viewHolder.xjia.setText("￥"+data.getPresentPrice());
			viewHolder.yjia.setText("￥"+data.getOriginalPrice());
			TextPaint tp = viewHolder.yjia.getPaint();
			tp.setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
			
			viewHolder.schu.setText(getResources().getString(R.string.yishu)+data.getSaledCount());
			if(data.getImage() != null && data.getImage().contains("http://")){
		  		mCacheImageLoader.loadImage(data.getImage(),viewHolder.icon, true,
		    				new OnLoadListener() {

		    					@Override
		    					public void onLoad(Bitmap bitmap, View targetView) {
		     					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		     				}
		    			});
		      			}else{
		    		 mCacheImageLoader.loadImage(data.getImage(), viewHolder.icon, false, 
		    				new OnLoadListener() {

		    					@Override
		    					public void onLoad(Bitmap bitmap, View targetView) {
					 					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
									}
								});
		      	}
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView name;
			TextView yjia;
			TextView xjia;
			TextView schu;
		}
	}
	
	/**
	 * Fetches one page of recommendations. first selects between replacing the list and appending
	 * to it.
	 */
	private class LinkTask extends AsyncTask<URL, Void, LinkhotResult> {

		private ProgressDialog mProgressDialog;
		private boolean first = false;

		/**
		 * The reset happens before execute, so the doInBackground that follows asks for page 1.
		 */
		public LinkTask(boolean b) {
			first = b;
			if (first) {
				mPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Shows a dialog on every page request, including the ones the scroll listener starts.
			mProgressDialog = new ProgressDialog(ReTaoChengAct.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected LinkhotResult doInBackground(URL... arg0) {

				LinkhotParam Param = new LinkhotParam();
				Param.setNewsPaperCodeIdx(Integer.parseInt("8646"));
				// Pages are 1-based: after a reset, successive calls send pages 1, 2, 3. The
				// counter advances before the response arrives, whatever the outcome.
				Param.setPage(mPageIndex+1);
				Param.setPageSize(20);
				mPageIndex++;
			
			JSONAccessor mAccessor = new JSONAccessor(ReTaoChengAct.this,2);
			// Posts the page request through JSONAccessor and returns the parsed LinkhotResult,
			// which may be null, to onPostExecute.
			LinkhotResult JSONResult = mAccessor.execute("http://cmsapi.example/api/Merchant/GetHotRecommend", Param, LinkhotResult.class);

			return JSONResult;
		}

		@Override
		protected void onPostExecute(LinkhotResult result) {
			super.onPostExecute(result);

			mProgressDialog.dismiss();
			if (result != null) {
				// Only a code of 0 changes the list. A first page clears the old items before
				// appending, and a later page only appends.
				if (result.getCode() == 0) {
						
					if (first) {
						morelist.clear();
					}

					// With a code of 0, the result is expected to carry a data object and an item
					// list, since neither is null-checked.
					List<LinkhotResult.Data.MoreData> data = result.getData().getData();
					morelist.addAll(data);
					moreadapter.notifyDataSetChanged();
				}
			}

		}
	}
}
