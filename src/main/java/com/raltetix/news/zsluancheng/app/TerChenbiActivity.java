/*
 * Shows the user's points for today and in total together with today's sign-in state, and signs
 * the user in when the coin area is tapped. SignTask fetches these figures with the session token
 * from AppContents and fills the views. A code in the 40000s sends the user to LoginActivity, and
 * when that screen returns result 6 for request 100, SignTask runs again. NeedSignTask posts the
 * sign-in and switches the coin area to its signed look on code 0. The other rows open the task,
 * shop and exchange-record screens.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.ShangChenbiActivity;
import com.raltetix.news.zsluancheng.activity.shop.RecordMocbActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.result.ToDayIntegResult;
import com.raltetix.news.zsluancheng.bean.mine.UserInResult;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class TerChenbiActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView im_back, sign_image;
	private LinearLayout today_cb, all_cb, cbshang, duihuan, guize;
	private RelativeLayout coin;
	private TextView day_cb, total_chengb, vist_text, textfst, text_last;
	/**
	 * Today's sign-in flag, written only from SignTask's result.
	 */
	private boolean state = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_chenbi);
		// initViews must run before find, which registers listeners on the views it looks up.
		initViews();
		find();
      
		new SignTask().execute();
		// SignTask's result is delivered on the main thread only after onCreate returns, so state
		// is still false here and the coin listener is always attached.
		if (state==false) {
			coin.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					new NeedSignTask().execute();
					
				}
			});
			
		}
		
	}

	private void find() {
		im_back.setOnClickListener(this);
		today_cb.setOnClickListener(this);
		all_cb.setOnClickListener(this);
		cbshang.setOnClickListener(this);
		duihuan.setOnClickListener(this);
		guize.setOnClickListener(this);

	}

	private void initViews() {
		im_back = (ImageView) this.findViewById(R.id.cbter_back);
		today_cb = (LinearLayout) this.findViewById(R.id.todayp_cbi);
		all_cb = (LinearLayout) this.findViewById(R.id.allto_cbi);
		cbshang = (LinearLayout) this.findViewById(R.id.cbshang_city);
		duihuan = (LinearLayout) this.findViewById(R.id.jilu_duihuan);
		coin = (RelativeLayout) this.findViewById(R.id.coinap);
		sign_image = (ImageView) this.findViewById(R.id.qiandao_im);
		vist_text = (TextView) this.findViewById(R.id.novist_text);
		textfst = (TextView) this.findViewById(R.id.coinTextfst);
		text_last = (TextView) this.findViewById(R.id.text_secon);
		day_cb = (TextView) this.findViewById(R.id.daycb);
		total_chengb = (TextView) this.findViewById(R.id.total_cb);
		guize = (LinearLayout) this.findViewById(R.id.cb_actib);

	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Only result code 6 from the login screen started with request 100 reloads the
			// figures.
			if (resultCode == 6) {
				new SignTask().execute();	
			}
			break;
		default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbter_back:
			finish();
			break;
		case R.id.todayp_cbi:
			Intent intent_to = new Intent(TerChenbiActivity.this,
					MineTaskToActivity.class);
			// The type extra tells MineTaskToActivity which row was tapped: 1 for today's points,
			// 3 for the total, 2 for the rules row.
			intent_to.putExtra("type", 1);
			startActivity(intent_to);
			break;
		case R.id.allto_cbi:
			Intent intent_all = new Intent(TerChenbiActivity.this,
					MineTaskToActivity.class);
			intent_all.putExtra("type", 3);
			startActivity(intent_all);
			break;
		case R.id.cbshang_city:
			Intent intent_sh = new Intent(TerChenbiActivity.this,
					ShangChenbiActivity.class);
			startActivity(intent_sh);
			break;
		case R.id.cb_actib:
			Intent intent_gz = new Intent(TerChenbiActivity.this,
					MineTaskToActivity.class);
			intent_gz.putExtra("type", 2);
			startActivity(intent_gz);
			break;
		case R.id.jilu_duihuan:
			Intent intent_sq = new Intent(TerChenbiActivity.this,
					RecordMocbActivity.class);
			startActivity(intent_sq);
			break;

		default:
			break;
		}

	}

	private class NeedSignTask extends AsyncTask<URL, Void, UserInResult> {

		@Override
		protected UserInResult doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(TerChenbiActivity.this, 2);
			// The session token travels as a query parameter; a null result is ignored in
			// onPostExecute.
			UserInResult Result = mAccessor.execute("https://cms-api.example/api/User/SignIn?Token="
					+AppContents.getUserInfo().getSessionId(), null,UserInResult.class);
			return Result;
		}

		@Override
		protected void onPostExecute(UserInResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// The server message is shown whatever the code; only code 0 changes the views,
				// and neither state nor the point counts are refreshed here.
				Toast.makeText(TerChenbiActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				if (result.getCode() == 0) {
					sign_image.setImageDrawable(getResources().getDrawable(
							R.drawable.coin_qiandaof));
					vist_text.setVisibility(View.VISIBLE);
					textfst.setText(getResources().getString(R.string.signfirst));
					text_last.setText(getResources().getString(R.string.signming));
				}
			}

		}

	}

	private class SignTask extends AsyncTask<URL, Void, ToDayIntegResult> {

		@Override
		protected ToDayIntegResult doInBackground(URL... params) {
			JSONAccessor mAccessor = new JSONAccessor(TerChenbiActivity.this, 2);
			ToDayIntegResult Result = mAccessor.execute("https://cms-api.example/api/User/GetUserToDayIntegral?Token="
					+AppContents.getUserInfo().getSessionId(), null,ToDayIntegResult.class);
			return Result;
		}

		@Override
		protected void onPostExecute(ToDayIntegResult result) {
			super.onPostExecute(result);
			// Integer division flags codes 40000 to 49999 for a new login, e.g. 40001/10000 = 4;
			// request code 100 lets onActivityResult reload after the login screen returns.
			if (result != null&&result.getCode()/10000==4) {
				Toast.makeText(TerChenbiActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				Intent it = new Intent(TerChenbiActivity.this,
						LoginActivity.class);
				startActivityForResult(it, 100);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}else if (result != null&&result.getCode()==0&&result.getData()!=null) {
				state = result.getData().getIsSignIn();
				day_cb.setText(result.getData().getToDayIntegral()+"");
				total_chengb.setText(result.getData().getAllIntegral() + "");
				if (state) {
					sign_image.setImageDrawable(getResources().getDrawable(
							R.drawable.coin_qiandaof));
					vist_text.setVisibility(View.VISIBLE);
					textfst.setText(getResources().getString(R.string.signfirst));
					text_last.setText(getResources().getString(R.string.hintsign));
				} else {
					// vist_text is made visible and then invisible below, so on a day without
					// sign-in it ends hidden.
					vist_text.setVisibility(View.VISIBLE);
					textfst.setVisibility(View.VISIBLE);
					sign_image.setImageDrawable(getResources().getDrawable(
							R.drawable.weiqiandao));
					vist_text.setVisibility(View.INVISIBLE);
					textfst.setText(getResources().getString(R.string.sign_warnf));
					text_last.setText(getResources().getString(R.string.sign_warns));
				}
			}

		}

	}
}
