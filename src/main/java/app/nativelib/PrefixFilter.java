/*
 * Filename filter that accepts an entry when its name starts with the stored prefix, ignoring the
 * directory argument; for use with File.list or File.listFiles.
 */
package app.nativelib;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 前缀文件名过滤器
 */
public final class PrefixFilter implements FilenameFilter {

	/** 前缀 */
	public final String prefix;

	/**
	 * 以指定的前缀进行过滤
	 * 
	 * @param prefix
	 *            前缀字符串
	 */
	public PrefixFilter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return filename.startsWith(prefix);
	}

}
