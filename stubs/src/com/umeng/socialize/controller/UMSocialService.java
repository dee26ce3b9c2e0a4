/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is asked to share, one content a platform, and opens a plain share panel:
 * a list of the platforms offered. Nothing is sent anywhere. Sign-in through a platform answers with
 * the account this device is signed in with on that platform: "<platform>-account" unless set.
 */
public class UMSocialService {

	private static final Map<SHARE_MEDIA, String> ACCOUNTS = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private AlertDialog panel;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public BaseShareContent getShareContent(SHARE_MEDIA platform) {
		return contents.get(platform);
	}

	public void openShare(Activity activity, boolean forceLogin) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).name();
		}
		panel = new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, null).show();
	}

	/** Sets the account this device is signed in with on a platform; null signs it out. */
	public static void setPlatformAccount(SHARE_MEDIA platform, String uid) {
		if (uid == null) {
			ACCOUNTS.remove(platform);
		} else {
			ACCOUNTS.put(platform, uid);
		}
	}

	/** Signs in through the platform and hands its account id to the listener. */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		// onComplete runs before this returns, and onCancel never runs; the Umeng SDK answers only
		// after the platform's own sign-in screen.
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", ACCOUNTS.containsKey(platform) ? ACCOUNTS.get(platform)
				: platform.name().toLowerCase() + "-account");
		listener.onComplete(value, platform);
	}

	/** The share panel last opened, or null. */
	public AlertDialog getSharePanel() {
		return panel;
	}
}
