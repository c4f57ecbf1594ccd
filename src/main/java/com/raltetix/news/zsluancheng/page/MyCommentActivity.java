/*
 * Shows the signed-in user's comments in a pull-to-refresh list that loads 20 rows per page from a
 * remote endpoint. Pulling the header and scrolling to the end both run ListbackTask. Its
 * background step fetches the next page, and onPostExecute merges that page into mList, which
 * MyAdapter draws with one of two row layouts. The task and the footer logic share
 * mCurrentPageIndex and mTotalPage: a header refresh resets the index to 0, and a successful
 * refresh replaces the list. Tapping a row opens a web screen for type 12 or type 4, or shows a
 * notice dialog when the row has no URL.
 */
package com.raltetix.news.zsluancheng.page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.active.WebActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.TalkPararm;
import com.raltetix.news.zsluancheng.bean.mine.MymentResult;
import com.raltetix.news.zsluancheng.bean.mine.MymentResult.Data.PageData;
import com.raltetix.news.zsluancheng.test.DefineWebView;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.CircleImage;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {
	
	protected static final String TAG = "MyCommentActivity";
	private MyRefreshListView listView;
	private MyAdapter adapter;
	/**
	 * Backing list for both the adapter and the click handler; it is changed only in
	 * onPostExecute, on the UI thread.
	 */
	private List<PageData> mList = new ArrayList<PageData>(); 
	private MoreFooter mFooter;
	/**
	 * The most recently started task; the scroll listener checks its status so that only one
	 * load-more runs at a time.
	 */
	private ListbackTask gettask;
	private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);
	/**
	 * Total page count reported by the server; it is updated only when a fetched page has rows.
	 */
	private long mTotalPage;
	/**
	 * Number of pages requested so far; it is incremented before the response arrives, and the
	 * footer is removed once it reaches mTotalPage.
	 */
	private int mCurrentPageIndex;
	/**
	 * Holds the decoded URL of the last tapped type-4 row; the parsing below reads it.
	 */
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypage_comment);
		initViews();
		find();
	}

	private void initViews() {
		listView = (MyRefreshListView) findViewById(R.id.myment_list);
		mFooter = new MoreFooter(this);
	}

	private void find() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		initListView();
		listView.instantLoad(this);
	}

	private void initListView() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int Position,
					long id) {
				// List positions are shifted by one before indexing mList, so position 1 is the
				// first comment; positions past the data, such as the footer, return early.
				if(Position-1>=mList.size()){
					return;
				}
				PageData data=mList.get(Position-1);
				int type= data.getTypeValue();
				String everyUrl=data.getUrl();
				// A row with no URL shows the notice dialog instead of navigating.
				if(everyUrl==null||everyUrl.length()<=0){
					dia();
				}else{
				// Type 12 passes the row's fields straight to WebActivity, while type 4 parses
				// fields out of the URL.
				if(type==12){
					Intent intent=new Intent(MyCommentActivity.this, WebActivity.class);
					intent.putExtra("Url", data.getUrl());
					intent.putExtra("Id", data.getIdx());
					intent.putExtra("ActivityName", data.getTitle());
					intent.putExtra("Imageurl", data.getImage());
					startActivity(intent);
			    }else if(type==4){
			    	String URL=data.getUrl();
			    	int Id=data.getIdx();
					try {
						// Decoding first makes percent-encoded '?', '&' and '=' visible to the
						// index-based parsing below.
						url=URLDecoder.decode(URL,"UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only checks that every marker appears somewhere; if any is absent the tap
					// does nothing.
					if(!(url.contains("?")&&url.contains("TypeValue")&&url.contains("MediaType")&&url.contains("ImgSrc")&&url.contains("Title")&&url.contains("Description"))){
						return;
						
					}
		    		 // Url format: <base>?TypeValue=..&MediaType=..&ImgSrc=..&Title=..&Description=..
					int r=url.indexOf("?");
		    		String Url=url.substring(0,r);

		    	 // Each step takes the text between the first '=' and the first '&' of what
		    	 // remains, then drops everything up to that '&', so the parameter order matters;
		    	 // e.g. "a?TypeValue=4&MediaType=1&ImgSrc=x.jpg&Title=T&Description=D" yields Url
		    	 // "a", TypeValue "4", MediaType "1", ImgSrc "x.jpg", Title "T".
		    	 int p1=url.indexOf("=");
		    	 int p2=url.indexOf("&");
		    	 String TypedValue=url.substring(p1+1, p2);

		    	String textone=url.substring(p2+1, url.length());
		    	int t1=textone.indexOf("=");
		    	String MediaType=textone.substring(t1+1, textone.indexOf("&"));

		    	String texttwo=textone.substring(textone.indexOf("&")+1,textone.length());
		    	int n1=texttwo.indexOf("=");
		    	int n2=texttwo.indexOf("&");
		    	String ImgSrc=texttwo.substring(n1+1,n2);

		    	String textthree=texttwo.substring(n2+1,texttwo.length());
		    	Log.d(TAG, textthree+">> textthree");
		    	int d1=textthree.indexOf("=");
		    	int d2=textthree.indexOf("&");
		    	String Title=textthree.substring(d1+1, d2);
		    	// Description is read after the last '=', so a description that itself contains
		    	// '=' keeps only its trailing part.
		    	String Description=textthree.substring(textthree.lastIndexOf("=")+1,textthree.length());
		    	
		    		 Intent intent=new Intent(MyCommentActivity.this, DefineWebView.class);
				     intent.putExtra("TypeValue", TypedValue);
				     intent.putExtra("MediaType", MediaType);
				     intent.putExtra("ImgSrc",ImgSrc);
				     intent.putExtra("Url", Url);
				     intent.putExtra("Id", Id);
				     intent.putExtra("Title", Title);
				     intent.putExtra("Description", Description);
				     startActivity(intent);	
			}
		}}
		});

		listView.setOnRefreshHeaderListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean... _isRefresh) {
				updateList();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Load-more fires when scrolling settles with the last visible position at the end
				// of the list's adapter, whose count includes header and footer rows.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() + 1 == view.getAdapter()
								.getCount() && getLoadCondition()) {
					// The footer is attached only while pages remain, because onPostExecute
					// removes it once the index reaches the total.
					if (listView.getFooterViewsCount() > 0) {
						gettask = new ListbackTask(false);
						gettask.execute();
					}
				}
			}

			// Only load more when no task is currently running
			private boolean getLoadCondition() {
				return (gettask == null || gettask.getStatus() != AsyncTask.Status.RUNNING);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}

	private void dia() {
		// Notice dialog for rows without a URL; its confirm button only dismisses it.
		final Dialog dialog1 = new Dialog(MyCommentActivity.this,R.style.dia);
		dialog1.setContentView(R.layout.novist_laydia);
		dialog1.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.2); // 高度设置为屏幕的0.2
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialog1.getWindow().setAttributes(p); // 设置生效
		dialog1.show();
		Button cell = (Button) dialog1.findViewById(R.id.warn_ensure);
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
	}

	private void updateList() {
		// A refresh starts a new header task without checking for a running load-more.
		gettask = new ListbackTask(true);
		gettask.execute();
	}

	// 异步
	private class ListbackTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean isHeader;
		private List<PageData> page = new ArrayList<PageData>();
		private int backcode;
		/**
		 * This runs on the UI thread before execute, so a header task resets the index and then
		 * requests page 1.
		 */
		public ListbackTask(boolean header) {
			isHeader = header;
			if (isHeader) {
				mCurrentPageIndex = 0;
			}
		}

		@Override
		protected void onPreExecute() {
			// The footer's loading state is shown only for load-more, since the header has its own
			// refresh indicator.
			if (!isHeader)
				mFooter.loading();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The old rows are cleared only when a refresh succeeds, so a failed refresh keeps
			// them; the page list is empty on failure, so adding it then changes nothing.
			if (result && isHeader) {
				mList.clear();
			}
			mList.addAll(page);
			if (result) {
				// Codes 40000–49999 are treated as an expired login: the user is sent to
				// LoginActivity and the adapter is not notified.
				if (backcode/10000==4) {
					 Toast.makeText(MyCommentActivity.this, "请重新登录",  Toast.LENGTH_SHORT).show();
			     	 Intent it =new Intent(MyCommentActivity.this,LoginActivity.class);
			         startActivity(it);
			         overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				} else 
				adapter.notifyDataSetChanged();
			}
			if (isHeader)
				listView.onRefreshHeaderComplete();
			// E.g. with allPage 3, the third fetch leaves the index at 3, so the footer is
			// removed; otherwise it is re-added if missing and reset from loading.
			if (mCurrentPageIndex >= mTotalPage) {
				listView.removeFooterView(mFooter);
			} else {
				if(listView.getFooterViewsCount()==0){
					listView.addFooterView(mFooter);
				}
				mFooter.reset();
			}
		}

		@Override
		protected Boolean doInBackground(Boolean... params) {
			// Returns true whenever a response object arrives, even with a non-success code, and
			// false only when the accessor returns null.
			MymentResult CountResult=null;
			JSONAccessor mAccessor = new JSONAccessor(MyCommentActivity.this,
					2);
			TalkPararm Pararm = new TalkPararm();
			Pararm.setToken(AppContents.getUserInfo().getSessionId());//SessionId
			Pararm.setPage(mCurrentPageIndex+1);
			Pararm.setPageSize(20);
			// The index advances before the request, so a failed fetch still moves on to the next
			// page number.
			mCurrentPageIndex ++;
			CountResult = mAccessor.execute("http://api.example/api/User/QueryCommentWithMe/me", Pararm,
					MymentResult.class);
				if (CountResult != null) {
					backcode= CountResult.getCode();
				// Only codes 0–9999 count as success and add rows.
				if (backcode/10000==0) {
					if (CountResult.getData().getData().size() > 0) {
						page.addAll(CountResult.getData().getData());
						mTotalPage = CountResult.getData().getAllPage();
					}
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * View holder for type-1 rows (types 4 and 12), cached in the row's tag.
	 */
	class FViewHoler {
	     public TextView user_name,ftime, ftitle,fdetail;
		 public  CircleImage user_image;
		 public ImageView ftp;
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public PageData getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must match the two values that getItemViewType returns, so that recycled views come
			// back with the right holder.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Types 4 and 12, the kinds that have tap handling, use my_precome_item, and every
			// other type uses texta.
			return (getItem(position).getTypeValue()==4||getItem(position).getTypeValue() ==12)  ? 1:0;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FViewHoler fholer = null;
			SViewHoler sholer = null;
			int type = getItemViewType(position);
			// A new row inflates its layout and stores its holder in the tag; a recycled row takes
			// the holder back from the tag by the same type.
			if (convertView == null)
				switch (type) {
				case 0:
					sholer = new SViewHoler();
					convertView = View.inflate(MyCommentActivity.this,
							R.layout.texta, null);
					sholer.seconduser_image = (CircleImage) convertView
							.findViewById(R.id.tupian_me);
					sholer.nicheng = (TextView) convertView
							.findViewById(R.id.niuser_te);
					sholer.stime = (TextView) convertView
							.findViewById(R.id.spl_time);
					sholer.detail_second = (TextView) convertView
							.findViewById(R.id.pin_detail);
					sholer.sdianpu = (TextView) convertView
							.findViewById(R.id.name_dianpu);
					sholer.renjun = (TextView) convertView
							.findViewById(R.id.renjun_name);
					sholer.spin_ratbar=(RatingBar) convertView
							.findViewById(R.id.spin_ratingbar);
					convertView.setTag(sholer);
					break;
				case 1:
					fholer = new FViewHoler();
					convertView = View.inflate(MyCommentActivity.this,
							R.layout.my_precome_item, null);
					fholer.user_image = (CircleImage) convertView
							.findViewById(R.id.tupian_tp);
					fholer.user_name = (TextView) convertView
							.findViewById(R.id.niuser_tex);
					fholer.ftp = (ImageView) convertView
							.findViewById(R.id.tupian_tp);
					fholer.ftime = (TextView) convertView
							.findViewById(R.id.pl_timep);
					fholer.fdetail = (TextView) convertView
							.findViewById(R.id.pin_detail);
					fholer.ftitle = (TextView) convertView
							.findViewById(R.id.name_title);
					convertView.setTag(fholer);
					break;
				default:
					break;
				}
			else {
				switch (type) {
				case 0:
					sholer = (SViewHoler) convertView.getTag();
					break;
				case 1:
					fholer = (FViewHoler) convertView.getTag();
					break;
				default:
					break;
				}
			}
			PageData data = mList.get(position);
			switch (type) {
			case 0:
				{
					String SUid = data.getUid();
					String SPostDate = data.getPostDate();
					String Sdetail = data.getDetail();
					String sTitle=data.getTitle();
					String seimage_url=data.getImage();
					if(seimage_url!=null&&seimage_url.length()>0){
						mMyImageLoader.loadImage(seimage_url,
								sholer.seconduser_image, true,
								new ImageLoader.OnLoadListener() {

									@Override
									public void onLoad(Bitmap bitmap,
											View targetView) {
										if (bitmap != null) {
											ImageView imageView = (ImageView) targetView;
											imageView
													.setImageBitmap(bitmap);
										}
									}
								});
						}else{
							// Without an image URL a placeholder is set, so a recycled row does
							// not keep the previous picture.
							sholer.seconduser_image.setImageDrawable(getResources().getDrawable(R.drawable.listpl_image));
						}
					
					// The rating bar is shown only for a positive value and is hidden otherwise.
					if(data.getValue()>0){
						sholer.spin_ratbar.setVisibility(View.VISIBLE);
						sholer.spin_ratbar.setProgress(data.getValue());
					}else{
						sholer.spin_ratbar.setVisibility(View.GONE);
					}
					
					// Names longer than four characters lose their last four and get "...", e.g.
					// "user12345" becomes "user1..."; shorter names are shown unchanged.
					if (SUid != null && SUid.length() > 4) {
						String sqiege = SUid.substring(0, SUid.length() - 4);
						sholer.nicheng.setText(sqiege+"...");
					} else {
						sholer.nicheng.setText(data.getUid());
					}
					if (SPostDate != null && SPostDate.length() > 0) {
						// Timestamps containing 'T' and at least 19 characters long are cut to
						// their first ten characters; anything else is shown as received.
						if (SPostDate.contains("T")) {
							if (SPostDate.length() >= 19) {
								String subvalitime = SPostDate.substring(0, 10).replace("T"," ");
								sholer.stime.setText(subvalitime);
							} else {
								sholer.stime.setText(SPostDate);
							}
						}else{
						sholer.stime.setText(SPostDate);
					}
					}
					if (Sdetail != null && Sdetail.length() > 0) {
						sholer.detail_second.setText(Sdetail);
					}
					if (sTitle!= null && sTitle.length() > 0) {
						sholer.sdianpu.setText(sTitle);
					}
					// Expense is rounded and prefixed with the consumption label, and it is
					// blanked otherwise so that a recycled row shows no old value.
					if (data.getExpense() >0) {
						
						sholer.renjun.setText(getString(R.string.consumption)+ Math.round(data.getExpense()));
					}else{
						sholer.renjun.setText("");
					}
				}
				break;
			case 1:
				{
					String fUid = data.getUid();
					String fimage=data.getImage();
					String PostDate = data.getPostDate();
					String Detail = data.getDetail();
					String Title = data.getTitle();
					String HeadImg_url = data.getImage();
					if(HeadImg_url!=null&&HeadImg_url.length()>0){
					mMyImageLoader.loadImage(HeadImg_url,
							fholer.user_image, true,
							new ImageLoader.OnLoadListener() {

								@Override
								public void onLoad(Bitmap bitmap,View targetView) {
									if (bitmap != null) {
										ImageView imageView = (ImageView) targetView;
										imageView.setImageBitmap(bitmap);
									}
								}
							});
					}else{
						fholer.user_image.setImageDrawable(getResources().getDrawable(R.drawable.listpl_image));
				 }
					if (fUid != null && fUid.length() > 4) {
						String jieque = fUid.substring(0, fUid.length() - 4);
						fholer.user_name.setText(jieque+"...");
					} else {
						fholer.user_name.setText(fUid);
					}
					if (PostDate != null && PostDate.length() > 0) {
						if (PostDate.contains("T")) {
							// Type-1 rows cut any 'T' timestamp longer than 10 characters, a
							// looser test than the 19-character check for type-0 rows.
							if (PostDate.length() > 10) {
								String subvalitime = PostDate.substring(0, 10).replace("T"," ");
								fholer.ftime.setText(subvalitime);
							} else {
								fholer.ftime.setText(PostDate);
							}
						} else {
							fholer.ftime.setText(PostDate);
						}
					}
					if (Detail != null && Detail.length() > 0) {
						fholer.fdetail.setText(Detail);
					}
					if (Title != null && Title.length() > 0) {
						fholer.ftitle.setText(Title);
					}
				}
				break;
			default:
				break;

			}
			return convertView;
		}
	}
	/**
	 * View holder for type-0 rows, which add a rating bar and an expense line to the shared
	 * fields.
	 */
	class SViewHoler {
		public TextView nicheng,detail_second;
		public TextView stime;
		public TextView sdianpu, renjun;
		public CircleImage seconduser_image;
		public RatingBar spin_ratbar;
	}
}
