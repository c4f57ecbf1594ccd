/*
 * Shows classified entries for the city and classification passed in the intent, 20 per page, in a
 * pull-to-refresh list. Pulling down runs SortListTask in header mode, which resets the page
 * counter and replaces the list. Scrolling to the end while no load is running fetches and appends
 * the next page. After each load the "more" footer is kept or dropped by comparing the pages
 * fetched so far with the server's page total. Tapping an entry opens its detail screen with its
 * fields as extras.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.newparam.SortParam;
import com.raltetix.news.zsluancheng.result.SortResultData;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SortListNeActivity extends BaseActivity {
    private MyRefreshListView sorty_list;
    private MoreFooter pFooter;	
    private SortListTask sorttask;
    private SortListAdapter adapter;  
    
    private String name;
    private int classifyId;  
    /**
     * Shared by the adapter and SortListTask; it changes only in onPostExecute on the UI thread,
     * followed by notifyDataSetChanged.
     */
    List<SortResultData.Data.ListSort> pList = new ArrayList<SortResultData.Data.ListSort>();
    private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	private int mCityId;
    
  //总页数
    private long pTotalPage;	
	//当前页序号
    private int pCurrentPageIndex;	
    private static final String TAG = "SortListNeActivity";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortlist_item);
        // initView must run first, because find uses sorty_list, which initView assigns.
        initView();  
        find();
    }
    private void find() {
    	adapter=new SortListAdapter();
    	sorty_list.setAdapter(adapter);
    	initListView();
		sorty_list.instantLoad(this);
	}

	private void initListView(){
		sorty_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				SortResultData.Data.ListSort data=(SortResultData.Data.ListSort) arg0.getItemAtPosition(position);
				// Rows that are not entries, such as a footer added without data, come back null
				// here and are ignored.
				if (data == null) {
					return;
				}
				Intent intent_detail=new Intent(SortListNeActivity.this,SortbyDetailActivity.class);
				intent_detail.putExtra("sort_url", data.getImage());
				intent_detail.putExtra("sort_title", data.getTitle());
				intent_detail.putExtra("sort_address", data.getAddress());
				intent_detail.putExtra("sort_Phone", data.getPhone());
				intent_detail.putExtra("sort_detail", data.getDetail());
				intent_detail.putExtra("GPS_X", data.getGPS_X());
				intent_detail.putExtra("GPS_Y", data.getGPS_Y());
				startActivity(intent_detail);
			}
		});
		sorty_list.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updatesecond();
			} 
		});
		sorty_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当滑动状态停止并且ListView滑动到最后一个位置 
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()
						&& getLoadCondition() && sorty_list.getFooterViewsCount() > 0) {
					sorttask=new SortListTask(false);
					sorttask.execute();
				} 
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
			
			private boolean getLoadCondition() {
				return (sorttask == null 
						||   sorttask.getStatus() != AsyncTask.Status.RUNNING);
			}
		});
    }
	protected void updatesecond() {
		// The constructor resets pCurrentPageIndex to 0 before execute, so the refresh asks for
		// page 1.
		sorttask=new SortListTask(true);
		sorttask.execute();
		
	}
	private void initView() {
		ImageView back=(ImageView)findViewById(R.id.centback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sorty_list=(MyRefreshListView)findViewById(R.id.sortylist_view);
		pFooter=new MoreFooter(this);
		mCityId=getIntent().getIntExtra("CityID", 0);
		classifyId = getIntent().getIntExtra("ClassifyId", 1);
		name=getIntent().getStringExtra("name");
		
		TextView title=(TextView)findViewById(R.id.title_textview);
		title.setText(name);
	}
	
public class SortListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pList.size();
		}

		@Override
		public SortResultData.Data.ListSort getItem(int position) {
			return pList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoler holer;
			if (convertView == null) {
				holer=new ViewHoler();
				convertView=View.inflate(getApplicationContext(), R.layout.sortdata_item_list, null);
				holer.sortlist_image=(ImageView)convertView.findViewById(R.id.sortlist_img);
				holer.img_title=(TextView)convertView.findViewById(R.id.listimg_title);
				holer.phone=(TextView)convertView.findViewById(R.id.list_phone);
				holer.text_dep=(TextView)convertView.findViewById(R.id.list_des);
				convertView.setTag(holer);
			}
			else{
				holer=(ViewHoler)convertView.getTag();
			}
			SortResultData.Data.ListSort data=getItem(position);
			mMyImageLoader.loadImage(data.getImage(), holer.sortlist_image, false, new ImageLoader.OnLoadListener() {
				
				@Override
				public void onLoad(Bitmap bitmap, View targetView) {
					// The bitmap is set as the row image's background, not its source.
					targetView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			});
			holer.img_title.setText(data.getTitle());
			holer.phone.setText(data.getPhone());
			holer.text_dep.setText(data.getAddress());
			return convertView;
		}
		
	}

class ViewHoler{
	private ImageView sortlist_image;
	public TextView img_title;
	public TextView phone;
	public TextView text_dep;
}
private class SortListTask extends AsyncTask<Boolean, Void, Boolean> { 
	
	private boolean isHeader;
	private int backcode;
	private SortResultData pResult;
	public SortListTask(boolean header) {
		isHeader=header;
		// The reset runs on the UI thread, before doInBackground reads the index.
		if (isHeader) {
			pCurrentPageIndex = 0;
		}
	}
	@Override
	protected void onPreExecute() {
		// Only scroll loads show the footer's loading state; a refresh uses the list header.
		if (!isHeader) {
			pFooter.loading();
		}	
	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			if(isHeader){
				// Cleared only on success, so a failed refresh keeps the old rows.
				pList.clear();
			}
			int Code=pResult.getCode();
			// A nonzero code or an empty page adds nothing and leaves pTotalPage unchanged.
			if(Code==0 && pResult.getData().getData().size()>0){
				pList.addAll(pResult.getData().getData());
				pTotalPage=pResult.getData().getAllPage();
			}
			adapter.notifyDataSetChanged();
		}
		if (isHeader) {
			//停止刷新
			sorty_list.onRefreshHeaderComplete();
		}

		// For example, after page 3 of 3 the index is 3 >= 3, so the footer is removed; with 5
		// pages it is re-added if needed and reset.
		if (pCurrentPageIndex >= pTotalPage) {
			sorty_list.removeFooterView(pFooter);
		} else {
			if (sorty_list.getFooterViewsCount() == 0) {
				sorty_list.addFooterView(pFooter);
			}
			pFooter.reset();
		}
	}
	@Override
	protected Boolean doInBackground(Boolean... params) {
		JSONAccessor mAccessor = new JSONAccessor(SortListNeActivity.this, 2);
		SortParam param = new SortParam();
    	param.setNewspaperCodeIdx(Integer.parseInt("8646"));
    	param.setCityID(mCityId);
    	param.setClassifyId(classifyId);
    	// Pages are 1-based: an index of 0 requests page 1.
    	param.setPage(pCurrentPageIndex + 1);
    	param.setPageSize(20);      	

    	//调用+1
		pCurrentPageIndex ++;

		SortResultData Result = mAccessor.execute("http://cmsapi.news.example/api/ClassifiedAds/QueryPage",param, SortResultData.class);
		if(Result!=null){
			pResult=Result;
			return true;
		}
		
		// Undoes the earlier increment, so the next attempt asks for the same page again.
		pCurrentPageIndex --;
		return false;
	}
}

}
