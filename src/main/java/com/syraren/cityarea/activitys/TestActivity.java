/*
 * Manual test screen for the network helpers. One button calls the index-picture service and shows
 * the raw result text. The other downloads a fixed image into the app root through
 * FileDownLoadTask and displays it from that path once the task reports.
 */
package com.syraren.cityarea.activitys;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syraren.cityarea.framework.FileDownLoadTask;
import com.syraren.cityarea.framework.HttpJobTask;
import com.syraren.cityarea.util.FileUtil;
import com.syraren.ssjn.R;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class TestActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
	}
	
	public void indexPircturesTest(View view) {
		String serverUrl = "http://cityarea.example/services/andriod/IndexPirctures.ashx";
		Observer observer = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				HttpJobTask task = (HttpJobTask) data;
				TextView view = findViewById(R.id.indexPircturesTest);
				// The result is shown whatever state the task reports.
				view.setText(task.getResult().toString());
			}
		};
		HttpJobTask task = new HttpJobTask(serverUrl, observer);
		task.execute("");
	}
	
	public void getPirctureTest(View view) {
		String rootPath = FileUtil.getRoot(this)+"f812fa86-ba83-4383-b680-e0db95959a9d.jpg";
		String serverUrl = "http://cityarea.example:80/Resource/images/IndexPage/f812fa86-ba83-4383-b680-e0db95959a9d.jpg";
		Observer observer = new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				FileDownLoadTask task = (FileDownLoadTask) data;
				ImageView view = findViewById(R.id.getPirctureTest);
				Drawable draw = Drawable.createFromPath(rootPath);
				view.setImageDrawable(draw);
				System.out.println("--------------"+task);
				// deleteOnExit deletes only when the VM exits normally, so the file stays on disk
				// while the app runs.
				new File(rootPath).deleteOnExit();
			}
		};
		FileDownLoadTask task = new FileDownLoadTask(serverUrl, rootPath, observer);
		task.execute("");
	}
}
