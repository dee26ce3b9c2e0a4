/* Stand-in for the Umeng social SDK, which cannot be had here: only the members the app calls. */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;
import java.util.Map;

/** One share service per descriptor, whatever the request type. */
public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return getUMSocialService(descriptor);
	}
}
