/*
 * Registers a UMSsoHandler for every SHARE_MEDIA value on the config of the "com.umeng.share"
 * service. HuodongXqMainActivity calls it before each share.
 */
package com.zaldevel.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 第三方分享配置
 */
public class ShareUtils {

	/**
	 * 注册分享平台
	 */
	public static void configPlatforms(Context context) {
		SocializeConfig config = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig();
		for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
			config.setSsoHandler(new UMSsoHandler(media));
		}
	}
}
