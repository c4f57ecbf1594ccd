/*
 * Shows a search screen: a grid of search terms loaded from the server's history endpoint, and a
 * text box. Typing and pressing the keyboard search action, or tapping a grid term, starts
 * SuareAct with that term plus lists taken from the launching Intent. initListeners copies the
 * "names", "Idxs" and "Urls" extras into names, idxs and urls and keeps the "imgs" list, and every
 * SuareAct launch forwards all four. onCreate runs view setup, then listener and adapter setup,
 * then the request, whose main-thread callback refills searchItems and notifies the grid's
 * adapter.
 */
package com.raltetix.news.zsluancheng.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.shop.GetTcitySerchResult;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SeachItemActivity extends BaseActivity {
    public static final String TAG = "SeachItemActivity";
    private GridView gridView;
    private TextView cancelText;
    private EditText searchEdit;
    /**
     * Backing list for SearchItemAdapter and the grid click handler; replaced only by a response
     * with a non-empty item list.
     */
    private List<GetTcitySerchResult.Data.DataSecond> searchItems = new ArrayList<>();
    /**
     * Replaced by the Intent's lists in initListeners; the names, idxs and urls lists hold
     * separate copies, so clearing these later does not change what is forwarded.
     */
    private ArrayList<String> historyNames = new ArrayList<>(),historyImages=new ArrayList<>();
    private ArrayList<Integer> historyIdxs = new ArrayList<>();
    private ArrayList<String> historyUrls = new ArrayList<>();
    /**
     * Copies of the Intent's lists that every SuareAct launch forwards as "names", "Idxs" and
     * "Urls".
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<Integer> idxs = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    /**
     * Stays 0 in this class; grid picks send it as "Idx" while a typed search sends -1.
     */
    private int idx = 0;
    private FrameLayout titleBg;
    private RelativeLayout searchBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seachitem);

        initStatueBarColor(R.id.title_bg, themeColor, false);
        initTitleAndSearch();
        initListeners();
        loadSearchHistory();
    }
    @SuppressLint("NewApi")
    private void initTitleAndSearch() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        searchBox = (RelativeLayout) findViewById(R.id.ss_b);
        // Gives the search box a white background with a 5-pixel corner radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        float radius = 5;
        gradientDrawable.setCornerRadius(radius);
        searchBox.setBackground(gradientDrawable);

        gridView = (GridView) findViewById(R.id.seach_gridView);
        cancelText = (TextView) findViewById(R.id.seracell_txt);
        searchEdit = (EditText) findViewById(R.id.cent_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action launches SuareAct, sending the trimmed box text as both
                // "Seachname" and "edittext" with Idx -1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(SeachItemActivity.this, SuareAct.class);
                    intent.putExtra("Idx", -1);
                    intent.putExtra("Seachname",searchEdit.getText().toString().trim());
                    intent.putExtra("name", "");
                    intent.putExtra("edittext",searchEdit.getText().toString().trim());
                    intent.putExtra("position", 0);
                    intent.putStringArrayListExtra("names", names);
                    intent.putIntegerArrayListExtra("Idxs", idxs);
                    intent.putStringArrayListExtra("Urls", urls);
                    intent.putStringArrayListExtra("imgs",historyImages);
                    startActivity(intent);

                }
                // Returning true consumes every editor action, including ones other than search.
                return true;
            }
        });
    }
    private void initListeners() {
            // The Intent must carry all four lists: addAll on a missing extra would throw
            // NullPointerException.
            historyImages=getIntent().getStringArrayListExtra("imgs");
            historyNames = getIntent().getStringArrayListExtra("names");
            names.addAll(historyNames);
            historyIdxs = getIntent().getIntegerArrayListExtra("Idxs");
            idxs.addAll(historyIdxs);
            historyUrls = getIntent().getStringArrayListExtra("Urls");
            urls.addAll(historyUrls);


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeachItemActivity.this.finish();
                hideKeyboard();
            }
        });
        //列表点击
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position indexes searchItems, the same list the adapter displays, so it
                // matches the tapped cell.
                GetTcitySerchResult.Data.DataSecond seachResult = searchItems.get(position);

                Intent intent = new Intent(SeachItemActivity.this, SuareAct.class);
                intent.putExtra("Idx", idx);
                intent.putExtra("Seachname", seachResult.getSearchName());
                intent.putExtra("name", "");
                intent.putExtra("edittext",seachResult.getSearchName());
                intent.putExtra("position", 0);
                intent.putStringArrayListExtra("names", names);
                intent.putIntegerArrayListExtra("Idxs", idxs);
                intent.putStringArrayListExtra("Urls", urls);
                intent.putStringArrayListExtra("imgs",historyImages);
                startActivity(intent);

            }
        });

        SearchItemAdapter adapter = new SearchItemAdapter();
        gridView.setAdapter(adapter);

    }


    private void loadSearchHistory() {

        String url = "https://cms.newsportal.example/api/Merchant/SercherHistorys";

        Map<String, Object> body = new HashMap<>();
        body.put("NewsPaperCodeIdx", "8646");
        body.put("PageSize", 15);
        body.put("Page", 1);
        ApiClient.getInstance(this).
                getService().
                getSearchHistory(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber<>(this, new ResultCallback<GetTcitySerchResult>() {

                    @Override
                    public void onSuccess(GetTcitySerchResult response) {
                        if (response != null && response.getData() != null) {
                            // An empty item list leaves the previously shown terms in place.
                            if ( response.getData().getData().size() > 0) {
                                searchItems.clear();
                                searchItems.addAll(response.getData().getData());
                                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                            }
                        }

                        // With code 0 and a non-empty list, the history names, idxs and urls are
                        // cleared; the forwarded copies are unaffected.
                        if (response != null && response.getData() != null) {
                            if (response.getCode() == 0) {
                                if (response.getData().getData().size() > 0) {
                                    historyNames.clear();
                                    historyIdxs.clear();
                                    historyUrls.clear();

                                }
                            }
                        }

                    }

                    @Override
                    protected void onError(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                }));
    }

    /**
     * Reads searchItems directly, so callers must call notifyDataSetChanged after changing that
     * list; item ids are the server's Idx values.
     */
    private class SearchItemAdapter extends BaseAdapter {
        
        @Override
        public Object getItem(int position) {
            return getSearchItem(position);
        }
        @Override
        public int getCount() {
            return searchItems.size();
        }
        public GetTcitySerchResult.Data.DataSecond getSearchItem(int position) {
            return searchItems.get(position);
        }
        @Override
        public long getItemId(int position) {
            return searchItems.get(position).getIdx();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (null == convertView) {
                holder = new ItemHolder();
                convertView = getLayoutInflater().inflate(R.layout.seachitem_text, parent, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon_new);
                holder.textView = (TextView) convertView.findViewById(R.id.sera_item);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            GetTcitySerchResult.Data.DataSecond seachResult = searchItems.get(position);
            holder.textView.setText(seachResult.getSearchName());
            return convertView;
        }
    }
    public class ItemHolder {
        ImageView iconView;
        TextView textView;

    }

    /**
     * Hides the soft keyboard using the focused view's window token, and does nothing when no view
     * has focus.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
