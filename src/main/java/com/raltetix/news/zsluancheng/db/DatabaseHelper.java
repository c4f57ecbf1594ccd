/*
 * Opens the app's SQLite database through OrmLite and manages its schema. On first creation it
 * builds one table per mapped entity class. On upgrade it patches or rebuilds Article and Classify
 * depending on the old version, then empties a fixed set of tables and runs table creation again.
 * createTables only adds tables that are still missing, which is what lets onCreate, onUpgrade and
 * delTable all call it repeatedly.
 */
package com.raltetix.news.zsluancheng.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltetix.news.zsluancheng.bean.news.Article;
import com.raltetix.news.zsluancheng.bean.news.ClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.ClassifyRelation;
import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.bean.news.FavoriteInfo;
import com.raltetix.news.zsluancheng.bean.news.FavoriteNews;
import com.raltetix.news.zsluancheng.bean.news.FavoriteService;
import com.raltetix.news.zsluancheng.bean.news.News;
import com.raltetix.news.zsluancheng.bean.news.NewsColumn;
import com.raltetix.news.zsluancheng.bean.news.NewsColumnRelation;
import com.raltetix.news.zsluancheng.bean.news.NewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.news.NewsPhotoRelation;
import com.raltetix.news.zsluancheng.bean.news.NewsRead;
import com.raltetix.news.zsluancheng.bean.news.NewsRelation;
import com.raltetix.news.zsluancheng.bean.news.SecondClassifyInfo;
import com.raltetix.news.zsluancheng.bean.news.Classifys;
import com.raltetix.news.zsluancheng.bean.news.CacheData;
import com.raltetix.news.zsluancheng.bean.news.FindHotData;
import com.raltetix.news.zsluancheng.bean.news.HotRecommends;
import com.raltetix.news.zsluancheng.bean.news.InteractionData;
import com.raltetix.news.zsluancheng.bean.news.MerchantSlider;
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
 * 数据库状态管理类
 * </p>
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * The file name and schema version 8 are fixed here. Raising the version makes the framework
	 * call onUpgrade with the stored old version on the next open.
	 */
	public DatabaseHelper(Context context) {
		super(context, "AheadNews280.db", null, 8);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		createTables(database, connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Nothing runs unless the version actually rises.
		if (newVersion > oldVersion) {
			switch (oldVersion) {
				// From version 7 the existing Article and Classify tables are kept and widened in
				// place: five columns are added to Article and one to Classify, each with a
				// default so old rows get a value.
				case 7:
					database.execSQL("ALTER TABLE Article  ADD COLUMN MediaType INT DEFAULT 0");
					database.execSQL("ALTER TABLE Article  ADD COLUMN CommentCount INT DEFAULT 0");
					database.execSQL("ALTER TABLE Article  ADD COLUMN ZambiaCount INT DEFAULT 0");
					database.execSQL("ALTER TABLE Article  ADD COLUMN ShareCount INT DEFAULT 0");
					database.execSQL("ALTER TABLE Article  ADD COLUMN ImgSrcs TEXT default “” ");
					database.execSQL("ALTER TABLE  Classify  ADD COLUMN Url TEXT default “” ");
					break;
				// Any other old version: below 7, Article and Classify are dropped and rebuilt
				// from their entity classes, losing their rows and old layout. An old version of 8
				// or above falls through with no schema change.
				default:
					if (oldVersion < 7) {
						database.execSQL("DROP TABLE IF EXISTS Article");
						database.execSQL("DROP TABLE IF EXISTS Classify");
						createTables(database, connectionSource);
					}
					break;
			}
			// Runs after every migration path. For example, an upgrade from 5 to 8 drops and
			// recreates Article and Classify, then empties them along with the other listed
			// tables, then creates any table still missing.
			delTable(database, connectionSource);
		}
	}

	/**
	 * A null where clause matches every row, so each named table is emptied but kept. The final
	 * createTables then adds any entity table that does not exist yet.
	 */
	public void delTable(SQLiteDatabase database, ConnectionSource connectionSource) {
		database.delete("News", null, null);
		database.delete("NewsPhoto", null, null);
		database.delete("NewsPhotoRelation", null, null);
		database.delete("NewsRead", null, null);
		database.delete("NewsRelation", null, null);
		database.delete("NewsColumnRelation", null, null);
		database.delete("FavoriteNews", null, null);

		database.delete("Article", null, null);
		database.delete("Classify", null, null);
		database.delete("ClassifyRelation", null, null);

		database.delete("NewsColumn", null, null);
		database.delete("NewsDetail", null, null);

		database.delete("DisposeNews", null, null);
		database.delete("FavoriteService", null, null);
		database.delete("FavoriteInfo", null, null);
		createTables(database, connectionSource);
	}

	/**
	 * <p> 创建数据库表 </p>
	 *
	 * @param database
	 * @param connectionSource
	 */
	private void createTables(SQLiteDatabase database, ConnectionSource connectionSource) {
		// Each call creates the table for one entity class only when it is absent. Repeated runs
		// are therefore harmless, but an existing table's columns are never altered, which is why
		// column changes need the ALTER statements in onUpgrade.
		try {
			TableUtils.createTableIfNotExists(connectionSource, News.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsPhoto.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsPhotoRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsRead.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsColumnRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, FavoriteNews.class);

			TableUtils.createTableIfNotExists(connectionSource, NewsColumn.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsContent.class);

			TableUtils.createTableIfNotExists(connectionSource, DisposeNewsContent.class);
			TableUtils.createTableIfNotExists(connectionSource, FavoriteService.class);
			TableUtils.createTableIfNotExists(connectionSource, FavoriteInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Article.class);
			TableUtils.createTableIfNotExists(connectionSource, ClassifyInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, ClassifyRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, SecondClassifyInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Classifys.class);
			TableUtils.createTableIfNotExists(connectionSource, CacheData.class);
			TableUtils.createTableIfNotExists(connectionSource, FindHotData.class);
			TableUtils.createTableIfNotExists(connectionSource, HotRecommends.class);
			TableUtils.createTableIfNotExists(connectionSource, InteractionData.class);
			TableUtils.createTableIfNotExists(connectionSource, MerchantSlider.class);
			TableUtils.createTableIfNotExists(connectionSource, ServiceArticleType.class);
			TableUtils.createTableIfNotExists(connectionSource, ServiceLink.class);
			TableUtils.createTableIfNotExists(connectionSource, Subjects.class);
			TableUtils.createTableIfNotExists(connectionSource, ViewClasssBean.class);

		} catch (SQLException e) {
			// An SQLException on one class skips every class after it and is only printed, so the
			// caller carries on without knowing which tables were made.
			e.printStackTrace();
		}
	}
}
