/*
 * Shows an article page in a JavaScript-enabled WebView and keeps link taps inside it. Buttons
 * open the comment screen with the article ID, start the WeChat share screen with the title, or
 * offer SMS and Weibo sharing of the title. For Weibo, openWeibo reads a cached token from
 * "tokenfile"; without a valid one it starts authorization, and onComplete checks the returned
 * token, stores it and calls openWeibo again to post. Post results come back through a Handler as
 * toasts.
 */
package com.syraren.cityarea.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.syraren.cityarea.util.FileUtil;
import com.syraren.ssjn.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WebActivityNew extends Activity implements WeiboAuthListener {
	/**
	 * Taken from the "id" and "title" extras; Id becomes the comment screen's articleID.
	 */
	private String Id,Title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webnew);
		WebView webView = findViewById(R.id.webView);

		Intent intent = getIntent();
		String strUrl = intent.getStringExtra("url");
		Id = intent.getStringExtra("id");
		Title = intent.getStringExtra("title");

		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(strUrl);
		webView.setWebViewClient(new WebViewClientDemo());
	}
	
	public void openComment(View view){
		Intent intent = new Intent(this,SendCommendActivity.class);
		intent.putExtra("articleID", Id);
		startActivity(intent);
	}
	
	private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
	
	public void onBackClick(View view) {
		this.finish();
	}
	
	private void writeToken(String token, String expires) {
		// Writes the token and then the expiry as two writeUTF strings, which readToken reads back
		// in the same order; an IOException is only printed, so the next share asks for
		// authorization again.
		String root = FileUtil.getRoot(this);

		String tokenfile = root + "tokenfile";

		File file = new File(tokenfile);
		try {
			if (!file.exists())
				file.createNewFile();
			DataOutputStream writer = new DataOutputStream(
					new FileOutputStream(file));

			writer.writeUTF(token);
			writer.writeUTF(expires);

			writer.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}
	
	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires = values.getString("expires_in");
		Oauth2AccessToken o2 = new Oauth2AccessToken(token, expires);
		if (o2.isSessionValid()) {
			Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
			writeToken(token, expires);
			openWeibo();
		} else {
			Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
		}

	}
	
	private void openWeibo() {

		Weibo weibo = Weibo.getInstance("android",
				"http://www.baidu.com");

		// Posts the sms_body field, which the share dialog sets before calling here, so it
		// survives a detour through authorization.
		Oauth2AccessToken token = readToken();

		if (token == null) {
			weibo.authorize(this, this);
		} else {
			weiboUpdate(new StatusesAPI(token), sms_body);
		}

	}
	
	public void share(View view){	
		final CharSequence[] items = { "短信", "新浪微博"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// SMS gets the text directly, while Weibo stores it in the field because posting
				// may wait for authorization to complete.
				String sms_body = Title;
				// 获得正文内容
				if (sms_body == null || sms_body.equals("")) {
					sms_body = Title;
				}
				if (items[which].equals("短信")) {
					openSms(sms_body);
				}else if(items[which].equals("新浪微博")){
					WebActivityNew.this.sms_body = sms_body;
					openWeibo();
				}
			}	

		});

		AlertDialog dlg = builder.create();
		dlg.show();
	}
	
	
	private String sms_body;
	
	/**
	 * Built while the activity is constructed, so it is bound to the main thread; the request
	 * listener's callbacks post here and their toasts are shown on that thread.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(WebActivityNew.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

	};
	
	private void weiboUpdate(StatusesAPI api, String sms_body) {
		api.update(sms_body, null, null, new RequestListener() {

			@Override
			public void onIOException(IOException e) {
				Message msg = new Message();
				msg.obj = "微博发送失败";
				messageHandler.sendMessage(msg);
			}

			@Override
			public void onError(WeiboException e) {
				Message msg = new Message();
				msg.obj = "微博发送失败" + e.getMessage();
				messageHandler.sendMessage(msg);
			}

			@Override
			public void onComplete(String response) {
				Message msg = new Message();
				msg.obj = "微博发送成功";
				messageHandler.sendMessage(msg);
			}

		});
	}
	
	private void openSms(String sms_body) {
		// "smsto:" has no recipient, so the user chooses one in the messaging app.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body", sms_body);
		startActivity(mIntent);
	}

	/**
	 * Returns null when the file is missing, cannot be read, or holds an expired token; openWeibo
	 * then starts authorization.
	 */
	private Oauth2AccessToken readToken() {
		String root = FileUtil.getRoot(this);

		String tokenfile = root + "tokenfile";

		File file = new File(tokenfile);

		if (!file.exists())
			return null;

		DataInputStream fr;
		try {
			fr = new DataInputStream(new FileInputStream(file));
			String token = fr.readUTF();
			String expires = fr.readUTF();
			fr.close();
			Oauth2AccessToken o2 = new Oauth2AccessToken(token, expires);
			if (o2.isSessionValid()) {
				return o2;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onError(WeiboDialogError e) {
		Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onCancel() {
		Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show();
	}
	
	public void toWx(View view){
		
		// No "imgUrl" extra is added, so QQOrXingLangActivity takes its text-only share path with
		// the title as the text.
		Intent intent = new Intent(this,QQOrXingLangActivity.class);
		intent.putExtra("description", Title);
		
		this.startActivity(intent);
	}
	
}
