/*
 * Lets the user pick the weather city from an alphabetical list built from a raw properties
 * resource, with a side strip of letters for jumping through it. setCityData must run first,
 * because it fills the sorted pinyin list, the pinyin-to-name map and the letter-to-row map that
 * both adapters and the touch listener read. Scrolling the city list highlights the letter of the
 * top row, and touching the strip scrolls the list to that letter. Both gestures show a floating
 * letter, which dismissIndexLetter hides 2.5 s after the gesture ends. A chosen city is stored
 * with setWeatherCity, and the activity finishes with result code 4 for the header's current city
 * or 5 for a listed one.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.view.OnSingleClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SwitchWeatherCityActivity extends Activity{
	
	/**
	 * Sorted pinyin strings; single-character entries act as letter section rows and all others as
	 * cities.
	 */
	private List<String> mCityDataList = new ArrayList<String>();
	/**
	 * Maps pinyin back to the displayed name; if two cities share a pinyin value, the map keeps
	 * only the name read last while the list holds that pinyin twice.
	 */
	private HashMap<String, String> mCityDataMap = new HashMap<String, String>();
	/**
	 * The 27 strip entries; "#" stands for the header row at the top of the city list.
	 */
	private String[] mLetters;

	private TitleBar mTitleBar;
	private View mHeaderView;
	private ListView mCityListView;
	private ListView mLetterListView;
	private TextView mIndexLetterView;
	private TextView mCurrentCityView;
	private CityListAdapter mCityListAdapter;
	private LetterListAdapter mLetterListAdapter;
	
	/**
	 * Letter to ListView position with the header counted, so the value goes straight to
	 * setSelection.
	 */
	private HashMap<String,Integer> mLetterAndIndexMap = new HashMap<String, Integer>();	
	/**
	 * Last position jumped to during the current strip touch; -1 means none, so the first letter
	 * touched always jumps.
	 */
	private int mChooseIndex = -1;
	
	/**
	 * Created lazily on the first dismissal, so showIndexLetter has nothing to cancel before then.
	 */
	private Handler mHandler = null;
    private final int DISMISS_MSG = 1;

    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_layout);
		
		// Order matters: initViews builds adapters over mLetters and mCityDataList, so the data
		// must exist first, and findViews must fill the view fields before initViews uses them.
		setCityData();
		findViews();
		initViews();
	}
	
	private Properties mProperties = new Properties();
	
    private void setCityData(){
    	 // Assigned before the try so the strip still has its entries when the resource fails to
    	 // load.
    	 mLetters = new String[] {"#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    	 try{
    		 // Keys are city names and values their pinyin.
    		 mProperties.load(getResources().openRawResource(R.raw.city_pinyin));
    		 
    		 Enumeration<Object> enun = mProperties.keys();
    		 while (enun.hasMoreElements()) {
    			 String cityName = String.valueOf(enun.nextElement());    	 
    			 String cityPinyin = String.valueOf(mProperties.getProperty(cityName));
	    		 mCityDataMap.put(cityPinyin, cityName);
	    		 mCityDataList.add(cityPinyin);
	    	 }
	    	 
    		 // Natural String order puts each one-character letter entry ahead of the longer
    		 // strings that start with the same character, which groups cities under their letter.
    		 Collections.sort(mCityDataList);	    		 
    		 
    		 // letter header entries map to themselves; index is shifted by the list header
    		 mLetterAndIndexMap.put("#", 0);
    		 for(int i=0; i< mCityDataList.size(); i++){
    			 // For example, a letter entry at sorted index 0 is stored as 1, since ListView
    			 // position 0 is the header.
    			 if (mCityDataList.get(i).equals(mCityDataMap.get(mCityDataList.get(i)))) {
    				 mLetterAndIndexMap.put(mCityDataList.get(i), i+1);
				}
    		 }
    	 }catch(Resources.NotFoundException e){
    		 e.printStackTrace();
    	 }catch(IOException e1){
    		 e1.printStackTrace();
    	 }
    }
	
	
	private void findViews(){
		mCityListView = (ListView) findViewById(R.id.city_list);
		mLetterListView = (ListView) findViewById(R.id.letter_list);
		mIndexLetterView = (TextView) findViewById(R.id.index_letter);
		
		// Inflated without a parent because addHeaderView attaches it to the city list below.
		mHeaderView = getLayoutInflater().inflate(R.layout.choose_city_header_layout, null);
		mCurrentCityView = (TextView)mHeaderView.findViewById(R.id.text);
		
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
	}
	
	private void initViews(){		
		mTitleBar.setTitle(R.string.choose_city);
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				SwitchWeatherCityActivity.this.finish();
			}
		});
		
		mLetterListAdapter = new LetterListAdapter(SwitchWeatherCityActivity.this);
		mLetterListAdapter.setSelect("#");
        mLetterListView.setAdapter(mLetterListAdapter);
		
		mCurrentCityView.setText(AppContents.getDeviceInfo().getCity());
		mCurrentCityView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent =new Intent(SwitchWeatherCityActivity.this, NaviFragment.class);
				// Code 4 marks the device's own city, while list picks finish with 5.
				SwitchWeatherCityActivity.this.setResult(4,intent);
				AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
				SwitchWeatherCityActivity.this.finish();
			}
		});
		
		// Added before setAdapter; from here on every ListView position is one more than the
		// adapter's list index.
		mCityListView.addHeaderView(mHeaderView);
		
		mCityListAdapter = new CityListAdapter(SwitchWeatherCityActivity.this, mCityDataList);
		mCityListView.setAdapter(mCityListAdapter);
		 
		 
		 mCityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mScrollState;
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {		
				mScrollState = scrollState;
				// Idle ends a scroll, so the floating letter is scheduled to hide.
				if (mScrollState == SCROLL_STATE_IDLE) {
					dismissIndexLetter();
				}
			}					
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// During a fling the top row's letter is highlighted and shown in the overlay;
				// during a finger drag only the strip highlight follows.
				if (mScrollState == SCROLL_STATE_FLING) {
					String currentName = mCityListAdapter.getFirstPinyin(firstVisibleItem);					
					mLetterListAdapter.setSelect(currentName);
					showIndexLetter(mLetterListAdapter.getSelect());
				} else if(mScrollState == SCROLL_STATE_TOUCH_SCROLL){					
					String currentName = mCityListAdapter.getFirstPinyin(firstVisibleItem);					
					mLetterListAdapter.setSelect(currentName);
				}
			}
		});
		 
		mLetterListView.setOnTouchListener(new View.OnTouchListener() {
			 public boolean onTouch(View v, MotionEvent event) {    		
				 final float y = event.getY();
				 // Maps the touch height onto the 27 entries, e.g. y=100 on a 540-pixel strip
				 // gives 27*100/540 = 5, the "E" entry; the clamps below handle touches above or
				 // below the strip.
				 int sectionIndex = (int)(mLetters.length*y/mLetterListView.getHeight());    		
				 if(sectionIndex >= mLetters.length){
	    				sectionIndex = mLetters.length -1;
	    		 }
				 if(sectionIndex < 0){
	    				sectionIndex = 0;
	    		 }
				 final String currentPinyin = mLetters[sectionIndex];
				 int chooseIndex = -1;
				 // Letters with no rows keep -1, so the strip highlights them but the list does
				 // not move.
				 if (mLetterAndIndexMap.containsKey(currentPinyin)) {
					 chooseIndex = mLetterAndIndexMap.get(currentPinyin);					
				 }
				 final int oldChooseIndex = mChooseIndex;
				 						
				 switch (event.getAction()) {
				 
				 	case MotionEvent.ACTION_DOWN:					
				 		v.setBackgroundColor(0xff888888);
				 		mLetterListAdapter.setSelect(currentPinyin);
				 		// Jumping only when the target changes avoids repeating setSelection and
				 		// the overlay update on every move within one letter.
				 		if (chooseIndex != -1 && chooseIndex != oldChooseIndex) {
				 			showIndexLetter(currentPinyin);
				 			mCityListView.setSelection(chooseIndex);
				 			mChooseIndex = chooseIndex;
			 			}	    				
				 		break;
				 		
				 	case MotionEvent.ACTION_MOVE:								
				 		mLetterListAdapter.setSelect(currentPinyin);
				 		if (chooseIndex != -1 && chooseIndex != oldChooseIndex) {
				 			showIndexLetter(currentPinyin);
				 			mCityListView.setSelection(chooseIndex);
				 			mChooseIndex = chooseIndex;
			 			}
				 		break;
				 		
    			case MotionEvent.ACTION_UP:	
    				v.setBackgroundColor(0x00000000);
    				dismissIndexLetter();
    				// Reset so the next touch on the same letter jumps again.
    				mChooseIndex = -1;
    				break;
            }
            	// Returning false leaves each event to the ListView's own handling as well.
            	return false;
			}
		});
	}
	
	private class CityListAdapter extends ArrayAdapter<String> {

		public CityListAdapter(Context context, List<String> list) {
			super(context, 0, list);
		}
		@Override
		public String getItem(int position) {
			String ss = mCityDataList.get(position);
			return ss;
		}
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Type 0 for one-character letter entries, type 1 for cities; with getViewTypeCount's
			// 2, ListView recycles each layout only into rows of its own type.
			return mCityDataList.get(position).length()==1 ? 0 : 1;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			int type = getItemViewType(position);
			
			switch(type) {
			case 0:
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.choose_city_parent_item, parent, false);
					holder = new ViewHolder();
					holder.text = (TextView)convertView.findViewById(R.id.text);	
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Recycled letter rows drop any listener, so tapping a letter does nothing.
				holder.text.setOnClickListener(null);				
				break;
			case 1:				
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.choose_city_child_item, parent, false);
					holder = new ViewHolder();
					holder.text = (TextView)convertView.findViewById(R.id.text);	
					convertView.setTag(holder);
				} else {		
					holder = (ViewHolder) convertView.getTag();		
				}

				holder.text.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						// The tapped pinyin is turned back into the city name through
						// mCityDataMap.
						String name = mCityDataMap.get(getItem(position));
						Intent intent =new Intent(SwitchWeatherCityActivity.this, NaviFragment.class);
						AppContents.getParameters().setWeatherCity(name);
						SwitchWeatherCityActivity.this.setResult(5,intent);
						SwitchWeatherCityActivity.this.finish();
					}
				});
				
				break;
			}
			// Letter entries map to themselves, so their rows show the letter.
			holder.text.setText(mCityDataMap.get(getItem(position)));
			
			return convertView;
		}
		
		public String getFirstPinyin(int position){			
			String name = getItem(position);
			
			// Position comes from firstVisibleItem, which counts the header: position 0 with a
			// header gives "#", otherwise the first character of the list entry at that index.
			return mCityListView.getHeaderViewsCount()>0 && position==0 ? mLetters[0] : name.substring(0,1);
		}
		
		class ViewHolder {
			TextView text;
		}
	}

	private class LetterListAdapter extends ArrayAdapter<String> {
		private String mSelected;

		public LetterListAdapter(Context context) {
			super(context, 0, mLetters);
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null) {
				view = new TextView(SwitchWeatherCityActivity.this);
				view.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, mCityListView.getMeasuredHeight() / 27 + 1));
				view.setTextSize(mCityListView.getMeasuredHeight() / 27 * 0.3F);
				view.setGravity(Gravity.CENTER);
			} else {
				view = (TextView)convertView;
			}
			view.setText(this.getItem(position));
			// Compared case-insensitively, so a lowercase first character from getFirstPinyin
			// still highlights its entry.
			if(this.getItem(position).equalsIgnoreCase(mSelected)){								
				view.setTextColor(0xFF00CC00);
			}else{				
				view.setTextColor(0xFF000000);
			}
			return view;
		}
		
		public void setSelect(String select){			
			// Null or all-digit selections fall back to "#", which covers pinyin that starts with
			// a digit.
			if (select == null || select.matches("\\d*")) {
				mSelected = "#";
			} else {
				mSelected = select;
			}
			
			// Redraws the strip so the new highlight shows.
			this.notifyDataSetChanged();
		}
		
		public String getSelect(){
			return mSelected;
		}
	}
	
	private void showIndexLetter(String letter){
		if (mIndexLetterView.getVisibility() == View.GONE) {
			mIndexLetterView.setVisibility(View.VISIBLE);
		}
		
		if (mHandler != null) {
    		// Cancels a pending hide so the letter stays up while the gesture continues.
    		mHandler.removeMessages(DISMISS_MSG);
    	}
		
		mIndexLetterView.setText(letter);		
	}
	
	private void dismissIndexLetter(){
		// A hide is scheduled only for a visible overlay; the pending message is removed before a
		// new Handler replaces the old one.
		if (mIndexLetterView.getVisibility() == View.VISIBLE) {
			if (mHandler != null) {
				mHandler.removeMessages(DISMISS_MSG);
			}
			
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == DISMISS_MSG) {
						mIndexLetterView.setVisibility(View.GONE);
					}
				}
			};
			
			// Hides after 2500 ms unless showIndexLetter cancels it first.
			mHandler.sendEmptyMessageDelayed(DISMISS_MSG, 2500);
		}
	}
}
