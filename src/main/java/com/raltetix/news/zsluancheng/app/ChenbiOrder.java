/*
 * Shows a screen for redeeming a points-priced item, where the user picks a quantity and, for some
 * items, a delivery address, then submits an order. onCreate binds views and listeners, then
 * starts DityDetailTask to load price, stock and product type. When the type is 1, RessTask loads
 * the user's addresses into hList and flist. The order Dialog starts GenerateTask, which reads the
 * shared fields amount, type, select, ressId, mdata, flist and main_word to build the request. On
 * success it opens the success screen, and on a 4xxxx result code it opens the login screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.newparam.GenerateTaskParam;
import com.raltetix.news.zsluancheng.newparam.QueryAddressParam;
import com.raltetix.news.zsluancheng.result.DityDetailResult;
import com.raltetix.news.zsluancheng.result.GenerateTaskResult;
import com.raltetix.news.zsluancheng.result.QueryAddressResult;
import com.raltetix.news.zsluancheng.result.QueryAddressResult.Data.Redata;
import com.raltetix.news.zsluancheng.test.AddShouHuoInfo;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ChenbiOrder extends BaseActivity implements OnClickListener
{

	private static final String TAG = "ChenbiOrder";
	private ImageView back;
	private TextView sp_title;
	private TextView totalcb;
	private TextView textco;
	private TextView shname;
	private TextView tele;
	private TextView adres;
	private ImageView jia;
	private ImageView jian;
	private ImageView xia;
	private TextView ordercount;
	private String goodsID;
	/**
	 * Unit price in coins, set from the detail response; the total shown is always amount * Price.
	 */
	private int Price;
	private Button sure_dui;
	private RelativeLayout add_dizhi;
	private RelativeLayout gvst;
	private EditText leword;
	private DefineListview listview;
	/**
	 * Backing list for ListAdapter; RessTask replaces its contents and then notifies the adapter.
	 */
	private List<QueryAddressResult.Data.Redata> hList = new ArrayList<QueryAddressResult.Data.Redata>();
	private int edit_Id;
	/**
	 * Chosen quantity, kept between 1 and limit by the plus and minus handlers.
	 */
	private int amount = 1;
	private int nowCount;
	private String main_word;
	/**
	 * Tracks whether the address dropdown is expanded, so the arrow button toggles between the two
	 * states.
	 */
	private boolean isShow;
	/**
	 * Product type from the detail response; only type 1 loads addresses and sends an address with
	 * the order.
	 */
	private int type;
	/**
	 * Largest quantity allowed, the smaller of remaining stock and the per-order cap; it stays 0
	 * until the detail response arrives.
	 */
	private int limit;
	private boolean len=true;
	private double presentPrice;
	private int soldCount;
	private int onceMaxCount;
	private int max;
	/**
	 * Becomes true once the user taps an address row, so GenerateTask sends ressId instead of the
	 * first address.
	 */
	private boolean select = false;
	private int ressId;
	/**
	 * Raw address list from the last successful RessTask; GenerateTask sends an address only when
	 * this is non-null and non-empty.
	 */
	private List<Redata> mdata;
	/**
	 * Holds only the first returned address, used as the default when the user made no selection.
	 */
	private List<Redata> flist = new ArrayList<QueryAddressResult.Data.Redata>();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengbi_order);
		initViews();
		find();
		new DityDetailTask().execute();
		init();
	}

	/**
	 * Called from onCreate before DityDetailTask delivers its result, so limit and max still hold
	 * their defaults here; the limit == 1 greying is repeated in DityDetailTask.onPostExecute once
	 * real values arrive.
	 */
	private void init()
	{

		jian = (ImageView) findViewById(R.id.need_jian);
		jia = (ImageView) findViewById(R.id.need_jia);
		jia.setVisibility(View.VISIBLE);
		
		if (limit == 1) 
		{
			jia.setImageDrawable(getResources().getDrawable(
					R.drawable.norenjia));
			jia.setClickable(false);
		}

		jia.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The limit > amount guard stops amount from passing limit even if the button
				// still gets clicks; with limit 0 or less (no stock), amount stays at 1.
				if (limit > amount)
				{
					amount++;
					// Example: limit 3, amount 2 becomes 3, so plus is greyed and disabled and the
					// total becomes 3 * Price.
					if (amount == limit) 
					{
						jia.setImageResource(R.drawable.norenjia);
						jia.setClickable(false);
						len = false;
					}

					ordercount.setText(new StringBuilder(String
							.valueOf(amount)).toString());

					if (amount >= 2)
					{
						jian
								.setImageResource(R.drawable.selectorjian);
						jian.setClickable(true);
					}
					totalcb.setText(new StringBuilder(
							String.valueOf(amount * Price))
							.toString());
				}
			}
		});

		if (max != 1)
		{

			jian.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Any decrement leaves room below the limit again, so plus is always
					// re-enabled first.
					jia.setImageResource(R.drawable.jia);
					jia.setClickable(true);
					len = true;

					// At amount 2 the else branch sets it to 1 and greys minus; at 3 or more it
					// just decrements, so amount never drops below 1.
					if (amount > 2)
					{
						amount--;
						ordercount.setText(new StringBuilder(
								String.valueOf(amount)).toString());

					} else
					{
						amount = 1;
						ordercount.setText(new StringBuilder(
								String.valueOf(amount)).toString());

						// 份数减到1时将减号变灰
						jian.setImageResource(R.drawable.shao);
						jian.setClickable(false);
					}
					totalcb.setText(new StringBuilder(
							String.valueOf(amount
									* Price)).toString());
				}
			});

			add_dizhi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 如果点击跳到我加地址的界面

					Intent intent = new Intent(ChenbiOrder.this,
							AddShouHuoInfo.class);
					// Request code 100 is matched in onActivityResult to reload the address list.
					startActivityForResult(intent, 100);
				}
			});
		}
	}

	private void find()
	{

		// Back arrow just closes the screen; no order state is kept.
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		sure_dui.setOnClickListener(this);

		jia.setVisibility(View.VISIBLE);

		// Arrow button shows or hides both the address list and the add-address row together,
		// flipping isShow each time.
		xia.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isShow)
				{
					xia.setImageDrawable(getResources().getDrawable(
							R.drawable.down));
					listview.setVisibility(View.GONE);
					add_dizhi.setVisibility(View.GONE);
					isShow = false;
				} else
				{
					xia.setImageDrawable(getResources().getDrawable(
							R.drawable.xiangshang));
					listview.setVisibility(View.VISIBLE);
					add_dizhi.setVisibility(View.VISIBLE);
					isShow = true;
				}
			}
		});

	}

	private void initViews()
	{
		add_dizhi = (RelativeLayout) findViewById(R.id.rl_dizhi);
		back = (ImageView) findViewById(R.id.voder_back);
		sp_title = (TextView) findViewById(R.id.spm);
		textco = (TextView) findViewById(R.id.order_Textco);
		shname = (TextView) findViewById(R.id.der_tname);
		tele = (TextView) findViewById(R.id.orde_tele);
		adres = (TextView) findViewById(R.id.adres_psh);
		gvst = (RelativeLayout) findViewById(R.id.rl_gvst);
		jia = (ImageView) findViewById(R.id.need_jia);
		jian = (ImageView) findViewById(R.id.need_jian);
		ordercount = (TextView) findViewById(R.id.order_Textcou);
		// The product id comes from the launching Intent; GenerateTask parses it with
		// Integer.parseInt, so it must be a decimal integer string.
		goodsID = getIntent().getStringExtra("GoodsID");
		Log.d(TAG, goodsID+">>");
		sure_dui = (Button) findViewById(R.id.button_dui);
		leword = (EditText) findViewById(R.id.leave_word);
		listview = (DefineListview) findViewById(R.id.shou_viewlist);
		xia = (ImageView) findViewById(R.id.axia_ress);

		totalcb = (TextView) findViewById(R.id.total_money);

		final ListAdapter seconddapter = new ListAdapter();
		listview.setAdapter(seconddapter);

		// Tapping a row copies that address into the recipient fields, collapses the list, and
		// records its ID in ressId with select = true for the order request.
		listview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Redata data = seconddapter.getItem(position);
				String ress_name = data.getName();
				String ress_phone = data.getPhoneNum();
				String ress_Address = data.getAddress();

				shname.setText(ress_name);
				tele.setText(ress_phone);
				adres.setText(ress_Address);
				xia.setImageDrawable(getResources().getDrawable(
						R.drawable.down));

				listview.setVisibility(View.GONE);
				isShow = false;
				select = true;

				ressId = data.getID();

			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_dui:

			// The leave-word text is captured here, before the dialog opens, so edits made while
			// the dialog is shown are not sent.
			main_word = leword.getText().toString().trim();
			// 点击兑换后显示确认对话框
			dialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the confirmation dialog sized from the display, for example 864 by 384 pixels on a
	 * 1080 by 1920 screen. Only the confirm button submits the order; cancel or back just
	 * dismisses it.
	 */
	private void dialog()
	{
		final Dialog dialog = new Dialog(ChenbiOrder.this, R.style.dia);
		dialog.setContentView(R.layout.duihuan_log);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutParams p = dialog.getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.2);
		p.width = (int) (d.getWidth() * 0.8);
		dialog.getWindow().setAttributes(p);
		dialog.show();
		TextView text = (TextView) dialog.findViewById(R.id.duihuang_text);
		// The amount shown is whatever totalcb currently displays, which is amount * Price.
		text.setText("此次兑换将使用" + totalcb.getText().toString().trim()
				+ "橙币，确认兑换？");
		Button sure = (Button) dialog.findViewById(R.id.sure_imdui);
		Button cell = (Button) dialog.findViewById(R.id.cell_imagedui);
		cell.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				new GenerateTask().execute();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 equals Activity.RESULT_CANCELED, which is also what a plain back press
		// returns, so the list reloads whenever the add-address screen closes that way.
		if (requestCode == 100 && resultCode == 0)
		{
			if (type == 1)
			{
				new RessTask().execute();
			}
		}
	}

	/**
	 * Fetches item detail by goodsID with no request body, then sets price, type, limit and the
	 * address section's visibility.
	 */
	private class DityDetailTask extends AsyncTask<URL, Void, DityDetailResult>
	{

		@Override
		protected DityDetailResult doInBackground(URL... params)
		{
			JSONAccessor mAccessor = new JSONAccessor(ChenbiOrder.this,
					2);

			DityDetailResult Result = mAccessor
					.execute(
							"http://cmsapi.newsportal.example/api/User/GetIntegralCommodityDetail?Id="
									+ goodsID, null,
							DityDetailResult.class);

			return Result;
		}

		@Override
		protected void onPostExecute(DityDetailResult result)
		{
			super.onPostExecute(result);

			if (result != null && result.getCode() == 0)
			{

				// Types other than 1 hide the address, gift and leave-word sections and never
				// start RessTask.
				type = result.getData().getProductType();

				if (type == 1)
				{
					new RessTask().execute();
				} else
				{
					add_dizhi.setVisibility(View.GONE);
					gvst.setVisibility(View.GONE);
					leword.setVisibility(View.GONE);
				}

				String Title = result.getData().getTitle();
				Price = result.getData().getPresentPrice();

				totalcb.setText(new StringBuilder(String.valueOf(amount
						* Price)).toString());
				if (Title != null)
				{
					sp_title.setText(Title);
				}
				textco.setText(new StringBuilder(String.valueOf(Price))
						.toString());

				max = result.getData().getMaxCount(); // 商品总数量
				soldCount = result.getData().getSoldCount(); // 兑换出去的数量
				presentPrice = result.getData().getPresentPrice();
				onceMaxCount = result.getData().getOnceMaxCount(); // 最大可兑换数量份数

				// Example: max 100, soldCount 98, onceMaxCount 5 gives nowCount 2, so limit
				// becomes 2.
				nowCount = max - soldCount;

				if (nowCount > onceMaxCount)
				{
					limit = onceMaxCount;
				} else
				{
					limit = nowCount;
				}
				if (limit == 1)
				{
					jia.setImageDrawable(getResources().getDrawable(
							R.drawable.norenjia));
					jia.setClickable(false);
				}
			}

		}

	}

	/**
	 * Submits the order built from the current quantity, address choice and leave word, then
	 * routes by the response code.
	 */
	private class GenerateTask extends
			AsyncTask<URL, Void, GenerateTaskResult>
	{

		@Override
		protected com.raltetix.news.zsluancheng.result.GenerateTaskResult doInBackground(
				URL... params)
		{
			GenerateTaskParam Param = new GenerateTaskParam();
			// 设置主报id
			Param.setNewsPaperGroupId(Integer.parseInt("8646"));// 报纸id
			// A non-numeric goodsID makes parseInt throw a NumberFormatException on the background
			// thread.
			Param.setCoupon_Idx(Integer.parseInt(goodsID));
			Param.setCount(amount);

			// The address is sent only for type 1 items with at least one loaded address, using
			// the tapped row if any, otherwise the first address.
			if (type == 1 && mdata != null && mdata.size() > 0)
			{
				if (select)
				{
					Param.setUserAddressIdx(ressId);
				} else
				{
					Param.setUserAddressIdx(flist.get(0).getID());
				}

			}

			if (main_word.length() > 0)
			{
				Param.setLeaveWord(main_word);
			} else
			{
				Param.setLeaveWord("");
			}

			JSONAccessor accessor = new JSONAccessor(ChenbiOrder.this,
					1);
			// The session token is passed in the query string, so AppContents.getUserInfo() must
			// return a user here.
			GenerateTaskResult JsonResult = accessor.execute(
					"https://cmsapi.newsportal.example/api/User/GenerateIntegralOrders"
							+ "?Token="
							+ AppContents.getUserInfo().getSessionId(), Param,
					GenerateTaskResult.class);

			return JsonResult;
		}

		@Override
		protected void onPostExecute(
				GenerateTaskResult result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				// Integer division maps every code from 40000 to 49999 to 4, for example 40100 /
				// 10000 = 4, and sends the user to log in.
				if (result.getCode()/10000 == 4)
				{

					Intent it = new Intent(ChenbiOrder.this,
							LoginActivity.class);

					startActivityForResult(it, 0);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
				} else if (result.getCode() == 0)
				{

					Intent intent = new Intent(ChenbiOrder.this, Exchangesucceed.class);
					intent.putExtra("order_idx", result.getData().getOrder_Idx());
					intent.putExtra("type", type);
 					startActivity(intent);
				} 
				// Duration 0 is Toast.LENGTH_SHORT; the server message is shown for every non-null
				// result, whether it succeeded or failed, while a null result shows nothing.
				Toast.makeText(ChenbiOrder.this, result.getMessage(), 0)
				.show();
				
			}
		}
	}

	/**
	 * Renders hList rows with the edit icon hidden, reusing row views through ViewHoler tags.
	 */
	public class ListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return hList.size();
		}

		@Override
		public Redata getItem(int position)
		{
			return hList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A recycled convertView already carries its holder, so findViewById runs only when a
			// row is first inflated.
			ViewHoler holer = null;
			if (convertView == null)
			{
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_shouhuo, null);
				holer.name = (TextView) convertView.findViewById(R.id.der_title);
				holer.tele = (TextView) convertView.findViewById(R.id.orderold_tele);
				holer.address_pd = (TextView) convertView.findViewById(R.id.adres_pd);
				holer.edit = (ImageView) convertView.findViewById(R.id.add_aress);
				convertView.setTag(holer);
			} else
			{
				holer = (ViewHoler) convertView.getTag();
			}
			Redata data = getItem(position);
			holer.edit.setVisibility(View.GONE);
			edit_Id = data.getID();
			holer.name.setText(data.getName());
			holer.tele.setText(data.getPhoneNum());
			holer.address_pd.setText(data.getAddress());

			return convertView;
		}

	}

	/**
	 * Caches the row's child views so getView does not search the layout on every bind.
	 */
	class ViewHoler
	{
		public TextView name;
		public TextView tele;
		public TextView address_pd;
		public ImageView edit;
		public Button delete;
	}

	private class RessTask extends AsyncTask<URL, Void, QueryAddressResult>
	{

		@Override
		protected com.raltetix.news.zsluancheng.result.QueryAddressResult doInBackground(
				URL... params)
		{
			// Requests the first page of up to 20 addresses, not just the default one, for the
			// logged-in session.
			JSONAccessor mAccessor = new JSONAccessor(ChenbiOrder.this,
					2);

			QueryAddressParam param = new QueryAddressParam();
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setIsOnlyDefault(false);
			param.setPage(1);
			param.setPageSize(20);

			QueryAddressResult Result = mAccessor
					.execute(
							"https://cmsapi.newsportal.example/api/User/QueryAddress", param,
							QueryAddressResult.class);

			return Result;
		}

		@Override
		protected void onPostExecute(QueryAddressResult result)
		{
			super.onPostExecute(result);

			if (result != null && result.getCode() == 0)
			{
				if (result.getData() != null)
				{
					// An empty list leaves the views and hList unchanged, but mdata becomes empty,
					// so GenerateTask then sends no address.
					mdata = result.getData().getData();
					if (mdata.size() > 0)
					{

						add_dizhi.setVisibility(View.VISIBLE);
						gvst.setVisibility(View.VISIBLE);

						Redata qudata = mdata.get(0);
						shname.setVisibility(View.VISIBLE);
						shname.setText(qudata.getName());
						tele.setVisibility(View.VISIBLE);
						tele.setText(qudata.getPhoneNum());
						adres.setVisibility(View.VISIBLE);
						adres.setText(qudata.getAddress());

						hList.clear();
						hList.addAll(mdata);
						// flist is reset to exactly one entry, the first address, matching what
						// the recipient fields show.
						flist.clear();
						flist.add(mdata.get(0));
						((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
					}
				}
			}
		}
	}

}
