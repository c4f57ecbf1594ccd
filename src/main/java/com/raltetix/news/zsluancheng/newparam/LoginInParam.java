package com.raltetix.news.zsluancheng.newparam;

//登录参数
public class LoginInParam {
}
