/* Stand-in for the WeChat SDK, which no registry serves: only what the app calls. */
package com.tencent.mm.sdk.openapi;

/** mediaObject is a WXTextObject or a WXImageObject. */
public class WXMediaMessage {
	public Object mediaObject;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
