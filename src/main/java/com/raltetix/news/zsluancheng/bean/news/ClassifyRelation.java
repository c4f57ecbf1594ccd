/*
 * Links one ClassifyInfo to a classify number and a service number as a row of the
 * ClassifyRelation table, with its own generated key.
 */
package com.raltetix.news.zsluancheng.bean.news;

import com.raltetix.news.zsluancheng.bean.dao.ClassifyRelationDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * @Description: 目录分类的对应关系表
 */
@DatabaseTable(daoClass = ClassifyRelationDao.class, tableName = "ClassifyRelation")
public class ClassifyRelation {
    /**
     * ORMLite fills this in on insert, so it stays 0 on new relations until they are saved.
     */
    @DatabaseField(generatedId = true)
    long Id;

    /**
     * Stored as the ClassifyId column holding the linked ClassifyInfo's Id. By ORMLite's default,
     * a loaded relation gets a ClassifyInfo with only its Id filled unless it is refreshed.
     */
    @DatabaseField(columnName = "ClassifyId", foreign = true)
    private ClassifyInfo ClassifyInfo;//资讯频道信息
    @DatabaseField(canBeNull = false)
    private long ClassifyType;//分类的编号
    @DatabaseField(canBeNull = false)
    private long ServiceId;//服务的编号

    public ClassifyRelation() {

    }

    /**
     * Builds an unsaved relation; Id stays 0 until the DAO inserts it.
     */
    public ClassifyRelation(ClassifyInfo info, long classifyType, long serviceId) {
        this.ClassifyInfo = info;
        this.ClassifyType = classifyType;
        this.ServiceId = serviceId;
    }

    public long getServiceId() {
        return ServiceId;
    }

    public void setServiceId(long ServiceId) {
        this.ServiceId = ServiceId;
    }

    public long getId() {
        return Id;
    }

    public void setId(long Id) {
        this.Id = Id;
    }

    public ClassifyInfo getClassifyInfo() {
        return ClassifyInfo;
    }

    public void setClassifyInfo(ClassifyInfo ClassifyInfo) {
        this.ClassifyInfo = ClassifyInfo;
    }

    public long getClassifyType() {
        return ClassifyType;
    }

    public void setClassifyType(long ClassifyType) {
        this.ClassifyType = ClassifyType;
    }


}
