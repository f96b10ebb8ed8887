package me.cx.xandroid.util;

/**
 * 到底加载更多和下拉刷新的接口
 *
 */

public interface OnRefreshListener {
	/**
	 * 下拉刷新
	 */
	public void onDownPullRefresh();

	/**
	 * 滑到底加载更多
	 */
	public void onLoadingMore();
}
