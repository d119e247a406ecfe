/*
 * Resolves storage paths for app updates. A static Application, set through setApplication,
 * supplies the internal files directory, and getUpgradeDirectory appends a fixed subpath to it.
 * The external-storage helpers read Environment directly and do not depend on that state.
 */
package com.solrodor.upgrade;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
	private static final String TAG = "com.solrodor.c.a.a";

	private static int counter = 0;

	/**
	 * Must be set before getInternalDirectory or getUpgradeDirectory runs; it is read on every
	 * call.
	 */
	private static Application application;

	/**
	 * 设置应用（内部存储路径由它取得）
	 */
	public static void setApplication(Application app) {
		application = app;
	}
	
	/**
	 * 获取内部存储空间路径
	 * 
	 * @return 路径
	 */
	public static String getInternalDirectory() {
		File file = application.getFilesDir();
		return file != null ? file.getAbsolutePath() : "";
	}

	/**
	 * 获取外部存储空间路径
	 * 
	 * @return 路径
	 */
	public static String getExternalDirectory() {
		File file = Environment.getExternalStorageDirectory();
		return file != null ? file.getAbsolutePath() : "";
	}
	
	
	public static boolean isExternalStorageAvailable() {
		boolean available = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// The threshold is 10 * 1024 * 1024 = 10485760 bytes, and free space must exceed it
			// strictly.
			File file = Environment.getExternalStorageDirectory();
			// 可写入且至少剩余10M
			if (file != null && file.canWrite()
					&& file.getFreeSpace() > 10 * 1024 * 1024) {
				available = true;
			}
		}
		return available;
	}

	public static String getUpgradeDirectory(){
		String upgradeDirectory;
		// 安装包只放在应用自己的目录：共享的外部存储上，其他应用可在下载与安装之间替换它
		upgradeDirectory = getInternalDirectory()+"/examplevendor/knight/upgrade";
		return upgradeDirectory;
	}

}
