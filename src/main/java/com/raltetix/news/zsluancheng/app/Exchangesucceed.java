/*
 * Shows the details of one exchange order. onCreate has initViews read the order index and a type
 * flag from the launching intent and bind the views, then has find wire the back button, and then
 * starts ExchangTask. The task fetches the order detail off the main thread, and its onPostExecute
 * fills the views. The type flag decides which block is shown: 1 shows the delivery contact and
 * address, and 0 shows an extraction code with its deadline. initViews must run before the task,
 * because doInBackground reads order_idx and onPostExecute reads type.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.ExChanTailParam;
import com.raltetix.news.zsluancheng.result.ExchangTailResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class Exchangesucceed extends BaseActivity{
	
	private ImageView back;
	/**
	 * Kept as the raw string extra and parsed to an int only inside doInBackground, so a missing
	 * or non-numeric extra makes Integer.parseInt throw on the worker thread.
	 */
	private String order_idx;
	private TextView order_name;
	private TextView order_namber;
	private TextView time;
	private TextView chenbi;
	private TextView qm;
	private TextView valit_time;
	private LinearLayout layout_qmitem;
	private LinearLayout valit_lay;
	private LinearLayout psmation_layout;
	private TextView ps_user;
	private TextView tele_user;
	private TextView address;
	private RelativeLayout ress_mat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchang_sucess);
		initViews();
		find();
		// Started last, so the view fields and the two intent values are already set when the task
		// reads them.
		new ExchangTask().execute();
	}
	private void find() {
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Exchangesucceed.this.finish();
				
			}
		});
		
	}
	private void initViews() {
		back=(ImageView) findViewById(R.id.bulash_dh);
		order_idx=getIntent().getStringExtra("order_idx");
		order_name=(TextView) findViewById(R.id.exchangname);
		order_namber=(TextView) findViewById(R.id.tract_namber);
		time=(TextView) findViewById(R.id.exlit_time);
		chenbi=(TextView) findViewById(R.id.total_chenbi);
		qm=(TextView) findViewById(R.id.duihuang_qm);
		layout_qmitem=(LinearLayout) findViewById(R.id.qm_layout);
		valit_time=(TextView) findViewById(R.id.tvalit_time);
		// Defaults to -1 when the extra is absent, so neither type branch runs and only name,
		// number, time and total are filled.
		type=getIntent().getIntExtra("type", -1);
		valit_lay=(LinearLayout) findViewById(R.id.valit_layout);
		psmation_layout=(LinearLayout) findViewById(R.id.psxx_layout);
		ps_user=(TextView) findViewById(R.id.ps_name);
		tele_user=(TextView) findViewById(R.id.shuser_ntele);
		address=(TextView) findViewById(R.id.ress_shr);
		ress_mat=(RelativeLayout) findViewById(R.id.ress_mation);
		
	}
	private class ExchangTask extends AsyncTask<URL, Void, ExchangTailResult> {

		@Override
		protected ExchangTailResult doInBackground(URL... params) {
			ExChanTailParam Param=new ExChanTailParam();
			Param.setToken(AppContents.getUserInfo().getSessionId());
			Param.setOrderIdx(Integer.parseInt(order_idx));
			JSONAccessor mAccessor=new JSONAccessor(Exchangesucceed.this, 2);
			// The response is decoded into ExchangTailResult and may be null, which onPostExecute
			// checks before reading it.
			ExchangTailResult JsonResult= mAccessor.execute("https://cmsapiv3.newsapp.example/api/User/GetOrderDetail",Param, ExchangTailResult.class);
			return JsonResult;
		}
		@Override
		protected void onPostExecute(ExchangTailResult result) {
			super.onPostExecute(result);
			// Only code 0 with non-null data is applied; a null result or any other code leaves
			// the layout's defaults in place and shows no message.
			if (result != null&&result.getCode()==0) {
				
				if (result.getData()!=null) {
					String name=result.getData().getCommodityName();
					// An empty or missing value keeps whatever text the layout already has, rather
					// than blanking the field.
					if (name!=null&&name.length()>0) {
						order_name.setText(name);
					}
					String OrderNo=result.getData().getOrderNo();
					if (OrderNo!=null&&OrderNo.length()>0) {
						order_namber.setText(OrderNo);
					}
					String Time=result.getData().getCreateDateTime();
					
					// A value such as "YYYY-MM-DDThh:mm:ss.fffffff" is cut to its first 19
					// characters and its T becomes a space, giving "YYYY-MM-DD hh:mm:ss". Values
					// that are shorter or have no T are shown unchanged.
					if (Time!=null&&Time.contains("T")) {
						if (Time.length()>=19) {
							String subvalitime=Time.substring(0,19).replace("T", " ");
							time.setText(subvalitime);
								
								}else {
								time.setText(Time);
							}
						
					} else {
						time.setText(Time);
					}
					// For type 1 the delivery block is shown, but the deadline row is hidden only
					// when the order actually carries an address.
					if (type==1) {
						psmation_layout.setVisibility(View.VISIBLE);
					
						if (result.getData().getUserAddress()!=null) {
						    ps_user.setText(result.getData().getUserAddress().getName());
						    tele_user.setText(result.getData().getUserAddress().getPhoneNum());
						    address.setText(result.getData().getUserAddress().getAddress());
						    valit_lay.setVisibility(View.GONE);
				}
				
			}
			else if (type==0) {
				String tractionCode=result.getData().getExtractionCode();
				layout_qmitem.setVisibility(View.VISIBLE);
				ress_mat.setVisibility(View.GONE);
				if (tractionCode!=null) {
				qm.setText(tractionCode);
			}
				// 提领截至时间
				String ValidTime=result.getData().getValidTime();
				valit_lay.setVisibility(View.VISIBLE);
				// Uses the same 19-character trim and T replacement as the creation time above.
				if (ValidTime!=null) {
					if (ValidTime.contains("T")) {
						if (ValidTime.length()>=19) {
							String subvalitime=ValidTime.substring(0,19).replace("T", " ");
							valit_time.setText(subvalitime);
								
								}else {
							valit_time.setText(ValidTime);
							}
						
					} else {
						valit_time.setText(ValidTime);
					}
	
				}
			}
			
			
				// The total fee is filled for every type, after the type-specific blocks.
				String Total =result.getData().getTotalFee();
				if (Total!=null&&Total.length()>0) {
					
					chenbi.setText(Total);
				}
	
				}
			}
		} 
	}
	/**
	 * Written in initViews from the intent and read by onPostExecute; it is an ordinary field of
	 * the activity even though it is declared after the inner task.
	 */
	private  int type;
}
