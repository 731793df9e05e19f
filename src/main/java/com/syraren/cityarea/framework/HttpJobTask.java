package com.syraren.cityarea.framework;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observer;
import java.util.Properties;

/**
 * POSTs "name=value" params, joined with "&", to serverUrl and reads the reply as UTF-8 text.
 * The observer gets the task itself as data: state 1 when the request starts, then 0 when the
 * server answered 200 or 2 when the request failed.
 */
public class HttpJobTask extends AsyncTask<String, Void, Boolean> {

	/** The task's messages, read once from HttpJobTask.properties as UTF-8. */
	private static final Properties PROPS = new Properties();

	static {
		try (Reader reader = new InputStreamReader(
				HttpJobTask.class.getResourceAsStream("HttpJobTask.properties"), "UTF-8")) {
			PROPS.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private final String serverUrl;
	private final Observer observer;
	private int state;
	private String result = "";

	public HttpJobTask(String serverUrl, Observer observer) {
		this.serverUrl = serverUrl;
		this.observer = observer;
	}

	public int getState() {
		return state;
	}

	public String getResult() {
		return result;
	}

	/**
	 * A message from HttpJobTask.properties, such as "requestMessage" or "requestFailedMessage".
	 */
	public String getProp(String name) {
		return PROPS.getProperty(name);
	}

	private void tell(int state) {
		this.state = state;
		observer.update(null, this);
	}

	@Override
	protected void onPreExecute() {
		tell(1);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(String.join("&", params).getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				in.transferTo(body);
			}
			result = body.toString("UTF-8");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		tell(ok ? 0 : 2);
	}
}
