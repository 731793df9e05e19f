/* Stand-in for the WeChat SDK, which no registry serves: only what the app calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Requests go to the WeChat app as an Intent for its package; its reply comes back as an Intent
 * carrying EXTRA_ERR_CODE.
 */
public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_SEND = "com.tencent.mm.sdk.SEND";
	public static final String EXTRA_ERR_CODE = "wx_errCode";

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE))
					return false;
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				SendMessageToWX.Req send = (SendMessageToWX.Req) req;
				Intent intent = new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE)
						.putExtra("transaction", send.transaction).putExtra("scene", send.scene)
						.putExtra("description", send.message.description)
						.putExtra("thumbData", send.message.thumbData);
				Object media = send.message.mediaObject;
				if (media instanceof WXTextObject)
					intent.putExtra("text", ((WXTextObject) media).text);
				else if (media instanceof WXImageObject)
					intent.putExtra("imagePath", ((WXImageObject) media).imagePath);
				context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}
		};
	}
}
