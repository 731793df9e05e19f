/* Stand-in for the Sina Weibo SDK, which no registry serves: only what the app calls. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stands in for Weibo's status server: statuses are kept in memory. */
public class StatusesAPI {
	public static final List<String> STATUSES = new ArrayList<String>();
	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** Answers on a background thread, as the real request does. */
	public void update(final String content, String lat, String lon, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new WeiboException("invalid token"));
				} else if (content == null || content.isEmpty()) {
					listener.onError(new WeiboException("empty text"));
				} else {
					try {
						JSONObject status = new JSONObject();
						synchronized (STATUSES) {
							STATUSES.add(content);
							status.put("id", STATUSES.size()).put("text", content);
						}
						listener.onComplete(status.toString());
					} catch (JSONException e) {
						listener.onError(new WeiboException(e.getMessage()));
					}
				}
			}
		}.start();
	}
}
