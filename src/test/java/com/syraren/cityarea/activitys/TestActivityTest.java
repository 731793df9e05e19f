/*
 * Checks the two test buttons against the local server, awaiting each view since it fills in only
 * after the reply.
 */
package com.syraren.cityarea.activitys;

import static com.syraren.cityarea.activitys.Jobs.await;
import static com.syraren.cityarea.activitys.Jobs.click;
import static com.syraren.cityarea.activitys.Jobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.syraren.ssjn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	@Rule
	public final Jobs.Server stub = new Jobs.Server();

	@Test
	public void showsTheIndexPicturesReply() throws Exception {
		TestActivity activity = open(TestActivity.class);
		click(activity, "首页图片");
		TextView text = activity.findViewById(R.id.indexPircturesTest);
		await(() -> text.getText().length() > 0);
		assertTrue(text.getText().toString().contains(
				"http://cityarea.example/Resource/images/IndexPage/f812fa86-ba83-4383-b680-e0db95959a9d.jpg"));
	}

	@Test
	public void downloadsAndShowsThePicture() throws Exception {
		TestActivity activity = open(TestActivity.class);
		click(activity, "下载图片");
		ImageView image = activity.findViewById(R.id.getPirctureTest);
		// 160 is the width the drawable reports for the served picture file.
		await(() -> image.getDrawable() != null);
		assertEquals(160, image.getDrawable().getIntrinsicWidth());
	}
}
