/*
 * Keeps the display's pixel width, height and density in one lazily created shared instance.
 */
package com.quanenix.lib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类，用于处理屏幕相关功能
 * 
 */
public class ScreenUtil {

	private static ScreenUtil instance;
	private int width;
	private int height;
	private float density;

	private ScreenUtil(Context context) {
		loadMetrics(context);
	}

	/**
	 * 获取唯一实例
	 */
	public static ScreenUtil getInstance(Context context) {
		// The first context wins; later calls ignore their argument, so metrics change only when
		// loadMetrics is called again.
		if (instance == null) {
			instance = new ScreenUtil(context);
		}
		return instance;
	}

	/**
	 * 加载屏幕配置
	 */
	public void loadMetrics(Context context) {
		// 获取屏幕分辩率
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		width = metric.widthPixels;
		height = metric.heightPixels;
		density = metric.density;

		// Logged at error level, so the size appears whenever LogUtil is enabled.
		LogUtil.error(getClass(), "screen size :" + width + "*" + height);
	}

	/**
	 * 获取屏幕宽度
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * 获取屏幕密度
     */
	public float getDensity() { return density; }
}
