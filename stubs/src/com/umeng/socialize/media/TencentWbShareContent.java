/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWbShareContent extends BaseShareContent {

	public TencentWbShareContent() {
		super(SHARE_MEDIA.TENCENT);
	}

	private String appWebSite;

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}
}
