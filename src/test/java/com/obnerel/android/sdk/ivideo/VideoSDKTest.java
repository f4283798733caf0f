/*
 * Calls VideoSDKManagerImpl's public request methods with params built from the application
 * context and host, then checks the parsed response beans. call() wraps a request in a Result
 * listener. It requires exactly one onStart and one ending callback by the time the request method
 * returns, so every call here completes before returning. ok() also requires no exception and
 * casts the bean to the caller's type. The last two tests use OwnServer, whose reply body and hit
 * count the test controls. With it they check when cached replies are reused, what preload does,
 * and what a bad reply or a stopped server produces.
 */
package com.obnerel.android.sdk.ivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.*;
import com.sun.net.httpserver.HttpServer;

import stubserver.StubServer;

/**
 * The video SDK's public calls through VideoSDKManagerImpl, built as the screens build them, against
 * the replacement server; then the cache, preload and failure rules against a server of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSDKTest {

	Context mContext;
	VideoSDKManagerImpl mSdk;
	/**
	 * Base URL from the application, set as the temp URL on most params; the related,
	 * player-source and comment params are sent without one.
	 */
	String mHost;

	/** Records the callbacks of one request. */
	static class Result extends AndroidAsyncListener {
		/**
		 * onComplete and onException both count as an end, so mEnds shows the request finished
		 * either way.
		 */
		int mStarts;
		int mEnds;
		ResponseBean mBean;
		Exception mError;

		@Override
		public void onStart(RequestParam requestParam) {
			mStarts++;
		}

		@Override
		public void onComplete(ResponseBean responseBean) {
			mEnds++;
			mBean = responseBean;
		}

		@Override
		public void onException(Exception e) {
			mEnds++;
			mError = e;
		}
	}

	@Before
	public void setUp() {
		StubServer.ensureStarted();
		mContext = RuntimeEnvironment.getApplication();
		mSdk = VideoSDKManagerImpl.getInstance(mContext);
		mHost = ((LCMediaAppliaction) mContext).getHost();
	}

	private static Result call(Consumer<Result> request) {
		Result r = new Result();
		request.accept(r);
		// Checked right after accept returns; a delivery that came later would show here as mEnds
		// 0.
		assertEquals(1, r.mStarts);
		assertEquals(1, r.mEnds);
		return r;
	}

	@SuppressWarnings("unchecked")
	private static <T> T ok(Consumer<Result> request) {
		Result r = call(request);
		// The error's text becomes the failure message, so a failed request reports its cause.
		assertNull(String.valueOf(r.mError), r.mError);
		return (T) r.mBean;
	}

	/**
	 * An ad entry at the given position with percent 100; the gallery and list tests check that
	 * the item at that position is marked as an ad.
	 */
	private static ADInfo ad(int position) {
		ADInfo ad = new ADInfo();
		ad.setPosition(position);
		ad.setPercent(100);
		return ad;
	}

	@Test
	public void homeRecommendGalleryAndCategoryTree() {
		RecommRequestParam recomm = new RecommRequestParam(mContext);
		recomm.setTempUrl(mHost);
		recomm.setUseCache(true);
		List<VideoGroupInfo> groups = this.<RecommResponseBean>ok(r -> mSdk.getRecommendList(recomm, r)).getList();
		assertEquals(4, groups.size());
		assertEquals("电影", groups.get(0).getName());
		assertEquals("1", groups.get(0).getCid());
		assertEquals(6, groups.get(0).getVideoList().size());
		assertTrue(groups.get(0).getVideoList().get(0).getIconImg().endsWith(".png"));

		GalleryRequestParam gallery = new GalleryRequestParam(mContext);
		gallery.setTempUrl(mHost);
		gallery.setAdlist(Arrays.asList(ad(1)));
		List<VideoInfo> slides = this.<GalleryResponseBean>ok(r -> mSdk.getGalleryList(gallery, r)).getList();
		// Four served slides plus the ad at position 1 make 5, with the ad second.
		assertEquals(5, slides.size());
		assertEquals("铁拳风云", slides.get(0).getName());
		assertTrue(slides.get(1).isHasAd());

		CategoryRequestParam category = new CategoryRequestParam(mContext);
		category.setTempUrl(mHost);
		List<CategoryInfo> tree = this.<CategoryResponseBean>ok(r -> mSdk.getCategoryList(category, r)).getList();
		assertEquals(5, tree.size());
		assertEquals("电影", tree.get(0).getCnName());
		assertEquals("动作片", tree.get(0).getChildList().get(0).getCnName());
		assertEquals(3, tree.get(0).getChildCount());
		assertFalse(tree.get(0).isSpecial());
		// Of the 5 categories, only the last is a special.
		assertTrue(tree.get(4).isSpecial());
	}

	@Test
	public void listPagesToTheirEndAndSpecials() {
		VideoListRequestParam list = new VideoListRequestParam(mContext);
		list.setTempUrl(mHost);
		list.setCid("1");
		list.setSort(VideoListRequestParam.SORT_HOT);
		list.setAdListFirst(Arrays.asList(ad(3)));
		VideoListResponseBean page = ok(r -> mSdk.getVideoList(list, r));
		// 20 videos plus the ad at position 3 make 21.
		assertEquals(21, page.getListCount());
		assertEquals("少林传人", page.getList().get(0).getName());
		assertTrue(page.getList().get(3).isHasAd());
		assertTrue(page.isHasMore());
		// getNextPageNum gives 1 here; that page has the last 3 videos and no more after them.
		list.setPageNum(page.getNextPageNum());
		page = ok(r -> mSdk.getVideoList(list, r));
		assertEquals(1, list.getPageNum());
		assertEquals(3, page.getListCount());
		assertFalse(page.isHasMore());

		SpecialListRequestParam specials = new SpecialListRequestParam(mContext);
		specials.setTempUrl(mHost);
		List<Special> topics = this.<SpecialListResponseBean>ok(r -> mSdk.getSpecialList(specials, r)).getList();
		assertEquals(4, topics.size());
		assertEquals("功夫与欢笑", topics.get(0).getName());

		VideoSpecialListRequestParam special = new VideoSpecialListRequestParam(mContext);
		special.setTempUrl(mHost);
		special.setSid(topics.get(0).getId());
		special.setSort(VideoSpecialListRequestParam.SORT_NEW);
		VideoSpecialListResponseBean videos = ok(r -> mSdk.getVideoSpecialList(special, r));
		assertEquals(20, videos.getListCount());
		assertTrue(videos.isHasMore());
		// Same paging for a special: 20 videos, then 2 on page 1 and no more.
		special.setPageNum(videos.getNextPageNum());
		videos = ok(r -> mSdk.getVideoSpecialList(special, r));
		assertEquals(2, videos.getListCount());
		assertFalse(videos.isHasMore());
	}

	@Test
	public void detailEpisodeGroupsRelatedAndPlayerSource() {
		DetailRequestParam detail = new DetailRequestParam(mContext);
		detail.setTempUrl(mHost);
		detail.setVid("2001");
		DetailResponseBean info = ok(r -> mSdk.getDetailInfo(detail, r));
		assertEquals("大宅门后人", info.getVideoInfo().getName());
		assertEquals("国产剧", info.getVideoInfo().getcName());
		// Episodes are grouped by play type: getEglist gives the group order and getMap each
		// group's episodes.
		assertEquals(Arrays.asList("mp4", "web"), info.getEglist());
		List<Episode> mp4 = info.getMap().get("mp4");
		assertEquals(6, mp4.size());
		assertEquals("第1集", mp4.get(0).getTitle());

		DetailRecommendRequestParam related = new DetailRecommendRequestParam(mContext);
		related.setVid("2001");
		List<VideoInfo> others = this.<DetailRecommedResponseBean>ok(r -> mSdk.getDetailRecommend(related, r)).getList();
		// 12 related videos, none of which is the video itself.
		assertEquals(12, others.size());
		for (VideoInfo v : others) {
			assertFalse(v.getvId().equals("2001"));
		}

		String[] actions = { PlayerSourceResponseBean.ACTION_PLAYER, PlayerSourceResponseBean.ACTION_WEB };
		for (int i = 0; i < 2; i++) {
			// Episode 1 of each group: mp4 must map to ACTION_PLAYER and web to ACTION_WEB, each
			// pointing at the episode's own URL.
			Episode episode = info.getMap().get(info.getEglist().get(i)).get(1);
			PlayerSourceRequestParam source = new PlayerSourceRequestParam(mContext);
			source.setId(episode.getResUrl());
			source.setSource(episode.getPlayTypeString());
			PlayerSourceResponseBean play = ok(r -> mSdk.getPlayInfo(source, r));
			assertEquals(1, play.getStatus());
			assertEquals(actions[i], play.getAction());
			assertEquals(episode.getResUrl(), play.getActionUrl());
		}
		PlayerSourceRequestParam unknown = new PlayerSourceRequestParam(mContext);
		unknown.setId("http://nowhere.example/x.mp4");
		unknown.setSource("mp4");
		// A source the server does not know ends in onException with AndroidServerException, not
		// in a bean.
		assertTrue(call(r -> mSdk.getPlayInfo(unknown, r)).mError instanceof AndroidServerException);
	}

	private SearchResponseBean search(String key, int page) {
		SearchRequestParam search = new SearchRequestParam(mContext);
		search.setTempUrl(mHost);
		search.setKey(key);
		search.setPageNum(page);
		return ok(r -> mSdk.getSearchList(search, r));
	}

	@Test
	public void searchKeywordsAndHotWords() throws Exception {
		SearchResponseBean found = search("功夫", 0);
		assertEquals(6, found.getListCount());
		assertTrue(found.getList().get(0).getName().length() > 0);
		// 6 hits fit on one page, so there is no next page.
		assertFalse(found.isHasMore());
		SearchResponseBean films = search("电影", 0);
		assertEquals(20, films.getListCount());
		assertTrue(films.isHasMore());
		assertEquals(1, films.getNextPageNum());
		// This other SDK's SearchResponseBean reads the string yes in hasmore as true.
		assertTrue(new com.obnerel.android.sdk.izhimeng.beans.SearchResponseBean("{\"hasmore\":\"yes\",\"data\":[]}").isHasMore());
		// Page 1 holds the 3 results left after the first 20.
		assertEquals(3, search("电影", 1).getListCount());
		SearchResponseBean none = search("zzz", 0);
		assertEquals(0, none.getListCount());
		assertFalse(none.isHasMore());

		HotSearchRequestParam hot = new HotSearchRequestParam(mContext);
		hot.setTempUrl(mHost);
		List<String> words = this.<HotSearchResponseBean>ok(r -> mSdk.getHotSearchList(hot, r)).getList();
		assertEquals(6, words.size());
		assertEquals("功夫", words.get(0));
	}

	@Test
	public void commentPostedThenListed() {
		// nanoTime makes the message unique, so finding it first in the list proves it is this
		// post.
		String msg = "好看 " + System.nanoTime();
		CommentCommitRequestParam commit = new CommentCommitRequestParam(mContext);
		commit.setId("1015");
		commit.setContent(msg);
		CommentCommitResponseBean sent = ok(r -> mSdk.doCommentCommit(commit, r));
		assertEquals(1, sent.getStatus());

		CommentListRequestParam list = new CommentListRequestParam(mContext);
		list.setId("1015");
		// With the cache off, the list is fetched after the post rather than read from an earlier
		// reply.
		list.setUseCache(false);
		CommentListResponseBean comments = ok(r -> mSdk.getCommentList(list, r));
		assertEquals(msg, comments.getList().get(0).getDesc());
		// The post carried no user name; the list shows it under this one.
		assertEquals("网友", comments.getList().get(0).getUname());
	}

	/** A server of the test's own: counts requests; paths under /bad get a reply that is no JSON. */
	static class OwnServer {
		HttpServer mServer;
		/**
		 * Written by the test thread and read by the server's handler thread, hence volatile;
		 * mHits is shared the other way.
		 */
		volatile String mBody;
		volatile int mHits;

		OwnServer() throws Exception {
			// Port 0 lets the system pick a free loopback port, which host() then reports.
			mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			mServer.createContext("/", ex -> {
				mHits++;
				String body = ex.getRequestURI().getPath().startsWith("/bad") ? "<html>down</html>" : mBody;
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			});
			mServer.start();
		}

		String host(String path) {
			return "http://localhost:" + mServer.getAddress().getPort() + path;
		}
	}

	private HotSearchRequestParam hotWords(String host, boolean useCache, boolean preLoad) {
		HotSearchRequestParam param = new HotSearchRequestParam(mContext);
		param.setTempUrl(host);
		param.setUseCache(useCache);
		param.setPreLoad(preLoad);
		return param;
	}

	private String firstWord(HotSearchRequestParam param) {
		return this.<HotSearchResponseBean>ok(r -> mSdk.getHotSearchList(param, r)).getList().get(0);
	}

	@Test
	public void preloadFillsTheCacheThatIsReusedForTwoHours() throws Exception {
		OwnServer server = new OwnServer();
		String host = server.host("/video");
		try {
			server.mBody = "{\"keylist\":[\"甲\"]}";
			Result preload = new Result();
			// A preload call only fills the cache: it starts and hits the server once but calls
			// neither onComplete nor onException.
			mSdk.getHotSearchList(hotWords(host, true, true), preload);
			assertEquals(1, preload.mStarts);
			assertEquals(0, preload.mEnds);
			assertEquals(1, server.mHits);

			server.mBody = "{\"keylist\":[\"乙\"]}";
			// With the cache on, the preloaded reply is returned without a request, even though
			// the server now serves a new body.
			assertEquals("甲", firstWord(hotWords(host, true, false)));
			assertEquals(1, server.mHits);
			// With the cache off, the server is asked and its reply is written to the cache file
			// for that URL, which the next check reads.
			assertEquals("乙", firstWord(hotWords(host, false, false)));
			assertEquals(2, server.mHits);

			File cache = AndroidCacheUtils.getCacheFile(mContext, hotWords(host, true, false).getUrl());
			assertEquals(server.mBody, FileUtils.readFileToString(cache, "UTF-8"));
			// Dating the cache file 3 hours back makes it stale, so the cache-on request goes to
			// the server again.
			cache.setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000L);
			server.mBody = "{\"keylist\":[\"丙\"]}";
			assertEquals("丙", firstWord(hotWords(host, true, false)));
			assertEquals(3, server.mHits);
		} finally {
			// Stopped in finally so the server does not outlive the test.
			server.mServer.stop(0);
		}
	}

	@Test
	public void badReplyAndServerDown() throws Exception {
		OwnServer server = new OwnServer();
		server.mBody = "{\"keylist\":[\"甲\"]}";
		String host = server.host("/video");
		assertEquals("甲", firstWord(hotWords(host, false, false)));
		// A 200 reply that is not JSON ends in AndroidServerException.
		Result bad = call(r -> mSdk.getHotSearchList(hotWords(server.host("/bad"), false, false), r));
		assertTrue(bad.mError instanceof AndroidServerException);
		server.mServer.stop(0);

		// Down: the last reply for the same URL comes from the cache, at any age.
		HotSearchRequestParam again = hotWords(host, false, false);
		AndroidCacheUtils.getCacheFile(mContext, again.getUrl()).setLastModified(System.currentTimeMillis() - 24 * 3600 * 1000L);
		assertEquals("甲", firstWord(again));
		try {
			// The raw HTTP helper has no cache to fall back on, so it fails with
			// AndroidHttpException wrapping the connection error.
			AndroidHttpUtils.getJsonByGet(mContext, again.getUrl(), null);
			fail("a GET to a closed port must fail");
		} catch (AndroidHttpException e) {
			assertNotNull(e.getCause());
		}
		// Down with nothing cached for that URL: onException.
		CategoryRequestParam never = new CategoryRequestParam(mContext);
		never.setTempUrl(host);
		assertNotNull(call(r -> mSdk.getCategoryList(never, r)).mError);
	}

}
