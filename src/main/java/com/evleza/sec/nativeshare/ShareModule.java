/*
 * Gives uni-app pages a share method, run on the UI thread, that sends one kind of WeChat share
 * built from an options object. It first checks that WeChat is installed. It then shares the first
 * non-empty source in this order: local imagePath, then imageUrl (downloaded through GlideUtil),
 * then text and url as plain text.
 */
package com.evleza.sec.nativeshare;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

public class ShareModule extends UniModule {
	private static final String TAG = "ShareModule";

	@UniJSMethod(uiThread = true)
	public void share(JSONObject options) {
		//微信标准
		 boolean installApp = PlatformUtil.isInstallApp(mUniSDKInstance.getContext(), "com.tencent.mm");
		// If WeChat is missing, the method returns before any option is read.
		if (!installApp){
			Toast.makeText(mUniSDKInstance.getContext(),"您需要安装微信客户端",Toast.LENGTH_LONG).show();
			return;
		}
		String text = options.getString("text");
		// Appending an empty string makes a missing key log as "null".
		Log.e(TAG,text+"");
		//本地文件,图片
		String filePath = options.getString("imagePath");
		Log.e(TAG,filePath+"");
		//网络图片
		String imgUrl = options.getString("imageUrl");
		Log.e(TAG,imgUrl+"");
		//链接
		String url = options.getString("url");
		Log.e(TAG,url+"");
        //分享范围，为 2 时 isCircle 为 true
		int type=options.getIntValue("type");
		Log.e(TAG,type+"");
		if (!TextUtils.isEmpty(filePath)){
			Log.e(TAG,"分享文件或图片：："+filePath);
			PlatformUtil.shareImageToWechat(BitmapFactory.decodeFile(filePath),mUniSDKInstance.getContext(),text, type==2);
		}
		else if (!TextUtils.isEmpty(imgUrl)){
			GlideUtil.saveImgToLocal(mUniSDKInstance.getContext(),imgUrl,text, type==2);
		}
		else if (!TextUtils.isEmpty(text) || !TextUtils.isEmpty(url)){
			// text and url go into one message, joined by a newline when both are given.
			text=TextUtils.isEmpty(url)?text:TextUtils.isEmpty(text)?url:text+"\n"+url;
			Log.e(TAG,"分享文本：："+text);
			// Text shares ignore type, so the circle flag has no effect here.
			PlatformUtil.shareWechatText(mUniSDKInstance.getContext(), text);
		}else{
			Log.e(TAG,"未知分享内容？？？");
		}
	}

}
