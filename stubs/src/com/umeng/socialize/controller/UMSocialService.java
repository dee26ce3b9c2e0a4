/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what it is asked to share, one content a platform, and opens a plain share panel:
 * a list of the platforms offered. Nothing is sent anywhere.
 */
public class UMSocialService {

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

	/** The share panel last opened, or null. */
	public AlertDialog getSharePanel() {
		return panel;
	}
}
