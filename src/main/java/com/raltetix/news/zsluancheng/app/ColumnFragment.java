/*
 * Shows the list of columns for one app module in a side panel and tells the parent activity,
 * through ColumnSwitch, which column to display. The parent must be both a ColumnSwitch and a
 * SlidingActivity, and the fragment arguments must carry a non-zero module id. onViewCreated
 * builds the adapter and then fills mClassifys from the local database. If the database has no
 * rows for the module, it starts a GetColumnTask that loads columns from the server and, for news
 * and video only, stores them. The first column found becomes mSelectedColumn. Tapping a different
 * row switches the column and sends a browse action.
 */
package com.raltetix.news.zsluancheng.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.data.GetClassifySquareListResult;
import com.raltetix.news.zsluancheng.data.GetClassifySquareResult;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.net.data.ClassifyParam;
import com.raltetix.news.zsluancheng.net.data.ClassifySquareParam;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 栏目列表
 */
public class ColumnFragment extends BaseFragment {

	protected AheadNews2Application mApplication;
	/**
	 * Both DAOs are built in onCreate; if that throws SQLException they stay null and later
	 * queries will fail.
	 */
	private ClassifyDao classifyDao;
	private ClassifyRelationDao classifyRelationDao;

	/**
	 * 模块ID
	 */
	private int mModuleId;
	/**
	 * 订阅模块ID
	 */
	private long mServiceId;
	/**
	 * 广场模块ID
	 */
	private int mSquareModuleId;
	/**
	 * 当前选中栏目
	 */
	private ClassifyInfo mSelectedColumn;
	/**
	 * 父Activity引用
	 */
	private ColumnSwitch mColumnSwitchActivity;
	/**
	 * 模块类型
	 */
	private String type = "";
	/**
	 * 所有栏目信息
	 */
	private ClassifyList mClassifys = new ClassifyList();
	// 城市ID
	private int mCityId;
	// 报纸平台的报纸id
	private int mSquareNid;

	/** 控件 */
	private ImageButton mEditButton;
	/**
	 * Filled by the adapter from mClassifys; the row whose id equals mSelectedColumn's id gets the
	 * highlighted background.
	 */
	private ListView mColumnList;
	/**
	 * Shown only for the news and video modules, which allow editing the column list.
	 */
	private FrameLayout mEditLayou;

	/** 适配器 */
	private ColumnListAdapter mColumnListAdapter;

	/**
	 * Request code 1 matches the startActivityForResult call in the edit button listener, so only
	 * results from EditColumnActivity are handled here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ArrayList<ClassifyInfo> list = data
					.getParcelableArrayListExtra("EXTRA_COLUMN_LIST");
			// A null or empty result keeps the current columns, so the list never becomes empty
			// through editing.
			if (list != null && list.size() > 0) {
				mClassifys.clear();
				mClassifys.addAll(list);
			}

			// The list is refreshed and the sliding front layout is shown even when the list was
			// left unchanged.
			mColumnListAdapter.notifyDataSetChanged();
			((SlidingActivity) getActivity()).showFrontLayout();

		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both type checks run before any arguments are read, so a wrong host fails fast at attach
		// time.
		if (!(activity instanceof ColumnSwitch)) {
			throw new IllegalArgumentException(
					"parent activity must implements ColumnSwitch");
		}
		if (!(activity instanceof SlidingActivity)) {
			throw new IllegalArgumentException(
					"parent activity must extends SlidingActivity");
		}

		mColumnSwitchActivity = (ColumnSwitch) getActivity();
		Bundle args = getArguments();
		mModuleId = args.getInt("EXTRA_MODULE_ID");
		// getInt returns an int that is widened into the long field; when the key is absent the
		// value is -1.
		mServiceId = args.getInt("INTENT_SERVICE_ID", -1);
		// When no data id is given, the square module defaults to the R.id.data_get_shop branch in
		// getLocalNewsData and initColumnList.
		mSquareModuleId = args.getInt("EXTRA_DATA_ID",
				R.id.data_get_shop);
		mCityId = args.getInt("INTENT_CITY_ID", 0);
		mSquareNid = args.getInt("INTENT_NID", 0);

		// The module id is checked only after all arguments have been read, because 0 is getInt's
		// default when EXTRA_MODULE_ID is missing.
		if (mModuleId == 0) {
			throw new IllegalArgumentException(
					"must pass module id by setArguments()");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getHelper supplies the database helper; both DAOs share it.
			classifyDao = new ClassifyDao(getHelper());
			classifyRelationDao = new ClassifyRelationDao(getHelper());
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.column_layout, container, false);
		mApplication = new AheadNews2Application();
		findViews(view);
		registerListener();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// initColumnList must run after onInitView has found mColumnList and mEditLayou, because
		// it attaches the adapter to mColumnList and sets the visibility of mEditLayou.
		initColumnList();
		mColumnListAdapter.notifyDataSetChanged();
	}

	/**
	 * 查找控件
	 * 
	 * @param view
	 */
	private void findViews(View view) {
		mEditButton = ((ImageButton) view.findViewById(R.id.edit_button));
		mColumnList = ((ListView) view.findViewById(R.id.column_list));
		mEditLayou = ((FrameLayout) view.findViewById(R.id.edit_layou));
	}

	/**
	 * 注册监听器
	 */
	private void registerListener() {
		// OnSingleClickListener's doOnClick holds the click handler; the edit page receives the
		// module id and the current column list and returns the edited list to onActivityResult.
		mEditButton.setOnClickListener(new OnSingleClickListener() {

			@Override
			public void doOnClick(View v) {
				// 跳转到栏目编辑页面
				Intent intent = new Intent(getActivity(),
						EditColumnActivity.class);
				intent.putExtra("EXTRA_MODULE_ID", mModuleId);
				intent.putParcelableArrayListExtra(
						"EXTRA_COLUMN_LIST", mClassifys);
				startActivityForResult(intent, 1);
			}
		});
		mColumnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// 切换栏目
						if (id != mSelectedColumn.getId()) {
							// The old column is passed along with the new one so that the parent
							// can tell which column it is leaving; the selection is updated only
							// after the switch call.
							mColumnSwitchActivity.switchColumn(
									(ClassifyInfo) adapterView
											.getItemAtPosition(position),
									mSelectedColumn, mSquareNid);
							mSelectedColumn = (ClassifyInfo) adapterView
									.getItemAtPosition(position);
							mColumnListAdapter.notifyDataSetChanged();

							// The video module matches none of these branches, so type keeps
							// whatever value it held before, which starts as an empty string.
							if (mModuleId == R.id.news_module) {
								type = "01";
							} else if (mModuleId == R.id.square_module) {
								type = "03";
							} else if (mModuleId == R.id.service_module) {
								type = "02";
							}

							// Runs after mSelectedColumn has changed, so the action reports the
							// newly chosen column.
							action(type);
						}
					}

				});
	}

	/**
	 * 栏目列表适配器
	 */
	private class ColumnListAdapter extends BaseAdapter {

		/**
		 * Caches the name view in the row's tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public TextView columnName;
		}

		@Override
		public int getCount() {
			return mClassifys.size();
		}

		@Override
		public Object getItem(int position) {
			return mClassifys.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the column id, not the position; onItemClick compares this id with the
			// selected column's id to detect a tap on the current column.
			return ((ClassifyInfo) getItem(position)).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// New rows are inflated and tagged; recycled rows reuse the ViewHolder stored in their
			// tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.base_column, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.columnName = (TextView) convertView
						.findViewById(R.id.column_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			ClassifyInfo column = (ClassifyInfo) this.getItem(position);

			viewHolder.columnName.setText(column.getName());

			// Only the background differs between selected and unselected rows; the text colour is
			// white in both branches.
			if (mSelectedColumn.getId() == column.getId()) {
				convertView.setBackgroundResource(R.drawable.module_bg_h);
				viewHolder.columnName.setTextColor(Color.WHITE);
			} else {
				convertView.setBackgroundResource(R.drawable.module_bg_selector);
				viewHolder.columnName.setTextColor(Color.WHITE);
			}

			return convertView;
		}

	}

	/**
	 * 获得在本地数据中的栏目数据，有则展示，没有则联网取数据
	 * 
	 * @return boolean
	 * @throws SQLException
	 */
	private boolean getLocalNewsData() throws SQLException {
		// Maps the module to the column type id used by the DAO. Any module or square data id not
		// listed keeps the value 0. For example, a square module with R.id.data_get_info queries
		// type 3.
		long typeId = 0;
		switch (mModuleId) {
		case R.id.news_module:
			typeId = 4;
			break;
		case R.id.video_module:
			typeId = 8;
			break;
		case R.id.square_module:
			if (mSquareModuleId == R.id.data_get_shop) {
				// 商家
				typeId = 1;
			} else if (mSquareModuleId == R.id.data_get_info) {
				// 同城信息
				typeId = 3;
			}
			break;
		case R.id.service_module:
			typeId = 7;
			break;
		default:
			break;
		}

		boolean exsit = false;
		// Rows are filtered by both the type id and mServiceId.
		List<ClassifyInfo> list = classifyDao.queryClassifyList(typeId,
				mServiceId);
		if (list != null && list.size() > 0) {
			mClassifys.clear();
			mClassifys.addAll(list);
			// Passes null as the old column because this is the first selection.
			// mColumnListAdapter must already exist, which is why initColumnList creates it before
			// calling this method.
			mColumnSwitchActivity.switchColumn(mClassifys.get(0), null,
					mSquareNid);

			mSelectedColumn = mClassifys.get(0);
			mColumnListAdapter.notifyDataSetChanged();
			exsit = true;
		}

		return exsit;
	}

	/**
	 * 初始化栏目列表
	 */
	private void initColumnList() {
		// Created before the database read, because getLocalNewsData calls notifyDataSetChanged on
		// it.
		mColumnListAdapter = new ColumnListAdapter();
		mColumnList.setAdapter(mColumnListAdapter);

		try {

			// 首先取数据库中的栏目数据
			boolean isEx = this.getLocalNewsData();
			// The server fallback passes the type id as the first task parameter. Square requests
			// add -1 as a second parameter, and the service module adds mServiceId, which
			// GetColumnTask sends as the parent index in the non-square branch. The video type id
			// here is 8, which matches getLocalNewsData.
			if (!isEx) {
				switch (mModuleId) {
				case R.id.news_module:
					// 此处为新闻模块
					new GetColumnTask("http://cms-web.example/api/Article/Classify")
							.execute(4l);
					break;
				case R.id.square_module:
					if (mSquareModuleId == R.id.data_get_shop) {
						// 此处为商家广场模块
						new GetColumnTask("http://cms-api.example/api/Classify/QueryClassify").execute(1l,
								-1l);

					} else if (mSquareModuleId == R.id.data_get_info) {
						// 同城信息
						new GetColumnTask("http://cms-api.example/api/Classify/QueryClassify").execute(3l,
								-1l);
					}
					break;
				case R.id.service_module:
					// 此处为订阅栏目
					new GetColumnTask("http://cms-web.example/api/Article/Classify").execute(
							7l, mServiceId);
					break;
				case R.id.video_module:
					// 此处为视频模块
					new GetColumnTask("http://cms-web.example/api/Article/Classify")
							.execute(8l);
					break;
				}
			}

			// 新闻和视频需要显示栏目编辑页面
			switch (mModuleId) {
			// This visibility switch runs whether the columns came from the database or are still
			// loading.
			case R.id.news_module:
			case R.id.video_module:
				mEditLayou.setVisibility(View.VISIBLE);
				break;
			// 广场模块和订阅模块不需要显示栏目编辑页面
			case R.id.square_module:
			case R.id.service_module:
				mEditLayou.setVisibility(View.GONE);
				break;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取栏目信息线程
	 */
	private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {

		private String mUrl;

		public GetColumnTask(String _url) {
			mUrl = _url;
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... params) {
			List<ClassifyInfo> aClassifyList = null;
			
			// The local count is checked again on the worker thread. If rows exist, they are read
			// from the database and no request is made.
			try {
				// 取本地数据
				if (classifyDao.queryClassifyCount(params[0], mServiceId) == 0) {
					// 本地数据没有创建
					JSONAccessor accessor = new JSONAccessor(getActivity(), 2);
					// 广场数据
					long typeId = params[0];
					// Type ids 1 and 3 take the square request with city, menu type and newspaper
					// id. Each result item is copied into a ClassifyInfo, and its type value is
					// turned into a string.
					if (typeId == 1 || typeId == 3) {
						ClassifySquareParam classifyParam = new ClassifySquareParam();
						// 城市编号
						classifyParam.setCityID(mCityId);
						// 栏目模块编号（1：商家，3：同城）
						classifyParam.setMenuTypeInClassify((int) typeId);
						// 报纸ID
						classifyParam.setNewsPaperCodeIdx(mSquareNid);
						GetClassifySquareListResult squareResult = accessor
								.execute(mUrl, classifyParam,
										GetClassifySquareListResult.class);
						// A null response, null data or an empty inner list leaves aClassifyList
						// null, so onPostExecute takes its empty branch.
						if (squareResult != null
								&& squareResult.getData() != null
								&& squareResult.getData().getData().size() > 0) {
							aClassifyList = new ArrayList<ClassifyInfo>();
							ClassifyInfo aClassifyInfo;
							for (GetClassifySquareResult squareResult2 : squareResult
									.getData().getData()) {
								aClassifyInfo = new ClassifyInfo();
								aClassifyInfo.setId(squareResult2.getIdx());
								aClassifyInfo.setName(squareResult2.getName());
								aClassifyInfo.setType(squareResult2
										.getTypeValue() + "");
								aClassifyInfo.setSortIndex(squareResult2
										.getIndexValue());
								aClassifyList.add(aClassifyInfo);
							}
						}
					} else {
						// Every other type id uses ClassifyParam with a fixed nid and the type id
						// as a string. A second task parameter, when given, becomes the pidx.
						ClassifyParam classifyParam = new ClassifyParam();
						classifyParam.setNid("8646");
						// 栏目类型
						classifyParam.setTypeId(String.valueOf(typeId));
						if (params.length > 1) {
							classifyParam.setPidx(String.valueOf(params[1]));
						}

						aClassifyList = accessor.execute(mUrl, classifyParam,
								ClassifyList.class);
					}
					// Only news and video columns are written to the database, so other modules go
					// back to the server each time the fragment is created.
					if (aClassifyList != null) {
						if (aClassifyList != null && aClassifyList.size() > 0) {
							if (mModuleId == R.id.news_module
									|| mModuleId == R.id.video_module) {
								insertOrUpdate(aClassifyList, params[0]);
							}
						}
					}
				} else {
					aClassifyList = classifyDao.queryClassifyList(params[0],
							mServiceId);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return aClassifyList;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> classifyList) {
			// On success, the parent is switched to the first loaded column with the previous
			// selection as the old column, and then the list is replaced.
			if (classifyList != null && classifyList.size() > 0) {
				// 显示第一个栏目的数据
				mColumnSwitchActivity.switchColumn(classifyList.get(0),
						mSelectedColumn, mSquareNid);
				mSelectedColumn = classifyList.get(0);
				mClassifys.clear();
				mClassifys.addAll(classifyList);
				mColumnListAdapter.notifyDataSetChanged();
			} else {
				// For the service module with no columns, the parent is still called, with a null
				// column, so it can show its empty state; other modules do nothing.
				if (mModuleId == R.id.service_module) {
					// 订阅没有数据的情况下
					mColumnSwitchActivity.switchColumn(null, null, mSquareNid);
				}
			}
		}

		private void insertOrUpdate(List<ClassifyInfo> classifyList,
				long _columnId) throws SQLException {
			// For each column, the row is inserted or updated, and then a new relation row is
			// created that links it to the type id and mServiceId.
			for (ClassifyInfo classifyInfo : classifyList) {
				classifyDao.createOrUpdate(classifyInfo);

				ClassifyRelation classifyRelation = new ClassifyRelation(
						classifyInfo, _columnId, mServiceId);
				classifyRelationDao.create(classifyRelation);
			}

		}

	}

	/**
	 * 模块浏览信息
	 */
	private void action(String _mModelIDx) {

		// Builds one browse record: device key, a fixed action type, user id, GPS location, the
		// selected column's name and id, and the module type string chosen in onItemClick.
		// ActionTask sends it in the background.
		ActionParam cp = new ActionParam();
		cp.setDeviceKey(getDeviceId());
		cp.setActionType("01");
		cp.setUidx(AppContents.getUserInfo().getUserId());
		cp.setGPS(AppContents.getDeviceInfo().getLocation());

		cp.setColumnName(mSelectedColumn.getName());
		cp.setColumnIdx(mSelectedColumn.getId());
		cp.setModelIdx(_mModelIDx);
		new ActionTask(getActivity()).execute(cp);
	}

	/**
	 * 获取手机用户设备号
	 * 
	 * @return
	 */
	private String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String szImei;
		// When the telephony service reports no device id, a fixed fifteen-digit string is sent
		// instead.
		if (tm.getDeviceId() != null) {
			szImei = tm.getDeviceId();
		} else {
			szImei = "000000000000000";
		}

		return szImei;
	}
}
