/*
 * Shows one order's payment detail for the order whose ID arrives in the "OrderID" intent extra.
 * onCreate binds the views, then starts OrderPayDetail, which fetches the detail off the UI thread
 * and fills the screen in onPostExecute. OrderType picks the layout: type 1 shows the delivery
 * rows, and type 0 shows the code rows plus a refund button when the price is nonzero. The refund
 * path runs from the image tap, through diapaly's confirm dialog, to ApplyTask, which sets Result
 * to 10. Fields filled from the response feed onClick's link screens, and Result is returned to
 * the caller by both back paths.
 */
package com.raltetix.news.zsluancheng.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.app.BaseActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.net.data.ApplyJsonResult;
import com.raltetix.news.zsluancheng.newparam.OrderPayParam;
import com.raltetix.news.zsluancheng.result.DetailJsResult;
import com.raltetix.news.zsluancheng.tcact.DianPuUrlActivity;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;

public class NotUseActivityDetail extends BaseActivity implements OnClickListener{
    private  TextView name_sp,dianpu_xq,name_shr,shr_phone,shr_dz,beizhu,shuliang
    ,textprice,yun_fei,zfje,dan_hao;
    private TextView notice,zfmode;
    private RelativeLayout  shrname_layout;
    private RelativeLayout  teleitem;
    private RelativeLayout item_ress;
    private RelativeLayout item_beizhu;
    private RelativeLayout item_yunfei;
    private RelativeLayout  dingdanghao;
    /**
     * OrderID comes from the intent and must parse as an int in doInBackground. OrderNo stays null
     * until a response with data arrives; dia() shows it.
     */
    private String OrderID,OrderNo;
    private TextView state, data_zftime;
    private RelativeLayout conf;
    /**
     * Product link data (Image, Title, Url, SalesIdx) and merchant link data (dUrl, dTitle,
     * dImage) are set only after a successful response, so a tap before then passes nulls to
     * DianPuUrlActivity.
     */
    private String Image,Title,Url;
    private long  SalesIdx;
    private String dUrl,dTitle,dImage;
    private TextView quan_ma;
    private RelativeLayout malayout,dpconf;
    private TextView valit_time;
    private ImageView apply_image;
    private Dialog dia_log;
    /**
     * Stays 0 until a refund request returns code 0, which sets it to 10. It is sent back in the
     * "Result" extra on exit.
     */
    private int Result=0;
    /**
     * Divider views that are hidden only for OrderType 0.
     */
    private View line_fth,line_seth,line_third,line_four;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notuse);
        // Integer.parseInt later throws NumberFormatException if this extra is missing or not a
        // decimal integer.
        OrderID=getIntent().getStringExtra("OrderID");
        // initViews must run before find, because onPostExecute writes into the view fields bound
        // there.
        initViews();
        find();
    }
    private void initViews(){
        ImageView back=(ImageView) findViewById(R.id.orser_back);
        back.setOnClickListener(this);
        name_sp=(TextView) findViewById(R.id.sp_name);
        dianpu_xq=(TextView) findViewById(R.id.dianpu_mat);
        name_shr=(TextView) findViewById(R.id.shr_name);
        shr_phone=(TextView) findViewById(R.id.shr_tele);
        shr_dz=(TextView) findViewById(R.id.shr_dizhi);
        beizhu=(TextView) findViewById(R.id.item_beizhu);
        shuliang=(TextView) findViewById(R.id.shu_liang);
        textprice=(TextView) findViewById(R.id.every_price);
        yun_fei=(TextView) findViewById(R.id.yunfei);
        zfje=(TextView) findViewById(R.id.pay_zfje);
        dan_hao=(TextView) findViewById(R.id.dingdan_hao);
        state=(TextView) findViewById(R.id.dan_state);
        shrname_layout=(RelativeLayout) findViewById(R.id.name_layout);
        teleitem=(RelativeLayout) findViewById(R.id.teleitem_layout);
        item_ress=(RelativeLayout) findViewById(R.id.ress_layout);
        item_beizhu=(RelativeLayout) findViewById(R.id.beizhu_layout);
        item_yunfei=(RelativeLayout) findViewById(R.id.yunfei_layout);
        dingdanghao=(RelativeLayout) findViewById(R.id.layout_dingdanghao);
        dingdanghao.setOnClickListener(this);
        notice=(TextView) findViewById(R.id.weifukuan_notice);
        zfmode=(TextView) findViewById(R.id.pay_zfmode);
        data_zftime=(TextView) findViewById(R.id.pay_zfdata);
        quan_ma=(TextView) findViewById(R.id.qma);
        malayout=(RelativeLayout) findViewById(R.id.quan_malayout);
        valit_time=(TextView) findViewById(R.id.valitdata);
        apply_image=(ImageView) findViewById(R.id.image_paymoney);
        conf=(RelativeLayout) findViewById(R.id.naconf_layout);
        conf.setOnClickListener(this);
        dpconf=(RelativeLayout) findViewById(R.id.dpconf_layout);
        dpconf.setOnClickListener(this);
        line_fth=(View) findViewById(R.id.theline_fth);
        line_seth=(View) findViewById(R.id.theline_seth);
        line_third=(View) findViewById(R.id.theline_tre);
        line_four=(View) findViewById(R.id.fourth_line);
    }
    private void find(){
        // Runs with no URL arguments, since doInBackground ignores its parameters.
        new OrderPayDetail().execute();
    }
    private class OrderPayDetail extends AsyncTask<URL,Void,DetailJsResult>{
        private ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(NotUseActivityDetail.this);
            mProgressDialog.setTitle(R.string.app_name);
            mProgressDialog.setMessage(getString(R.string.dataining));
            // Only an outside touch is blocked from dismissing the dialog; it closes in
            // onPostExecute.
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }
        @Override
        protected DetailJsResult doInBackground(java.net.URL... arg0) {
            OrderPayParam Param=new OrderPayParam();
            Param.setOrderId(Integer.parseInt(OrderID));
            // The session token identifies the user, and the group ID is a fixed value sent with
            // every request.
            Param.setToken(AppContents.getUserInfo().getSessionId());
            Param.setNewsPaperGroupId("8646");
            JSONAccessor mAccessor=new JSONAccessor(NotUseActivityDetail.this,2);
            // The response is mapped onto DetailJsResult, and onPostExecute guards against a null
            // return.
            DetailJsResult JsonResult=mAccessor.execute("https://cmsapi.example/api/Pay/GetOrderPayDetail", Param, DetailJsResult.class);
            return JsonResult;
        }
        @Override
        protected void onPostExecute(DetailJsResult result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any checks, so it closes even when the response is
            // empty.
            mProgressDialog.dismiss();
            // With no result or no data, nothing is filled and the views keep their layout
            // defaults.
            if(result==null||result.getData()==null){
                return;
            }
            // Code 0 marks success, and only then do the type-specific rows, payment info and link
            // fields get filled.
            boolean isTrue=(result!=null)&(result.getCode()==0);
            if(isTrue){
                int OrderType=result.getData().getOrderType();
                // Type 1 shows the delivery rows and type 0 the code rows. Any other type skips
                // both branches but still fills the payment way, time and links.
                if(OrderType==1){
                    apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));
                    shrname_layout.setVisibility(View.VISIBLE);
                    teleitem.setVisibility(View.VISIBLE);
                    item_ress.setVisibility(View.VISIBLE);
                    item_beizhu.setVisibility(View.VISIBLE);
                    item_yunfei.setVisibility(View.VISIBLE);
                    malayout.setVisibility(View.GONE);
                    String Name= result.getData().getUserAddress().getName();
                    double zf_money=result.getData().getPrice();
                    // The double is shown through string concatenation, so 12.5 shows as "12.5"
                    // and 10 as "10.0".
                    zfje.setText(zf_money+"");
                    // Each text is set only when non-empty, so a blank field keeps its layout
                    // default rather than becoming empty.
                    if((Name!=null)&&(Name.length()>0)){
                        name_shr.setText(Name);
                    }
                    String PhoneNum= result.getData().getUserAddress().getPhoneNum();
                    if((PhoneNum!=null)&&(PhoneNum.length()>0)){
                        shr_phone.setText(PhoneNum);
                    }
                    String Address= result.getData().getUserAddress().getAddress();
                    if((Address!=null)&&(Address.length()>0)){
                        shr_dz.setText(Address);
                    }
                    String LeaveWord= result.getData().getLeaveWord();
                    if((LeaveWord!=null)&&(LeaveWord.length()>0)){
                        beizhu.setText(LeaveWord);
                    }
                    double yf=result.getData().getFreight();
                    yun_fei.setText(yf+"");
                }else if(OrderType==0){
                    line_fth.setVisibility(View.GONE);
                    line_seth.setVisibility(View.GONE);
                    line_third.setVisibility(View.GONE);
                    line_four.setVisibility(View.GONE);
                    shrname_layout.setVisibility(View.GONE);
                    teleitem.setVisibility(View.GONE);
                    item_ress.setVisibility(View.GONE);
                    item_beizhu.setVisibility(View.GONE);
                    item_yunfei.setVisibility(View.GONE);
                    malayout.setVisibility(View.VISIBLE);
                    double zf_money=result.getData().getPrice();
                    zfje.setText(zf_money+"");
                    // A price of zero shows the appalynor image with no click action. Any other
                    // price shows appalytuikuang and makes the image open the refund dialog.
                    if((zf_money==0)|(zf_money==0.0)|(zf_money==0.00)){
                        apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));
                    }else{
                        apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalytuikuang));
                        apply_image.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                diapaly();
                            }
                        });
                    }
                    String Extcode= result.getData().getExtractionCode();
                    if((Extcode!=null)&&(Extcode.length()>0)){
                        quan_ma.setText(Extcode);
                    }
                    String ValidTime= result.getData().getValidTime();
                    if((ValidTime!=null)&&(ValidTime.length()>0)){
                        // A timestamp of the form yyyy-MM-ddTHH:mm:ss with at least 19 characters
                        // is cut to its first 19 and the T becomes a space, giving yyyy-MM-dd
                        // HH:mm:ss. Shorter values, or values without a T, are shown as they are.
                        if(ValidTime.contains("T")){
                            if(ValidTime.length()>=19){
                                String subdan=ValidTime.substring(0,19).replace("T", " ");
                                valit_time.setText(subdan);
                            }else{
                                valit_time.setText(ValidTime);
                            }
                        }else{
                            valit_time.setText(ValidTime);
                        }
                        
                    }
                }
                String PayWay=result.getData().getPayWay();
                // Maps the server's payment-way code to a fixed label: "WX" and "ZFB" each get
                // their own, and anything else gets the generic "other" label.
                if(PayWay.equals("WX")){
                    zfmode.setText("微信支付");
                }else if(PayWay.equals("ZFB")){
                    zfmode.setText("支付宝支付");
                }else{
                    zfmode.setText("其它支付");
                }
                String PayTime=result.getData().getPayTime();
                // PayTime is trimmed by the same 19-character rule as ValidTime.
                if(PayTime.contains("T")){
                    if(PayTime.length()>=19){
                        String subdan=PayTime.substring(0,19).replace("T", " ");
                        data_zftime.setText(subdan);
                    }else{
                        data_zftime.setText(PayTime);
                    }
                }else{
                    data_zftime.setText(PayTime);
                }
                // Stored for onClick, which passes these fields to DianPuUrlActivity.
                Image=result.getData().getImage();
                Title=result.getData().getOrderName();
                Url=result.getData().getUrl();
                SalesIdx=result.getData().getSalesIdx();
                dUrl=result.getData().getMerchantUrl();
                dTitle=result.getData().getMerchantName();
                dImage=result.getData().getMerchantImage();
                String OrderName= result.getData().getOrderName();
                if((OrderName!=null)&&(OrderName.length()>0)){
                    name_sp.setText(OrderName);
                }
                String MerchantName= result.getData().getMerchantName();
                if((MerchantName!=null)&&(MerchantName.length()>0)){
                    dianpu_xq.setText(MerchantName);
                }
                int Count=result.getData().getCount();
                shuliang.setText(Count+"");
            }
            // Runs for any response with data, whatever its code, so unit price, order number,
            // state and notice are filled even when the code is nonzero.
            double Price=result.getData().getUnitPrice();
            textprice.setText(Price+"");
            OrderNo=result.getData().getOrderNo();
            if((OrderNo!=null)&&(OrderNo.length()>0)){
                dan_hao.setText(OrderNo);
            }
                // The state label is set to the wsy string resource, and ApplyTask replaces it
                // after a successful refund.
                state.setText(getResources().getString(R.string.wsy));
            String Notice=result.getData().getNotice();
            if((Notice!=null)&&(Notice.length()>0)){
                notice.setText(Notice);
            }
        }
    }
    private void diapaly(){
        // Builds a cancelable confirm dialog for the refund request. Cancel only dismisses it;
        // confirm dismisses it and starts ApplyTask.
        final Dialog applyDialog = new Dialog(this, R.style.dia);
        applyDialog.setContentView(R.layout.applyforback);
        applyDialog.setCancelable(true);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = applyDialog.getWindow().getAttributes();
        // The size comes from the default display, so on a 1080x1920 screen the dialog is 864 wide
        // and 576 high (80% by 30%).
        p.height=(int) (d.getHeight()*0.3);
        p.width=(int) (d.getWidth()*0.8);
        applyDialog.getWindow().setAttributes(p);
        applyDialog.show();
        Button cell=(Button) applyDialog.findViewById(R.id.apply_forcell);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                applyDialog.dismiss();
            }
        });
        Button set=(Button) applyDialog.findViewById(R.id.applyfor_ensure);
        set.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                applyDialog.dismiss();
                // Dismissed first so the dialog is gone before the request runs in the background.
                new ApplyTask().execute();
            }
        });
    }
    private class ApplyTask extends AsyncTask<URL,Void,ApplyJsonResult>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected ApplyJsonResult doInBackground(URL... params) {
            JSONAccessor accessor=new JSONAccessor(NotUseActivityDetail.this,2);
            // OrderID and the session token go in the query string, and the parameter object is
            // null.
            ApplyJsonResult registerJsonResult=accessor.execute("https://cmsapi.example/api/Pay/Order/refund?OrderId="+OrderID+"&Token="
            +AppContents.getUserInfo().getSessionId(),null, ApplyJsonResult.class);
            return registerJsonResult;
        }
        @Override
        protected void onPostExecute(ApplyJsonResult result) {
            super.onPostExecute(result);
            if(result!=null){
                int code= result.getCode();
                // Integer division sends any code from 40000 to 49999 to the re-login message; for
                // example 40001/10000 is 4. Codes other than these and 0 show nothing.
                if(code/10000==4){
                    Toast.makeText(NotUseActivityDetail.this, "请重新登录",Toast.LENGTH_SHORT).show();
                }else if(code==0){
                    // On success the state reads "refund in progress", the image switches to
                    // intuikuang, and Result becomes 10 for the caller.
                    state.setText("退款中");
                    apply_image.setImageDrawable(getResources().getDrawable(R.drawable.intuikuang));
                    Result=10;
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.orser_back:
                Intent intent=new Intent();
                intent.putExtra("Result", Result);
                // The result code is always 0, so the caller must read the "Result" extra to learn
                // whether a refund was requested.
                setResult(0,intent);
                finish();
                break;
            case R.id.naconf_layout:
                // Opens the product page with the order's Url, Image and Title.
                Intent itens=new Intent(this,DianPuUrlActivity.class);
                itens.putExtra("INTENT_LINK_URL", Url);
                itens.putExtra("GoodsID", String.valueOf(SalesIdx));
                itens.putExtra("Image", Image);
                itens.putExtra("Title", Title);
                startActivity(itens);
                break;
                case R.id.dpconf_layout:
                    // Opens the merchant page, but still sends the order's SalesIdx as GoodsID.
                    Intent it=new Intent(this,DianPuUrlActivity.class);
                    it.putExtra("GoodsID", String.valueOf(SalesIdx));
                    it.putExtra("INTENT_LINK_URL", dUrl);
                    it.putExtra("Image", dImage);
                    it.putExtra("Title", dTitle);
                    startActivity(it);
                    break;
            case R.id.layout_dingdanghao:
                // Shows the order number in a dialog so it can be read in full.
                dia();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the back image, so Result reaches the
        // caller either way; other keys go to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent();
            intent.putExtra("Result", Result);
            setResult(0,intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    protected void dia() {
        // Each call creates a new dialog and stores it in dia_log, which the confirm listener then
        // dismisses.
        dia_log = new Dialog(this, R.style.dia);
        dia_log.setContentView(R.layout.layoutorder_shop);
        dia_log.setCancelable(true);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dia_log.getWindow()
                .getAttributes();
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.8);
        dia_log.getWindow().setAttributes(p);
        dia_log.show();
        TextView text=(TextView) dia_log.findViewById(R.id.orderhao_text);
        // OrderNo is null if the detail has not loaded yet, so the text is then empty.
        text.setText(OrderNo);
        TextView sure = (TextView) dia_log.findViewById(R.id.dia_confirm);
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dia_log.dismiss();
            }
        });
    }
}
