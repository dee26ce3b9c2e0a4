/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.media;

import android.content.Context;

/** A picture to share, by its address. */
public class UMImage {

	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
