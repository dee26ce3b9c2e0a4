/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.bean;

/** The platforms content can be shared to or signed in with. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
