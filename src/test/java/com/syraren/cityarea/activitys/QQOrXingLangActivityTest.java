/*
 * Drives the share-to-WeChat screen as a user would: each test opens it with a description or
 * imgUrl extra, taps a labelled button and checks what is sent or toasted. The WeChat SDK classes
 * used here send each request as an Intent for WeChat's package, so a share shows up as a started
 * activity. Image shares download through the local server, so tests that need a failed download
 * stop it.
 */
package com.syraren.cityarea.activitys;

import static com.syraren.cityarea.activitys.Jobs.await;
import static com.syraren.cityarea.activitys.Jobs.click;
import static com.syraren.cityarea.activitys.Jobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cityarea.example.CityAreaServer;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Native graphics, so that thumbnails are real PNG bytes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QQOrXingLangActivityTest {
	private static final String PICTURES = "http://cityarea.example/Resource/images/IndexPage/";
	private static final String PICTURE = "f812fa86-ba83-4383-b680-e0db95959a9d.jpg";

	/**
	 * The rule stops whatever server stub.server holds when the test ends, so a server assigned
	 * mid-test is stopped too.
	 */
	@Rule
	public final Jobs.Server stub = new Jobs.Server();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so consecutive calls see consecutive
	 * sends; with nothing sent it gives null and getPackage throws.
	 */
	private static Intent sentToWeChat(QQOrXingLangActivity activity) {
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXAPIFactory.WECHAT_PACKAGE, sent.getPackage());
		return sent;
	}

	@Test
	public void textGoesToAChatOrToMoments() {
		QQOrXingLangActivity activity = open(QQOrXingLangActivity.class, "description", "城市新闻");
		click(activity, "微信好友");
		Intent sent = sentToWeChat(activity);
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.getIntExtra("scene", -1));
		assertEquals("城市新闻", sent.getStringExtra("text"));
		click(activity, "微信朋友圈");
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentToWeChat(activity).getIntExtra("scene", -1));
	}

	/**
	 * The first tap downloads off the main thread, so await runs the main looper until the
	 * activity finishes; the second half stops the server and asserts without awaiting, so that
	 * share can only come from the file cached by the first.
	 */
	@Test
	public void imageIsDownloadedOnceThenSentFromTheCache() throws Exception {
		File cached = new File(Environment.getExternalStorageDirectory(), "MicroShare/" + PICTURE);
		QQOrXingLangActivity activity = open(QQOrXingLangActivity.class, "imgUrl", PICTURES + PICTURE);
		click(activity, "微信朋友圈");
		await(activity::isFinishing);
		Intent sent = sentToWeChat(activity);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("scene", -1));
		assertEquals(cached.getPath(), sent.getStringExtra("imagePath"));
		assertTrue(sent.getByteArrayExtra("thumbData").length > 0);

		stub.server.stop();
		activity = open(QQOrXingLangActivity.class, "imgUrl", PICTURES + PICTURE);
		click(activity, "微信好友");
		assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat(activity).getIntExtra("scene", -1));
		assertTrue(activity.isFinishing());
	}

	/**
	 * The download fails while the server is down and the toast names the cache path; after a new
	 * server starts, the second tap succeeds only by downloading again.
	 */
	@Test
	public void aFailedDownloadIsTriedAgainOnTheNextTap() throws Exception {
		stub.server.stop();
		QQOrXingLangActivity activity = open(QQOrXingLangActivity.class, "imgUrl", PICTURES + PICTURE);
		click(activity, "微信好友");
		await(() -> ShadowToast.showedToast("没有找到图片 path = " + new File(Environment.getExternalStorageDirectory(), "MicroShare/" + PICTURE)));
		stub.server = new CityAreaServer();
		click(activity, "微信好友");
		await(activity::isFinishing);
		assertEquals(SendMessageToWX.Req.WXSceneSession, sentToWeChat(activity).getIntExtra("scene", -1));
	}

	@Test
	public void bigThumbnailOrMissingImageIsRefused() throws Exception {
		// noise.png is served but must be refused as too big; none.jpg is not in the server's
		// pictures folder, so the server answers 404.
		String[][] cases = { { "noise.png", "您分享的图片过大" }, { "none.jpg", "没有找到图片 path = " } };
		for (String[] c : cases) {
			ShadowToast.reset();
			QQOrXingLangActivity activity = open(QQOrXingLangActivity.class, "imgUrl", PICTURES + c[0]);
			click(activity, "微信好友");
			await(() -> ShadowToast.getLatestToast() != null);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith(c[1]));
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void weChatsReplyIsToasted() {
		// 0, -2 and -4 are the SDK's ERR_OK, ERR_USER_CANCEL and ERR_AUTH_DENIED; -1 is none of
		// them and expects the general error text.
		int[] codes = { 0, -2, -4, -1 };
		String[] toasts = { "发送成功", "分享取消", "发送失败", "出现异常" };
		for (int i = 0; i < codes.length; i++) {
			Intent reply = new Intent().putExtra("description", "城市新闻").putExtra(WXAPIFactory.EXTRA_ERR_CODE, codes[i]);
			// Built directly because Jobs.open puts only String extras, and the error code must be
			// an int for handleIntent to read it.
			QQOrXingLangActivity activity = Robolectric.buildActivity(QQOrXingLangActivity.class, reply).setup().get();
			click(activity, "微信好友");
			assertTrue(ShadowToast.showedToast(toasts[i]));
		}
	}

	@Test
	public void cancelCloses() {
		QQOrXingLangActivity activity = open(QQOrXingLangActivity.class, "description", "城市新闻");
		click(activity, "取消");
		assertTrue(activity.isFinishing());
	}
}
