/*
 * Shows the signed-in user's shipping addresses in a pull-to-refresh list that is fetched page by
 * page from a remote query service. The list's header refresh and every change made on this screen
 * run SecondTask. SecondTask resets the page counter, fetches 20 rows in the background, then on
 * the UI thread refills pList and either keeps or removes the "more" footer by comparing pages
 * requested with total pages. ListAdapter draws pList. A horizontal swipe on a row reveals its
 * delete button, and DeleteTask sends that row's fields to a delete call. Editing, adding and
 * logging in are started for a result, and onActivityResult reloads the list afterwards.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.QueryAddressParam;
import com.raltetix.news.zsluancheng.newparam.RessBackResult;
import com.raltetix.news.zsluancheng.newparam.RessTaskParam;
import com.raltetix.news.zsluancheng.result.QueryAddressResult;
import com.raltetix.news.zsluancheng.view.MoreFooter;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理收货地址
 */
public class ManReviceAddActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = null;
	private ImageView			mers_back;
	private ImageView new_add;
	private MoreFooter pFooter;
	private MyRefreshListView	mylistview;
	private SecondTask gettask;
	private ListAdapter seconddapter;
	private int nowposition;
	private Button curDel_btn;
	/**
	 * X of the last touch-down (x) and touch-up (ux) on any row; a gap of more than 20 between
	 * them counts as a swipe.
	 */
	private float x,ux;
	private List<QueryAddressResult.Data.Redata> pList = new ArrayList<QueryAddressResult.Data.Redata>();
	/**
	 * Pages requested so far. A header task resets it to 0, and doInBackground advances it before
	 * each request.
	 */
	private int						pCurrentPageIndex;
	/**
	 * Total page count from the last successful, non-empty response. It starts at 0 and keeps its
	 * old value when a response is empty.
	 */
	private long					pTotalPage;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ress_reedit);
		initViews();
		find();
	}

	/**
	 * Must run after initViews, because it uses the views bound there; instantLoad asks the list
	 * to start loading right away.
	 */
	private void find() {
		mers_back.setOnClickListener(this);
		new_add.setOnClickListener(this);
		seconddapter = new ListAdapter();
		mylistview.setAdapter(seconddapter);
		initListView();
		mylistview.instantLoad(this);
	}

	private void initListView() {
		mylistview.setOnRefreshHeaderListener(new OnRefreshListener() {
			@Override
			public void onRefresh(boolean... _isRefresh) {
				updatesecond();
			}
		});
	}
	protected void updatesecond() {
		gettask = new SecondTask(true);
		gettask.execute();
	}
	private class SecondTask extends AsyncTask<Boolean, Void, Boolean> {
		private boolean	isHeader;
		private int backcode;
		private List<QueryAddressResult.Data.Redata> fetched;
		/**
		 * The reset happens here, on the UI thread, before execute, so the first request of a
		 * refresh asks for page 1.
		 */
		public SecondTask(boolean header) {
			isHeader = header;
			if (isHeader) {
				pCurrentPageIndex = 0;
			}
		}
		@Override
		protected void onPreExecute() {
			// The footer spinner is shown only for tasks built with header set to false.
			if (!isHeader) {
				pFooter.loading();
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// True means a response object came back, even one carrying an error code. In that
			// case fetched stays null and a header refresh still empties the list.
			if (result) {
				if(isHeader){
					pList.clear();
				}
				if(fetched != null){
					pList.addAll(fetched);
				}
				seconddapter.notifyDataSetChanged();
				// 获取成功
				if((backcode / 10000) == 4){
					Toast.makeText(ManReviceAddActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent it = new Intent(ManReviceAddActivity.this, LoginActivity.class);
				    startActivityForResult(it, 100);
				    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else{
					seconddapter.notifyDataSetChanged();
				}
			}
			if (isHeader) {
				mylistview.onRefreshHeaderComplete();
			}
			// Example: after the first page pCurrentPageIndex is 1. If pTotalPage is 3, the footer
			// stays and is reset; if no page count was ever received (0), then 1 >= 0 and the
			// footer is removed.
			if(pCurrentPageIndex >= pTotalPage){
				mylistview.removeFooterView(pFooter);
			}else{
				// The count check keeps the footer from being added a second time.
				if(mylistview.getFooterViewsCount()==0 ){
					mylistview.addFooterView(pFooter);
                }
				pFooter.reset();
			}
		}
		@Override
		protected Boolean doInBackground(Boolean... params) {
			JSONAccessor mAccessor = new JSONAccessor(ManReviceAddActivity.this,2);
			QueryAddressParam param = new QueryAddressParam();
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setIsOnlyDefault(false);
			// The request uses index + 1, and the counter is advanced straight away, whether or
			// not the call succeeds.
			param.setPage(pCurrentPageIndex + 1);
			param.setPageSize(20);
			pCurrentPageIndex++;
		   QueryAddressResult	commentResult = mAccessor.execute("http://cmsapiv3.newsapp.example/api/User/QueryAddress", param,QueryAddressResult.class);
			if(commentResult!= null){
				  backcode = commentResult.getCode();
				  // Only codes below 10000 (class 0) with at least one row update fetched and the
				  // page total.
				  if(backcode / 10000 == 0 && commentResult.getData().getData().size() >0){
					  fetched = commentResult.getData().getData();
					  pTotalPage = commentResult.getData().getAllPage();
				  }
				  return true;
			}
			return false;
		}
	}
	// 内部类，显示数据adapter
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pList.size();
		}

		@Override
		public QueryAddressResult.Data.Redata getItem(int position) {
			return pList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The holder is cached on the recycled row, so the child views are looked up once per
			// inflated view.
			final ViewHoler holer;
			if (convertView == null) {
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_shouhuo, null);
				holer.name = (TextView) convertView.findViewById(R.id.der_title);
				holer.tele = (TextView) convertView.findViewById(R.id.orderold_tele);
				holer.address_pd = (TextView) convertView.findViewById(R.id.adres_pd);
			    holer.edit =(ImageView) convertView.findViewById(R.id.add_aress);
			    holer.delete =(Button) convertView.findViewById(R.id.delete);
			    holer.defaltmess = (TextView) convertView.findViewById(R.id.defalt_title);

				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}
			
			// The listener is set again on every bind, replacing the previous one. Returning true
			// claims the gesture, so the row keeps receiving the later up event.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
				    ViewHoler holder = (ViewHoler)v.getTag();
	                if(event.getAction()==MotionEvent.ACTION_DOWN){
	                	x=event.getX();
	                	// A new touch-down hides whichever delete button the last swipe revealed.
	                	if(curDel_btn!=null){
	                	curDel_btn.setVisibility(View.GONE);
	                	}

	                }else if(event.getAction()==MotionEvent.ACTION_UP){
	                	ux=event.getX();
	                	// Example: down at 150 and up at 100 gives 50 > 20, which reveals this
	                	// row's button and records it in curDel_btn.
	                	if(holder.delete!=null && Math.abs(x-ux)>20){
	                		holder.delete.setVisibility(View.VISIBLE); 
	                		curDel_btn = holder.delete;
	                	}
	                }else if(event.getAction()==MotionEvent.ACTION_MOVE){
	                	
	                }
	                return true;
				}
			});
			 
		
			
			

			   //item的值
			final QueryAddressResult.Data.Redata data = getItem(position);
			final	int edit_Id = data.getID();
			//设置值
			if(data.getIsDefault()){
			    holer.name.setText(data.getName());
				holer.defaltmess.setVisibility(View.VISIBLE);
			}else if(!data.getIsDefault()){
				holer.name.setText(data.getName());
				holer.defaltmess.setVisibility(View.INVISIBLE);
			}
			holer.tele.setText(data.getPhoneNum());
			holer.address_pd.setText(data.getAddress());
			
		    // Passes the row's fields to the editor; request 200 returning result 0 triggers a
		    // reload.
		    holer.edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(ManReviceAddActivity.this, EditRessActivity.class);
					intent.putExtra("edit_Id", edit_Id);
					intent.putExtra("name", data.getName());
					intent.putExtra("phone", data.getPhoneNum());
					intent.putExtra("post", data.getZipCode());
					intent.putExtra("address", data.getAddress());
					startActivityForResult(intent, 200);
				}
			});
		    
			// Hides the revealed button first, then deletes using this row's item as the task's
			// target.
			holer.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(curDel_btn!=null){
						curDel_btn.setVisibility(View.GONE);
					}
					DeleteTask task = new DeleteTask("http://cmsapiv3.newsapp.example/api/User/Address/");
					task.target = data;
					task.execute(position);
				}
			});
			
			return convertView;

		}
	}
	
	/**
	 * Shows a modal progress dialog, posts the target address with IsDefault false plus the
	 * session token in the query, and reloads the list when the code is 0.
	 */
	private class DeleteTask extends AsyncTask<Integer, Void, RessBackResult>{
		private String Url;
		private ProgressDialog	mProgressDialog;
		private QueryAddressResult.Data.Redata target;
		public DeleteTask(String Url){
			this.Url = Url;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ManReviceAddActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected RessBackResult doInBackground(Integer... params) {
			RessTaskParam Param = new RessTaskParam();
			QueryAddressResult.Data.Redata data = target;
			Param.setID(data.getID());
			Param.setName(data.getName());
			Param.setPhoneNum(data.getPhoneNum());
			Param.setZipCode(data.getZipCode());
			Param.setAddress(data.getAddress());
			Param.setIsDefault(false);
			JSONAccessor accessor = new JSONAccessor( ManReviceAddActivity.this,1);
			RessBackResult JsonResult = accessor.execute(Url + "delete?" + "Token=" + AppContents.getUserInfo().getSessionId(), Param, RessBackResult.class);
			return JsonResult;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);

			// Dismissed before the result is checked, so the dialog also closes when no response
			// arrives; a null result shows no message.
			mProgressDialog.dismiss();
			if (result != null) {
				if (result.getCode() == 0) {

					// The reload starts again from page 1, and its results replace pList when it
					// finishes.
					updatesecond();
					seconddapter.notifyDataSetChanged();
					Toast.makeText(ManReviceAddActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ManReviceAddActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}

	
	// 不用每次都findviewbyid
	static final class ViewHoler {
		public TextView name;
		public TextView tele;
		public TextView address_pd;
		public ImageView edit;
		public Button delete;
		public TextView defaltmess;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Three pairs reload the list: edit (200, 0), login (100, 6) and add (0, 0). Result 0 is
		// Android's RESULT_CANCELED, so backing out of those screens also reloads.
		if((requestCode==200 && resultCode==0)){
			updatesecond();
			seconddapter.notifyDataSetChanged();
		}else if((requestCode==100 && resultCode==6)){
				updatesecond();
				seconddapter.notifyDataSetChanged();
        }else if((requestCode==0 && resultCode==0)){
			updatesecond();
			seconddapter.notifyDataSetChanged();
	     }
	}

	private void initViews() {
		mers_back = (ImageView) findViewById(R.id.mers_address);
		new_add = (ImageView) findViewById(R.id.newp_address);
		mylistview = (MyRefreshListView) findViewById(R.id.reshlist);
		// The footer is created but not attached here; SecondTask's onPostExecute adds or removes
		// it.
		pFooter = new MoreFooter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mers_address:
			this.finish();
			break;
		case R.id.newp_address:
			Intent intent_add = new Intent(this, ReceiveInfor.class);
			// Request code 0 ties the add screen to the (0, 0) case in onActivityResult.
			startActivityForResult(intent_add, 0);
			break;
		default:
			break;
		}

	}
}
