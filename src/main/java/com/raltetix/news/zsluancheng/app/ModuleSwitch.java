/*
 * Callback that switches the display from one module index to another.
 */
package com.raltetix.news.zsluancheng.app;

public interface ModuleSwitch {

	public void  switchModule(int from,int to);

}
