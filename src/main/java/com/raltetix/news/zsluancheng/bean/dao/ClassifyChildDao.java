/*
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
package com.raltetix.news.zsluancheng.bean.dao;

public class ClassifyChildDao {
}
