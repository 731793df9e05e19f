/*
 * Covers the article and picture web screens: page loading, the buttons that open other screens,
 * and the share dialog's SMS and Weibo items. Weibo sign-in is answered at once by the SDK classes
 * used here, and posts are kept in StatusesAPI.STATUSES.
 */
package com.syraren.cityarea.activitys;

import static com.syraren.cityarea.activitys.Jobs.await;
import static com.syraren.cityarea.activitys.Jobs.click;
import static com.syraren.cityarea.activitys.Jobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.syraren.cityarea.util.FileUtil;
import com.syraren.ssjn.R;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivitiesTest {
	private static final String URL = "http://cityarea.example/article/7.html";

	/**
	 * The url, id and title extras are what the comment, WeChat and share paths below pass on; a
	 * null title is allowed.
	 */
	private static WebActivityNew article(String title) {
		return open(WebActivityNew.class, "url", URL, "id", "7", "title", title);
	}

	private static ShadowWebView web(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView));
	}

	/**
	 * Dialog item 0 is SMS and item 1 is Weibo, as the tests below use them.
	 */
	private static void share(WebActivityNew activity, int item) {
		click(activity, "分享");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void articleLoadsAndKeepsLinksInside() {
		WebActivityNew activity = article("新闻");
		assertEquals(URL, web(activity).getLastLoadedUrl());
		WebView view = activity.findViewById(R.id.webView);
		// Returning true, with the URL then loaded into the same view, keeps links inside the app.
		assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(view, URL + "#2"));
		assertEquals(URL + "#2", web(activity).getLastLoadedUrl());
		click(activity, "返回");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void commentAndWeChatOpenTheirScreens() {
		WebActivityNew activity = article("新闻");
		click(activity, "评论");
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendCommendActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("7", comment.getStringExtra("articleID"));
		click(activity, "微信");
		Intent weChat = shadowOf(activity).getNextStartedActivity();
		assertEquals(QQOrXingLangActivity.class.getName(), weChat.getComponent().getClassName());
		assertEquals("新闻", weChat.getStringExtra("description"));
	}

	@Test
	public void smsShareOpensTheComposer() {
		WebActivityNew activity = article("新闻");
		share(activity, 0);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals("新闻", sms.getStringExtra("sms_body"));
	}

	/**
	 * Sign-in completes at once with a one-day token, which must be saved to tokenfile in the
	 * app's files folder; the post answers on its own thread, hence await. The second share must
	 * post without a new 授权成功 toast, and an article with a null title must fail, as StatusesAPI
	 * refuses empty text.
	 */
	@Test
	public void weiboShareSignsInOnceThenPosts() throws Exception {
		WebActivityNew activity = article("新闻");
		share(activity, 1);
		assertTrue(ShadowToast.showedToast("授权成功"));
		assertTrue(new File(FileUtil.getRoot(activity) + "tokenfile").exists());
		await(() -> "微博发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// STATUSES is static and never cleared, so only containment is checked.
		assertTrue(StatusesAPI.STATUSES.contains("新闻"));

		ShadowToast.reset();
		share(activity, 1);
		await(() -> "微博发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowToast.showedToast("授权成功"));

		share(article(null), 1);
		await(() -> ShadowToast.getTextOfLatestToast().startsWith("微博发送失败"));
	}

	/**
	 * expires_in "0" makes a token that is already expired, so onComplete must toast failure and
	 * save nothing; the exception and dialog-error callbacks give one failure toast each, hence
	 * the count of 2.
	 */
	@Test
	public void signInCallbacksAreToasted() {
		WebActivityNew activity = article("新闻");
		Bundle expired = new Bundle();
		expired.putString("access_token", "t");
		expired.putString("expires_in", "0");
		activity.onComplete(expired);
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(FileUtil.getRoot(activity) + "tokenfile").exists());
		ShadowToast.reset();
		activity.onWeiboException(new WeiboException("网络错误"));
		activity.onError(new WeiboDialogError("页面错误"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		activity.onCancel();
		assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureShowsThePackagedAsset() throws Exception {
		WebActivityPic activity = open(WebActivityPic.class);
		assertEquals("file:///android_asset/hrzs.jpg", web(activity).getLastLoadedUrl());
		// Opening the asset checks that hrzs.jpg is packaged, not just named in the URL.
		assertNotNull(activity.getAssets().open("hrzs.jpg"));
		click(activity, "返回");
		assertTrue(activity.isFinishing());
	}
}
