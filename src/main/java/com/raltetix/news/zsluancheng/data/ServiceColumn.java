/*
 * Describes one node of a service column tree read from XML aliased TSServiceColumn. It adds an
 * icon, a leaf flag, parent and service ids, a type and child columns to what BaseColumn holds.
 */
package com.raltetix.news.zsluancheng.data;

import com.raltetix.news.zsluancheng.bean.news.BaseColumn;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 版块 或者 服务主键ID columnId
 */
@XStreamAlias("TSServiceColumn")
public class ServiceColumn extends BaseColumn {
	
	private String	IconImageUrl;						// 图标地址
	private boolean IsLeafNode;
	/**
	 * The value is kept as raw text, and nothing here parses it.
	 */
	private String  LastUpdateTime;
	private int ParentID;
	private int ServiceID;
	private int Type;
	/**
	 * The children are the same type, so the tree can nest to any depth; a walk should check
	 * IsLeafNode, or for a null or empty list, before it recurses.
	 */
	private List<ServiceColumn> ListTSServiceColumn;
	
	public String getIconImageUrl() {
		return IconImageUrl;
	}
	
	public void setIconImageUrl(String iconImageUrl) {
		this.IconImageUrl = iconImageUrl;
	}

	public boolean isIsLeafNode() {
		return IsLeafNode;
	}

	public void setIsLeafNode(boolean isLeafNode) {
		IsLeafNode = isLeafNode;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public int getServiceID() {
		return ServiceID;
	}

	public void setServiceID(int serviceID) {
		ServiceID = serviceID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public List<ServiceColumn> getListTSServiceColumn() {
		return ListTSServiceColumn;
	}

	public void setListTSServiceColumn(List<ServiceColumn> listTSServiceColumn) {
		ListTSServiceColumn = listTSServiceColumn;
	}

}
