package com.syraren.cityarea.util;

import android.content.Context;

/**
 * File name and folder helpers for downloads and the token file.
 */
public class FileUtil {

	/**
	 * The last path segment of the URL, e.g. "a.jpg" for "http://host/images/a.jpg".
	 */
	public static String getUrlFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/**
	 * The app's own files folder, which exists, as a path ending in "/".
	 */
	public static String getRoot(Context context) {
		return context.getFilesDir().getPath() + "/";
	}
}
