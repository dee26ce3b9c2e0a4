/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

	/** Told how a sign-in through a platform went. */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		/** value holds "uid", the account id on that platform. */
		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}
}
