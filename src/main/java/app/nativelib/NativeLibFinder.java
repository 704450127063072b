/*
 * Finds a native library packed in the app's base APK and any split APKs. getApkPaths supplies the
 * paths with the base first; findLibrary opens each as a ZipFile and tries the given ABIs in
 * order, returning a TaskCallback(3) whose payload is the still-open ZipFile and whose owner is
 * the matching entry, so the caller must close that file. listLibraryNames scans every entry to
 * collect the ABI directories that hold the library. log prints messages to standard output.
 */
package app.nativelib;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.click.TaskCallback;
import app.concurrent.LogSink;
import app.snow.ProgressTextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 负责从应用程序的APK和扩展APK中（如果有的话）中获取动态链接库的路径
 * 
 */
public final class NativeLibFinder implements LogSink {

	/** 不抛出异常地关闭流 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// 被忽略
			}
		}
	}

	/**
	 * 从应用程序的APK中查找动态链接库
	 * 
	 * @param context
	 *            应用程序上下文对象
	 * @param abis
	 *            允许的ABI
	 * @param libName
	 *            动态链接库的文件名
	 * @param progressTextLog
	 *            log支持
	 * @return 如果找到了，返回的是ZIP文件（已打开）和ZIP实体，返回null说明没找到
	 */
	public static TaskCallback findLibrary(Context context, String[] abis,
			String libName, ProgressTextHolder progressTextLog) {
		for (String apk : getApkPaths(context)) {
			ZipFile z = null;
			// 最多重试次数
			for (int i = 0; i < 5; i++) {
				try {
					// Opening is tried up to five times; after five IOExceptions z stays null and
					// the APK is skipped.
					z = new ZipFile(new File(apk),
							ZipFile.OPEN_READ);
					break;
				} catch (IOException e) {
					continue;
				}
			}

			// 某个APK无法打开直接略过不管
			if (z == null) {
				continue;
			}

			for (int i = 0; i < 5; i++) {
				ZipEntry entry = null;
				for (String abi : abis) {
					// ABIs are tried in array order, so the first listed one that has the file
					// wins; with abis arm64-v8a and armeabi-v7a and libfoo.so,
					// lib/arm64-v8a/libfoo.so is checked first. progressTextLog is called on every
					// attempt, so it must be non-null.
					String path = "lib" + File.separatorChar + abi
							+ File.separatorChar + libName;
					// 日志
					progressTextLog.log("Looking for %s in APK %s...", path, apk);

					entry = z.getEntry(path);
					if (entry != null) {
						TaskCallback ret = new TaskCallback(3);
						ret.payload = z;
						ret.owner = entry;
						return ret;
					}
				}
			}

			// Reached only when no ABI matched, so the file is closed here; a returned file stays
			// open.
			closeQuietly(z);
		}

		// Returned when no APK could be opened or none held the library under any of the given
		// ABIs.
		return null;
	}

	/**
	 * 列出当前APK和扩展APK中（如果有的话）中列出所有动态链接库的名称
	 */
	public static String[] listLibraryNames(Context context, String libName) {
		// Matches lib/<abi>/<libName>, capturing the ABI as a run of non-separator characters;
		// libName is inserted as regex text, so a '.' in it matches any character. For example,
		// entry lib/x86/libfoo.so yields x86.
		Pattern p = Pattern.compile("lib" + File.separatorChar
				+ "([^\\" + File.separatorChar + "]*)"
				+ File.separatorChar + libName);
		// A set, so an ABI found in several APKs is returned once; the order of the returned array
		// is not defined.
		HashSet<String> libNames = new HashSet<String>();

		for (String apk : getApkPaths(context)) {
			ZipFile z;

			try {
				z = new ZipFile(new File(apk), ZipFile.OPEN_READ);
			} catch (IOException e) {
				// 某个APK无法打开直接略过不管
				continue;
			}

			Enumeration<? extends ZipEntry> entries = z.entries();
			while (entries.hasMoreElements()) {
				Matcher m = p.matcher(entries.nextElement().getName());
				if (m.matches()) {
					libNames.add(m.group(1));
				}
			}

			closeQuietly(z);
		}

		return libNames.toArray(new String[libNames.size()]);
	}

	/**
	 * 获得应用程序APK的路径，包括安装目录中的和扩展APK的（如果有的话）
	 */
	public static String[] getApkPaths(Context context) {
		ApplicationInfo ai = context.getApplicationInfo();
		String[] splits = ai.splitSourceDirs;
		// splitSourceDirs is null or empty when the app has no split APKs, leaving only the base
		// path.
		if (splits == null || splits.length == 0) {
			return new String[] { ai.sourceDir };
		}

		// 拼在一起，sourceDir在前
		String[] paths = new String[splits.length + 1];
		paths[0] = ai.sourceDir;
		System.arraycopy(splits, 0, paths, 1, splits.length);
		return paths;
	}

	@Override
	public void log(Level level, String message) {
		System.out.println("[" + level + "] " + message);
	}
}
