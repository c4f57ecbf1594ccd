/*
 * Shows a grid of search terms fetched from a server and opens SuareAct with either a tapped term
 * or text typed into the search box. onCreate looks up the views, copies the three lists (names,
 * Idxs, Urls) from the starting intent, binds the grid adapter, and only then starts
 * GetServiceTask. The task's result replaces seconddata on the main thread, and the adapter reads
 * that list for every cell. Both launch paths forward the copied lists so SuareAct receives the
 * same names, Idxs and Urls this screen was started with.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.tcact.SuareAct;
import com.raltetix.news.zsluancheng.tcparam.GetTcitySerchParam;
import com.raltetix.news.zsluancheng.tcparam.GetTcitySerchResult;
import com.raltetix.news.zsluancheng.tcparam.GetTcitySerchResult.Data.DataSecond;
import com.totyu.lib.communication.http.JSONAccessor;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SeachItemActivity extends BaseActivity {

	private TextView seracell;
	private GridView sou_gridView;
	/**
	 * Backing list for the grid adapter; it is only changed in onPostExecute, on the main thread,
	 * before the adapter is notified.
	 */
	private List<DataSecond> seconddata = new ArrayList<GetTcitySerchResult.Data.DataSecond>();
	public static final String TAG = "SeachItemActivity";
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<Integer> Idxs = new ArrayList<Integer>();
	private ArrayList<String> Urls = new ArrayList<String>();
	/**
	 * Copies of the incoming intent lists; these copies, not the originals, are what get passed on
	 * to SuareAct.
	 */
	private ArrayList<String> names_list = new ArrayList<String>();
	private ArrayList<Integer> Idxs_list = new ArrayList<Integer>();
	private ArrayList<String> Urls_list = new ArrayList<String>();
	private EditText edit_text;
	/**
	 * Sent as the "Idx" extra when a grid cell is tapped; it starts at 0.
	 */
	private int all = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_seachitem);
		
		findViews();
		init();

		// Started after init so the adapter is already attached when onPostExecute calls
		// getAdapter().
		GetServiceTask task = new GetServiceTask();
		task.execute();

	}

	private void findViews() {

		sou_gridView = (GridView) findViewById(R.id.seach_gridView);
		seracell = (TextView) findViewById(R.id.seracell_txt);
		edit_text = (EditText) findViewById(R.id.cent_edit);
		// Returns true for every editor action, so the key event is consumed even when no screen
		// is opened.
		edit_text.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 判断是否是“下一项”,“发送”,"GO",“完成”,“搜索” 动作
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 表示用户按下ENTER键

					Intent itens = new Intent(SeachItemActivity.this,
							SuareAct.class);
					// An Idx of -1 marks a free-text search, unlike a grid tap, which sends all.
					itens.putExtra("Idx", -1);
					itens.putExtra("Seachname", edit_text.getText().toString().trim());
					itens.putExtra("name", "");
					itens.putExtra("edittext", edit_text.getText().toString().trim());
					itens.putStringArrayListExtra("names", names_list);

					itens.putIntegerArrayListExtra("Idxs", Idxs_list);

					itens.putStringArrayListExtra("Urls", Urls_list);
					startActivity(itens);

				}
				return true;
			}
		});
	}

	private void init() {

		// The starting intent must carry all three lists; a missing extra gives null here and
		// addAll then throws.
		names = getIntent().getStringArrayListExtra("names");
		names_list.addAll(names);
		Idxs = getIntent().getIntegerArrayListExtra("Idxs");
		Idxs_list.addAll(Idxs);
		Urls = getIntent().getStringArrayListExtra("Urls");
		Urls_list.addAll(Urls);

		seracell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sou_gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes seconddata directly because the adapter maps position
				// n to element n of that list.
				DataSecond data = seconddata.get(position);
				Intent itens = new Intent(SeachItemActivity.this,
						SuareAct.class);
				itens.putExtra("Idx", all);
				itens.putExtra("Seachname", data.getSearchName());
				itens.putExtra("name", "");
				itens.putExtra("edittext",  data.getSearchName());

				itens.putStringArrayListExtra("names", names_list);

				itens.putIntegerArrayListExtra("Idxs", Idxs_list);

				itens.putStringArrayListExtra("Urls", Urls_list);
				startActivity(itens);
			}
		});
		MyGridViewAdapter adapter = new MyGridViewAdapter();
		sou_gridView.setAdapter(adapter);

	}

	private class GetServiceTask extends AsyncTask<URL, Void, GetTcitySerchResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetTcitySerchResult doInBackground(URL... params) {
			GetTcitySerchParam param = new GetTcitySerchParam();
			// Requests a fixed newspaper code 8646, first page, up to 20 entries.
			param.setNewsPaperCodeIdx(Integer.parseInt("8646"));
			param.setPageSize(20);
			param.setPage(1);
			JSONAccessor mJsonAccessor = new JSONAccessor(SeachItemActivity.this, 2);

			// May return null; every later use checks for null before reading the data.
			GetTcitySerchResult resultArr = (GetTcitySerchResult) mJsonAccessor.execute(
					"http://cmsapi.example/api/Merchant/SercherHistorys", param, GetTcitySerchResult.class);
			// Only logs each entry; the result is returned unchanged whether or not it has items.
			if (resultArr != null && resultArr.getData() != null && resultArr.getData().getData().size() > 0) {
				for (DataSecond n : resultArr.getData().getData()) {
					Log.d(TAG, n.toString() + ">__________");
				}
			}
			return resultArr;
		}

		@Override
		protected void onPostExecute(GetTcitySerchResult result) {
			super.onPostExecute(result);
			// An empty or null result leaves the previous grid contents in place instead of
			// clearing them.
			if (result != null && result.getData() != null && result.getData().getData().size() > 0) {
				seconddata.clear();
				seconddata.addAll(result.getData().getData());
				((BaseAdapter) sou_gridView.getAdapter()).notifyDataSetChanged();
			}
			if (result != null && result.getData() != null) {
				if (result.getCode() == 0 && result.getData().getData().size() > 0) {
					names.clear();
					Idxs.clear();
					Urls.clear();
					for (int i = 0; i < result.getData().getData().size(); i++) {

					}

				}
			}
		}
	}

	/**
	 * Holds the views of one grid cell so a recycled cell skips the findViewById lookups.
	 */
	public class ViewHolder{
		ImageView icon;
		TextView sera_item;
	}

	private class MyGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return seconddata.size();
		}

		@Override
		public DataSecond getItem(int position) {
			return seconddata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the record's own idx as the stable id rather than the position.
			return seconddata.get(position).getIdx();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;  
			// A null convertView means a new cell: inflate it and store its holder as the tag;
			// otherwise reuse the holder from the tag.
			if(convertView == null) {  
				viewHolder = new ViewHolder();  
			  convertView =
			   getLayoutInflater().inflate(R.layout.seachitem_text, parent, false);
			  viewHolder.icon = (ImageView)
			   convertView.findViewById(R.id.icon_new);
			  viewHolder.sera_item = (TextView)
					   convertView.findViewById(R.id.sera_item); 
			  convertView.setTag(viewHolder);  
			 } 
			 else 
			 {  viewHolder = (ViewHolder) convertView.getTag();  }
					DataSecond data = seconddata.get(position);
					
			// Only the text is bound; the icon keeps whatever the layout shows.
			viewHolder.sera_item.setText(data.getSearchName());
			return convertView;
		}

	}

}
