/*
 * Replacement for the servers the app talks to (the content server with its player-source lookup,
 * the maker's platform and the user server), for the tests and the start command. One HTTP server on
 * localhost:18765 builds every reply from the data file (system property stub.data, else
 * stubs/data/stub-data.json) and the request. Requests for the fixed hosts in the code
 * (video.vendor.example, apps.example:9090, ...) come in through the JVM proxy settings with an
 * absolute URI; the server dispatches on the path alone.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serves every path. The constructor turns the data file into lookup maps once, and
 * handle routes each exchange. reply reads and adds to the comment and user lists, and it is
 * synchronized because exchanges run on a thread pool.
 */
public class StubServer implements HttpHandler {

	/**
	 * Also written into every image URL by image(), so pictures in replies are fetched from this
	 * same server.
	 */
	public static final int PORT = 18765;

	/** Items per list page, as VideoConfigs.PAGE_SIZE_DEFAULT; pages count from 0. */
	static final int PAGE_SIZE = 20;

	/** Videos in each home recommendation group. */
	static final int GROUP_SIZE = 6;

	/**
	 * Static, so it holds per class loader; it is also set when the port was already taken.
	 */
	private static boolean sStarted;

	/**
	 * Kept whole because several replies (recommend, gallery, specials, hotwords, ads, platform,
	 * apps, guest) read it on each request.
	 */
	private JSONObject mData;
	/**
	 * In data-file order, which inCategory and search walk before sorting a copy.
	 */
	private List<Video> mVideos = new ArrayList<Video>();
	/**
	 * With duplicate ids the later video wins here, while both stay in mVideos.
	 */
	private Map<String, Video> mVideoById = new HashMap<String, Video>();
	private Map<String, String> mCategoryName = new HashMap<String, String>();
	/**
	 * Only child ids are keys, each mapping to its top category; top categories have no entry, so
	 * nesting is one level deep.
	 */
	private Map<String, String> mCategoryParent = new HashMap<String, String>();
	/** episode url -> "player" or "web", from the source group the url belongs to */
	private Map<String, String> mActionByUrl = new HashMap<String, String>();
	/** in the reply shape of feedback.php, plus feedback_aid (the video id) */
	private List<JSONObject> mComments = new ArrayList<JSONObject>();
	/** as in the data file, with the password kept as MD5 hex */
	private List<JSONObject> mUsers = new ArrayList<JSONObject>();

	static class Video {
		String mId;
		String mCid;
		/** name, actors and keywords, searched by keyword */
		String mText;
		/**
		 * Seconds: basetime minus one day per position in the data.
		 */
		long mAddTime;
		/**
		 * Drives the hits sort and the derived vod counters, stars and gold.
		 */
		int mHits;
		/** the vod item sent in every list */
		JSONObject mVod;
	}

	/**
	 * Starts the server once per JVM. A port already bound (an instance started by another class
	 * loader or by the start command) is left as it is.
	 */
	public static synchronized void ensureStarted() {
		if (sStarted) {
			return;
		}
		try {
			// The data is loaded before the port is bound, so a missing or malformed file fails
			// without holding the port.
			StubServer handler = new StubServer(load());
			final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.createContext("/", handler);
			// Handler threads are daemons too, so neither they nor the dispatcher keep the JVM
			// alive.
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes the daemon flag of the thread that calls start(), so a
			// daemon starter keeps the server from holding the JVM open.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			// join returns once start() has run. The socket is already bound by create, so
			// requests can be sent as soon as ensureStarted returns.
			starter.join();
		} catch (BindException e) {
			// already served
		} catch (Exception e) {
			// Other failures, such as an unreadable data file, leave sStarted false, so a later
			// call tries again.
			throw new IllegalStateException("stub server: " + e, e);
		}
		// Reached after a start or a BindException. From then on every call returns at once, and
		// requests go to whichever server holds the port.
		sStarted = true;
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("stub server on http://localhost:" + PORT);
		// All server threads are daemons, so the main thread joins itself, which never returns, to
		// keep the process running.
		Thread.currentThread().join();
	}

	static JSONObject load() throws IOException, JSONException {
		// A relative path resolves against the working directory.
		String file = System.getProperty("stub.data", "stubs/data/stub-data.json");
		return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
	}

	StubServer(JSONObject data) throws JSONException {
		// Set first because video() reads defaultplay from mData.
		mData = data;
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			mCategoryName.put(c.getString("id"), c.getString("name"));
			JSONArray children = c.optJSONArray("children");
			// children is optional; a missing array skips the loop.
			for (int j = 0; children != null && j < children.length(); j++) {
				JSONObject child = children.getJSONObject(j);
				mCategoryName.put(child.getString("id"), child.getString("name"));
				mCategoryParent.put(child.getString("id"), c.getString("id"));
			}
		}
		Map<String, JSONObject> sources = new HashMap<String, JSONObject>();
		JSONArray sourceArray = data.getJSONArray("sources");
		for (int i = 0; i < sourceArray.length(); i++) {
			// Keyed by label. A video naming a label that is not here gets a null source, and the
			// constructor throws.
			sources.put(sourceArray.getJSONObject(i).getString("label"), sourceArray.getJSONObject(i));
		}
		// data order is newest first: one day apart from basetime down
		JSONArray videos = data.getJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			// Example: with basetime B the first video gets B, and the third (i = 2) gets B -
			// 172800.
			Video v = video(videos.getJSONObject(i), data.getLong("basetime") - i * 86400L, sources);
			mVideos.add(v);
			mVideoById.put(v.mId, v);
		}
		JSONArray comments = data.getJSONArray("comments");
		for (int i = 0; i < comments.length(); i++) {
			JSONObject c = comments.getJSONObject(i);
			// Seeded comments get uid 0 and ids in data order, ahead of any added through
			// addfeedback.php.
			addComment(c.getString("vid"), "0", c.getString("user"), c.getString("msg"), c.getLong("time"));
		}
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			// Copied via toString so the stored user can change (hashed password, later logintime)
			// without touching mData.
			JSONObject u = new JSONObject(users.getJSONObject(i).toString());
			u.put("password", md5(u.getString("password")));
			mUsers.add(u);
		}
	}

	private Video video(JSONObject d, long addTime, Map<String, JSONObject> sources) throws JSONException {
		Video v = new Video();
		v.mId = d.getString("id");
		v.mCid = d.getString("cid");
		v.mAddTime = addTime;
		v.mHits = d.getInt("hits");
		// Lowercased once here; search lowercases the key, so matching ignores case.
		v.mText = (d.getString("name") + " " + d.getString("actor") + " " + d.getString("keywords")).toLowerCase();
		// vod_play "labelA$$$labelB", vod_url the groups in the same order, episodes "title$url"
		// separated by "\r"
		int eps = d.getInt("eps");
		// A video without play uses the data's defaultplay label list.
		JSONArray play = d.has("play") ? d.getJSONArray("play") : mData.getJSONArray("defaultplay");
		StringBuilder labels = new StringBuilder();
		StringBuilder urls = new StringBuilder();
		for (int i = 0; i < play.length(); i++) {
			JSONObject source = sources.get(play.getString(i));
			if (i > 0) {
				labels.append("$$$");
				urls.append("$$$");
			}
			labels.append(source.getString("label"));
			for (int n = 1; n <= eps; n++) {
				// A template such as x/{vid}/{n} becomes x/7/2 for video 7, episode 2.
				String url = source.getString("url").replace("{vid}", v.mId).replace("{n}", String.valueOf(n));
				// Lets url.php answer for exactly the URLs put in vod_url; if two sources produce
				// the same URL, the last source's action wins.
				mActionByUrl.put(url, source.getString("action"));
				// With eps = 3 a group reads 第1集$u1\r第2集$u2\r第3集$u3; with eps = 1 it is the single
				// entry 正片$u1.
				urls.append(n > 1 ? "\r" : "").append(eps == 1 ? "正片" : "第" + n + "集").append('$').append(url);
			}
		}
		String name = d.getString("name");
		JSONObject vod = new JSONObject();
		vod.put("vod_id", v.mId);
		vod.put("vod_cid", v.mCid);
		vod.put("vod_name", name);
		vod.put("vod_title", eps == 1 ? "高清正片" : "全" + eps + "集");
		vod.put("vod_keywords", d.getString("keywords"));
		vod.put("vod_actor", d.getString("actor"));
		vod.put("vod_director", d.getString("director"));
		vod.put("vod_content", "《" + name + "》，" + d.getString("year") + "年" + d.getString("area") + "出品，导演"
				+ d.getString("director") + "，主演" + d.getString("actor") + "。");
		// Points at this server's png route with the name v<id>, which png() draws 64 by 64.
		vod.put("vod_pic", image("v" + v.mId));
		vod.put("vod_area", d.getString("area"));
		vod.put("vod_year", d.getString("year"));
		vod.put("vod_continu", String.valueOf(eps));
		vod.put("vod_addtime", addTime);
		vod.put("vod_hits", String.valueOf(v.mHits));
		// Derived from hits: hits 1000 gives day 33, week 250 and month 500.
		vod.put("vod_hits_day", String.valueOf(v.mHits / 30));
		vod.put("vod_hits_week", String.valueOf(v.mHits / 4));
		vod.put("vod_hits_month", String.valueOf(v.mHits / 2));
		vod.put("vod_hits_lasttime", addTime);
		// Always 1 to 5; hits 1000 gives 1.
		vod.put("vod_stars", String.valueOf(1 + v.mHits % 5));
		vod.put("vod_status", "1");
		vod.put("vod_up", String.valueOf(v.mHits / 10));
		vod.put("vod_down", String.valueOf(v.mHits / 100));
		vod.put("vod_play", labels.toString());
		vod.put("vod_url", urls.toString());
		vod.put("vod_jumpurl", "");
		vod.put("vod_letter", "");
		// Ranges from 6.0 to 9.9; hits 1000 gives (60 + 0) / 10.0 = 6.0, and hits 1013 gives 7.3.
		vod.put("vod_gold", String.valueOf((60 + v.mHits % 40) / 10.0));
		vod.put("vod_golder", String.valueOf(v.mHits / 50));
		vod.put("imgsrc", image("v" + v.mId));
		v.mVod = vod;
		return v;
	}

	/**
	 * The name comes back as the last path segment without .png, which handle passes to png().
	 */
	static String image(String name) {
		return "http://localhost:" + PORT + "/img/" + name + ".png";
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			// Checked first, so a path ending in .png is an image even under /files/.
			if (path.endsWith(".png")) {
				png(ex, path.substring(path.lastIndexOf('/') + 1, path.length() - 4));
			} else if (path.startsWith("/files/")) {
				// size is parsed as an int; a missing, unparsable or over-2147483647 value gives
				// 200000.
				file(ex, number(q.get("size"), 200000));
			} else {
				JSONObject reply = reply(path, q);
				// Unknown paths still get a JSON body, with HTTP 404 and returncode 404.
				int code = reply == null ? 404 : 200;
				if (reply == null) {
					reply = new JSONObject().put("returncode", "404").put("message", "no such path: " + path);
				}
				send(ex, code, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			// a download the client cancelled has its headers out already
			if (ex.getResponseCode() == -1) {
				// getResponseCode stays -1 until headers go out. Only then can a 500 carrying the
				// exception text still be written; otherwise the exchange is just closed.
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			// Runs on every path, so each exchange is ended, including failed ones.
			ex.close();
		}
	}

	private synchronized JSONObject reply(String path, Map<String, String> q) throws JSONException {
		// Only the last segment picks the reply, so any path under /video/ ending in detail.php is
		// served as detail.php.
		String action = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/video/")) {
			switch (action) {
			case "indexlist.php":
				return indexList();
			case "gallarylist.php":
				// Unknown gallery ids are skipped by byIds.
				return ok().put("flash", new JSONObject().put("group", new JSONArray(vods(byIds(mData.getJSONArray("gallery"))))));
			case "categorylist.php":
				return categoryList();
			case "itemlist.php":
				// classpath covers the category and its children, and an empty classpath covers
				// every video. sort=hits orders by hits; anything else gives newest first.
				return page("itemlist", vods(sorted(inCategory(q.get("classpath")), q.get("sort"))), q);
			case "speciallist.php":
				return page("speciallist", specials(), q);
			case "special.php":
				// An unknown special id gives null, which byIds treats as empty, so the reply is
				// an empty page rather than a failure.
				return page("special", vods(sorted(byIds(special(q.get("id"))), q.get("sort"))), q);
			case "detail.php":
				// The id may come as vid, id or vod_id, and the first non-empty one wins; none
				// gives "" and a 404 returncode.
				return detail(first(q.get("vid"), q.get("id"), q.get("vod_id")));
			case "randomlist.php":
				return related(q.get("vid"));
			case "searchlist.php":
				return page("keylist", vods(search(q.get("key"))), q);
			case "presearchlist.php":
				return preSearch(q.get("key"));
			case "hotsearchlist.php":
				return ok().put("keylist", mData.getJSONArray("hotwords"));
			case "feedback.php":
				return comments(q.get("feedback_aid"), number(q.get("page"), 0));
			case "addfeedback.php":
				return commit(q.get("vod_id"), q.get("msg"));
			case "url.php":
				return playerSource(q.get("id"));
			case "userlogin.php":
				return login(q.get("username"), q.get("password"));
			case "userreg.php":
				return register(q.get("username"), q.get("password"), q.get("email"));
			case "userinfo.php":
				return userInfo(q.get("token"), q.get("secret"));
			}
		} else if (path.startsWith("/platform/")) {
			if (action.equals("updateinfo.php")) {
				// The exception reaches handle's catch, which replies 500.
				if (empty(q.get("appoid"))) {
					// a request without an app id is answered with a server error (500)
					throw new IllegalArgumentException("no appoid");
				}
				return updateInfo(q.get("version"));
			} else if (action.equals("adlist.php")) {
				JSONObject ads = mData.getJSONObject("ads");
				return ok().put("gallery", ads.getJSONArray("gallery")).put("first", ads.getJSONArray("first"))
						.put("notfirst", ads.getJSONArray("notfirst")).put("content", ads.getJSONArray("content"));
			}
		} else if (path.equals("/GameServer/getapplist!apppushlist.action")) {
			return ok().put("applist", mData.getJSONArray("apps"));
		}
		// null makes handle send HTTP 404.
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("returncode", "200");
	}

	private static JSONObject fail(String code, String reason) throws JSONException {
		return new JSONObject().put("returncode", code).put("reason", reason);
	}

	/** One 20-item page of items, by the page number in the query. */
	private static JSONObject page(String key, List<JSONObject> items, Map<String, String> q) throws JSONException {
		// Example: 45 items, page 2 gives from = min(40, 45) = 40, to = min(60, 45) = 45, count 5,
		// has_more false. A negative or unparsable page counts as 0, and a page past the end is
		// empty with count 0.
		int from = Math.min(Math.max(number(q.get("page"), 0), 0) * PAGE_SIZE, items.size());
		int to = Math.min(from + PAGE_SIZE, items.size());
		return ok().put("count", to - from).put("total", items.size()).put("has_more", to < items.size())
				.put(key, new JSONArray(items.subList(from, to)));
	}

	private JSONObject indexList() throws JSONException {
		JSONArray groups = new JSONArray();
		JSONArray recommend = mData.getJSONArray("recommend");
		for (int i = 0; i < recommend.length(); i++) {
			String cid = recommend.getString(i);
			// Newest first over the category and its children; only the first GROUP_SIZE are sent.
			List<Video> list = sorted(inCategory(cid), "addtime");
			groups.put(new JSONObject().put("groupid", cid).put("groupname", mCategoryName.get(cid)).put("classpath", cid)
					.put("group", new JSONArray(vods(list.subList(0, Math.min(GROUP_SIZE, list.size()))))));
		}
		return ok().put("recomm", groups);
	}

	private JSONObject categoryList() throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray categories = mData.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			JSONArray childList = new JSONArray();
			JSONArray children = c.optJSONArray("children");
			for (int j = 0; children != null && j < children.length(); j++) {
				// Children carry their parent's id as list_pid and an empty list_child; top
				// categories get pid 0.
				childList.put(category(children.getJSONObject(j), c.getString("id")).put("list_child", new JSONArray()));
			}
			list.put(category(c, "0").put("list_child", childList));
		}
		return ok().put("category", list);
	}

	private static JSONObject category(JSONObject c, String pid) throws JSONException {
		return new JSONObject().put("list_id", c.getString("id")).put("list_name", c.getString("name"))
				.put("list_dir", c.getString("dir")).put("list_pid", pid);
	}

	/** A category's own videos and its children's; no classpath means every video. */
	private List<Video> inCategory(String cid) {
		List<Video> list = new ArrayList<Video>();
		for (Video v : mVideos) {
			// Matches the category itself or, through mCategoryParent, any direct child.
			if (empty(cid) || cid.equals(v.mCid) || cid.equals(mCategoryParent.get(v.mCid))) {
				list.add(v);
			}
		}
		return list;
	}

	/** Newest first, or most hits first for sort=hits. */
	private static List<Video> sorted(List<Video> list, String sort) {
		// Sorts a copy so mVideos keeps data order; List.sort is stable, so ties stay in data
		// order.
		List<Video> result = new ArrayList<Video>(list);
		if ("hits".equals(sort)) {
			result.sort(Comparator.comparingInt((Video v) -> v.mHits).reversed());
		} else {
			result.sort(Comparator.comparingLong((Video v) -> v.mAddTime).reversed());
		}
		return result;
	}

	private List<Video> byIds(JSONArray ids) throws JSONException {
		List<Video> list = new ArrayList<Video>();
		// A null array gives an empty list; ids not in mVideoById are skipped, and repeats are
		// kept.
		for (int i = 0; ids != null && i < ids.length(); i++) {
			if (mVideoById.containsKey(ids.getString(i))) {
				list.add(mVideoById.get(ids.getString(i)));
			}
		}
		return list;
	}

	private static List<JSONObject> vods(List<Video> list) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (Video v : list) {
			// The shared vod objects go out directly, so a reply that adds fields must copy first,
			// as detail does.
			result.add(v.mVod);
		}
		return result;
	}

	private List<JSONObject> specials() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray specials = mData.getJSONArray("specials");
		for (int i = 0; i < specials.length(); i++) {
			JSONObject s = specials.getJSONObject(i);
			// The banner name starts with special, so png() draws it 160 by 90.
			list.add(new JSONObject().put("special_id", s.getString("id")).put("special_name", s.getString("name"))
					.put("special_banner", image("special" + s.getString("id"))));
		}
		return list;
	}

	/** The video ids of a special, or null for an unknown one. */
	private JSONArray special(String id) throws JSONException {
		JSONArray specials = mData.getJSONArray("specials");
		for (int i = 0; i < specials.length(); i++) {
			if (specials.getJSONObject(i).getString("id").equals(id)) {
				return specials.getJSONObject(i).getJSONArray("videos");
			}
		}
		return null;
	}

	private JSONObject detail(String vid) throws JSONException {
		Video v = mVideoById.get(vid);
		if (v == null) {
			// Not-found answers still go out with HTTP 200; the status is in returncode.
			return fail("404", "视频不存在");
		}
		String cname = mCategoryName.get(v.mCid);
		// Copied before list_name and returncode are added, so the shared mVod stays unchanged for
		// list replies.
		return new JSONObject(v.mVod.toString()).put("list_name", cname).put("returncode", "200");
	}

	/** Other videos of the same top category, most hits first. */
	private JSONObject related(String vid) throws JSONException {
		List<Video> list = new ArrayList<Video>();
		Video v = mVideoById.get(vid);
		if (v != null) {
			// A child category is replaced by its parent, so the list covers the whole top
			// category and its children.
			String top = mCategoryParent.containsKey(v.mCid) ? mCategoryParent.get(v.mCid) : v.mCid;
			for (Video other : sorted(inCategory(top), "hits")) {
				// v itself is left out by identity, and at most PAGE_SIZE (20) others are kept.
				if (other != v && list.size() < PAGE_SIZE) {
					list.add(other);
				}
			}
		}
		return ok().put("count", list.size()).put("total", list.size()).put("keylist", new JSONArray(vods(list)));
	}

	/** Videos whose name, actors or keywords hold the keyword, newest first. */
	private List<Video> search(String key) {
		List<Video> list = new ArrayList<Video>();
		// A null or blank key gives no results, not every video.
		String word = key == null ? "" : key.trim().toLowerCase();
		for (Video v : mVideos) {
			if (!word.isEmpty() && v.mText.contains(word)) {
				list.add(v);
			}
		}
		return sorted(list, "addtime");
	}

	private JSONObject preSearch(String key) throws JSONException {
		JSONArray names = new JSONArray();
		for (Video v : search(key)) {
			// At most 10 names, in search's newest-first order.
			if (names.length() < 10) {
				names.put(v.mVod.getString("vod_name"));
			}
		}
		return ok().put("keylist", names);
	}

	private void addComment(String vid, String uid, String user, String msg, long time) throws JSONException {
		// feedback_id is the 1-based position in mComments, so ids rise in the order comments are
		// added.
		mComments.add(new JSONObject().put("feedback_id", String.valueOf(mComments.size() + 1)).put("feedback_aid", vid)
				.put("feedback_mid", uid).put("feedback_username", user).put("feedback_good", "0").put("feedback_bad", "0")
				.put("feedback_msg", msg).put("feedback_dtime", time));
	}

	/** A video's comments newest first, 20 a page. */
	private JSONObject comments(String vid, int page) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : mComments) {
			if (c.getString("feedback_aid").equals(vid)) {
				list.add(c);
			}
		}
		// Newest first by feedback_dtime, and the higher id first among equal times: ids 3 and 5
		// at one second give 5, then 3.
		list.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("feedback_dtime"))
				.thenComparingInt(c -> c.optInt("feedback_id")).reversed());
		// Same clamping as page(): negative pages count as 0, and pages past the end are empty.
		int from = Math.min(Math.max(page, 0) * PAGE_SIZE, list.size());
		return ok().put("total_number", list.size())
				.put("data", new JSONArray(list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
	}

	private JSONObject commit(String vid, String msg) throws JSONException {
		// Checks run in this order: the video exists, the text is not blank, then it is at most
		// 200 chars (UTF-16 units).
		if (!mVideoById.containsKey(vid)) {
			return fail("404", "视频不存在");
		}
		if (empty(msg) || msg.trim().isEmpty()) {
			return fail("400", "评论内容不能为空");
		}
		if (msg.length() > 200) {
			return fail("400", "评论内容不能超过200字");
		}
		// Posted under the data's guest name with uid 0 and a time in seconds.
		addComment(vid, "0", mData.getString("guest"), msg, System.currentTimeMillis() / 1000);
		return ok().put("reason", "评论成功");
	}

	private JSONObject playerSource(String url) throws JSONException {
		// Matches only the exact URLs built in video(); anything else, or no id, gives returncode
		// 404.
		String action = url == null ? null : mActionByUrl.get(url);
		if (action == null) {
			return new JSONObject().put("returncode", "404").put("message", "未找到播放地址");
		}
		return ok().put("message", "ok").put("action", action).put("actionurl", url);
	}

	private JSONObject user(String username) throws JSONException {
		for (JSONObject u : mUsers) {
			// Exact, case-sensitive match; a null username matches nobody.
			if (u.getString("username").equals(username)) {
				return u;
			}
		}
		return null;
	}

	private static String secret(JSONObject u) throws JSONException {
		// Depends only on uid, while token also depends on the stored password.
		return md5("secret:" + u.getString("uid"));
	}

	private static String token(JSONObject u) throws JSONException {
		return md5("token:" + u.getString("uid") + ":" + u.getString("password"));
	}

	private JSONObject login(String username, String password) throws JSONException {
		JSONObject u = user(username);
		// Blank input is rejected before the lookup result is used.
		if (empty(username) || empty(password)) {
			return fail("400", "用户名和密码不能为空");
		} else if (u == null) {
			return fail("404", "用户不存在");
		} else if (!u.getString("password").equalsIgnoreCase(password)) {
			return fail("401", "密码错误");
		}
		// Kept on the user object for userinfo.php's member_logintime.
		u.put("logintime", System.currentTimeMillis() / 1000);
		return ok().put("reason", "登录成功").put("userid", u.getString("uid")).put("secret", secret(u)).put("token", token(u))
				.put("sex", u.getString("sex")).put("uname", username).put("name", u.getString("name"));
	}

	private JSONObject register(String username, String password, String email) throws JSONException {
		if (empty(username) || empty(password)) {
			return fail("400", "用户名和密码不能为空");
		} else if (user(username) != null) {
			return fail("409", "用户名已存在");
		}
		// The new uid is the highest existing one plus one: uids 1, 2 and 5 give 6. A non-numeric
		// uid throws, which handle turns into a 500.
		int uid = 0;
		for (JSONObject u : mUsers) {
			uid = Math.max(uid, Integer.parseInt(u.getString("uid")));
		}
		JSONObject u = new JSONObject().put("uid", String.valueOf(uid + 1)).put("username", username)
				.put("password", password.toLowerCase()).put("name", username).put("sex", "0")
				.put("email", email == null ? "" : email).put("scores", "0").put("jointime", System.currentTimeMillis() / 1000);
		// Registered users live only in memory and are gone when the JVM exits.
		mUsers.add(u);
		return ok().put("reason", "注册成功").put("uid", u.getString("uid")).put("secret", secret(u)).put("token", token(u));
	}

	private JSONObject userInfo(String token, String secret) throws JSONException {
		for (JSONObject u : mUsers) {
			// Both token and secret must match the ones that login or register returned for the
			// same user.
			if (token(u).equals(token) && secret(u).equals(secret)) {
				// jointime is read with getLong, so a user without it throws and the request gets
				// a 500. logintime falls back to jointime until the first login.
				JSONObject data = new JSONObject().put("member_uname", u.getString("username"))
						.put("member_face", image("user" + u.getString("uid"))).put("member_scores", u.getString("scores"))
						.put("member_sex", u.getString("sex")).put("member_mtype", "1").put("member_jointime", u.getLong("jointime"))
						.put("member_logintime", u.optLong("logintime", u.getLong("jointime"))).put("is_black", "0")
						.put("is_follow", "0").put("online", "1").put("email", u.getString("email")).put("credits", u.getString("scores"));
				return ok().put("status", "ok").put("data", data);
			}
		}
		return new JSONObject().put("returncode", "401").put("status", "未登录或登录已过期");
	}

	/** "Y" when the version asked about is older than the data's version. */
	private JSONObject updateInfo(String version) throws JSONException {
		JSONObject p = mData.getJSONObject("platform");
		// The update URLs and switches are copied unchanged from the data's platform object.
		return ok().put("updateinfo", older(version, p.getString("version")) ? "Y" : "N").put("updateurl", p.getString("updateurl"))
				.put("plugurl", p.getString("plugurl")).put("madlist", p.getJSONArray("madlist"))
				.put("splashurl", p.getString("splashurl")).put("langtype", p.getString("langtype"))
				.put("adlistswitch", p.getString("adlistswitch")).put("sharedownurl", p.getString("sharedownurl"))
				.put("ownerswitch", p.getString("ownerswitch")).put("pointrule", p.getJSONObject("pointrule"));
	}

	private static boolean older(String version, String latest) {
		// A missing version never asks for an update.
		if (empty(version)) {
			return false;
		}
		// Versions are compared part by part as numbers. 1.2 against 1.10 is older (2 < 10), and
		// 1.2 against 1.2.0 is equal, since missing and non-numeric parts count as 0.
		String[] a = version.split("\\.");
		String[] b = latest.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i], 0) : 0;
			int y = i < b.length ? number(b[i], 0) : 0;
			if (x != y) {
				return x < y;
			}
		}
		return false;
	}

	/** A solid-colour PNG, its colour from the name's hash; wide for banners, tall for the splash. */
	private static void png(HttpExchange ex, String name) throws IOException {
		int w = 64;
		int h = 64;
		// Names starting with splash are 90 by 160, those starting with special or ad are 160 by
		// 90, and all others are 64 by 64.
		if (name.startsWith("splash")) {
			w = 90;
			h = 160;
		} else if (name.startsWith("special") || name.startsWith("ad")) {
			w = 160;
			h = 90;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Keeps the low 24 bits of the hash as RGB, so one name always draws the same colour.
		int rgb = name.hashCode() & 0xFFFFFF;
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	/** size generated bytes, with Content-Length, written in 8 KB chunks. */
	private static void file(HttpExchange ex, long size) throws IOException {
		byte[] chunk = new byte[8192];
		for (int i = 0; i < chunk.length; i++) {
			// The byte cast wraps, so the chunk repeats the values 0 to 255.
			chunk[i] = (byte) i;
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		// Content-Length is size; for size 0 or less, -1 tells HttpServer there is no body.
		ex.sendResponseHeaders(200, size > 0 ? size : -1);
		OutputStream out = ex.getResponseBody();
		for (long sent = 0; sent < size; sent += chunk.length) {
			// Example: size 300000 is 36 full chunks (294912 bytes) and a last write of 5088.
			out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
		}
		// If the client drops the connection, a write throws, and handle's catch closes the
		// exchange without a new status.
		out.close();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// Content-Length is the byte length, not the character count of the text.
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			// A pair without = maps to an empty value, and a repeated key keeps its last value.
			// For example, page=2&key=a%20b&x gives page 2, key "a b" and an empty x.
			map.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			// URLDecoder also turns + into a space.
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// a stray "%" that the client did not encode
			return s;
		}
	}

	private static int number(String s, int fallback) {
		try {
			// null throws inside the try and gives the fallback, as any unparsable or out-of-range
			// text does; surrounding spaces are ignored.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	private static String first(String... values) {
		for (String s : values) {
			if (!empty(s)) {
				return s;
			}
		}
		// Returns "" when every value is null or empty.
		return "";
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				// Two lowercase hex digits per byte, 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
