package com.raltetix.news.zsluancheng.util.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.CacheData;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.bean.news.FavoriteInfo;
import com.raltetix.news.zsluancheng.bean.news.FavoriteNews;
import com.raltetix.news.zsluancheng.bean.news.FavoriteService;
import com.raltetix.news.zsluancheng.bean.news.FindHotData;
import com.raltetix.news.zsluancheng.bean.news.HotRecommends;
import com.raltetix.news.zsluancheng.bean.news.InteractionData;
import com.raltetix.news.zsluancheng.bean.news.MerchantSlider;
import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.bean.news.NewsColumn;
import com.raltetix.news.zsluancheng.bean.news.NewsColumnRelation;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.news.NewsPhotoRelation;
import com.raltetix.news.zsluancheng.bean.news.NewsRead;
import com.raltetix.news.zsluancheng.bean.news.NewsRelation;
import com.raltetix.news.zsluancheng.bean.news.SecondClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ServiceArticleType;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.bean.news.Subjects;
import com.raltetix.news.zsluancheng.bean.subscribe.ViewClasssBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * <p>
 * 数据库状态管理类（bean 下的各表）
 * </p>
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final Class<?>[] TABLES = {
            News.class, NewsPhoto.class, NewsPhotoRelation.class, NewsRead.class, NewsRelation.class,
            NewsColumnRelation.class, FavoriteNews.class, NewsColumn.class, NewsContent.class,
            DisposeNewsContent.class, FavoriteService.class, FavoriteInfo.class, Article.class,
            ClassifyInfo.class, ClassifyRelation.class, SecondClassifyInfo.class, Classifys.class,
            CacheData.class, FindHotData.class, HotRecommends.class, InteractionData.class,
            MerchantSlider.class, ServiceArticleType.class, ServiceLink.class, Subjects.class,
            ViewClasssBean.class};

    public DatabaseHelper(Context context) {
        super(context, "AheadNews300.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
