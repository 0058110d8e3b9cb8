/*
 * Provides a directory for cached images, on external storage when mounted or in the app's cache
 * directory otherwise, maps each URL to a file in it and can delete its files.
 */
package com.velletro.polaris.gameturbo.home.fragment;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
	
	private File cacheDir;

	public FileCache(Context context) {
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),"LazyList");
		} else {
			cacheDir = context.getCacheDir();
		}

		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public File getFile(String url) {
		// Files are named by the URL's hash code, so two URLs with the same hash map to one file.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		return f;
	}

	public void clear() {
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the directory is missing or unreadable, in which case
		// nothing is deleted.
		if (files == null) {
			return;
		}

		for (File f : files) {
			f.delete();
		}
	}
}
