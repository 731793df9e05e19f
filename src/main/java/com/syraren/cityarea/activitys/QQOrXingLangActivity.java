/*
 * Shares either text or a downloaded image to WeChat, sent to a single chat or to the timeline.
 * onCreate takes the image URL and the description from the launch intent. A share button sets
 * flag and then calls initWeiXin, which registers the API. With no image URL it sends text.
 * Otherwise getImage maps the URL to a local file under MicroShare/; if that file is absent, a
 * FileDownLoadTask fetches it, and update() shares it once the task reports. Image shares carry a
 * 150x150 thumbnail, and the activity finishes after sending one, while onResp turns WeChat's
 * reply code into a toast.
 */
package com.syraren.cityarea.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.syraren.cityarea.framework.FileDownLoadTask;
import com.syraren.cityarea.util.FileUtil;
import com.syraren.ssjn.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class QQOrXingLangActivity extends Activity implements IWXAPIEventHandler, Observer {

	/**
	 * Thumbnails are scaled to exactly this width and height, so the picture's aspect ratio is not
	 * kept.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Created in initWeiXin; every send method dereferences it, so a share button must run before
	 * any of them.
	 */
	private IWXAPI api;
	private String sms_body;
	/**
	 * Downloads started here. requestImage checks their server URLs so the same image is not
	 * fetched twice while one runs. update() removes each entry when its download ends.
	 */
	private List<FileDownLoadTask> currentTasks = new ArrayList<FileDownLoadTask>();
	/**
	 * Null selects the plain text share in initWeiXin; otherwise it is the image's server URL.
	 */
	private String imgUrl;
	private Bitmap bitmap;
	/**
	 * Local image path set by getImage; weixinShareNew and the download callback read it, so
	 * getImage must run first.
	 */
	private String saveUrl;
	/**
	 * True sends to a chat session, false to the timeline; the no-argument weixinShareNew reads it
	 * after a download, when the button's argument is no longer at hand.
	 */
	private boolean flag = false;
	private String imgDescription;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_xinglang_relay);
		
		Intent intent=this.getIntent();
		imgUrl = intent.getStringExtra("imgUrl");
		sms_body =intent.getStringExtra("description");
	}
	
	/**
	 * Only the MEDIA_MOUNTED state counts, so read-only or removed storage falls back to the app
	 * cache directory.
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public void cancel(View v){
		finish();
	}
	
	/**
	 * Builds the path as storage root + "/MicroShare/" + the name FileUtil.getUrlFileName gives;
	 * for root /sdcard and name a.jpg that is /sdcard/MicroShare/a.jpg. It returns null for a
	 * blank URL and when a download had to start.
	 */
	private Bitmap getImage(String url) {
		if (url == null || url.trim().equals(""))
			return null;

		Bitmap result = null;
		String fileName = FileUtil.getUrlFileName(url);
		String filePath = "";

		if (hasSdCard())
			filePath = Environment.getExternalStorageDirectory().getPath();
		else
			filePath = getCacheDir().getPath();

		filePath = filePath + "/" + "MicroShare/";

		filePath = filePath + fileName;
		saveUrl = filePath;
		File imageFile = new File(filePath);

		// A missing file defers the share to update(), which runs when the download reports; an
		// existing file is shared at once.
		if (!imageFile.exists()) {
			requestImage(url, filePath);
		} else {
			if(imgUrl==null){
				weixinShare(flag);
			}
			weixinShareNew();
			result = bitmap;
		}

		return result;
	}
	//微信好友
	public void doWeiXingHaoYou(View view)
	{
		// flag must be set before initWeiXin, since the share after a download reads flag rather
		// than a parameter.
		flag = true;
		initWeiXin(true);
	}
	
	//微信朋友圈
	public void doWeiPengYouQuan(View view)
	{	
		flag = false;
		initWeiXin(false);
	}
	
	/**
	 * The API is created and registered on every tap; handleIntent hands the launch intent to the
	 * SDK so any WeChat callback it carries reaches onReq or onResp.
	 */
	public void initWeiXin(boolean isFriend) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		if(imgUrl != null)
		{
			getImage(imgUrl);
		}else{
			weixinShare(flag);
		}
	}

	/**
	 * 微信分享，纯文本
	 * @param isFriend
	 */
	private void weixinShare(boolean isFriend){
		// sms_body serves as both the text and the description; a null sms_body reaches WeChat as
		// is.
		WXTextObject textObj = new WXTextObject();
		textObj.text = sms_body;
		
		//用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(textObj);

		msg.mediaObject = textObj;
		msg.description = sms_body;
		
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		
		//调用api接口发送数据到微信
		api.sendReq(req);
	}
	
	/**
	 * 微信分享，带图片
	 * @param isFriend
	 */
	private void weixinShareNew(boolean isFriend) {
		// Same flow as the no-argument weixinShareNew, except that it prefers the bitmap field
		// over decoding the file and takes the scene from its parameter.
		String tip = "没有找到图片";
		File file = new File(saveUrl);
		if (!file.exists()) {
			Toast.makeText(this, tip + " path = " + saveUrl, Toast.LENGTH_LONG).show();
		} else {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(saveUrl);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			//设置缩略图
			Bitmap bmp;
			if(bitmap ==null){
				bmp = BitmapFactory.decodeFile(saveUrl);
			}else{
				bmp = bitmap;
			}
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true); 
			// Integer division: a 33,791-byte thumbnail gives 32 and is sent, while 33,792 bytes
			// gives 33 and only shows a toast, leaving the activity open.
			if(msg.thumbData.length/1024 > 32) //缩略图大于32KB时不发送
			{
				Toast.makeText(this, "您分享的图片过大",Toast.LENGTH_SHORT).show();
			}else
			{
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				
				//微信请求发送图片后返回到当前的界面就finish当前界面。
				this.finish();
			}
		}

	}
	/**
	 * 微信分享，带图片(local)
	 */
	private void weixinShareNew() {
		// Used both for files already on disk and after a download; it decodes the file each time
		// and takes the scene from flag.
		String tip = "没有找到图片";
		File file = new File(saveUrl);
		if (!file.exists()) {
			Toast.makeText(this, tip + " path = " + saveUrl, Toast.LENGTH_LONG)
					.show();
		} else {
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(saveUrl);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			//设置缩略图
			Bitmap bmp = BitmapFactory.decodeFile(saveUrl);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true); 
			if(msg.thumbData.length/1024 > 32) //缩略图大于32KB时不发送
			{
				Toast.makeText(this, "您分享的图片过大",Toast.LENGTH_SHORT).show();
			}else
			{
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				req.scene = flag ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
				
				//微信请求发送图片后返回到当前的界面就finish当前界面。
				this.finish();
			}
		}

	}
	/**
	 * 微信分享，图片加描述
	 * @param isFriend
	 */
	private void weixinShareold(boolean isFriend){	
		// A null or empty description is replaced by a fixed text before it is used as the
		// caption.
		if(sms_body==null||sms_body.equals("")){
			sms_body = "sdf童装";
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = sms_body;
		
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(saveUrl);
		Bitmap bmp = BitmapFactory.decodeFile(saveUrl);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		// The full-size bitmap is recycled once the thumbnail exists, because only the scaled copy
		// is needed afterwards.
		bmp.recycle();

		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = imgObj;
		msg.description = sms_body;
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true); 
		
		if(msg.thumbData.length/1024 > 32) //缩略图大于32KB时不发送
		{
			Toast.makeText(this, "您分享的图片过大",Toast.LENGTH_SHORT).show();
		}else
		{
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction is tagged "text" even though the message carries an image.
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = isFriend ? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
		
			//调用api接口发送数据到微信
			api.sendReq(req);
			
			//微信请求发送图片后返回到当前的界面就finish当前界面。
			this.finish();
		}
		
	}

	/**
	 * Prefixes the millisecond clock with the type: "img" and 1234 give "img1234", while a null
	 * type gives "1234".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	@Override
	public void onReq(BaseReq arg0) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		
		// Auth denied, user cancel and success each get their own toast; any other code gets the
		// generic message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送失败";
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享取消";
			break;
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			break;
		default:
			result = "出现异常";
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		
	}

	@Override
	public void update(Observable observable, Object data) {
		// Runs when a FileDownLoadTask started here reports. It shares from saveUrl, which
		// getImage set before starting the download. The task leaves the list, so a tap after a
		// failed download fetches again.
		currentTasks.remove(data);
		weixinShareNew();
	}
	
	/**
	 * 加载图片
	 * 
	 * @param url
	 * @param path
	 */
	private void requestImage(String url, String path) {
		//判断是否有这个任务正在执行
		for (FileDownLoadTask t : currentTasks) {
			// Matching is by server URL only. A repeat request while that download runs is dropped.
			if (t.getServerUrl().equals(url)) {
				return;
			}
		}
		// Passing this as the observer routes the task's report to update().
		FileDownLoadTask task = new FileDownLoadTask(url, path, this);
		task.execute("");
		// Added after execute; update() removes it again when the task reports.
		currentTasks.add(task);
	}
}
