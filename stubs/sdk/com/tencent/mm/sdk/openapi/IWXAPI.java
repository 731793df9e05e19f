/* Stand-in for the WeChat SDK, which no registry serves: only what the app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Calls handler.onResp when the intent carries a reply from WeChat. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Hands the request to the WeChat app. */
	boolean sendReq(BaseReq req);
}
