package com.garbenor.core;

public interface UrlBitmapDownloadCallback {
	/**
	 * 加载完图片后的回调函数
	 * 
	 * @param path
	 *            图片路径
	 */
	public void onBitmapDownloadSuccess(String path);
}
