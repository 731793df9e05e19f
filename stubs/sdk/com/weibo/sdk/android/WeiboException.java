/* Stand-in for the Sina Weibo SDK, which no registry serves: only what the app calls. */
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
