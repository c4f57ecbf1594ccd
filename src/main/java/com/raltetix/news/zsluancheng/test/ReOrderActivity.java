/*
 * Shows an order screen for one sales promotion, lets the user choose a quantity and a delivery
 * address, then creates the order and opens a payment screen. onCreate starts DiandanDatileTask to
 * load the product, then binds the views in initViews and find. The loaded product fills in the
 * price, freight and per-order limit, and for ProductType 1 it also starts AddressTask. The
 * quantity buttons update the shared fields amount and money. The confirm button sends those
 * fields, the note and the chosen address to ReChangeOrderIdTask. A successful order either opens
 * the pay-method dialog from rechangdialog or goes straight to RePayResAct when the returned price
 * is zero.
 */
package com.raltetix.news.zsluancheng.test;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.app.FinalPayActivity;
import com.raltetix.news.zsluancheng.app.LoginActivity;
import com.raltetix.news.zsluancheng.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.data.OrderIdParam;
import com.raltetix.news.zsluancheng.net.data.OrdeIdResult;
import com.raltetix.news.zsluancheng.tcact.AddNewAdressActivity;
import com.raltetix.news.zsluancheng.tcparam.DingdanIdParam;
import com.raltetix.news.zsluancheng.tcparam.DingdanIdResult;
import com.raltetix.news.zsluancheng.tcparam.QueryAddressParam;
import com.raltetix.news.zsluancheng.tcparam.QueryAddressResult;
import com.raltetix.news.zsluancheng.view.DefineListview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.totyu.lib.communication.http.JSONAccessor;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One activity serves as its own click listener for the back button, the new-address row and the
 * confirm-pay button; onClick tells them apart by view id.
 */
public class ReOrderActivity extends BaseActivity implements OnClickListener {
	public static final String TAG = "ReOrderActivity";
	private String NewsPaperGroup_Id;
	private int idx;
	private ImageButton back;
	private TextView dianputitle;// 店铺的名字
	private TextView Present_price;// 商品的总价
	private TextView name_receive;// 收货人的姓名
	private TextView tele_receive;// 收货人的电话
	private TextView ress_receive;// 收货人的地址
	private ImageView ure_pay;// 确认支付
	private ImageView imgla ;
	/**
	 * Tracks whether the address list and the new-address row are expanded; only the imgla toggle
	 * and a list selection flip it.
	 */
	private boolean isShow;
	private ImageView add_nedress;
	private RelativeLayout ned_layout;
	private DefineListview list_view;
	private listViewAdapte list_view_adapter;

	/**
	 * Holds every address from the last AddressTask reply and backs listViewAdapte; AddressTask
	 * replaces it only when the reply has at least one entry.
	 */
	private List<QueryAddressResult.Data.Redata> nlist = new ArrayList<QueryAddressResult.Data.Redata>();// 全部地址
	/** 默认地址 */
	private List<QueryAddressResult.Data.Redata> flist = new ArrayList<QueryAddressResult.Data.Redata>();
	
	private RelativeLayout fphone_layout;// 隐藏的收货人电话
	private RelativeLayout adress_xiala_layout;// 隐藏的收货人单个地址
	private EditText leave_hint;// 留言
	private String hint;// 留言
	private ImageView jian;// 减号
	private ImageView jia;// 加号
	private TextView ordercount;
	private TextView textcount;

	private TextView sp_price;// 商品单价
	private double price;
	/** 订单总价 */
	private TextView view_money;
	/**
	 * Order quantity; it starts at 1 and the minus handler never takes it below 1.
	 */
	private int amount=1;
	/** 最大库存量 */
	private long maxCount;
	/**
	 * Upper bound for amount, set by DiandanDatileTask to the smaller of the per-order cap and the
	 * remaining stock; it stays 0 until that task succeeds, so the plus button cannot add anything
	 * before then.
	 */
	private long limit;
	private long onceMaxCount;
	private long soldCount;
	private RelativeLayout yunfei_item;
	private double Freight;
	private TextView yunfei_money;
	private Dialog dialog;
	private IWXAPI api;
	/**
	 * These three flags are set in rechangdialog from the server's pay-way list and decide which
	 * pay icons get click listeners.
	 */
	private boolean single_wx=false;
	private boolean single_zfb = false;
	private boolean all_pay=false;
	private View line;// 地址和商品中的一条线
	private RelativeLayout niuyan_rl;// 收货人的布局
	private AheadNews2Application application;
	/**
	 * Order id returned by ReChangeOrderIdTask; it is passed to whichever pay activity the dialog
	 * opens.
	 */
	private String order_Idx;
	/**
	 * 1 means the product needs a delivery address and freight; 0 hides all address and freight
	 * views.
	 */
	private int ProductType;//商品的类型
	/**
	 * Current order total (unit price times amount plus freight), sent as the order price.
	 */
	private double money;
	/**
	 * Set to true when the WeChat icon is tapped and to false when the zfb icon is tapped.
	 */
	private boolean fag=false;
	private boolean len=true;
	/**
	 * True once the user has picked an address from the list; from then on ReChangeOrderIdTask
	 * sends ressId instead of the first address in flist.
	 */
	private boolean select=false;
	private double Presentprice;
	private int ressId;
	private DingdanIdResult.Data matdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send);
		application = (AheadNews2Application) getApplication();
		// Group id is fixed here and later parsed with Integer.parseInt in ReChangeOrderIdTask, so
		// it must stay a numeric string.
		NewsPaperGroup_Id = "8646";
		// 获取商品的id
		Intent intent = getIntent();
		// Promotion id used both to load the product detail and as the coupon id of the new order;
		// it falls back to 1 when the extra is absent.
		idx = intent.getIntExtra("promotions_Idx", 1);
		
		
		// The task's onPostExecute runs on the main thread after onCreate returns, so the views
		// bound below already exist when the result arrives.
		new DiandanDatileTask().execute();
		// The IWXAPI instance is kept in api and later checked for an installed, API-capable
		// WeChat before opening FinalPayActivity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		initViews();
		find();

	}

	/**
	 * Binds the quantity controls and the address-list toggle; the handlers read limit,
	 * Presentprice and Freight at click time, so they use the values DiandanDatileTask filled in.
	 */
	private void find() {
		jian = (ImageView) findViewById(R.id.image_jian);
		jia = (ImageView) findViewById(R.id.image_jia);
		
		jia.setVisibility(View.VISIBLE);
		if(limit==1){
			jia.setImageDrawable(getResources().getDrawable(R.drawable.norenjia));
			jia.setClickable(false);
		}
		Log.d(TAG, Presentprice+">>Presentprice");
		
			jia.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The increase is allowed only while amount is below limit; when amount
					// reaches limit the plus icon is greyed and made unclickable.
					if (limit > (long)amount) {
						amount = amount + 1;
						if(amount ==limit){
							jia.setImageResource(R.drawable.norenjia);
							jia.setClickable(false);
							len=false;
						}
						
						ordercount.setText(amount +"");
						// Once the quantity is 2 or more, the minus button is re-enabled so the
						// user can step back down.
						if (amount >= 2) {
							jian.setImageResource(R.drawable.selectorjian);
							jian.setClickable(true);
						}
						// Total is unitPrice*amount + Freight via BigDecimal on the decimal
						// strings; for example a price of 9.9, an amount of 3 and a freight of 5.0
						// give 29.7 + 5.0 = 34.7 with no binary rounding noise.
						money = add(new BigDecimal(Double.toString(Presentprice)).multiply(new BigDecimal(amount)).doubleValue(),Freight);
						Present_price.setText("￥" + money);
						view_money.setText("￥" + money);
					}
				}
			});
			if(maxCount != 1l){
				// Any decrease re-enables plus, since amount then drops below limit again; from 2
				// or less the quantity snaps to 1 and the minus button is disabled.
				jian.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						jia.setImageResource(R.drawable.jia);
						jia.setClickable(true);
						len=true;
						if (amount > 2) {
							amount = amount - 1;
							ordercount.setText(amount +"");
						} else {
							amount =	1;
							ordercount.setText(amount +"");
							jian.setImageResource(R.drawable.shao);
							jian.setClickable(false);
						}
						money = add(new BigDecimal(Double.toString(Presentprice)).multiply(new BigDecimal(amount)).doubleValue(),Freight);
						Present_price.setText("￥"+money);
						view_money.setText("￥"+money);
						
					}
				});
			}
			

		// Toggles the saved-address list and the new-address row together, swapping the arrow icon
		// to match isShow.
		imgla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					imgla.setImageDrawable(getResources().getDrawable(
							R.drawable.down));
					ned_layout.setVisibility(View.GONE);
					list_view.setVisibility(View.GONE);
					isShow = false;
				} else {
					imgla.setImageDrawable(getResources().getDrawable(
							R.drawable.xiangshang));
					ned_layout.setVisibility(View.VISIBLE);
					list_view.setVisibility(View.VISIBLE);
					isShow = true;

				}

			}
		});
		// ordercount is looked up again here and shows the starting quantity of 1.
		ordercount = (TextView) findViewById(R.id.order_Textcount);
		ordercount.setText(amount +"");
		
	}
	
	/**
	 * Adds two doubles through their decimal string forms, so 0.1 + 0.2 returns 0.3 and not
	 * 0.30000000000000004; the result is converted back to double.
	 */
	public static double add(double v1,double v2){
		 BigDecimal b1 = new BigDecimal(Double.toString(v1));
		 BigDecimal b2 = new BigDecimal(Double.toString(v2));
		 return b1.add(b2).doubleValue(); 
	}
	/**
	 * Binds the screen's views, registers this activity for the back, new-address and confirm
	 * clicks, and connects the address list to nlist.
	 */
	private void initViews() {
		back = (ImageButton) findViewById(R.id.imordersend_back);
		back.setOnClickListener(this);
		niuyan_rl = (RelativeLayout) findViewById(R.id.liuy);
		name_receive = (TextView) findViewById(R.id.shr_name);
		tele_receive = (TextView) findViewById(R.id.ordetele);
		ress_receive = (TextView) findViewById(R.id.adres);
		ure_pay = (ImageView) findViewById(R.id.sure_payment);
		ure_pay.setOnClickListener(this);
		
		fphone_layout = (RelativeLayout) findViewById(R.id.fphone);
		adress_xiala_layout = (RelativeLayout) findViewById(R.id.adress_xiala);
		leave_hint = (EditText) findViewById(R.id.leave_edit);
		imgla = (ImageView) findViewById(R.id.xiala);
		ordercount = (TextView) findViewById(R.id.order_Textcount);
		ned_layout = (RelativeLayout) findViewById(R.id.add_nedress);
		ned_layout.setOnClickListener(this);
		list_view = (DefineListview) findViewById(R.id.relist);
		dianputitle = (TextView) findViewById(R.id.dianpu_title);
		sp_price = (TextView) findViewById(R.id.the_price);
		yunfei_money = (TextView) findViewById(R.id.yunfei);
		view_money = (TextView) findViewById(R.id.ordernowview_money);
		Present_price = (TextView) findViewById(R.id.order_Presentprice);
		line = findViewById(R.id.line_novist);
		yunfei_item=(RelativeLayout)findViewById(R.id.yunfeitm_layout);
		

		list_view_adapter = new listViewAdapte();
		list_view.setAdapter(list_view_adapter);
		// Picking an address copies its name, phone and text into the receiver fields, collapses
		// the list and remembers its ID for the order request.
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				QueryAddressResult.Data.Redata data = list_view_adapter
						.getItem(position);

				String ress_name = data.getName();
				String ress_phone = data.getPhoneNum();
				String ress_Address = data.getAddress();
				name_receive.setText(ress_name);
				tele_receive.setText(ress_phone);
				ress_receive.setText(ress_Address);
				imgla.setImageDrawable(getResources().getDrawable(
						R.drawable.down));
				ned_layout.setVisibility(View.GONE);
				list_view.setVisibility(View.GONE);
				isShow = false;
				select=true;
				ressId=data.getID();

			}
		});
	}

	/**
	 * Caches the three row TextViews on each recycled list row, so getView skips findViewById on
	 * reuse.
	 */
	class ViewHoler {
		public TextView name;
		public TextView phone;
		public TextView address;
	}

	/**
	 * List adapter over nlist; changes to nlist show up only after notifyDataSetChanged.
	 */
	public class listViewAdapte extends BaseAdapter {

		@Override
		public int getCount() {

			return nlist.size();
		}

		@Override
		public QueryAddressResult.Data.Redata getItem(int position) {
			return nlist.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Position is used as the item id; rows carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoler holer;
			// A null convertView means no row is available for reuse, so a new one is inflated and
			// its holder is stored as the tag.
			if (convertView == null) {
				
				holer = new ViewHoler();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_rert,null);

				holer.name = (TextView) convertView
						.findViewById(R.id.taborder_titley);
				holer.phone = (TextView) convertView
						.findViewById(R.id.orderold_pricey);
				holer.address = (TextView) convertView.findViewById(R.id.adresy);
				convertView.setTag(holer);
			} else {
				holer = (ViewHoler) convertView.getTag();
			}

			QueryAddressResult.Data.Redata data = (QueryAddressResult.Data.Redata)getItem(position);

			String Name = data.getName();
			// Each text is set only when the value is non-null and non-empty.
			if (Name != null && Name.length() > 0) {
				holer.name.setText(Name);

			}
			String PhoneNum = data.getPhoneNum();
			if (PhoneNum != null && PhoneNum.length() > 0) {

				holer.phone.setText(PhoneNum);
			}
			String Address = data.getAddress();
			if (Address != null && Address.length() > 0) {
				holer.address.setText(Address);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imordersend_back:// 返回
			finish();
			break;
		// 添加新的地址
		case R.id.add_nedress:
			// Request code 0 is shared with the login screen; onActivityResult reloads addresses
			// for either one when it returns result code 200.
			Intent itens = new Intent(this, AddNewAdressActivity.class);
			this.startActivityForResult(itens, 0);
			break;
		// 确认支付
		case R.id.sure_payment:
			// The note is read and trimmed on the UI thread before the task starts, because
			// doInBackground reads the hint field.
			hint = leave_hint.getText().toString().trim();
			new ReChangeOrderIdTask().execute();

			break;
	
		}
	}
	
	/**
	 * Creates the order on the server from the current quantity, total, note and address, then
	 * routes to login, to payment or to the result screen depending on the reply code and price.
	 */
	private class ReChangeOrderIdTask extends
			AsyncTask<URL, Void, OrdeIdResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(ReOrderActivity.this, "请稍等...", 0).show();
		}
		@Override
		protected OrdeIdResult doInBackground(URL... params) {
			JSONAccessor accessor = new JSONAccessor(ReOrderActivity.this,
					1);
			OrderIdParam IdParam = new OrderIdParam();
			IdParam.setNewsPaperGroupId(Integer.parseInt(NewsPaperGroup_Id));
			IdParam.setCoupon_Idx(idx);
			IdParam.setCount(amount);
			// An empty string is sent when there is no note, so the leave-word field is always
			// set.
			if (hint != null && hint.length() > 0) {
				IdParam.setLeaveWord(hint);
			}else{
				IdParam.setLeaveWord("");
			}
			
			IdParam.setPrice(money);
			// An address id is attached only for ProductType 1 when addresses are loaded; flist
			// then holds the first entry of the same reply that filled nlist.
			if(ProductType==1 && nlist.size() > 0){
				if(select){
					IdParam.setUserAddressIdx(ressId);
				}else{
					IdParam.setUserAddressIdx(flist.get(0).getID());
				}
			}
			// The session token goes in the query string, and the parameters are sent as the
			// request body through JSONAccessor.
			OrdeIdResult JsonResult = accessor.execute(
					"https://api.news.example/api/Pay/GenerateOrders?Token="+AppContents.getUserInfo().getSessionId(), IdParam,
					OrdeIdResult.class);

			Log.d(TAG, "DDDDDDDDDDD---------");
			return JsonResult;
		}

		@Override
		protected void onPostExecute(OrdeIdResult result) {
			super.onPostExecute(result);
			Log.d(TAG, (result != null ? result.getMessage() : null)+">>>hr");
			if (result!= null) {
				int paycode=result.getCode();
				 // Integer division picks out a 4xxxx code family; for example 40001/10000 == 4
				 // sends the user to LoginActivity.
				 if(paycode/10000==4){
					Toast.makeText(ReOrderActivity.this, "请重新登录", 0).show();
					Intent it = new Intent(ReOrderActivity.this,
							LoginActivity.class);
					startActivityForResult(it, 0);
					overridePendingTransition(R.anim.push_up_in,
							R.anim.push_up_out);
							
				}else if(paycode==0 && result != null){
					// 支付时候的订单的Id
					if(result.getData() != null){
						// The order id is also stored on the application object, together with
						// payfrom = 4, so later pay screens can read it there.
						order_Idx = result.getData().getOrder_Idx();
						application.ordersure_Id= order_Idx;
						// 图文订单的跳转来源
						application.payfrom=4;
						// A nonzero returned price opens the pay-method dialog, while a zero price
						// skips payment and goes straight to RePayResAct.
						double idPrice=result.getData().getPrice();
						if(idPrice != 0  && idPrice != 0.0&& idPrice!=0.0){
							rechangdialog(result);
						}else{
							Intent intent_res=new Intent(ReOrderActivity.this,RePayResAct.class);
							startActivity(intent_res);
							finish();
						}
					}
					
					
				}else{
					// Any other code shows the server's message.
					Toast.makeText(ReOrderActivity.this, result.getMessage(),
							0).show();
				}

			}

		}

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 from the opened screen triggers a fresh address query, which refills
		// nlist and the receiver fields.
		if (requestCode == 0 && resultCode == 200) {
			list_view_adapter.notifyDataSetChanged();

			new AddressTask().execute();

		}
	}

	/**
	 * Loads the user's saved addresses (page 1, up to 20 entries) and treats the first entry as
	 * the default receiver.
	 */
	private class AddressTask extends
			AsyncTask<URL, Void, QueryAddressResult> {

		@Override
		protected QueryAddressResult doInBackground(URL... urls) {
			JSONAccessor mAccessor = new JSONAccessor(ReOrderActivity.this,
					2);
			QueryAddressParam param = new QueryAddressParam();

			param.setToken(AppContents.getUserInfo().getSessionId());
			// False asks for all addresses, not only the default one.
			param.setIsOnlyDefault(false);
			param.setPage(1);
			param.setPageSize(20);
			QueryAddressResult Result = mAccessor
					.execute("https://api.news.example/api/User/QueryAddress", param,
							QueryAddressResult.class);

			return Result;

		}

		@Override
		protected void onPostExecute(QueryAddressResult result) {
			super.onPostExecute(result);

			if (result != null && result.getCode() == 0) {

				List<QueryAddressResult.Data.Redata> data = result.getData()
						.getData();
				// flist is emptied before every reply is applied, and it is refilled only when the
				// reply has data.
				flist.clear();
				if (data != null) {
					if (data.size() > 0) {
						// The first returned address becomes the default, shown in the receiver
						// fields and used for the order unless the user picks another.
						flist.add(result.getData().getData().get(0));
						nlist.clear();
						nlist.addAll(data);
						list_view_adapter.notifyDataSetChanged();
					}

					// The receiver phone and address rows are revealed only when a default address
					// exists.
					if (flist.size() > 0) {

						
							fphone_layout.setVisibility(View.VISIBLE);
							adress_xiala_layout.setVisibility(View.VISIBLE);
						
						name_receive.setText(flist.get(0).getName());
						tele_receive.setText(flist.get(0).getPhoneNum());
						ress_receive.setText(flist.get(0).getAddress());
						
					}
				}

			}
			
		}

	}
	/**
	 * Fetches the promotion detail behind a progress dialog that cannot be dismissed by touching
	 * outside it, then sets the product type, prices, freight and quantity limit.
	 */
	private class DiandanDatileTask extends AsyncTask<URL, Void, DingdanIdResult> {
		private ProgressDialog mProgressDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(ReOrderActivity.this);
			mProgressDialog.setTitle(R.string.app_name);
			mProgressDialog.setMessage(getString(R.string.dataining));
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
		@Override
		protected DingdanIdResult doInBackground(URL... params) {
			JSONAccessor mJsonAccessor = new JSONAccessor(ReOrderActivity.this,
					2);
			DingdanIdParam param = new DingdanIdParam();
			param.setSPId(idx);
			param.setToken(AppContents.getUserInfo().getSessionId());
			DingdanIdResult resultArr = mJsonAccessor.execute(
					"https://api.news.example/api/Merchant/GetSalesPromotionsDetail",
					param, DingdanIdResult.class);
			return resultArr;
		}

		@Override
		protected void onPostExecute(DingdanIdResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// On a failed or null reply nothing is filled in, so price, freight and limit keep
			// their starting values of 0.
			if(result != null && result.getCode()==0){
				matdata=result.getData();
				ProductType = result.getData().getProductType();
				// Only physical products (type 1) need a receiver, so only they start AddressTask
				// and show the address and freight sections.
				if(ProductType==1){
					new AddressTask().execute();
					niuyan_rl.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
					yunfei_item.setVisibility(View.VISIBLE);
					
				}else if(ProductType==0){
					niuyan_rl.setVisibility(View.GONE);
					fphone_layout.setVisibility(View.GONE);
					adress_xiala_layout.setVisibility(View.GONE);
					ned_layout.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					yunfei_item.setVisibility(View.GONE);
				}
				 String merTitle = result.getData().getMerchantsTitle();
				
				 if(merTitle !=null && merTitle.length()>0){
					 dianputitle.setText(merTitle);
				 }
				 // The unit price is kept in Presentprice for the quantity handlers to multiply
				 // later.
				 Presentprice =result.getData().getPresentPrice();
				 sp_price.setText(Presentprice +"");
				 
				 Freight=result.getData().getFreight();
				// The starting total is for a quantity of 1: price plus freight, for example 9.9 +
				// 5.0 = 14.9.
				double temp_price = add(Presentprice, Freight);
				money = temp_price;
				Present_price.setText("￥"+temp_price);
				view_money.setText("￥"+temp_price);
				yunfei_money.setText(Freight+"");
				// 商品的上限
				onceMaxCount = result.getData().getOnceMaxCount();
				// Remaining stock is maxCount - soldCount, and limit becomes the smaller of that
				// and onceMaxCount; for example 100 total, 95 sold and a cap of 10 give 5 left, so
				// limit = 5.
				maxCount = result.getData().getMaxCount();
				// 已售
				soldCount = result.getData().getSoldCount();
				// 此时的库存量
				long nowCount =maxCount  - soldCount ;
				// 现在的库存量和总的上限比较大小
				if(nowCount > onceMaxCount ){
					
					// When the per-order cap is the smaller value and equals 1, plus is disabled
					// at once, because amount already starts at 1.
					limit=onceMaxCount;
					if(limit == 1){
						jia.setImageDrawable(getResources().getDrawable(R.drawable.norenjia));
						jia.setClickable(false);
					}
				}else{
					if(limit==1){
						jia.setImageDrawable(getResources().getDrawable(R.drawable.norenjia));
						jia.setClickable(false);
					}
					limit=nowCount;
				}
				
				Log.d(TAG, maxCount+">>maxCount"+soldCount+">>soldCount"+onceMaxCount+">> onceMaxCount");
				 
			}
			
			 
		}
	}
	
	/**
	 * Builds a dialog sized relative to the screen, marks the pay icons available or greyed from
	 * the server's pay-way list, and attaches launch handlers only to the available ones.
	 */
	private void rechangdialog(OrdeIdResult result){

		 dialog = new Dialog(this,
				R.style.dia);
		dialog.setContentView(R.layout.activity_paydialog);
		dialog.setCancelable(true);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		// For example, on a 1920×1080 screen the dialog becomes 864 px high and 972 px wide.
		p.height = (int) (d.getHeight() * 0.45); // 高度设置为屏幕的0.45
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.show();
		final ImageView zfbpay = (ImageView) dialog.findViewById(R.id.zfb_pay);
		final ImageView  sure = (ImageView)dialog.findViewById(R.id.WXPay);
		
		
		 // "zfb" and "wx" are the pay-way strings recognised here; with exactly one entry only
		 // that method is enabled, and with two entries both are.
		 List<String> way_selectpay=result.getData().getPayWays();
		 int way_size=way_selectpay.size();
		// 支付方式的筛选
		 if(way_size==1){
			 String payresult=way_selectpay.get(0);
			 if(payresult!=null){
			      if(payresult.equals("zfb")){
			    	  zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
			    	  sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
			    	  single_zfb = true;
			    	  single_wx = false;
			    	  all_pay=false;
			      }
				   else if(payresult.equals("wx")){
				    	  sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
				    	  zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
				    	   single_wx = true;
				    	   single_zfb=false;
				    	   all_pay =false;
				    }
			
			  
			 }
			 
			
		}
		 else if (way_size==2){
			  // With two ways, all_pay and both single flags are set, so both icons get listeners
			  // below.
			  zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
			  sure.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
			   all_pay = true;
			   single_wx = true;
			   single_zfb = true;
		} else if(way_size==0){
			  // An empty list greys both icons and clears all flags, so neither gets a click
			  // listener.
			  sure.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
			  zfbpay.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
			   
			  
			   all_pay = false;
			   single_wx = false;
			   single_zfb = false;
			
		} 

		
		// Tapping the zfb icon opens ZhiFuBaoPayActivity with signflag 1 and the order id, then
		// closes this screen.
		if (single_zfb || all_pay) {
			zfbpay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					fag=false;
					zfbpay.setClickable(true);
					Intent intent_pay = new Intent(ReOrderActivity.this,ZhiFuBaoPayActivity.class);
  					intent_pay.putExtra("signflag", 1);
  					intent_pay.putExtra("orderitem_id", order_Idx);
  					startActivity(intent_pay);
  					finish();
					
				}
			});
		}

		// The query view only dismisses the dialog, leaving the created order and this screen in
		// place.
		final ImageView query = (ImageView) dialog.findViewById(R.id.query);
		query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		// The WeChat route first checks through the SDK that WeChat is installed and supports the
		// pay API, and shows a toast instead of leaving when either check fails.
		if (single_wx || all_pay) {
			sure.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					fag=true;
					sure.setClickable(true);
					if(!api.isWXAppInstalled()){
						Toast.makeText(ReOrderActivity.this, "请检查是否安装微信", 0).show();
					}else if(!api.isWXAppSupportAPI()){
						Toast.makeText(ReOrderActivity.this, "当前版本不支持支付功能", 0).show();
					}else{
						
						// FinalPayActivity receives the same signflag and order id extras as the
						// zfb route.
						Intent payintent=new Intent(ReOrderActivity.this,FinalPayActivity.class);
				  		payintent.putExtra("signflag", 1);
				  		payintent.putExtra("orderitem_id", order_Idx);
				  		startActivity(payintent);
				  		finish();
					}
				}
			});

		}
		
	}
	
}
