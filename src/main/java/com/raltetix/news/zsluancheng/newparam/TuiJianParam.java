/*
 * Holds six int values for a paged request: classify index, newspaper index, an IsFound value,
 * page index, page size and classify type. Every accessor is a plain field read or write. As a
 * result, each value defaults to 0, and no range or paging checks are made.
 */
package com.raltetix.news.zsluancheng.newparam;

public class TuiJianParam {

 private int ClassifyIdx;
 private int NewspaperIdx;
 private int IsFound;
 private int PageIndex;
 private int PageSize;

 private int ClassifyType;

 public int getClassifyIdx() {
  return ClassifyIdx;
 }

 public void setClassifyIdx(int classifyIdx) {
  ClassifyIdx = classifyIdx;
 }

 public int getNewspaperIdx() {
  return NewspaperIdx;
 }

 public void setNewspaperIdx(int newspaperIdx) {
  NewspaperIdx = newspaperIdx;
 }

 public int getIsFound() {
  return IsFound;
 }

 public void setIsFound(int isFound) {
  IsFound = isFound;
 }

 public int getPageIndex() {
  return PageIndex;
 }

 public void setPageIndex(int pageIndex) {
  PageIndex = pageIndex;
 }

 public int getPageSize() {
  return PageSize;
 }

 public void setPageSize(int pageSize) {
  PageSize = pageSize;
 }

 public int getClassifyType() {
  return ClassifyType;
 }

 public void setClassifyType(int classifyType) {
  ClassifyType = classifyType;
 }

}
