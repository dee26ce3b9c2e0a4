/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
