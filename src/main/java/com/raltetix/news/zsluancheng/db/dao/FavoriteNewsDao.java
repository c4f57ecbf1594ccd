/*
 * Saves articles as favorite news, removes them by id, and reports whether one is saved, all in
 * the FavoriteNews table. Saving uses createOrUpdate, so a second save of a row with the same id
 * updates it instead of adding another.
 */
package com.raltetix.news.zsluancheng.db.dao;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.data.Article;
import com.raltetix.news.zsluancheng.data.FavoriteNews;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * <p>
 * FavoriteNews DAO类
 * </p>
 */
public class FavoriteNewsDao extends BaseDaoImpl<FavoriteNews, String> {

	/**
	 * <p>构造方法</p>
	 *
	 * @param helper
	 * @throws SQLException
	 */
	public FavoriteNewsDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), FavoriteNews.class);
	}

	/**
	 * @param connectionSource
	 * @param dataClass
	 * @throws SQLException
	 */
	public FavoriteNewsDao(ConnectionSource connectionSource, Class<FavoriteNews> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * <p>收藏</p>
	 *
	 * @param _article
	 * @param _ModuleId
	 * @throws SQLException
	 */
	public void create(final Article _article, final int _ModuleId) throws SQLException {
		// Copies the article's fields one by one. The favorite type becomes 7 when _ModuleId
		// equals R.id.service_module and 4 for any other value.
		FavoriteNews news = new FavoriteNews();
		news.setClassifyId(_article.getClassifyId());
		news.setDescription(_article.getDescription());
		news.setId(_article.getId());
		news.setImgSrc(_article.getImgSrc());
		news.setIsReaded(_article.getIsReaded());
		news.setIsTopStories(_article.getIsTopStories());
		news.setTitle(_article.getTitle());
		news.setType(_article.getType());
		news.setUrl(_article.getUrl());
        if(_ModuleId == R.id.service_module){
            news.setFavoriteType(7);
        } else{
            news.setFavoriteType(4);
        }
		this.createOrUpdate(news);
	}

	/**
	 * <p>删除收藏信息</p>
	 *
	 * @param _Id
	 * @return
	 * @throws SQLException
	 */
	public int delete(final long _Id) throws SQLException {
		// Matches the Id column against a long and returns how many rows were removed, 0 when the
		// article was never saved.
		DeleteBuilder<FavoriteNews, String> deleteBuilder = deleteBuilder();
		Where<FavoriteNews, String> where = deleteBuilder.where();
		where.eq("Id", _Id);
		return delete(deleteBuilder.prepare());
	}

	/**
	 * <p>判断是否存在已经存在的新闻</p>
	 *
	 * @param _id
	 * @return
	 * @throws SQLException
	 */
	public boolean isExists(final long _id) throws SQLException {
		// Counts matching rows instead of loading them; any count above zero means the article is
		// saved.
		QueryBuilder<FavoriteNews, String> queryBuilder = queryBuilder();
		Where<FavoriteNews, String> where = queryBuilder.where();
		queryBuilder.setCountOf(true);
		where.eq("Id", _id);
		return countOf(queryBuilder.prepare()) > 0;
	}
}
