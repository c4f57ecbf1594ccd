/*
 * Shows a pull-to-refresh, load-more list of merchant shops and opens a shop page when a row is
 * tapped. onCreate reads the column from the arguments, or loads column names and ids from the
 * local database. onCreateView finds the list and wires its listeners. A header pull or a scroll
 * to the bottom starts GetSquareListTask. That task fetches two paged merchant lists on a worker
 * thread into dpushop and mShopList. Back on the main thread it makes both adapters take a
 * snapshot, then shows or removes the "more" footer by comparing the page index with mTotalPage.
 */
package com.raltetix.news.zsluancheng.tcact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.shop.DianPuUrlActivity;
import com.raltetix.news.zsluancheng.app.BaseFragment;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.data.SquareShop;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.net.data.GetSquareListParam;
import com.raltetix.news.zsluancheng.net.data.GetSquareShopListResult;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.tcparam.DianPuSHOP;
import com.raltetix.news.zsluancheng.tcparam.GetDpListParam;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FreshSuareFragment extends BaseFragment {
	private MyRefreshListView freshlist;
	private String column_name; // 栏目名称
	private Long column_getId; // 栏目id
	private String key;
	private int idx;
	private Context context;
	private CacheImageLoader mImageLoader; 
	private MoreFooter mFooter;	
	
	private static final String TAG ="FreshSuareFragment";
	
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Created lazily by getHelper and reused after that.
	 */
	private volatile DatabaseHelper mHelper;
	private long columnId = 0;
	private long mCityId = 0;
	private String mRentCode = "0";
	private ClassifyDao classifyDao;
	/**
	 * Filled only by GetSquareListTask on its worker thread; rows read MyDianPuShopAdapter's
	 * snapshot of it.
	 */
	private List<DianPuSHOP.Data.dianpushop> dpushop = new ArrayList<DianPuSHOP.Data.dianpushop>();
	private MyDianPuShopAdapter mdianpuAdapter;
	private MyShopListAdapter mShopListAdapter;
	private ArrayList<String> namelist = new ArrayList<String>();
	private ArrayList<Long> ColumnIdlist;
	private ClassifyList mClassifys = new ClassifyList();
	private List<SquareShop> mShopList = new ArrayList<SquareShop>();
	/**
	 * Set from the second request of each task run; onPostExecute compares it with
	 * mCurrentPageIndex to decide whether more pages remain.
	 */
	private long mTotalPage;
	/**
	 * Advanced once per request, so twice per task run; a header refresh resets it to 0.
	 */
	private int mCurrentPageIndex;
	private int classifyId;
	private int cityId;
	private long mServiceId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			column_getId = getArguments().getLong("columngetId");
			column_name = getArguments().getString("titlename");
			key = getArguments().getString("key");
			idx = getArguments().getInt("Idx", -1);
		}else{
			initColumnData();
		}
	}
	/**
	 * Queries classify rows for column 1 and fills namelist and ColumnIdlist in the same order, so
	 * index i of one matches index i of the other. A null or empty result leaves mClassifys as it
	 * was. An SQLException is printed and not rethrown. In every case column_getId and column_name
	 * end with the fixed values set at the end.
	 */
	private void initColumnData(){
		namelist.clear();
		ColumnIdlist = new ArrayList<Long>();
		ColumnIdlist.clear();
		this.columnId = 1;
		try{
		this.classifyDao = new ClassifyDao(getHelper());
		List<ClassifyInfo> data = this.classifyDao.queryClassifyList(columnId, -1);
		if ((data != null) && (data.size() > 0)) {
			this.mClassifys.clear();
			this.mClassifys.addAll(data);
			 
			for (ClassifyInfo n : mClassifys) {
			  	ColumnIdlist.add(n.getId());
			  	namelist.add(n.getName());
			  	Log.d(TAG,n.getId()+">>>>这是新商户栏目的id");
			}
		}
	}catch (SQLException e) {
		e.printStackTrace();
	  }
		 column_getId = (long) 14793;
		 column_name = "xx";
  }
	@Override
	public DatabaseHelper getHelper() {
		if (this.mHelper == null) {
			this.mHelper = OpenHelperManager.getHelper(getActivity(),
					DatabaseHelper.class);
		}
		return this.mHelper;
	}
	@Override
	public void onAttach(Activity activity) {
		context = getActivity();
		// The footer is built here and built again in findViews, so the list uses the instance
		// from findViews.
		mFooter = new MoreFooter(context);
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutInflater = inflater;
		View view = inflater.inflate(R.layout.freshsuare_fragment, container,
				false);
		findViews(view);
		initViews();
		return view;
	}
	private void initViews(){
		// Sent as NewsPaperCodeIdx in the second request of GetSquareListTask.
		mRentCode = "8646";
		initListView();
	}
	
	private void initListView(){
		// Passing true makes the task constructor reset mCurrentPageIndex to 0 on the main thread
		// before any request.
		freshlist.setOnRefreshHeaderListener(new OnRefreshListener()
	    {

	      public void onRefresh(boolean[] _isRefresh)
	      {
	        GetSquareListTask given = new GetSquareListTask(true);
	        given.execute(new Void[0]);
	      }
	    });
		freshlist.setOnScrollListener(new AbsListView.OnScrollListener()
	    {
	      public void onScrollStateChanged(AbsListView view, int scrollstate)
	      {
	        // Loads more only when scrolling stops (state 0), the last visible position is the
	        // adapter's last item, and the footer is attached. Removing the footer is what stops
	        // further paging.
	        if ((scrollstate == 0) && (view.getLastVisiblePosition() + 1 == view.getAdapter().getCount()) && (freshlist.getFooterViewsCount() > 0))
	        {
	          GetSquareListTask given = new GetSquareListTask(false);
	          given.execute(new Void[0]);
	        }
	      }

	      public void onScroll(AbsListView view, int fristvisiblel, int visiblecount, int totalcoutn)
	      {
	      }
	    });
		freshlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The cast holds because rebuildListView leaves mdianpuAdapter bound to the list,
				// and its items are dianpushop.
				DianPuSHOP.Data.dianpushop map = (DianPuSHOP.Data.dianpushop) arg0.getItemAtPosition(arg2);
			    String Url = map.getUrl();
			    String Image = map.getImage();
			    String Title = map.getName();
			   Intent itens = new Intent(context, DianPuUrlActivity.class);
		       itens.putExtra("Image", Image);
			   itens.putExtra("Title", Title);
			   itens.putExtra("INTENT_LINK_URL", Url);
			   Bundle bundle = new Bundle();
               bundle.putSerializable("DATA_LIST",map);
               itens.putExtras(bundle);
               itens.putExtra("shopId",map.getIdx());
			   startActivity(itens);
			}
		});
		// Both adapters must exist before rebuildListView, which binds them in turn.
		mShopListAdapter = new MyShopListAdapter();
		rebuildListView();
		mdianpuAdapter = new MyDianPuShopAdapter();
		rebuildListView();
	}
	
	/**
	 * Clears mShopList but not dpushop and detaches the footer. It then binds and calls
	 * instantLoad for the shop adapter, and repeats this for the dianpu adapter, so the list ends
	 * bound to mdianpuAdapter.
	 */
	private void rebuildListView(){
		mShopList.clear();
		if (this.freshlist.getFooterViewsCount() > 0) {
			this.freshlist.removeFooterView(this.mFooter);
        }
		this.freshlist.setAdapter(this.mShopListAdapter);
		this.freshlist.instantLoad(context);
		
	    if (this.freshlist.getFooterViewsCount() > 0) {
	    	this.freshlist.removeFooterView(this.mFooter);
	    }
	   
	    this.freshlist.setAdapter(mdianpuAdapter);
	    this.freshlist.instantLoad(context);
	}
	private void findViews(View view){
		// Both adapters' getView use this loader, so findViews must run before any row is drawn.
		mImageLoader = new CacheImageLoader(context);
		mFooter = new MoreFooter(context);
		freshlist = (MyRefreshListView) view.findViewById(R.id.refreshs_square);
	}
	/**
	 * Builds an ActionParam from the user id, device location and IP, the device id, and this
	 * fragment's column name and id. The shop id becomes the table index as text. The param is
	 * then submitted through an ActionTask.
	 */
	private void action(String actionType, int mId, String mShopName) {
		ActionParam param = new ActionParam();
		param.setUidx(AppContents.getUserInfo().getUserId());
		param.setGPS(AppContents.getDeviceInfo().getLocation());
		param.setTokenId(getDeviceId());
		param.setActionType(actionType);
		param.setIsImage("2");
		param.setTitle(mShopName);
		param.setIP(AppContents.getDeviceInfo().getIPAddress());
		param.setColumnName(column_name);
		param.setColumnIdx(column_getId);
		param.setModelIdx("03");
		param.setTableIdx(String.valueOf(mId));
		ActionTask actTask = new ActionTask(context);
		actTask.execute(param);
	}
	/**
	 * Calls getDeviceId twice and returns a constant string when the telephony service reports
	 * none.
	 */
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = "";
		if (tm.getDeviceId() != null) {
			imei = tm.getDeviceId();
		} else {
			// 没有IMEI时使用默认值
			imei = "000000000000000";
		}
		return imei;
	}
	 /**
	  * Binds dpushop entries to shop rows with name, address, rating, distance, spending and up to
	  * four badge icons.
	  */
	 private class MyDianPuShopAdapter extends BaseAdapter
	  {
	    // 主线程上显示的数据：后台任务只改 dpushop，通知刷新时才换上
	    private List<DianPuSHOP.Data.dianpushop> shown = new ArrayList<DianPuSHOP.Data.dianpushop>();

	    @Override
	    public void notifyDataSetChanged() {
	    	// Runs on the main thread after the task finishes, so getCount and getItem always
	    	// agree with the rows currently drawn.
	    	shown = new ArrayList<DianPuSHOP.Data.dianpushop>(dpushop);
	    	super.notifyDataSetChanged();
	    }

	   public MyDianPuShopAdapter()
	    {
	    }

	    public int getCount()
	    {
	      return shown.size();
	    }

	    public DianPuSHOP.Data.dianpushop getItem(int position)
	    {
	      return shown.get(position);
	    }

	    public long getItemId(int position)
	    {
	      return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent)
	    {
	      MyDianPuShopAdapter.ViewHolder holder;
	      // Inflates and caches child views only for new rows; recycled rows reuse the ViewHolder
	      // stored in the tag.
	      if (convertView == null)
	      {
	        holder = new MyDianPuShopAdapter.ViewHolder();

	        convertView = mLayoutInflater.inflate(R.layout.dp_shop_item, parent,false);
	        
	        holder.name = ((TextView)convertView.findViewById(R.id.dp_name));
	        holder.icon = ((ImageView)convertView.findViewById(R.id.dp_icon));
	        holder.address = ((TextView)convertView.findViewById(R.id.dp_address));
	        holder.imageIco = ((ImageView)convertView.findViewById(R.id.dp_hui));
	        holder.image_zhe = ((ImageView)convertView.findViewById(R.id.dp_zhe));
	        holder.image_re = ((ImageView)convertView.findViewById(R.id.dp_re));
	        holder.image_juan = ((ImageView)convertView.findViewById(R.id.dp_juan));
	        holder.stare = ((RatingBar)convertView.findViewById(R.id.dp_score));
	        holder.juli = ((TextView)convertView.findViewById(R.id.dp_distance));
	        holder.renjun = ((TextView)convertView.findViewById(R.id.dp_renjun));
	        convertView.setTag(holder);
	      }else {
	        holder = (MyDianPuShopAdapter.ViewHolder)convertView.getTag();
	      }
	      DianPuSHOP.Data.dianpushop supper = getItem(position);
	      holder.name.setText(supper.getName());
	      holder.address.setText(supper.getAddress());
	      // Uses the grade directly as the RatingBar progress.
	      holder.stare.setProgress(supper.getGrade());
	      holder.juli.setText(new StringBuilder().append(supper.getDistance()).append("米").toString());
	      holder.renjun.setText(new StringBuilder().append( supper.getAvgConsumption()).toString());
	    	  // Asks for the small variant by rewriting every ".jpg" in the URL, for example
	    	  // "p/a.jpg" becomes "p/a_small.jpg".
	    	  mImageLoader.loadImage(supper.getImage().replace(".jpg", "_small.jpg"), holder.icon, true,
	              new ImageLoader.OnLoadListener() {
			  		  public void onLoad(Bitmap bitmap, View targetView) {
			  		  ImageView imageView = (ImageView) targetView;
			  		  imageView.setImageBitmap(bitmap);
			    		  }
	             });      
	      // Replaces the text set above: empty when spending is zero or negative, otherwise the
	      // consumption label followed by the value rounded to a whole number.
	      if (supper.getAvgConsumption() <= 0) {
	        holder.renjun.setText("");
	      } else {
	        holder.renjun.setText(new StringBuilder().append(getString(R.string.consumption)).append(Math.round(supper.getAvgConsumption())).toString());
	      }
	      // Badge flags come as a string of digits. 0 is VISIBLE and 8 is GONE. Each of the four
	      // later checks overrides the comma branch. For example "1,3" shows imageIco and
	      // image_zhe and hides image_re and image_juan. A null string leaves all badge visibility
	      // untouched.
	      if (supper.getImageIco() != null) {
	        if (supper.getImageIco().contains(","))
	        {
	          holder.imageIco.setVisibility(0);
	          holder.image_zhe.setVisibility(0);
	          holder.image_re.setVisibility(0);
	          holder.image_juan.setVisibility(0);
	        }
	        if (supper.getImageIco().contains("1"))
	          holder.imageIco.setVisibility(0);
	        else {
	          holder.imageIco.setVisibility(8);
	        }
	        if (supper.getImageIco().contains("3"))
	          holder.image_zhe.setVisibility(0);
	        else {
	          holder.image_zhe.setVisibility(8);
	        }
	        if (supper.getImageIco().contains("2"))
	          holder.image_re.setVisibility(0);
	        else {
	          holder.image_re.setVisibility(8);
	        }
	        if (supper.getImageIco().contains("4"))
	          holder.image_juan.setVisibility(0);
	        else {
	          holder.image_juan.setVisibility(8);
	        }
	      }
	      return convertView;
	    }

	    public class ViewHolder
	    {
	      ImageView icon;
	      TextView name;
	      ImageView imageIco;
	      ImageView image_zhe;
	      ImageView image_re;
	      ImageView image_juan;
	      RatingBar stare;
	      TextView juli;
	      TextView renjun;
	      TextView address;
	      

	      public ViewHolder()
	      {
	      }
	    }
	}

	/**
	 * Binds mShopList entries to rows with an icon and the shop name. Its snapshot works the same
	 * way as MyDianPuShopAdapter's.
	 */
	private class MyShopListAdapter extends BaseAdapter {
		// 主线程上显示的数据：后台任务只改 mShopList，通知刷新时才换上
		private List<SquareShop> shown = new ArrayList<SquareShop>();

		@Override
		public void notifyDataSetChanged() {
			shown = new ArrayList<SquareShop>(mShopList);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return shown.size();
		}
		@Override
		public SquareShop getItem(int position) {
			return shown.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.sell_gird_viewtext, parent,false);
				holder.icon = (ImageView) convertView.findViewById(R.id.sp_icon);
			    holder.name = (TextView) convertView.findViewById(R.id.sp_name);
			    holder.money = (TextView) convertView.findViewById(R.id.sp_xianjia);
			    holder.consumption = (TextView) convertView.findViewById(R.id.sp_yuanjia);
			    holder.shopaddress = (TextView) convertView.findViewById(R.id.sp_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SquareShop info =getItem(position);
			holder.name.setText(info.getDetail());
			// Resets the recycled icon to the default image until the loader callback delivers the
			// bitmap.
			holder.icon.setImageResource(R.drawable.default_image);
				mImageLoader.loadImage(info.getImage().replace(".jpg","_small.jpg"),
				holder.icon, true, new ImageLoader.OnLoadListener() {
				public void onLoad(Bitmap bitmap, View targetView) {
					ImageView imageView = (ImageView) targetView;
					imageView.setImageBitmap(bitmap);
				}
				});
			
			holder.name.setText(info.getName());
			return convertView;
		}
		class ViewHolder {
			ImageView icon;
			TextView name;
			TextView money;
			TextView consumption;
			TextView shopaddress;
		}
	}
	
	/**
	 * Runs both list requests off the main thread. The constructor must run on the main thread
	 * because it resets the shared page index.
	 */
	private class GetSquareListTask extends AsyncTask<Void,String,Boolean> {
		private boolean isHeader;
		public GetSquareListTask(boolean Header) {
			isHeader = Header;
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}
		@Override
		protected void onPreExecute() {
			if (!isHeader) {
				// The footer's loading state is shown only for load-more, because the header shows
				// its own refresh state.
				mFooter.loading();
			}
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// Sends two requests in sequence, each asking for 20 items at page mCurrentPageIndex+1
			// and then incrementing the index. For example, after a header refresh the first
			// request asks for page 1, the second for page 2, and the index ends at 2.
			JSONAccessor dpaccessor = new JSONAccessor(context,2);
			GetDpListParam dparam = new GetDpListParam();
			dparam.setNewsPaperCodeIdx(Integer.parseInt("8646"));
			dparam.setToken(AppContents.getUserInfo().getSessionId());
			dparam.setClassifyID(25406);
			dparam.setType("Distance");
			// A location split into exactly two comma parts sends the first part as GPS_Y and the
			// second as GPS_X. Anything else sends empty strings for both.
			String address = AppContents.getDeviceInfo().getLocation();
			String x ="";
			String y = "";
			if(address!=null){
				String[] arry = AppContents.getDeviceInfo().getLocation().split(",");
				if(arry != null && arry.length == 2){
					x = arry[0];
					y = arry[1];
				} 
			}
			dparam.setGPS_X(y);
			dparam.setGPS_Y(x);
			dparam.setPage(1+mCurrentPageIndex);
			dparam.setPageSize(20);
			mCurrentPageIndex++;
			DianPuSHOP resultArr = dpaccessor.execute(
					"https://cmsapi.example/api/Merchant/QueryProductsSeach",
					dparam,DianPuSHOP.class);
			// Merges only a non-null, non-empty result. A header refresh clears dpushop only in
			// that case, so an empty response keeps the old rows. This request does not affect the
			// returned success flag.
			if(resultArr != null && resultArr.getData().getData().size() > 0){
				   if (isHeader) {
					   dpushop.clear();
				   }
				   dpushop.addAll(resultArr.getData().getData());
				   Log.d(TAG,resultArr.getData().getData().size()+">");
					for (DianPuSHOP.Data.dianpushop n : dpushop) {
					  	Log.d(TAG,n.toString()+">__________");
						
				}
			}

			GetSquareListParam param = new GetSquareListParam();
			JSONAccessor accessor = new JSONAccessor(context,2);
			param.setCityID(mCityId);
			param.setNewsPaperCodeIdx(mRentCode);
			param.setClassifyID(column_getId);
			param.setPage(1+ mCurrentPageIndex);
			param.setPageSize(20);
			param.setToken(AppContents.getUserInfo().getSessionId());
			mCurrentPageIndex++;
			GetSquareShopListResult result = accessor.execute("https://cmsapi.example/api/Merchant/QueryMerchants",param, GetSquareShopListResult.class);
			boolean isSuccess = false;
			// Success depends only on this second request, which also updates mTotalPage; a null
			// result keeps the previous total, initially 0.
			if (result != null) {
				isSuccess = true;
				if (isHeader) {
					mShopList.clear();
				}
				mShopList.addAll(result.getData().getData());
				mTotalPage = result.getData().getAllPage();
			}
			return isSuccess;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				mShopListAdapter.notifyDataSetChanged();
				mdianpuAdapter.notifyDataSetChanged();
			}
			if (isHeader) {
				freshlist.onRefreshHeaderComplete();
			}
			// Example: with mTotalPage 3, the index is 2 after a header refresh, so the footer
			// stays. After one load-more the index is 4, so the footer is removed and paging
			// stops.
			if (mCurrentPageIndex >= mTotalPage) {
				freshlist.removeFooterView(mFooter);
			} else {
				if (freshlist.getFooterViewsCount() == 0) {
					freshlist.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}
	}
	
}
