/*
 * Displays the image bundled as the hrzs.jpg asset in a JavaScript-enabled WebView; the back
 * button finishes the activity.
 */
package com.syraren.cityarea.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syraren.ssjn.R;

public class WebActivityPic extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage);
		WebView webView = findViewById(R.id.webView);

		Intent intent = getIntent();
		String strUrl = intent.getStringExtra("url");

		webView.getSettings().setJavaScriptEnabled(true); 

		webView.loadUrl("file:///android_asset/hrzs.jpg");
	}

	public void onBackClick(View view) {
		this.finish();
	}
}
