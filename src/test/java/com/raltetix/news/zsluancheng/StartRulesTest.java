package com.raltetix.news.zsluancheng;

import android.content.Context;

import com.raltetix.news.zsluancheng.activity.LoadingHongheActivity;
import com.raltetix.news.zsluancheng.activity.TransactionMainTabAct;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyDao;
import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 启动时栏目更新时间的判断，以及栏目表的保存与读取。
 */
public class StartRulesTest extends ServerTestBase {

    private int classifyRequests() {
        int n = 0;
        for (String request : server.requests()) {
            // Matches a request line ("… /api/Article/Classify HTTP/1.1") or a bare path. A
            // request with a query string is not counted.
            if (request.contains("/api/Article/Classify ") || request.endsWith("/api/Article/Classify")) {
                n++;
            }
        }
        return n;
    }

    private void startOnce() {
        LoadingHongheActivity splash = Robolectric.buildActivity(LoadingHongheActivity.class).setup().get();
        assertEquals(TransactionMainTabAct.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void columnsReloadOnlyWhenTheirUpdateTimeChanges() {
        startOnce();
        // The first start loads the columns exactly once.
        assertEquals(1, classifyRequests());
        // The stored update time is read as 0 when the "uptime" key is absent.
        int saved = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getInt("uptime", 0);

        startOnce();
        assertEquals("same update time: columns not loaded again", 1, classifyRequests());

        // Changing one column's update time must trigger a reload on the next start.
        server.store().touchColumn(101);
        startOnce();
        assertEquals("changed update time: columns loaded again", 2, classifyRequests());
        int updated = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE).getInt("uptime", 0);
        assertEquals(true, updated > saved);
    }

    @Test
    public void savedColumnsReadBackByTypeInSortOrder() throws Exception {
        DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
        ClassifyDao classifyDao = new ClassifyDao(helper);
        ClassifyRelationDao relationDao = new ClassifyRelationDao(helper);
        String[] names = {"推荐", "栾城", "视频"};
        for (int i = 0; i < names.length; i++) {
            ClassifyInfo info = new ClassifyInfo();
            info.setId(200 + i);
            info.setName(names[i]);
            info.setSortIndex(i);
            classifyDao.createOrUpdate(info);
            // Columns 200 and 201 get type 4 and column 202 gets type 17, all with -1 as the
            // second value.
            relationDao.create(new ClassifyRelation(info, i == 2 ? 17L : 4L, -1L));
        }
        List<ClassifyInfo> home = classifyDao.queryClassifyList(4, -1);
        // Only the two type-4 columns come back, highest sortIndex first: 栾城 (1) before 推荐 (0).
        assertEquals(2, home.size());
        assertEquals("栾城", home.get(0).getName());
        assertEquals("推荐", home.get(1).getName());

        // Deleting by type 4 removes only those relations. The type-17 column is still found.
        relationDao.delete(4L);
        assertEquals(0, classifyDao.queryClassifyList(4, -1).size());
        assertEquals(1, classifyDao.queryClassifyList(17, -1).size());
        OpenHelperManager.releaseHelper();
    }
}
