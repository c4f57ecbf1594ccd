/*
 * Declares a public result type that has no fields or methods.
 */
package com.raltetix.news.zsluancheng.result;

public class ManReviceResult {

}
