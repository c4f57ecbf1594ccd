/*
 * Shows the locally stored favorites as a list that can be browsed and pruned. Rows come from
 * FavoriteInfoDao into mInfoList, which is reloaded on every onResume, and MyInfoListAdapter
 * renders straight from that list. The title button toggles mFlg, which the adapter reads when
 * binding to show or hide each row's delete button. Deleting removes the record from the database
 * and from mInfoList by position. Tapping a row opens InfoDetailActivity with the item id, a
 * position and the whole list.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.SquareInfo;
import com.raltetix.news.zsluancheng.bean.dao.FavoriteInfoDao;
import com.raltetix.news.zsluancheng.net.data.ActionParam;
import com.raltetix.news.zsluancheng.task.ActionTask;
import com.raltetix.news.zsluancheng.util.CacheImageLoader;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.view.MyRefreshListView;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.view.OnRefreshListener;
import com.totyu.lib.view.OnSingleClickListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class InfoCollectionActivity extends SlipRightActivity
{
	/**
	 * Shared by the loader, the adapter and the click handlers; adapter positions index it
	 * directly, and it is the concrete ArrayList that the detail intent casts it to.
	 */
	private List<SquareInfo> mInfoList = new ArrayList<SquareInfo>();

	private MyInfoListAdapter mInfoAdapter;

    private MyRefreshListView mInfoListView;

    private CacheImageLoader mImageLoader;

    private TitleBar mTitleBar;
    private ImageView mNoData;
    /**
     * Edit-mode flag: true while delete buttons are shown and the title button reads "完成".
     */
    private Boolean mFlg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_layout);
        findViews();
		initViews();
	}

    /**
     * Replaces the list contents with every stored favorite; if the query throws, the list stays
     * empty. Each load also closes the refresh header, turns pull refresh off, and shows the
     * no-data image only when nothing was loaded. It does not notify the adapter itself, so
     * onResume does that after calling it.
     */
    private void getLocalData()
    {
        mInfoList.clear();
        try
        {
            FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(getHelper());

            mInfoList.addAll(favoriteInfoDao.queryForAll());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        mInfoListView.onRefreshHeaderComplete();
        mInfoListView.setPullRefreshEnable(false);
        if(mInfoList.size()>0){
            mNoData.setVisibility(View.GONE);
        }else{
            mNoData.setVisibility(View.VISIBLE);
        }
    }
	private void findViews()
	{
		mImageLoader = new CacheImageLoader(this);
        mTitleBar = (TitleBar)findViewById(R.id.title_bar);
        mInfoListView = (MyRefreshListView)findViewById(R.id.news_list);
        mNoData = (ImageView)findViewById(R.id.no_data_2);
	}

	private void initViews()
	{
        mTitleBar.setTitle("分类信息");
        mTitleBar.setOnBackClickListener(new OnSingleClickListener()
        {
            @Override
            public void doOnClick(View v)
            {
                finish();
            }
        });
        mTitleBar.setButtonText("编辑");
        mTitleBar.setOnButtonClickListener(new OnSingleClickListener()
        {
            @Override
            public void doOnClick(View v)
            {
                // Both branches notify the adapter so every visible row is rebound and picks up
                // the new delete-button visibility.
                if(mFlg == false){
                    mFlg = true;
                    mInfoAdapter.notifyDataSetChanged();
                    mTitleBar.setButtonText("完成");
                }else{
                    mFlg = false;
                    mInfoAdapter.notifyDataSetChanged();
                    mTitleBar.setButtonText("编辑");
                }
            }
        });
        mInfoListView.setOnRefreshHeaderListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(boolean... _isRefresh)
            {
                getLocalData();
            }

        });
		mInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
                SquareInfo data = (SquareInfo)arg0.getItemAtPosition(arg2);

				Intent intent = new Intent(InfoCollectionActivity.this, InfoDetailActivity.class);
				intent.putExtra("INTENT_INFO_ID", data.getIdx());
				intent.putExtra("INTENT_INFO_POSITION", arg2 + 1);
				// The cast holds because mInfoList is created as an ArrayList; the detail screen
				// gets one more than the clicked position together with the full list.
				intent.putParcelableArrayListExtra("INTENT_INFO_DATA", (ArrayList<? extends Parcelable>)mInfoList);
				startActivity(intent);
			}
		});

		mInfoAdapter = new MyInfoListAdapter();
		mInfoListView.setAdapter(mInfoAdapter);
	}

	private class MyInfoListAdapter extends BaseAdapter
	{
		@Override
        public int getCount()
		{
			return mInfoList.size();
		}

		@Override
        public SquareInfo getItem(int position)
		{
			return mInfoList.get(position);
		}

		@Override
        public long getItemId(int position)
		{
			// Positions double as ids, so an item's id shifts when an earlier row is deleted.
			return position;
		}

		@Override
        public View getView(final int position, View convertView, ViewGroup parent)
		{
            final int id=position;
			ViewHolder viewHolder;
			// Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids
			// repeating the findViewById lookups on rebinds.
			if(convertView == null)
			{
                convertView = getLayoutInflater().inflate(R.layout.news_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView)convertView.findViewById(R.id.news_image);
				viewHolder.title = (TextView)convertView.findViewById(R.id.news_title);
				viewHolder.detail = (TextView)convertView.findViewById(R.id.news_description);

                viewHolder.delete = (Button)convertView.findViewById(R.id.news_item_delete);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}

			SquareInfo data = getItem(position);
			viewHolder.title.setText(data.getTitle());
			viewHolder.detail.setText(data.getDetail());

			if(data.getImage() != null && data.getImage().length() > 0)
			{
				viewHolder.image.setVisibility(View.VISIBLE);
				// The placeholder clears a recycled row's previous picture before the thumbnail
				// request starts.
				viewHolder.image.setImageResource(R.drawable.default_image);
                // Requests a thumbnail by rewriting every ".jpg" in the address to "_small.jpg",
                // e.g. "pics/a.jpg" becomes "pics/a_small.jpg"; addresses without ".jpg" are
                // requested unchanged.
                mImageLoader.loadImage(data.getImage().replace(".jpg","_small.jpg"),
						viewHolder.image,
						true,
						new ImageLoader.OnLoadListener()
						{
							@Override
                            public void onLoad(Bitmap bitmap, View targetView)
							{
								ImageView imageView = (ImageView)targetView;
								imageView.setImageBitmap(bitmap);
							}
						}
					);
			}
			else
			{
				viewHolder.image.setVisibility(View.GONE);
			}
            if(mFlg == true){
                viewHolder.delete.setVisibility(View.VISIBLE);
            }else{
                viewHolder.delete.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so a recycled row deletes the item at its
            // current position, captured as id. The row leaves mInfoList even if the database
            // delete throws, and notifyDataSetChanged rebinds the remaining rows with their
            // shifted positions.
            viewHolder.delete.setOnClickListener(new OnSingleClickListener()
                    {
                        @Override
                        public void doOnClick(View v)
                        {
                            try
                            {
                                FavoriteInfoDao favoriteInfoDao = new FavoriteInfoDao(getHelper());
                                favoriteInfoDao.deleteById(String.valueOf(mInfoList.get(id).getIdx()));
                            }
                            catch (SQLException e)
                            {
                                e.printStackTrace();
                            }
                            mInfoList.remove(id);
                            mInfoAdapter.notifyDataSetChanged();

                        }
                    }
            );
			return convertView;
		}

		private class ViewHolder
		{
			public ImageView image;
			public TextView title;
			public TextView detail;
            public Button delete;
		}
	}
	@Override
	protected void onResume()
	{
		super.onResume();
        // Reloading on every resume picks up favorites changed while another screen was in front.
        getLocalData();
        mInfoAdapter.notifyDataSetChanged();
	}

    /**
     * Builds an ActionParam from the user id, location, IP and device id, with fixed action type
     * "01" and model "04" and mId as both article and table index, then runs it through
     * ActionTask.
     */
    private void action(String IsImage,String mId, String mShopName) {
        ActionParam actionParam =new ActionParam();
        actionParam.setUidx(AppContents.getUserInfo().getUserId());
        actionParam.setGPS(AppContents.getDeviceInfo().getLocation());
        actionParam.setTokenId(getDeviceId_2());
        actionParam.setActionType("01");
        actionParam.setArticleIdx(mId);
        actionParam.setIsImage(IsImage);
        actionParam.setTitle(mShopName);
        actionParam.setIP(AppContents.getDeviceInfo().getIPAddress());
        actionParam.setModelIdx("04");
        actionParam.setTableIdx(mId);
        //doAction
        new ActionTask(this).execute(actionParam);
    }


    private String getDeviceId_2(){
        TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to a fixed string of fifteen zeros when the telephony service reports no
        // device id.
        String DeviceId_2 = tm.getDeviceId()!=null?tm.getDeviceId():"000000000000000";
        return DeviceId_2;
    }


}
