/*
 * Deletes everything inside the internal cache directory and, if one exists, the external cache
 * directory, but keeps the directories themselves. It reports true only if every delete succeeded.
 */
package com.zaldevel.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 清除应用的缓存目录
	 * @return 是否全部清除
	 */
	public static boolean clearAllCache(Context context) {
		boolean ok = deleteChildren(context.getCacheDir());
		File externalCache = context.getExternalCacheDir();
		if (externalCache != null) {
			// &= is not short-circuit, so the external cache is still cleared when the internal
			// pass already failed.
			ok &= deleteChildren(externalCache);
		}
		return ok;
	}

	private static boolean deleteChildren(File dir) {
		boolean ok = true;
		File[] children = dir == null ? null : dir.listFiles();
		// listFiles gives null for a non-directory or an I/O error, and that case counts as
		// success.
		if (children == null) {
			return ok;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children are emptied first, because File.delete fails on a non-empty directory.
				ok &= deleteChildren(child);
			}
			ok &= child.delete();
		}
		return ok;
	}
}
