/*
 * Declares an empty class that has no fields or methods and carries no data.
 */
package com.raltetix.news.zsluancheng.newparam;

public class UserInParam {
}
