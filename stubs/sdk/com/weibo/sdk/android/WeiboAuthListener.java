/* Stand-in for the Sina Weibo SDK, which no registry serves: only what the app calls. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** values holds "access_token" and "expires_in". */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
