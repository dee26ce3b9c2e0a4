/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** A platform registered for sharing and sign-in; it answers the activity result of its request code. */
public class UMSsoHandler {

	private static final int BASE_REQUEST_CODE = 5650;

	private final SHARE_MEDIA platform;

	public UMSsoHandler(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public int getRequestCode() {
		return BASE_REQUEST_CODE + platform.ordinal();
	}

	/** Receives the platform's answer to a sign-in; with no platform app here there is none to read. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
