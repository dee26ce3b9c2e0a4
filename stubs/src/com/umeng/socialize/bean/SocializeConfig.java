/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The platforms offered in the share panel and the registered platform handlers. */
public class SocializeConfig {

	private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new LinkedHashMap<SHARE_MEDIA, UMSsoHandler>();

	public void setPlatforms(SHARE_MEDIA... medias) {
		platforms.clear();
		platforms.addAll(Arrays.asList(medias));
	}

	/** The platforms set, in their order, that have a registered handler. */
	public List<SHARE_MEDIA> getPlatforms() {
		List<SHARE_MEDIA> usable = new ArrayList<SHARE_MEDIA>();
		for (SHARE_MEDIA media : platforms) {
			if (handlers.containsKey(media)) {
				usable.add(media);
			}
		}
		return usable;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	/** The handler waiting for this activity result, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler handler : handlers.values()) {
			if (handler.getRequestCode() == requestCode) {
				return handler;
			}
		}
		return null;
	}
}
