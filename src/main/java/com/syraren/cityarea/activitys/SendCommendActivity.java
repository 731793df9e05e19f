/*
 * Posts a comment on an article. The article ID arrives as the "articleID" extra. The send button
 * reads the name and the comment text, URL-encodes both as UTF-8, and starts an HttpJobTask with
 * the three fields. sendCommentObserver follows the task's states: it shows a progress dialog when
 * the request starts, closes the activity on a good JSON reply, and shows the task's failure
 * message otherwise.
 */
package com.syraren.cityarea.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syraren.cityarea.framework.HttpJobTask;
import com.syraren.ssjn.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCommendActivity extends Activity {

	/**
	 * Sent as given, without URL-encoding, unlike the two text fields.
	 */
	private String articleID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_command);
		Intent i = getIntent();
		articleID = i.getStringExtra("articleID");
	}

	public void onBackClick(View view) {
		this.finish();
	}

	public void sendComment(View view) {
		EditText userName = this.findViewById(R.id.userName);
		EditText content = this.findViewById(R.id.content);
		String t = userName.getText().toString();

		String c = content.getText().toString();
		requestSendComment(articleID, t, c);

	}

	// ArticleID , UserName , Contents
	private void requestSendComment(String ArticleID, String UserName,
			String Contents) {
		 String utfcontent = "" ;
	 try {
		 // Encoding turns "a b&c" into "a+b%26c"; if it throws, the empty default is sent.
		 utfcontent = URLEncoder.encode(Contents, "UTF-8");
	} catch (UnsupportedEncodingException e1) {
		e1.printStackTrace();
	}
	 String utfUserName = "" ;
 try {
	 utfUserName = URLEncoder.encode(UserName, "UTF-8");
} catch (UnsupportedEncodingException e1) {
	e1.printStackTrace();
}		
		String serverUrl = "http://cityarea.example/services/andriod/AddComments.ashx";
		HttpJobTask task = new HttpJobTask(serverUrl, sendCommentObserver);
		// Each field is passed as a ready "key=value" string.
		task.execute("ArticleID=" + ArticleID, "UserName=" + utfUserName, "Contents=" + utfcontent);
	}

	private Observer sendCommentObserver = new Observer() {

		// Created in state 1; states 0, 2 and other states dismiss it, so they rely on the start
		// report having come first.
		private ProgressDialog progress;

		@Override
		public void update(Observable observable, Object data) {
			HttpJobTask task = (HttpJobTask) data;
			switch (task.getState()) {
			case 0: // 请求成功
				JSONObject result = null;
				try {
					result = new JSONObject(task.getResult());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// A body that is not JSON, or whose "result" is "faild", counts as failure; any
				// other result closes the activity.
				if (result == null || result.optString("result").equals("faild")) {
					Toast.makeText(SendCommendActivity.this,
							task.getProp("requestFailedMessage"),
							Toast.LENGTH_SHORT).show();
					progress.dismiss();
				} else {
					progress.dismiss();
					SendCommendActivity.this.finish();
				}

				break;
			case 1: // 请求开始
				progress = ProgressDialog.show(SendCommendActivity.this, "",
						task.getProp("requestMessage"), true, true);
				break;
			case 2: // 请求失败
				Toast.makeText(SendCommendActivity.this,
						task.getProp("requestFailedMessage"),
						Toast.LENGTH_SHORT).show();
				progress.dismiss();
				break;
			default:
				progress.dismiss();
			}
		}
	};

}
