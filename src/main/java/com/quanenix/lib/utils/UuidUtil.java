/*
 * Makes random UUIDs as 32 hex characters with the hyphens removed.
 */
package com.quanenix.lib.utils;

import java.util.UUID;

/**
 * UUID 工具类，用于产生UUID
 * 
 */
public class UuidUtil {

	/**
	 * 产生UUID（32位字符串）
	 */
	public static String generate() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}
}
