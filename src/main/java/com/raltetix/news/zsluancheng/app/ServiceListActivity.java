/*
 * Hosts a NewsFragment in the front layout and a ColumnFragment in the right layout for one
 * service, giving both the service module id. The service id and name come from the intent sent by
 * the service grid. Column choices reach the front fragment through switchColumn, which then shows
 * the front layout.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;

public class ServiceListActivity extends SlidingActivity implements ColumnSwitch{

    private int mServiceId;
    private String mServiceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_list_layout);
        // Defaults to -1 when the intent carries no service id.
        mServiceId = getIntent().getIntExtra("INTENT_SERVICE_ID",-1);
        mServiceName = getIntent().getStringExtra("INTENT_SERVICE_NAME");
        FragmentTransaction localFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment lFragment = new NewsFragment();
        Bundle mFragmentArgs = new Bundle();
        mFragmentArgs.putInt("EXTRA_MODULE_ID", R.id.service_module);
        mFragmentArgs.putString("INTENT_SERVICE_NAME", mServiceName);
        lFragment.setArguments(mFragmentArgs);
        localFragmentTransaction.replace(R.id.front_layout, lFragment);

        Fragment localColumnFragment = new ColumnFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_MODULE_ID", R.id.service_module);
        args.putInt("INTENT_SERVICE_ID", mServiceId);
        localColumnFragment.setArguments(args);
        localFragmentTransaction.replace(R.id.right_layout, localColumnFragment);
        localFragmentTransaction.commit();
    }
    /**
     * Back first returns from the column panel to the front layout, and finishes only when the
     * front is already showing.
     */
    @Override
    public void onBackPressed() {
        if(!isFrontShow()){
            showFrontLayout();
        }else{
            finish();
        }
    }

    @Override
    public void switchColumn(ClassifyInfo newColumn, ClassifyInfo preColumn, int... position) {
        if(newColumn == null){
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.detach(mFragmentManager.findFragmentById(R.id.right_layout));
            transaction.commit();
            newColumn = new ClassifyInfo();
            newColumn.setId(mServiceId);
        }
        Fragment mFrontFragment = mFragmentManager.findFragmentById(R.id.front_layout);
        if(mFrontFragment instanceof ColumnSwitch){
            ((ColumnSwitch)mFrontFragment).switchColumn(newColumn,preColumn);
        }
        showFrontLayout();
    }

    public String getServiceName() {
        return mServiceName;
    }
}
