/* Stand-in for the Sina Weibo SDK, which no registry serves: only what the app calls. */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/** Weibo's sign-in is not rebuilt: authorize signs in at once with a new token. */
public class Weibo {
	public static final String EXPIRES_IN = "86400";

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}
}
