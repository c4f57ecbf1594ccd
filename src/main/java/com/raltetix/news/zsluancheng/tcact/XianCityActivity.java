/*
 * Shows one subject's products in a grid: the subject comes from the intent extras "qTitle" and
 * "Idx", and pages of 20 items are fetched from a JSON endpoint by a background task. onCreate
 * must run init, then findView, then updateList, because the listeners and the adapter need the
 * views that init looks up. Each finished task appends its items to the list behind the adapter
 * and fills the header image and the description from the returned subject. Stopping a scroll on
 * the last cell starts the next page, unless a load is already running. Tapping a cell opens
 * DianPuUrlActivity with that item's link, image, title and merchant id.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.shop.DianPuUrlActivity;
import com.raltetix.news.zsluancheng.bean.shop.TeSmailResult;
import com.raltetix.news.zsluancheng.tcparam.TeSmailparam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class XianCityActivity extends FragmentActivity {
	public final static String TAG2=XianCityActivity.class.getSimpleName();
	protected static final String TAG=null;
	private GridView xian_ceng_girdview;
	private ImageView xiancity_back;
	/**
	 * Idx is the subject id sent as SubId; mPageIndex counts the pages already requested and is
	 * reset to 0 only by a first-load task.
	 */
	private int Idx,mPageIndex;
	private String qTitle;
	/**
	 * Backs the adapter and grows page by page; the only place it changes is the append in
	 * onPostExecute.
	 */
	private List<TeSmailResult.Data.tesmailgirdview> xian_city_girdview = new ArrayList<TeSmailResult.Data.tesmailgirdview>();
	private XianCityAdapter xiancAdapter;
	/**
	 * Holds the most recent task so that the scroll listener can tell whether a load is still
	 * running.
	 */
	private GerXianCityTask getfeedbacktask;
	private ImageView imageshow;
	private TextView destext;
	
	
	private CacheImageLoader mCacheImageLoader=new CacheImageLoader(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xian_city);
		init();
		findView();
		updateList();
		
		// Paging is driven by scroll state, not by onScroll, which is left empty.
		xian_ceng_girdview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Example: with 20 items loaded, a stop with last visible position 19 gives 19+1
				// == 20, which requests the next page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter()
								.getCount()) {
					// Skipping the request while a task runs keeps one page from being requested
					// twice and keeps progress dialogs from stacking.
					if (!getLoadCondition()) {
						getfeedbacktask = new GerXianCityTask(false);
						getfeedbacktask.execute();
						Log.d(TAG,view.getLastVisiblePosition() + ">>");
					}
				}
				
			}
			
			// True only while the current task is RUNNING; a PENDING or FINISHED task, or none at
			// all, allows a new load.
			private boolean getLoadCondition(){
				return getfeedbacktask!=null&&getfeedbacktask.getStatus()==AsyncTask.Status.RUNNING ; 
	        }

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
	protected void updateList() {
		// Passing true resets mPageIndex to 0, so this request asks for page 1.
		getfeedbacktask=new GerXianCityTask(true);
		getfeedbacktask.execute();
		
	}

	private void findView() {
		xiancity_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		xian_ceng_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition goes through the adapter's getItem, so the cast matches the
				// list's element type.
				TeSmailResult.Data.tesmailgirdview gridviewdate=(TeSmailResult.Data.tesmailgirdview) parent.getItemAtPosition(position);
				String Url=gridviewdate.getUrl();
				String Image=gridviewdate.getImage();
				String Title=gridviewdate.getTitle();
				Intent itens=new Intent(XianCityActivity.this,DianPuUrlActivity.class);
				
				// The merchant id is sent as a String under "GoodsID", not as an int.
				itens.putExtra("GoodsID", String.valueOf(gridviewdate.getMerchantsIdx()));
				itens.putExtra("INTENT_LINK_URL", Url);
				itens.putExtra("Image", Image);
				itens.putExtra("Title", Title);
				startActivity(itens);
				
			}
		});
		
		xiancAdapter = new XianCityAdapter();
		xian_ceng_girdview.setAdapter(xiancAdapter);
	}

	private void init() {
		Intent intent = getIntent();
		qTitle = intent.getStringExtra("qTitle");
		// Defaults to -1 when the extra is missing, and that value is still sent as SubId.
		Idx=intent.getIntExtra("Idx", -1);
		
		TextView titlebar=(TextView) findViewById(R.id.title_text);
		// Without a "qTitle" extra, the title bar keeps the layout's own text.
		if(qTitle!=null){
			titlebar.setText(qTitle);
		}
		
		xiancity_back = (ImageView) findViewById(R.id.xian_back);
		xian_ceng_girdview = (GridView) findViewById(R.id.xian_city_gridview);
		
		imageshow=(ImageView) findViewById(R.id.image_show);
		destext=(TextView) findViewById(R.id.descript);
	}

	/**
	 * The constructor runs on the caller's thread, so a first-load reset of mPageIndex takes
	 * effect before doInBackground reads it.
	 */
	private class GerXianCityTask extends AsyncTask<URL, Void, TeSmailResult>{

		private ProgressDialog mProgressDialog;
		private boolean first;
		public GerXianCityTask(boolean isFirst) {
			first = isFirst;
			if (first) {
				mPageIndex = 0;
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(XianCityActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			// The dialog cannot be closed by touching outside it; it is always dismissed in
			// onPostExecute, whether or not data arrived.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected TeSmailResult doInBackground(URL... params) {
			JSONAccessor mJsonAccessor = new JSONAccessor(XianCityActivity.this,2);
			TeSmailparam param = new TeSmailparam();
			param.setNewsPaperCodeIdx(Long.parseLong("8646"));
			// The request uses mPageIndex+1 and then stores it: the first load sends page 1 and
			// leaves the index at 1, so the next scroll sends page 2.
			param.setPage(mPageIndex + 1);
			param.setPageSize(20);
			param.setSubId(Idx);
			mPageIndex = mPageIndex + 1;
			TeSmailResult result = mJsonAccessor.execute("http://cmsapiv3.raltetix.com/api/Merchant/GetSujectsDatail",param, TeSmailResult.class);
			return result;
		}
		@Override
		protected void onPostExecute(TeSmailResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// Only a non-null result with code 0 updates the screen; any other result leaves the
			// grid and the header unchanged.
			if(result != null && result.getCode() == 0){
				
				TeSmailResult.Data.Subject pushTesmail =result.getData().getSubject();//获取主题
				
				if(pushTesmail != null){
					String Image=pushTesmail.getSubImage();
					String Detail=pushTesmail.getDetail();
					// The description view is made visible only for non-empty text; otherwise it
					// keeps the visibility set in the layout.
					if(Detail!=null&&Detail.length()>0){
						destext.setVisibility(View.VISIBLE);
						destext.setText(Detail);
					}
					// The third argument is true when the image string contains "http" and false
					// otherwise; either way the bitmap becomes imageshow's background.
					if(Image!=null&&Image.contains("http")){
						mCacheImageLoader.loadImage(Image,imageshow,true,new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap,View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
					}else{
						mCacheImageLoader.loadImage(Image,imageshow,false,new ImageLoader.OnLoadListener() {
							@Override
							public void onLoad(Bitmap bitmap,View targetView) {
								targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						});
					}
				}
					
					
				if(result != null ){
					int num=result.getData().getSubjectProducts().size();
					if(num>0){
					 
					// Items are appended, not replaced, so pages add up; the adapter is notified
					// only when the page has items.
					xian_city_girdview.addAll(result.getData().getSubjectProducts());
					xiancAdapter.notifyDataSetChanged();
					}
			
				}
			}
		}

	}

	/**
	 * 商品内容信息的gpview
	 * */
	
	public class XianCityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return xian_city_girdview.size();
		}

		@Override
		public TeSmailResult.Data.tesmailgirdview getItem(int position) {
			return xian_city_girdview.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids come from the product id rather than the position.
			return xian_city_girdview.get(position).getProductId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each row is inflated once and its child views are cached in the tag; recycled rows
			// reuse that holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.xian_girdview, parent, false);
				viewHolder.xian_imag = (ImageView) convertView.findViewById(R.id.xian_image);
				viewHolder.name = (TextView) convertView.findViewById(R.id.xian_name);
				viewHolder.xianjia = (TextView) convertView.findViewById(R.id.xian_xianprise);
				viewHolder.yuanjia = (TextView) convertView.findViewById(R.id.xian_yuanprise);
				viewHolder.salenum = (TextView) convertView.findViewById(R.id.xian_souchu);
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			TeSmailResult.Data.tesmailgirdview data = xian_city_girdview.get(position);

			viewHolder.name.setText(data.getTitle());
			viewHolder.xianjia.setText("￥"+data.getPresentPrice());
			viewHolder.yuanjia.setText("￥"+data.getOriginalPrice());
			
			// setFlags replaces all paint flags with strike-through and anti-aliasing, so the
			// original price always shows crossed out.
			viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			viewHolder.salenum.setText(getResources().getString(R.string.yishu)+data.getSaledCount());
			
			if(data.getImage()!=null&&data.getImage().contains("http://")){
				mCacheImageLoader.loadImage(data.getImage(),viewHolder.xian_imag,true,new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap,View targetView) {
						targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}else{
				mCacheImageLoader.loadImage(data.getImage(),viewHolder.xian_imag,false,new ImageLoader.OnLoadListener() {
					@Override
					public void onLoad(Bitmap bitmap,View targetView) {
						targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				});
			}

			return convertView;
		}

		public class ViewHolder {
			ImageView xian_imag;
			TextView name;
			TextView xianjia;
			TextView yuanjia;
			TextView salenum;
			
		}
	}
	
	
	
	
	
	

}
