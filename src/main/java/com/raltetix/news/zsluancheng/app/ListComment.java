/*
 * Hosts two comment lists as tabs, each a separate activity launched by intent with the "Id"
 * (default -1) and "TypeValue_key" extras copied from this screen's intent. Two custom buttons
 * switch the tabs. Each MyOnClickListener carries a fixed tab index, selects that tab and calls
 * textColor to restyle both buttons. The back image button closes the screen.
 */
package com.raltetix.news.zsluancheng.app;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;

import java.util.List;

public class ListComment extends TabActivity {

	private static final String TAG = "ListComment";


	private List<View> listViews;
	private Button first_bu;
	private Button second_bu;
	private int[] skewing;
	private int one, two, three;
	private int tabPointerW;
	private int currentTabID;
	private TextView bar_name;
	private TabHost myTabHost;
	
	private static int maxTabIndex = 3;

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	int currentView = 0;

	private LocalActivityManager manager = null;

	private int offset = 0;

	private int currIndex = 0;// 当前页卡编号

	private final Context context = this;

	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	         setContentView(R.layout.listcomment);
			
	        
	         myTabHost = getTabHost();
	         
	     	    int Id = getIntent().getIntExtra("Id", -1);
	      	    String TypeValue_key = getIntent().getStringExtra("TypeValue_key");
	     	    Log.d(TAG, TypeValue_key);
	     	   //第一个专门用来展示最新的评论
	             Intent intent_ft= new Intent();
	     	    intent_ft.setClass(this,FreshCommentList.class);
	     	    intent_ft.putExtra("Id", Id);
	     		intent_ft.putExtra("TypeValue_key", TypeValue_key);
	     		// Added first, so this tab has index 0: the first button selects it, and it is the
	     		// tab the host shows at start.
	     		TabHost.TabSpec tabSpec_ft= myTabHost.newTabSpec("FreshCommentList").setIndicator("FreshCommentList", null).setContent(intent_ft);
	     		myTabHost.addTab(tabSpec_ft);
	     		
	     	   //第二个专门用来展示最近的评论
	             Intent intent3= new Intent();
	     	    intent3.setClass(this,ZuiXingComment.class);
	     	    intent3.putExtra("Id", Id);
	     		intent3.putExtra("TypeValue_key", TypeValue_key);
	     		// Added second, giving index 1, which the second button selects.
	     		TabHost.TabSpec tabSpec= myTabHost.newTabSpec("ZuiXingComment").setIndicator("ZuiXingComment", null).setContent(intent3);
	     		myTabHost.addTab(tabSpec);
	         

	         // Created in single-activity mode and given this activity's saved state.
	         manager = new LocalActivityManager(this, true);
	         manager.dispatchCreate(savedInstanceState);

	         InitTextView();
	         InitViewPager();
	     }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);

    }

	private void InitTextView() {
	       ImageButton back =  (ImageButton)findViewById(R.id.co_mylog);//返回的上一个界面
	       back.setOnClickListener(new View.OnClickListener() {
		       public void onClick(View v) {
			    finish();
		     }
	   });
		first_bu = (Button) findViewById(R.id.first_item);
		second_bu = (Button) findViewById(R.id.second_item);

		// Index 0 matches the tab the host shows at start, so the buttons begin in step with the
		// visible tab.
		textColor(0);//设置Tab的初始值

		first_bu.setOnClickListener(new MyOnClickListener(0));
		second_bu.setOnClickListener(new MyOnClickListener(1));
	}
	@SuppressLint("ResourceAsColor")
	private void textColor(int arg0) {
		switch (arg0) {
		case 0:
			first_bu.setBackgroundResource(R.drawable.shop_left_h);
			first_bu.setTextColor(Color.WHITE);
			second_bu.setBackgroundResource(R.drawable.shop_right_selector);
			second_bu.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
			break;

		case 1:
			first_bu.setBackgroundResource(R.drawable.shop_left);
			first_bu.setTextColor(getResources().getColor(R.color.shop_textcolor_selector));
			second_bu.setBackgroundResource(R.drawable.shop_right_h);
			second_bu.setTextColor(Color.WHITE);
			
			break;
		}

	}

	private void InitViewPager() {
	}

	private void tabMove() {
	}

	/**
	 * Each instance is bound to one tab index when it is built. A click selects that tab, records
	 * the index in currIndex and currentView, and restyles the buttons to match.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		private Animation animation = null;

		public MyOnClickListener(int i) {
			index = i;

		}

		public void onClick(View v) {
			myTabHost.setCurrentTab(index);
			currIndex = index;
			currentView = index;
			textColor(index);

		}
	}

}
