/*
 * Stand-in for the app's backend: its records and the answers computed from them. Every answer is
 * made from the records as they are at the time of the call; writes change the records.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {

	private final JsonObject data;

	Store(JsonObject data) {
		this.data = data;
		for (String name : new String[] { "users", "dayTypes", "regions", "categories", "topics", "activities",
				"signs", "follows" }) {
			if (!data.has(name)) {
				data.add(name, new JsonArray());
			}
		}
	}

	/** The records of one collection, live. */
	public List<JsonObject> records(String name) {
		return StubServer.objects(data.get(name));
	}

	private JsonArray array(String name) {
		return data.getAsJsonArray(name);
	}

	/** The answer to one call, or null for a path it does not serve. */
	JsonObject answer(String path, Map<String, String> q) {
		switch (path) {
		case "/act/index/qryActNavInfos":
			return navInfos();
		case "/act/list/qryActInfoListPage":
			return activityList(q);
		case "/act/detail/getActInfoByActId":
			return activityDetail(q);
		case "/act/detail/checkActSignInfo":
			return result(findSign(num(q, "actId"), num(q, "userId")) != null);
		case "/auth/login":
			return login(q);
		case "/auth/loginByOpenId":
			return loginByOpenId(q);
		case "/sns/relation//list/qryRecomHotManInfoListPage":
			return hotUsers(q);
		case "/sns/relation/detail/addAttentionUserInfo":
			return follow(q, true);
		case "/sns/relation/detail/cancelAttentionUserInfo":
			return follow(q, false);
		default:
			return null;
		}
	}

	// ---- activities ----

	private JsonObject navInfos() {
		JsonObject o = new JsonObject();
		o.add("actDayTypes", array("dayTypes"));
		o.add("regionInfoList", array("regions"));
		o.add("actCategorys", array("categories"));
		o.add("actTopics", array("topics"));
		return o;
	}

	private JsonObject activityList(Map<String, String> q) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject act : records("activities")) {
			if (matches(act, "DEPARTURE_REGION", q.get("regionId")) && matches(act, "DAY_TYPE", q.get("dateType"))
					&& matches(act, "ACT_CATEGORY_ID", q.get("actCategory"))
					&& matches(act, "ACT_TOPIC_ID", q.get("actTopic"))) {
				rows.add(activity(act));
			}
		}
		int pageNumber = num(q, "pageNumber");
		JsonArray page = StubServer.page(rows, pageNumber);
		JsonObject o = new JsonObject();
		o.add("actList", page);
		o.addProperty("nextPageNumber", page.size() > 0 ? pageNumber + 1 : pageNumber);
		return o;
	}

	private static boolean matches(JsonObject record, String field, String wanted) {
		return wanted == null || wanted.isEmpty() || (record.has(field) && record.get(field).getAsString().equals(wanted));
	}

	/** An activity with its counts as the records give them now. */
	private JsonObject activity(JsonObject act) {
		JsonObject copy = act.deepCopy();
		int actId = act.get("ACT_ID").getAsInt();
		int signs = 0;
		for (JsonObject sign : records("signs")) {
			if (sign.get("actId").getAsInt() == actId) {
				signs++;
			}
		}
		copy.addProperty("SIGN_COUNT", signs);
		return copy;
	}

	private JsonObject findActivity(int actId) {
		for (JsonObject act : records("activities")) {
			if (act.get("ACT_ID").getAsInt() == actId) {
				return act;
			}
		}
		return null;
	}

	private JsonObject activityDetail(Map<String, String> q) {
		JsonObject act = findActivity(num(q, "actId"));
		JsonObject o = result(act != null);
		if (act != null) {
			o.add("actInfo", activity(act));
		}
		return o;
	}

	private JsonObject findSign(int actId, int userId) {
		for (JsonObject sign : records("signs")) {
			if (sign.get("actId").getAsInt() == actId && sign.get("userId").getAsInt() == userId) {
				return sign;
			}
		}
		return null;
	}

	// ---- accounts ----

	JsonObject findUser(int userId) {
		for (JsonObject user : records("users")) {
			if (user.get("USER_ID").getAsInt() == userId) {
				return user;
			}
		}
		return null;
	}

	/** The user's fields as the app reads them: without the password. */
	private static JsonObject userInfo(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		copy.remove("openIds");
		return copy;
	}

	private JsonObject login(Map<String, String> q) {
		String name = q.get("loginName");
		for (JsonObject user : records("users")) {
			boolean named = user.get("USER_NAME").getAsString().equals(name) || user.get("EMAIL").getAsString().equals(name);
			if (named && user.get("password").getAsString().equals(q.get("password"))) {
				JsonObject o = result(true);
				o.add("user", userInfo(user));
				return o;
			}
		}
		return failure("用户名或密码错误");
	}

	private JsonObject loginByOpenId(Map<String, String> q) {
		for (JsonObject user : records("users")) {
			for (JsonObject open : StubServer.objects(user.get("openIds"))) {
				if (open.get("openId").getAsString().equals(q.get("openId"))
						&& open.get("openType").getAsString().equals(q.get("openType"))) {
					JsonObject o = new JsonObject();
					o.addProperty("value", 1);
					o.add("userInfo", userInfo(user));
					return o;
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("value", 0);
		return o;
	}

	/** The user whose securityPassword this call sends, or null. */
	private JsonObject caller(Map<String, String> q) {
		JsonObject user = findUser(num(q, "userId"));
		String security = q.get("securityPassword");
		return user != null && security != null && security.equals(user.get("LOGIN_PASSWORD").getAsString()) ? user : null;
	}

	// ---- follows ----

	private boolean follows(int userId, int attId) {
		for (JsonObject f : records("follows")) {
			if (f.get("userId").getAsInt() == userId && f.get("attId").getAsInt() == attId) {
				return true;
			}
		}
		return false;
	}

	private int count(String collection, String field, int value) {
		int n = 0;
		for (JsonObject r : records(collection)) {
			if (r.has(field) && r.get(field).getAsInt() == value) {
				n++;
			}
		}
		return n;
	}

	/** A user as a row of a people list, seen by viewerId. */
	private JsonObject fan(JsonObject user, int viewerId) {
		int id = user.get("USER_ID").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("USER_ID", id);
		o.addProperty("USER_NAME", user.get("USER_NAME").getAsString());
		o.addProperty("MIDDLE_USER_PIC", user.get("MIDDLE_USER_PIC").getAsString());
		o.addProperty("IS_FAN", follows(viewerId, id) ? 1 : 0);
		o.addProperty("FANTO", count("follows", "userId", id));
		o.addProperty("BEFAN", count("follows", "attId", id));
		o.addProperty("ACTIVITY", count("activities", "USER_ID", id));
		return o;
	}

	private JsonObject hotUsers(Map<String, String> q) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("请重新登录");
		}
		int myId = me.get("USER_ID").getAsInt();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject user : records("users")) {
			if (user.get("USER_ID").getAsInt() != myId) {
				rows.add(fan(user, myId));
			}
		}
		rows.sort((a, b) -> b.get("BEFAN").getAsInt() - a.get("BEFAN").getAsInt());
		return pageOf("recomHotManInfoList", rows, num(q, "pageNumber"));
	}

	private JsonObject follow(Map<String, String> q, boolean add) {
		JsonObject me = caller(q);
		int attId = num(q, "attId");
		if (me == null || findUser(attId) == null) {
			return failure("操作失败");
		}
		int myId = me.get("USER_ID").getAsInt();
		boolean already = follows(myId, attId);
		if (add && !already && myId != attId) {
			JsonObject f = new JsonObject();
			f.addProperty("userId", myId);
			f.addProperty("attId", attId);
			array("follows").add(f);
		} else if (!add && already) {
			JsonArray follows = array("follows");
			for (int i = follows.size() - 1; i >= 0; i--) {
				JsonObject f = follows.get(i).getAsJsonObject();
				if (f.get("userId").getAsInt() == myId && f.get("attId").getAsInt() == attId) {
					follows.remove(i);
				}
			}
		} else {
			return failure(add ? "已关注" : "未关注");
		}
		return result(true);
	}

	// ---- helpers ----

	private static JsonObject pageOf(String name, List<JsonObject> rows, int pageNumber) {
		JsonObject o = result(true);
		o.add(name, StubServer.page(rows, pageNumber));
		o.addProperty("pageNumber", pageNumber);
		o.addProperty("totalPageNumber", StubServer.totalPages(rows));
		return o;
	}

	static JsonObject result(boolean success) {
		JsonObject o = new JsonObject();
		o.addProperty("isSuccess", success);
		o.addProperty("msg", success ? "成功" : "失败");
		return o;
	}

	static JsonObject failure(String msg) {
		JsonObject o = result(false);
		o.addProperty("msg", msg);
		return o;
	}

	static int num(Map<String, String> q, String name) {
		try {
			return Integer.parseInt(q.get(name));
		} catch (NumberFormatException e) {
			return name.equals("pageNumber") ? 1 : 0;
		}
	}

	static JsonElement json(Object value) {
		return StubServer.GSON.toJsonTree(value);
	}
}
