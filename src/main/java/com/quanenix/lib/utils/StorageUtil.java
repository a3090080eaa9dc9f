/*
 * Checks whether external storage is mounted and has more than 1 MB free.
 */
package com.quanenix.lib.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间操作工具类
 * 
 */
public class StorageUtil {

	/**
	 * 存储空间是否可用
	 */
	public static boolean isAvailable() {
		// 只有外存卡插入可用，并且外存空间大于1M，才可进行存储操作
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
		    && getAvailableMb() > 1;
	}

	/**
	 * 获取外存空间使用情况
	 */
	public static long getAvailableMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Whole megabytes, rounded down: 1000 blocks of 4096 bytes make 4,096,000 bytes, or 3 MB.
		return (availableBlocks * blockSize) / 1024 / 1024;
	}

}
