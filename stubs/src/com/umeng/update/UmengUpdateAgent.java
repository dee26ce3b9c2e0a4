/* Stand-in for the Umeng update SDK, which cannot be had here: the update check finds no update. */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** Checks for a new version of the app: there is none. */
	public static void update(Context context) {
	}
}
