/*
 * Shows the current column's news as a plain list inside the sliding page. onInitView builds the
 * title bar and the list. switchColumn, called afterwards, records the column and starts
 * GetArticleTask, whose result replaces the contents of the shared mArticles list on the main
 * thread. A tapped row opens its article with the column's name and id.
 */
package com.raltetix.news.zsluancheng.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.ArticleOpener;
import com.raltetix.news.zsluancheng.bean.mine.GetArticleListResult;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.net.data.GetArticleListParam;
import com.raltetix.news.zsluancheng.view.TitleBar;
import com.totyu.lib.communication.http.JSONAccessor;
import com.totyu.lib.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑页的前层：当前栏目的新闻列表，标题为服务名称（INTENT_SERVICE_NAME），右上按钮打开栏目列表。
 */
public class NewsFragment extends BaseFragment implements ColumnSwitch {

	private TitleBar mTitleBar;
	private ArrayAdapter<Article> mAdapter;
	/**
	 * Backs the ArrayAdapter directly, so clearing and refilling this list changes the rows once
	 * the adapter is notified.
	 */
	private List<Article> mArticles = new ArrayList<Article>();
	/**
	 * Set by switchColumn before any articles load, so a row can only be tapped once a column
	 * exists.
	 */
	private ClassifyInfo mColumn;

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.old_news_fragment, container, false);
		mTitleBar = (TitleBar) view.findViewById(R.id.title_bar);
		mTitleBar.setTitle(getArguments().getString("INTENT_SERVICE_NAME"));
		mTitleBar.setOnBackClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				getActivity().finish();
			}
		});
		// The button asks the host activity, which has to be a SlidingActivity, to show the column
		// list layer.
		mTitleBar.setOnButtonClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				((SlidingActivity) getActivity()).showRightLayout();
			}
		});
		ListView list = (ListView) view.findViewById(R.id.news_list);
		mAdapter = new ArrayAdapter<Article>(getActivity(), android.R.layout.simple_list_item_1, mArticles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The default row view is a TextView; its text is replaced with the article title.
				View v = super.getView(position, convertView, parent);
				((android.widget.TextView) v).setText(getItem(position).getTitle());
				return v;
			}
		};
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				new ArticleOpener(mArticles.get(position), getActivity(), mColumn.getName(), mColumn.getId()).open();
			}
		});
		return view;
	}

	/**
	 * Needs onInitView to have run, because it updates mTitleBar; a column with no name leaves the
	 * button text unchanged.
	 */
	@Override
	public void switchColumn(ClassifyInfo _column, ClassifyInfo _oldColumn, int... _newspaperidx) {
		mColumn = _column;
		if (_column.getName() != null) {
			mTitleBar.setButtonText(_column.getName());
		}
		// Each switch starts a new task, and each task's result fully replaces the list when it
		// arrives.
		new GetArticleTask().execute(_column.getId());
	}

	/** 取栏目第一页稿件 */
	private class GetArticleTask extends AsyncTask<Long, Void, GetArticleListResult> {
		@Override
		protected GetArticleListResult doInBackground(Long... params) {
			// Always asks for the first page of 20 articles of the given column id.
			GetArticleListParam param = new GetArticleListParam();
			param.setClassifyIdx(params[0]);
			param.setPageIndex(1);
			param.setPageSize(20);
			return new JSONAccessor(getActivity(), 2).execute("http://news-cms.example/api/Article/List", param,
					GetArticleListResult.class);
		}

		@Override
		protected void onPostExecute(GetArticleListResult result) {
			// The list is cleared even when the request fails, so a null result leaves the list
			// empty.
			mArticles.clear();
			if (result != null && result.getArticleList() != null) {
				mArticles.addAll(result.getArticleList());
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
