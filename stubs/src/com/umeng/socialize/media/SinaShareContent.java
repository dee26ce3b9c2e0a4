/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}

	public void setShareImage(UMImage image) {
		setShareMedia(image);
	}
}
