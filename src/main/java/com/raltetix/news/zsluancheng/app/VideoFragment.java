/*
 * Declares a fragment type that adds nothing to BaseFragment's behavior.
 */
package com.raltetix.news.zsluancheng.app;

public class VideoFragment extends BaseFragment {

}
