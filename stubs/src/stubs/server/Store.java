/*
 * Stand-in for the app's backend: its records and the answers computed from them. Every answer is
 * made from the records as they are at the time of the call; writes change the records.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

	private static final String[] COLLECTIONS = { "users", "dayTypes", "regions", "categories", "topics",
			"activities", "signs", "actComments", "actUps", "articles", "artComments", "artUps", "follows", "cities" };

	private final JsonObject data;

	Store(JsonObject data) {
		this.data = data;
		for (String name : COLLECTIONS) {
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
		// activities
		case "/act/index/qryActNavInfos":
			return navInfos();
		case "/act/list/qryActInfoListPage":
			return activityList(q);
		case "/act/detail/getActInfoByActId":
			return activityDetail(q);
		case "/act/detail/checkActSignInfo":
			return result(find("signs", r -> is(r, "actId", num(q, "actId")) && is(r, "userId", num(q, "userId"))) != null);
		case "/act/detail/qryActSignInfos":
			return signInfos(q);
		case "/act/detail/qryActCommentInfos":
			return comments("actComments", "actId", num(q, "actId"), "actComments", num(q, "pageNumber"));
		case "/act/mydetail/addActCommentInfo":
			return addComment(q, "actComments", "actId", num(q, "act_id"), findActivity(num(q, "act_id")) != null);
		case "/act/mydetail/addActSignInfo":
			return signUp(q);
		case "/act/mydetail/cancleUserActSignInfo":
			return cancelSignUp(q);
		case "/act/detail/addActUpInfo":
			return up(q, "actUps", "actId", true);
		case "/act/detail/cancleActUpInfo":
			return up(q, "actUps", "actId", false);
		case "/act/mylist/qryMySignActInfoListPage":
			return mySignUps(q);
		case "/art/list/searchContentInfoListPage":
			return search(q);
		// travel notes
		case "/art/list/qryLatestArtInfoListPage":
			return pageOf("artInfoList", articles(r -> true, 0), num(q, "pageNumber"));
		case "/art/detail/getArtInfoByArtId":
			return articleDetail(q);
		case "/art/detail/qryArtCommentInfoListPage":
			return comments("artComments", "artId", num(q, "artId"), "artCommentList", num(q, "pageNumber"));
		case "/art/detail/addArtCommentInfo":
			return addComment(q, "artComments", "artId", num(q, "artId"), findArticle(num(q, "artId")) != null);
		case "/art/detail/addArtUpInfo":
			return up(q, "artUps", "artId", true);
		case "/art/detail/cancleArtUpInfo":
			return up(q, "artUps", "artId", false);
		case "/art/mylist/qryMyArtInfoListPage":
			return myArticles(q);
		// people
		case "/sns/relation/list/qryAttentionUserDynamicInfoListPage":
			return dynamics(q, "attentionUserDynamicInfoList", true);
		case "/sns/relation/list/qryDynamicInfoListPage":
			return dynamics(q, "dynamicInfoList", false);
		case "/sns/relation/list/qryUserDynamicInfoListPage":
			return userDynamics(q);
		case "/sns/relation/detail/addAttentionUserInfo":
			return follow(q, true);
		case "/sns/relation/detail/cancelAttentionUserInfo":
			return follow(q, false);
		case "/sns/relation//list/qryRecomHotManInfoListPage":
			return hotUsers(q);
		case "/sns/relation/list/qryUserFansInfoListPage":
			return people(q, "fansUserInfoList", "attId", "userId");
		case "/sns/relation/list/qryAttentionUserInfoListPage":
			return people(q, "attentionUserInfoList", "userId", "attId");
		// accounts
		case "/auth/login":
			return login(q);
		case "/auth/loginByOpenId":
			return loginByOpenId(q);
		case "/auth/registCheck":
			return registCheck(q);
		case "/auth/regist":
			return regist(q.get("name"), q.get("email"), q.get("password"), null, null);
		case "/auth/registByOpenId":
			return registByOpenId(q);
		case "/auth/getUserInfoByTagUserId":
			return userOf(q);
		case "/auth/qryProvinceInfoList":
			return cities("provinceInfoList", "");
		case "/auth/qryRegionInfoList":
			return cities("regionInfoList", q.get("parentId"));
		case "/auth/updateUserInfo":
			return updateUser(q, new String[][] { { "name", "USER_NAME" }, { "email", "EMAIL" }, { "gender", "GENDER" },
					{ "qq", "QQ" }, { "birthday", "BIRTHDAY" }, { "city", "CITY" }, { "sign", "SIGN" } });
		case "/auth/updateUserRealNameInfo":
			return updateUser(q, new String[][] { { "realName", "REAL_NAME" }, { "idCard", "ID_CARD" },
					{ "mobile", "MOBILE" }, { "emergencyContact", "EMERGENCY_CONTACT" }, { "emergencyPhone", "EMERGENCY_PHONE" } });
		case "/auth/updateUserPasswordInfo":
			return changePassword(q);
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
		copy.addProperty("SIGN_COUNT", count("signs", "actId", actId));
		copy.addProperty("COMMENTS", count("actComments", "actId", actId));
		copy.addProperty("UPS", count("actUps", "actId", actId));
		return copy;
	}

	private JsonObject findActivity(int actId) {
		return find("activities", r -> is(r, "ACT_ID", actId));
	}

	private JsonObject activityDetail(Map<String, String> q) {
		JsonObject act = findActivity(num(q, "actId"));
		JsonObject o = result(act != null);
		if (act != null) {
			o.add("actInfo", activity(act));
		}
		return o;
	}

	private JsonObject signInfos(Map<String, String> q) {
		JsonObject act = findActivity(num(q, "actId"));
		JsonArray captains = new JsonArray();
		JsonArray signs = new JsonArray();
		if (act != null) {
			JsonObject leader = findUser(act.get("USER_ID").getAsInt());
			JsonObject c = new JsonObject();
			c.addProperty("USER_ID", leader.get("USER_ID").getAsInt());
			c.addProperty("NAME", leader.get("USER_NAME").getAsString());
			c.addProperty("PIC", leader.get("MIDDLE_USER_PIC").getAsString());
			c.addProperty("MOBILE", leader.get("MOBILE").getAsString());
			c.addProperty("IS_PASS", 1);
			c.addProperty("IS_PASS_DETAIL", "领队");
			captains.add(c);
			for (JsonObject sign : filter("signs", r -> is(r, "actId", act.get("ACT_ID").getAsInt()))) {
				JsonObject s = new JsonObject();
				s.addProperty("SIGN_ID", sign.get("signId").getAsInt());
				s.addProperty("ACT_ID", sign.get("actId").getAsInt());
				s.addProperty("USER_NAME", sign.get("userName").getAsString());
				s.addProperty("REMARK", str(sign, "remark"));
				s.addProperty("SIGN_TIME", sign.get("signTime").getAsString());
				s.addProperty("IS_PASS", 1);
				s.addProperty("IS_PASS_DETAIL", "已通过");
				signs.add(s);
			}
		}
		JsonObject o = result(act != null);
		o.add("actCaptainInfos", captains);
		o.add("actSigns", signs);
		return o;
	}

	private JsonObject signUp(Map<String, String> q) {
		JsonObject me = caller(q);
		JsonObject act = findActivity(num(q, "actId"));
		if (me == null || act == null) {
			return failure("报名失败，请重新登录");
		}
		int myId = me.get("USER_ID").getAsInt();
		int actId = act.get("ACT_ID").getAsInt();
		if (find("signs", r -> is(r, "actId", actId) && is(r, "userId", myId)) != null) {
			return failure("您已报名该活动");
		}
		if (act.get("STATUS").getAsInt() != 1) {
			return failure("报名已结束");
		}
		if (count("signs", "actId", actId) >= act.get("COUNT_LIMIT").getAsInt()) {
			return failure("报名人数已满");
		}
		JsonObject sign = new JsonObject();
		sign.addProperty("signId", nextId("signs", "signId"));
		sign.addProperty("actId", actId);
		sign.addProperty("userId", myId);
		for (String field : new String[] { "userName", "qq", "realName", "idCard", "mobile", "emergencyContact",
				"emergencyPhone", "remark" }) {
			sign.addProperty(field, q.containsKey(field) ? q.get(field) : "");
		}
		sign.addProperty("signTime", now());
		array("signs").add(sign);
		JsonObject o = result(true);
		o.addProperty("msg", "报名成功");
		return o;
	}

	private JsonObject cancelSignUp(Map<String, String> q) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("取消失败，请重新登录");
		}
		int myId = me.get("USER_ID").getAsInt();
		int actId = num(q, "actId");
		boolean removed = remove("signs", r -> is(r, "actId", actId) && is(r, "userId", myId));
		return removed ? ok("已取消报名") : failure("您未报名该活动");
	}

	private JsonObject mySignUps(Map<String, String> q) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("请重新登录");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sign : filter("signs", r -> is(r, "userId", me.get("USER_ID").getAsInt()))) {
			JsonObject act = activity(findActivity(sign.get("actId").getAsInt()));
			act.addProperty("IS_PASS_DETAIL", "已通过");
			rows.add(act);
		}
		return pageOf("mySignActInfoList", rows, num(q, "pageNumber"));
	}

	private JsonObject search(Map<String, String> q) {
		String keyWord = q.containsKey("keyWord") ? q.get("keyWord") : "";
		List<JsonObject> rows;
		if ("2".equals(q.get("type"))) {
			rows = articles(r -> r.get("TITLE").getAsString().contains(keyWord) || str(r, "INTRO").contains(keyWord), 0);
		} else {
			rows = new ArrayList<JsonObject>();
			for (JsonObject act : records("activities")) {
				if (act.get("ACT_NAME").getAsString().contains(keyWord) || str(act, "DESTINATION_NAME").contains(keyWord)) {
					rows.add(activity(act));
				}
			}
		}
		return pageOf("resultInfoList", rows, num(q, "pageNumber"));
	}

	// ---- travel notes ----

	private JsonObject findArticle(int artId) {
		return find("articles", r -> is(r, "ARTICLE_ID", artId));
	}

	/** A travel note with its author and counts, IS_UP and IS_FAN for viewerId. */
	private JsonObject article(JsonObject art, int viewerId) {
		JsonObject copy = art.deepCopy();
		int artId = art.get("ARTICLE_ID").getAsInt();
		int authorId = art.get("USER_ID").getAsInt();
		JsonObject author = findUser(authorId);
		copy.addProperty("NAME", author.get("USER_NAME").getAsString());
		copy.addProperty("USER_NAME", author.get("USER_NAME").getAsString());
		copy.addProperty("SMALL_USER_PIC", author.get("MIDDLE_USER_PIC").getAsString());
		copy.addProperty("UPS", count("artUps", "artId", artId));
		copy.addProperty("COMMENTS", count("artComments", "artId", artId));
		copy.addProperty("IS_UP", find("artUps", r -> is(r, "artId", artId) && is(r, "userId", viewerId)) != null ? 1 : 0);
		copy.addProperty("IS_FAN", follows(viewerId, authorId) ? 1 : 0);
		return copy;
	}

	/** The notes that pass the test, newest first. */
	private List<JsonObject> articles(Predicate<JsonObject> test, int viewerId) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject art : filter("articles", test)) {
			rows.add(article(art, viewerId));
		}
		rows.sort(Comparator.comparing((JsonObject r) -> str(r, "CREATE_DATE")).reversed());
		return rows;
	}

	private JsonObject articleDetail(Map<String, String> q) {
		JsonObject art = findArticle(num(q, "artId"));
		JsonObject o = result(art != null);
		if (art != null) {
			o.add("artInfo", article(art, num(q, "userId")));
		}
		return o;
	}

	private JsonObject myArticles(Map<String, String> q) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("请重新登录");
		}
		int myId = me.get("USER_ID").getAsInt();
		return pageOf("artInfoList", articles(r -> is(r, "USER_ID", myId), myId), num(q, "pageNumber"));
	}

	// ---- comments and likes, for activities and notes alike ----

	private JsonObject comments(String collection, String key, int id, String name, int pageNumber) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : filter(collection, r -> is(r, key, id))) {
			JsonObject author = findUser(c.get("CREATE_BY").getAsInt());
			JsonObject row = c.deepCopy();
			row.addProperty("USER_NAME", author.get("USER_NAME").getAsString());
			row.addProperty("SMALL_USER_PIC", author.get("MIDDLE_USER_PIC").getAsString());
			JsonObject replied = c.get("CREATE_REF_BY").getAsInt() == 0 ? null : findUser(c.get("CREATE_REF_BY").getAsInt());
			row.addProperty("REPLY_USER_NAME", replied == null ? "" : replied.get("USER_NAME").getAsString());
			rows.add(row);
		}
		rows.sort(Comparator.comparing((JsonObject r) -> r.get("COMMENT_ID").getAsInt()).reversed());
		return pageOf(name, rows, pageNumber);
	}

	private JsonObject addComment(Map<String, String> q, String collection, String key, int id, boolean exists) {
		JsonObject me = caller(q);
		String text = q.get("comment_content");
		if (me == null || num(q, "create_by") != me.get("USER_ID").getAsInt()) {
			return failure("请先登录");
		}
		if (!exists || text == null || text.isEmpty()) {
			return failure("评论失败");
		}
		int refBy = num(q, "create_ref_by");
		if (refBy == me.get("USER_ID").getAsInt()) {
			return failure("不能给自己回复");
		}
		JsonObject c = new JsonObject();
		c.addProperty("COMMENT_ID", nextId(collection, "COMMENT_ID"));
		c.addProperty(key, id);
		c.addProperty("ACT_ID", id);
		c.addProperty("TEXT", text);
		c.addProperty("CREATE_BY", me.get("USER_ID").getAsInt());
		c.addProperty("CREATE_REF_BY", findUser(refBy) == null ? 0 : refBy);
		c.addProperty("COMMENT_REF_ID", num(q, "comment_ref_id"));
		c.addProperty("CREATE_TIME", now());
		array(collection).add(c);
		return ok("评论成功");
	}

	private JsonObject up(Map<String, String> q, String collection, String key, boolean add) {
		JsonObject me = caller(q);
		int id = num(q, key);
		boolean exists = key.equals("actId") ? findActivity(id) != null : findArticle(id) != null;
		if (me == null || !exists) {
			return failure("操作失败");
		}
		int myId = me.get("USER_ID").getAsInt();
		Predicate<JsonObject> mine = r -> is(r, key, id) && is(r, "userId", myId);
		boolean done;
		if (add) {
			done = find(collection, mine) == null;
			if (done) {
				JsonObject up = new JsonObject();
				up.addProperty(key, id);
				up.addProperty("userId", myId);
				array(collection).add(up);
			}
		} else {
			done = remove(collection, mine);
		}
		JsonObject o = result(done);
		o.addProperty("value", done ? 1 : 0);
		return o;
	}

	// ---- dynamics ----

	/** Every dynamic: an activity a user leads ("H") or a note a user wrote ("Y"), newest first, seen by viewerId. */
	private List<JsonObject> allDynamics(int viewerId, Predicate<Integer> byAuthor) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject act : records("activities")) {
			int authorId = act.get("USER_ID").getAsInt();
			if (byAuthor.test(authorId)) {
				int actId = act.get("ACT_ID").getAsInt();
				JsonObject d = dynamic("H", actId, authorId, viewerId, act.get("ACT_NAME").getAsString(), str(act, "ACT_TEXT"),
						str(act, "MIDDLE_DEFAULT_PIC"), str(act, "ACT_URL"), str(act, "ACT_START_TIME"));
				d.addProperty("ACT_START_TIME", str(act, "ACT_START_TIME"));
				d.addProperty("IS_OVER", act.get("STATUS").getAsInt() == 4 ? 1 : 0);
				d.addProperty("VIEWS", act.has("VIEWS") ? act.get("VIEWS").getAsInt() : 0);
				d.addProperty("UPS", count("actUps", "actId", actId));
				d.addProperty("COMMENTS", count("actComments", "actId", actId));
				d.addProperty("IS_UP", find("actUps", r -> is(r, "actId", actId) && is(r, "userId", viewerId)) != null ? 1 : 0);
				rows.add(d);
			}
		}
		for (JsonObject art : records("articles")) {
			int authorId = art.get("USER_ID").getAsInt();
			if (byAuthor.test(authorId)) {
				JsonObject a = article(art, viewerId);
				JsonObject d = dynamic("Y", art.get("ARTICLE_ID").getAsInt(), authorId, viewerId, a.get("TITLE").getAsString(),
						str(a, "INTRO"), str(a, "LARGE_CONTENT_IMG"), str(a, "ART_URL"), str(a, "CREATE_DATE"));
				for (String field : new String[] { "VIEWS", "UPS", "COMMENTS", "IS_UP" }) {
					d.addProperty(field, a.has(field) ? a.get(field).getAsInt() : 0);
				}
				rows.add(d);
			}
		}
		rows.sort(Comparator.comparing((JsonObject r) -> r.get("CREATE_TIME").getAsString()).reversed());
		return rows;
	}

	private JsonObject dynamic(String type, int contentId, int authorId, int viewerId, String title, String content,
			String pic, String source, String time) {
		JsonObject author = findUser(authorId);
		JsonObject d = new JsonObject();
		d.addProperty("TYPE", type);
		d.addProperty("CONTENT_ID", String.valueOf(contentId));
		d.addProperty("TITLE", title);
		d.addProperty("CONTENT", content);
		d.addProperty("PIC", pic);
		JsonArray pics = new JsonArray();
		JsonObject p = new JsonObject();
		p.addProperty("SMALL_PIC", pic);
		p.addProperty("DEFAULT_PIC", pic);
		pics.add(p);
		d.add("PIC_LIST", pics);
		d.addProperty("SOURCE", source);
		d.addProperty("CREATE_TIME", time);
		d.addProperty("USER_ID", String.valueOf(authorId));
		d.addProperty("USER_NAME", author.get("USER_NAME").getAsString());
		d.addProperty("MIDDLE_USER_PIC", author.get("MIDDLE_USER_PIC").getAsString());
		d.addProperty("IS_FAN", follows(viewerId, authorId) ? 1 : 0);
		return d;
	}

	private JsonObject dynamics(Map<String, String> q, String name, boolean followedOnly) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("请重新登录");
		}
		int myId = me.get("USER_ID").getAsInt();
		return pageOf(name, allDynamics(myId, author -> !followedOnly || follows(myId, author)), num(q, "pageNumber"));
	}

	private JsonObject userDynamics(Map<String, String> q) {
		JsonObject me = caller(q);
		int tagUserId = num(q, "tagUserId");
		if (me == null || findUser(tagUserId) == null) {
			return failure("请重新登录");
		}
		return pageOf("userDynamicInfoList", allDynamics(me.get("USER_ID").getAsInt(), author -> author == tagUserId),
				num(q, "pageNumber"));
	}

	// ---- follows ----

	private boolean follows(int userId, int attId) {
		return find("follows", r -> is(r, "userId", userId) && is(r, "attId", attId)) != null;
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
		o.addProperty("ARTICLE", count("articles", "USER_ID", id));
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
		for (JsonObject user : filter("users", r -> !is(r, "USER_ID", myId))) {
			rows.add(fan(user, myId));
		}
		rows.sort((a, b) -> b.get("BEFAN").getAsInt() - a.get("BEFAN").getAsInt());
		return pageOf("recomHotManInfoList", rows, num(q, "pageNumber"));
	}

	/** The users on the other side of tagUserId's follows: whom it follows, or who follow it. */
	private JsonObject people(Map<String, String> q, String name, String tagField, String otherField) {
		JsonObject me = caller(q);
		int tagUserId = num(q, "tagUserId");
		if (me == null || findUser(tagUserId) == null) {
			return failure("请重新登录");
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject f : filter("follows", r -> is(r, tagField, tagUserId))) {
			rows.add(fan(findUser(f.get(otherField).getAsInt()), me.get("USER_ID").getAsInt()));
		}
		return pageOf(name, rows, num(q, "pageNumber"));
	}

	private JsonObject follow(Map<String, String> q, boolean add) {
		JsonObject me = caller(q);
		int attId = num(q, "attId");
		if (me == null || findUser(attId) == null) {
			return failure("操作失败");
		}
		int myId = me.get("USER_ID").getAsInt();
		if (add && !follows(myId, attId) && myId != attId) {
			JsonObject f = new JsonObject();
			f.addProperty("userId", myId);
			f.addProperty("attId", attId);
			array("follows").add(f);
			return result(true);
		} else if (!add && remove("follows", r -> is(r, "userId", myId) && is(r, "attId", attId))) {
			return result(true);
		}
		return failure(add ? "已关注" : "未关注");
	}

	// ---- accounts ----

	JsonObject findUser(int userId) {
		return find("users", r -> is(r, "USER_ID", userId));
	}

	/** The user's fields as the app reads them: without the password, with the follow counts. */
	private JsonObject userInfo(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("password");
		copy.remove("openIds");
		int id = user.get("USER_ID").getAsInt();
		copy.addProperty("FANTO", count("follows", "userId", id));
		copy.addProperty("BEFAN", String.valueOf(count("follows", "attId", id)));
		copy.addProperty("ARTICLE", String.valueOf(count("articles", "USER_ID", id)));
		return copy;
	}

	private JsonObject withUser(JsonObject o, String name, JsonObject user) {
		o.add(name, userInfo(user));
		return o;
	}

	private JsonObject byName(String name) {
		return find("users", r -> r.get("USER_NAME").getAsString().equals(name) || r.get("EMAIL").getAsString().equals(name));
	}

	private JsonObject login(Map<String, String> q) {
		JsonObject user = byName(q.get("loginName"));
		if (user == null || !user.get("password").getAsString().equals(q.get("password"))) {
			return failure("用户名或密码错误");
		}
		return withUser(ok("登录成功"), "user", user);
	}

	private JsonObject byOpenId(String openId, String openType) {
		return find("users", user -> {
			for (JsonObject open : StubServer.objects(user.get("openIds"))) {
				if (open.get("openId").getAsString().equals(openId) && open.get("openType").getAsString().equals(openType)) {
					return true;
				}
			}
			return false;
		});
	}

	private JsonObject loginByOpenId(Map<String, String> q) {
		JsonObject user = byOpenId(q.get("openId"), q.get("openType"));
		JsonObject o = new JsonObject();
		o.addProperty("value", user == null ? 0 : 1);
		return user == null ? o : withUser(o, "userInfo", user);
	}

	private JsonObject registCheck(Map<String, String> q) {
		JsonObject o = new JsonObject();
		if (byName(q.get("loginName")) != null) {
			o.addProperty("value", 0);
			o.addProperty("msg", "该昵称已被使用");
		} else if (byName(q.get("email")) != null) {
			o.addProperty("value", 0);
			o.addProperty("msg", "该邮箱已被注册");
		} else {
			o.addProperty("value", 1);
			o.addProperty("msg", "可以注册");
		}
		return o;
	}

	private JsonObject regist(String name, String email, String password, String openId, String openType) {
		if (name == null || name.isEmpty() || email == null || email.isEmpty() || password == null || password.isEmpty()) {
			return failure("注册信息不完整");
		}
		if (byName(name) != null || byName(email) != null) {
			return failure("该昵称或邮箱已被注册");
		}
		JsonObject user = new JsonObject();
		int id = nextId("users", "USER_ID");
		user.addProperty("USER_ID", id);
		user.addProperty("USER_NAME", name);
		user.addProperty("EMAIL", email);
		user.addProperty("password", password);
		user.addProperty("LOGIN_PASSWORD", UUID.randomUUID().toString());
		for (String field : new String[] { "SIGN", "REAL_NAME", "REGISTER_IP", "INTRO", "ID_CARD", "MIDDLE_USER_PIC",
				"BIG_USER_PIC", "QQ", "BIRTHDAY", "SCORE", "LIKETO", "MOBILE", "GENDER", "PROV", "CITY",
				"EMERGENCY_CONTACT", "EMERGENCY_PHONE" }) {
			user.addProperty(field, "");
		}
		user.addProperty("OVERAGE_SCORE", 0);
		user.addProperty("GOODFRIENDS", 0);
		user.add("openIds", new JsonArray());
		if (openId != null) {
			addOpenId(user, openId, openType);
		}
		array("users").add(user);
		return ok("注册成功");
	}

	private static void addOpenId(JsonObject user, String openId, String openType) {
		JsonObject open = new JsonObject();
		open.addProperty("openId", openId);
		open.addProperty("openType", openType);
		if (!user.has("openIds")) {
			user.add("openIds", new JsonArray());
		}
		user.getAsJsonArray("openIds").add(open);
	}

	private JsonObject registByOpenId(Map<String, String> q) {
		String openId = q.get("openId");
		String openType = q.get("openType");
		if (openId == null || openId.isEmpty() || byOpenId(openId, openType) != null) {
			return failure("该账号已绑定");
		}
		if (!"1".equals(q.get("isBinding"))) {
			return regist(q.get("loginName"), q.get("email"), q.get("password"), openId, openType);
		}
		String loginName = q.get("loginName");
		JsonObject user = byName(loginName == null || loginName.isEmpty() ? q.get("email") : loginName);
		if (user == null || !user.get("password").getAsString().equals(q.get("password"))) {
			return failure("用户名或密码错误");
		}
		addOpenId(user, openId, openType);
		return ok("绑定成功");
	}

	private JsonObject userOf(Map<String, String> q) {
		JsonObject me = caller(q);
		JsonObject tag = findUser(num(q, "tagUserId"));
		if (me == null || tag == null) {
			return failure("请重新登录");
		}
		JsonObject info = userInfo(tag);
		JsonObject o = result(true);
		int id = tag.get("USER_ID").getAsInt();
		for (String field : new String[] { "SCORE", "LIKETO", "GENDER", "BEFAN", "CITY", "ARTICLE" }) {
			info.addProperty(field, toInt(str(info, field)));
		}
		info.addProperty("BEFAN", count("follows", "attId", id));
		info.addProperty("IS_FAN", follows(me.get("USER_ID").getAsInt(), id) ? 1 : 0);
		o.add("userInfo", info);
		return o;
	}

	private JsonObject cities(String name, String parentId) {
		JsonArray rows = new JsonArray();
		for (JsonObject city : filter("cities", r -> str(r, "PARENT_ID").equals(parentId == null ? "" : parentId))) {
			JsonObject row = new JsonObject();
			row.addProperty("COMMON_REGION_ID", city.get("COMMON_REGION_ID").getAsString());
			row.addProperty("COMMON_REGION_NAME", city.get("COMMON_REGION_NAME").getAsString());
			rows.add(row);
		}
		JsonObject o = result(true);
		o.add(name, rows);
		return o;
	}

	private JsonObject updateUser(Map<String, String> q, String[][] fields) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("请重新登录");
		}
		String newName = q.get("name");
		if (newName != null && !newName.equals(me.get("USER_NAME").getAsString()) && byName(newName) != null) {
			return failure("该昵称已被使用");
		}
		for (String[] field : fields) {
			if (q.containsKey(field[0])) {
				me.addProperty(field[1], q.get(field[0]));
			}
		}
		// a city's record names its province: the user's province follows the city
		JsonObject city = find("cities", r -> str(r, "COMMON_REGION_ID").equals(q.get("city")));
		if (city != null) {
			me.addProperty("PROV", str(city, "PARENT_ID"));
		}
		return withUser(ok("修改成功"), "userInfo", me);
	}

	private JsonObject changePassword(Map<String, String> q) {
		JsonObject me = caller(q);
		if (me == null) {
			return failure("请重新登录");
		}
		if (!me.get("password").getAsString().equals(q.get("oldPassword"))) {
			return failure("原密码错误");
		}
		String newPassword = q.get("newPassword");
		if (newPassword == null || newPassword.isEmpty()) {
			return failure("新密码不能为空");
		}
		me.addProperty("password", newPassword);
		return withUser(ok("密码修改成功"), "userInfo", me);
	}

	/** The user whose securityPassword this call sends, or null. */
	private JsonObject caller(Map<String, String> q) {
		JsonObject user = findUser(num(q, "userId"));
		String security = q.get("securityPassword");
		return user != null && security != null && security.equals(user.get("LOGIN_PASSWORD").getAsString()) ? user : null;
	}

	// ---- helpers ----

	private JsonObject find(String collection, Predicate<JsonObject> test) {
		for (JsonObject r : records(collection)) {
			if (test.test(r)) {
				return r;
			}
		}
		return null;
	}

	private List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject r : records(collection)) {
			if (test.test(r)) {
				rows.add(r);
			}
		}
		return rows;
	}

	private boolean remove(String collection, Predicate<JsonObject> test) {
		JsonArray records = array(collection);
		boolean removed = false;
		for (int i = records.size() - 1; i >= 0; i--) {
			if (test.test(records.get(i).getAsJsonObject())) {
				records.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	private int count(String collection, String field, int value) {
		return filter(collection, r -> is(r, field, value)).size();
	}

	private int nextId(String collection, String field) {
		int max = 0;
		for (JsonObject r : records(collection)) {
			max = Math.max(max, r.get(field).getAsInt());
		}
		return max + 1;
	}

	private static boolean is(JsonObject record, String field, int value) {
		JsonElement e = record.get(field);
		return e != null && toInt(e.getAsString()) == value;
	}

	private static String str(JsonObject record, String field) {
		JsonElement e = record.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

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

	private static JsonObject ok(String msg) {
		JsonObject o = result(true);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject failure(String msg) {
		JsonObject o = result(false);
		o.addProperty("msg", msg);
		return o;
	}

	static int num(Map<String, String> q, String name) {
		int value = toInt(q.get(name));
		return value == 0 && name.equals("pageNumber") ? 1 : value;
	}
}
