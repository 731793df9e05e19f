/*
 * Checks the comment form against the local server, which keeps each accepted form in comments and
 * refuses one with an empty ArticleID or Contents.
 */
package com.syraren.cityarea.activitys;

import static com.syraren.cityarea.activitys.Jobs.await;
import static com.syraren.cityarea.activitys.Jobs.click;
import static com.syraren.cityarea.activitys.Jobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.syraren.ssjn.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendCommendActivityTest {
	@Rule
	public final Jobs.Server stub = new Jobs.Server();

	/**
	 * Opens the form for article 42, fills name and text, then taps 发表; the reply comes later, so
	 * callers await.
	 */
	private SendCommendActivity send(String name, String comment) {
		SendCommendActivity activity = open(SendCommendActivity.class, "articleID", "42");
		((EditText) activity.findViewById(R.id.userName)).setText(name);
		((EditText) activity.findViewById(R.id.content)).setText(comment);
		click(activity, "发表");
		return activity;
	}

	@Test
	public void acceptedCommentIsKeptAndClosesTheForm() throws Exception {
		// The " & " checks encoding: the server splits the body on & before URL-decoding, so an
		// unencoded & would cut Contents short.
		SendCommendActivity activity = send("小王", "好文章 & 赞");
		await(activity::isFinishing);
		assertEquals("42", stub.server.comments.get(0).get("ArticleID"));
		assertEquals("小王", stub.server.comments.get(0).get("UserName"));
		assertEquals("好文章 & 赞", stub.server.comments.get(0).get("Contents"));
	}

	@Test
	public void refusedOrUnreachableToastsAndStays() throws Exception {
		// First the server refuses an empty comment with a 200 reply, then it is down; both cases
		// must give the same toast, keep the form open and store nothing.
		for (boolean reachable : new boolean[] { true, false }) {
			if (!reachable)
				stub.server.stop();
			ShadowToast.reset();
			SendCommendActivity activity = send("小王", reachable ? "" : "好");
			await(() -> ShadowToast.getLatestToast() != null);
			assertEquals("请求失败，请稍后再试", ShadowToast.getTextOfLatestToast());
			assertFalse(activity.isFinishing());
			assertTrue(stub.server.comments.isEmpty());
		}
	}

	@Test
	public void backCloses() {
		SendCommendActivity activity = open(SendCommendActivity.class, "articleID", "42");
		click(activity, "返回");
		assertTrue(activity.isFinishing());
	}
}
