package com.ryantang.pulllistview;

/**
 * Stand-in for the outside pull-to-refresh library's refresh listener: onRefresh() is called when
 * the list head is pulled down.
 */
public interface OnRefreshListener {
	public void onRefresh();
}
