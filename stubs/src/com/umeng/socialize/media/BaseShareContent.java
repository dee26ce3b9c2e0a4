/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** What is shared to one platform: text, title, link and picture. */
public abstract class BaseShareContent {

	private final SHARE_MEDIA platform;
	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareMedia;

	protected BaseShareContent(SHARE_MEDIA platform) {
		this.platform = platform;
	}

	public SHARE_MEDIA getTargetPlatform() {
		return platform;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage shareMedia) {
		this.shareMedia = shareMedia;
	}
}
