/*
 * Writes info and error messages under one configurable tag, each prefixed with the caller's stack
 * frame; setConfig turns both levels on or off.
 */
package com.quanenix.lib.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * LogUtils
 * 
 */
public class LogUtil {

	private static boolean enabled = true;
	private static String tag = "MyLogutil";

	/**
	 * 配置LOG开关和TAG
	 */
	public static void setConfig(boolean logEnabled, String logTag) {
		enabled = logEnabled;
		// An empty or null tag keeps the current one.
		if (!TextUtils.isEmpty(logTag))
			tag = logTag;
	}

	private static void printLog(String className, int level, String msg, StackTraceElement[] stackTrace) {
		String msgWithCallerInfo = msg;
		if (stackTrace != null) {
			String callerLocation = findCallerLocation(className, stackTrace);
			if (callerLocation != null) {
				msgWithCallerInfo = callerLocation + ":" + msgWithCallerInfo;
			}
		}
		// output
		Log.println(level, tag, msgWithCallerInfo);
	}

	/**
	 * Returns the first frame of className, such as "com.app.Foo.bar(Foo.java:42)", as the message
	 * prefix, or null for no prefix. LogUtil's own frames precede the caller's, so this finds the
	 * calling line.
	 */
	private static String findCallerLocation(String className, StackTraceElement[] stackTraceElements) {
		if (stackTraceElements != null) {
			for (StackTraceElement element : stackTraceElements) {
				if (className.equals(element.getClassName())) {
					return element == null ? "" : element.toString();
				}
			}
		}
		return null;
	}

	public static void info(Class<?> clazz, String message) {
		if (!enabled)
			return;
		log(clazz, Log.INFO, message);
	}

	public static void error(Class<?> clazz, String message) {
		if (!enabled)
			return;
		log(clazz, Log.ERROR, message);
	}

	private static void log(Class<?> clazz, int level, String message) {
		printLog(clazz.getName(), level, message, Thread.currentThread()
				.getStackTrace());
	}

}
