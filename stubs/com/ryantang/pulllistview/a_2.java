package com.ryantang.pulllistview;

/**
 * Stand-in for the outside pull-to-refresh library's refresh listener (kept under the name the SDK
 * uses): a() is called when the list head is pulled down.
 */
public interface a_2 {
	public void a();
}
