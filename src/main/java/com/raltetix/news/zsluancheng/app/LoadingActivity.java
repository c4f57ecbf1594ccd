/*
 * Splash screen that prepares local data in the background and then decides which screen to open.
 * onCreate applies the push preference, reads the first-launch flag and any pushed article into
 * fields, then starts LoadClassifyTask on a new thread that reads those fields. The task refreshes
 * the stored user from the session token, syncs the type-4 classify list from the server into the
 * local database, and either opens the pushed article or goes to LoadingNewsActivity. When a
 * pushed article screen returns, onActivityResult continues to LoadingNewsActivity.
 * LoadNewsColumnTask rebuilds the column tree from the server or from a bundled XML resource.
 */
package com.raltetix.news.zsluancheng.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.activity.guide.GuideActivity;
import com.raltetix.news.zsluancheng.common.AppContents;
import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyList;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.news.NewsColumn;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsColumnDao;
import com.raltetix.news.zsluancheng.net.ApiAccessor;
import com.raltetix.news.zsluancheng.net.StaticAccessor;
import com.raltetix.news.zsluancheng.net.data.ClassifyParam;
import com.raltetix.news.zsluancheng.net.data.GetLastUpdateTimeParam;
import com.raltetix.news.zsluancheng.net.data.GetLastUpdateTimeResult;
import com.raltetix.news.zsluancheng.net.data.GetUserInfoParam;
import com.igexin.sdk.PushManager;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.totyu.lib.communication.http.JSONAccessor;

import java.sql.SQLException;
import java.util.List;

/**
 * 闪屏画面展示Activity
 * 
 */
public class LoadingActivity extends BaseActivity {

    /**
     * Read from the "PREF_KEY_FIRST" preference and true when that key is absent. onDestroy sets
     * the key to false, and LoadNewsColumnTask uses this flag to choose the guide screen and the
     * bundled column fallback.
     */
    private boolean isFirst;
    /**
     * Taken from the launching intent. When true, mArticle holds the article to open instead of
     * the news list.
     */
    private boolean isPush;
    private Article mArticle;

    /**
     * Reached when the article screen started with request code 0 by gotoNextActivity or
     * gotoWebNewsActivity returns. Any result code leads to LoadingNewsActivity, and finish()
     * removes the splash so Back does not return to it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent(LoadingActivity.this, LoadingNewsActivity.class);
        intent.putExtra("INTENT_CHECK_UPDATE", true);
        startActivity(intent);
        finish();
        
    }

    /**
     * The fields must be set before the thread starts, because LoadClassifyTask reads isPush and
     * mArticle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_layout);
        // Sets a flag on the shared application object to true.
        mApplication.stepMain = true;
        // Push delivery follows the stored preference: turned on when it is set, turned off
        // otherwise.
        if( AppContents.getPreferences().isPullService() ){
            PushManager.getInstance().turnOnPush( getApplicationContext() );
        } else {
            if( !AppContents.getPreferences().isPullService() )
                PushManager.getInstance().turnOffPush( getApplicationContext() );
        }
        SharedPreferences pref = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        isFirst = pref.getBoolean("PREF_KEY_FIRST", true);
        isPush = getIntent().getBooleanExtra("INTENT_ISPUSH", false);
        // mArticle is assigned only for pushed launches and stays null otherwise.
        if(isPush) {mArticle = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");}
        // The network and database work runs off the main thread. The task ends by starting the
        // next screen.
        new Thread(new LoadClassifyTask()).start();
    }

    /**
     * Routes by article type. Types 1, 4 and 5 open WebNewsActivity with column id 0, type 2 opens
     * WebNewsActivity with column id -1, and type 3 opens PhotoNewsActivity. Any other type starts
     * nothing.
     */
    private void gotoNextActivity(Context _context, Article _article) {
        switch(_article.getType()) {
            case 1:
            case 4:
            case 5:
                gotoWebNewsActivity(_context, _article, false);
                break;
            case 2:
                // Builds the same intent as gotoWebNewsActivity except for the column id of -1L
                // instead of 0L.
                Intent intent1 = new Intent();
                intent1.setClass(_context, WebNewsActivity.class);
                intent1.putExtra("INTENT_COLUMN_NAME", "");
                intent1.putExtra("INTENT_COLUMN_ID", -1L);
                intent1.putExtra("EXTRA_MODULE_ID", -1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST",_article);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 0);
                break;
            case 3:
                gotoWebNewsActivity(_context, _article, true);
                break;
            default:
                break;
        }
    }

    /**
     * The column name is empty and the module id is -1. The article travels as a Serializable
     * under "NEWS_DATA_LIST", the same key onCreate reads.
     */
    private void gotoWebNewsActivity(Context _context, Article _article, boolean _isPhoto) {
        Intent intent = new Intent();
        if(_isPhoto){
            intent.setClass(_context, PhotoNewsActivity.class);
        }
        else{
            intent.setClass(_context, WebNewsActivity.class);
        }
        intent.putExtra("INTENT_COLUMN_NAME", "");
        intent.putExtra("INTENT_COLUMN_ID", 0L);
        intent.putExtra("EXTRA_MODULE_ID", -1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST",_article);
        intent.putExtras(bundle);
        // Request code 0 brings control back to onActivityResult once the article screen closes.
        startActivityForResult(intent, 0);
    }

    /**
     * The first-run flag is cleared only after the splash is destroyed, so every launch before
     * that point still counts as a first launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFirst) {
            SharedPreferences settings = getSharedPreferences("PrefsFile", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("PREF_KEY_FIRST", false);
            // commit() writes synchronously and returns whether the write succeeded.
            editor.commit();
        }
    }

    /**
     * 加载分类的线程
     * 
     */
    private class LoadClassifyTask implements Runnable {

        /**
         * Both DAOs are created inside run's try block and are then used by insertOrUpdate.
         */
        private ClassifyDao classifyDao;
        private ClassifyRelationDao classifyRelationDao;

        @Override
        public void run() {

        	//先调用GetUserinfoByToken接口更新用户信息
			if(AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0 ){
				String username = AppContents.getUserInfo().getUserName();
				String token = AppContents.getUserInfo().getSessionId();
				if( username != null && username.length() > 0 ){
					GetUserInfoParam param = new GetUserInfoParam();
					param.setToken(token);
					param.setUid(username);
					JSONAccessor accessor = new JSONAccessor(LoadingActivity.this,2);
					GetUserInfoResult jsonResult = accessor.execute("https://cmsapi.example/api/User/GetUserinfoByToken",param,GetUserInfoResult.class);
					if(jsonResult != null && jsonResult.getCode() == 0){
						// The token saved here comes from the response, not from the request, so
						// the stored session follows the server.
						AppContents.getUserInfo().setLoginInfo(jsonResult.getData().getUser_Name(), jsonResult.getData().getUser_Password(), jsonResult.getData().getID(),jsonResult.getToken(), jsonResult.getData().getMobilePhone());
						AppContents.getUserInfo().setRealName(jsonResult.getData().getUser_RealName());
						AppContents.getUserInfo().setEmail(jsonResult.getData().getUser_Email());
						AppContents.getUserInfo().setSex(jsonResult.getData().getSex());
						AppContents.getUserInfo().setTel(jsonResult.getData().getMobilePhone());
					}
				}
			}
            // Requests the classify list for the fixed ids "8646" and type 4. A null result skips
            // the whole sync.
            JSONAccessor accessor = new JSONAccessor(LoadingActivity.this,2);
            ClassifyParam parameter = new ClassifyParam();
            parameter.setNid("8646");
            parameter.setTypeId(String.valueOf(4L));
            ClassifyList list = accessor.execute("http://cmsweb.example/api/Article/Classify" , parameter, ClassifyList.class);
            try {
                classifyDao = new ClassifyDao(getHelper());
                classifyRelationDao = new ClassifyRelationDao(getHelper());
                // An empty or missing server list leaves the local data untouched.
                if (list != null && list != null && list.size() > 0) {
                    // isEqual ends true only if every local entry's id appears in the server list
                    // and its update flag is non-zero. The check runs one way, so only local ids
                    // are looked up. Example: local ids {1,2} against server ids {1,3}: id 2 is
                    // not found, the loop breaks with false, and the data is rebuilt. An empty
                    // local list never enters the loop, so isEqual stays false and the data is
                    // also rebuilt.
                    List<ClassifyInfo> listInfo = classifyDao.queryClassifyList(4L, -1L);
                    boolean isEqual = false;
                    for(ClassifyInfo info : listInfo) {
                        isEqual = false;
                        for(ClassifyInfo infoTo : list) {
                            if (info.getId() == infoTo.getId()) {
                                isEqual = true;
                                break;
                            }
                        }

                        if (!isEqual || info.getUpdataFlg() == 0) {
                            isEqual = false;
                            break;
                        }
                    }
                    if(!isEqual) {
                        // Removes the old type-4 relation rows first, so the rows recreated by
                        // insertOrUpdate do not pile up as duplicates.
                        classifyRelationDao.delete(4L);
                        insertOrUpdate(list);
                    }
                }
            } catch (SQLException e) {e.printStackTrace();}

            // For a pushed launch the splash stays until the article screen returns to
            // onActivityResult. Otherwise it finishes right away.
            if(isPush) {
                gotoNextActivity(LoadingActivity.this, mArticle);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            else {
                Intent intent = new Intent(LoadingActivity.this, LoadingNewsActivity.class);
                intent.putExtra("INTENT_CHECK_UPDATE", true);
                startActivity(intent);
                finish();
            }
        }

        /**
         * 插入到数据库--无父栏目
         * 
         * @param _list
         * @throws java.sql.SQLException
         */
        private void insertOrUpdate(ClassifyList _list) throws SQLException {
            // Classify rows are upserted by id. Relation rows are always newly created with type 4
            // and parent -1, relying on the earlier delete.
            for (ClassifyInfo info : _list) {
                classifyDao.createOrUpdate(info);
                classifyRelationDao.create(new ClassifyRelation(info, 4L, -1L));
            }
        }

    }

    /**
     * 加载数据的线程
     * 
     */
    private class LoadNewsColumnTask implements Runnable {

        /**
         * Created in run's try block and used by the recursive insertNewsColumn.
         */
        private NewsColumnDao dao;

        @Override
        public void run() {

        	//先调用GetUserinfoByToken接口更新用户信息
			if(AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0 ){
				String username = AppContents.getUserInfo().getUserName();
				String token = AppContents.getUserInfo().getSessionId();
				if( username != null && username.length() > 0 ){
					GetUserInfoParam param = new GetUserInfoParam();
					param.setToken(token);
					param.setUid(username);
					JSONAccessor accessor = new JSONAccessor(LoadingActivity.this,2);
					GetUserInfoResult jsonResult = accessor.execute("https://cmsapi.example/api/User/GetUserinfoByToken",param,GetUserInfoResult.class);
					if(jsonResult != null){
						AppContents.getUserInfo().setLoginInfo(jsonResult.getData().getUser_Name(), jsonResult.getData().getUser_Password(), jsonResult.getData().getID(),jsonResult.getToken(), jsonResult.getData().getMobilePhone());
						AppContents.getUserInfo().setRealName(jsonResult.getData().getUser_RealName());
						AppContents.getUserInfo().setEmail(jsonResult.getData().getUser_Email());
						AppContents.getUserInfo().setSex(jsonResult.getData().getSex());
						AppContents.getUserInfo().setTel(jsonResult.getData().getMobilePhone());
					}
				}
			}
			
            StaticAccessor accessor = new StaticAccessor(LoadingActivity.this);
            // The column tree is fetched as XML with no parameters. A null result falls through to
            // the bundled data path.
            NewsColumn list = accessor.execute("http://news.example:9008/UserData/8646/Column.xml", null, NewsColumn.class);
            try {
                dao = new NewsColumnDao(getHelper());
                if (list != null) {
                    GetLastUpdateTimeParam parameter = new GetLastUpdateTimeParam();
                    ApiAccessor accessor1 = new ApiAccessor(LoadingActivity.this);
                    // The local tree is rebuilt when the stored update time differs from the
                    // server's or when queryNaviCount returns false. The new time is saved only
                    // after insertion, so a SQLException leaves the old time and forces another
                    // rebuild later.
                    GetLastUpdateTimeResult lastUpdateTimeResult = accessor1.execute("http://news.example:9008/api/Column?format=xml", parameter, GetLastUpdateTimeResult.class);
                    if (lastUpdateTimeResult != null) {
                        if (!AppContents.getParameters().getLastUpdateTime().equals(lastUpdateTimeResult.getData()) || !dao.queryNaviCount()) {
                            dao.deleteAll();
                            insertNewsColumn(list, 0L);
                            AppContents.getParameters().setLastUpdateTime(lastUpdateTimeResult.getData());
                        }
                    }

                }
                else {
                    // 首次启动且无网络数据时，使用内置的栏目数据
                    if (isFirst) {
                        // The custom mapper makes the parser skip XML elements that have no
                        // matching field. For members that resolve only to Object, it returns
                        // false unless the name maps to a known class, and it treats an
                        // unresolvable name as skippable instead of failing.
                        XStream parser = new XStream(new DomDriver()) {
                            @Override
                            protected MapperWrapper wrapMapper(MapperWrapper next) {
                                return new MapperWrapper(next) {
                                    @Override
                                    public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                                        try {
                                            return definedIn != Object.class || realClass(fieldName) != null;
                                        } catch (CannotResolveClassException e) {
                                            return false;
                                        }
                                    }
                                };
                            }
                        };
                        // Registers NewsColumn's XStream annotations before parsing, so element
                        // names map onto its fields.
                        parser.processAnnotations(NewsColumn.class);
                        // Parses the bundled raw resource into the same NewsColumn tree shape the
                        // server returns.
                        list = (NewsColumn) parser.fromXML(getResources().openRawResource(R.raw.init_column));
                        insertNewsColumn(list, 0L);
                    }
                }
            } catch (SQLException e) {}

            // First launches go to the guide screen and later ones go to the news loader. finish()
            // runs on both paths.
            if (isFirst) {
                Intent intent = new Intent(LoadingActivity.this, GuideActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
            else {
                Intent intent = new Intent(LoadingActivity.this, LoadingNewsActivity.class);
                intent.putExtra("INTENT_CHECK_UPDATE", true);
                startActivity(intent);
            }
            finish();

        }

        /**
         * 插入到数据库
         * 
         * @param _column
         * @throws java.sql.SQLException
         */
        private void insertNewsColumn(NewsColumn _column, long _parentID) throws SQLException {

            // Only the first type-2 column reached in this pre-order walk is recorded, because
            // later matches find the id already set.
            if (2 == _column.getType()
                    && AppContents.getParameters().getPictureColumnId() == -1L) {
                AppContents.getParameters().setPictureColumnId(_column.getId());
            }
            // The news column is the first one whose name equals the R.string.news resource,
            // checked while its stored id is still -1.
            if (getString(R.string.news).equals(_column.getColumnName())
                    && AppContents.getParameters().getNewsColumnId() == -1L) {
                AppContents.getParameters().setNewsColumnId(_column.getId());
            }
            _column.setParentID(_parentID);
            // Every column written by this method is marked as a navigation column.
            _column.setIsNavi(true);
            dao.createOrUpdate(_column);

            if (_column.getListTSNewsColumn() != null) {
                for (NewsColumn column : _column.getListTSNewsColumn()) {
                    insertNewsColumn(column,_column.getId());
                }
            }

        }

    }

}
