package com.syraren.cityarea.framework;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observer;

/**
 * GETs serverUrl into the file at path, making its folders, and leaves no file there when that
 * fails. The observer is told once, when the download ends, with the task itself as data.
 */
public class FileDownLoadTask extends AsyncTask<String, Void, Boolean> {

	private final String serverUrl;
	private final String path;
	private final Observer observer;

	public FileDownLoadTask(String serverUrl, String path, Observer observer) {
		this.serverUrl = serverUrl;
		this.path = path;
		this.observer = observer;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		File file = new File(path);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			file.getParentFile().mkdirs();
			try (InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file)) {
				in.transferTo(out);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		observer.update(null, this);
	}
}
