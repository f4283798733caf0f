/*
 * Fetches JSON for each kind of video data request and turns it into a response bean for an
 * AndroidAsyncListener. Every public method follows the same path: read the preload flag, call
 * onStart, take the URL from the request param, get the JSON through getJsonByUrl, build the bean,
 * then call onComplete or onException unless the call is a preload. getJsonByUrl is the one shared
 * fetch step, and it chooses between the cache file for the URL and an HTTP GET. The static
 * Context stored by getInstance is shared by all calls and passed to the cache and HTTP utilities,
 * so each fetch uses whichever context getInstance stored last.
 */
package com.obnerel.android.sdk.ivideo;

import android.content.Context;
import android.text.TextUtils;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.util.AndoridLog;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.DetailRecommedResponseBean;
import com.obnerel.android.sdk.ivideo.beans.DetailRecommendRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailResponseBean;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryResponseBean;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.PlayerSourceRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PlayerSourceResponseBean;
import com.obnerel.android.sdk.ivideo.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PreSearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommResponseBean;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchResponseBean;
import com.obnerel.android.sdk.ivideo.beans.SpecialListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SpecialListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoSpecialListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoSpecialListResponseBean;

import java.io.File;

/**
 * 
 * 视频数据请求接口实现类
 * 
 *
 */
public class VideoSDKManagerImpl implements IVideoSDKMananger{
	
	/**
	 * Tag for the AndoridLog.i lines that log each request URL; the elapsed-time lines go to
	 * System.out and do not use it.
	 */
	private static final String TAG = "MediaSDKManagerImpl";
	
	/**
	 * Shared by the single instance and read by getJsonByUrl on every fetch; it is null until
	 * getInstance is first called, and each later call replaces it.
	 */
	static Context mContext;
	
	/**
	 * Not private, so subclasses and classes in this package can still create instances; other
	 * callers reach the shared one through getInstance.
	 */
	protected VideoSDKManagerImpl(){}
	
	/**
	 * 获取单例化实例
	 * */
	public static VideoSDKManagerImpl getInstance(Context context){
		// Overwritten on every call even though the returned instance never changes, so every
		// later fetch uses the most recent caller's context.
		mContext = context;
		// The holder class is initialized, and the instance built, only when this line first
		// touches it; JVM class initialization makes that creation happen once, even with
		// concurrent callers.
		return SingletonHolder.MEDIA_SDK_MANAGER;
	}
	
	private static class SingletonHolder {
		static final VideoSDKManagerImpl MEDIA_SDK_MANAGER = new VideoSDKManagerImpl();
	}

	/**
	 * Runs entirely on the calling thread: onStart fires first, then the fetch blocks, then one of
	 * onComplete or onException fires unless the request is a preload. Only AndroidHttpException
	 * and AndroidServerException are caught; any other exception from the fetch or the bean
	 * constructor propagates to the caller with no listener callback after onStart.
	 */
	@Override
	public void getRecommendList(RecommRequestParam requestParam, AndroidAsyncListener listener) {
		boolean isPreLoad = requestParam.isPreLoad();
		// Preload only suppresses the result callbacks; onStart is called either way, and the
		// fetch through getJsonByUrl still happens.
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getRecommendList() =====>"+resUrl);
		// Start of the elapsed time printed in each outcome branch; it covers both the fetch and
		// building the bean.
		long beginTime = System.currentTimeMillis();
		try {
			// The bean parses the JSON in its constructor, so parsing is finished before the
			// success time is printed and before onComplete sees the bean.
			RecommResponseBean responseBean = new RecommResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getRecommendList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			// Both caught exception types reach the same onException callback; the printed line is
			// the only difference between the two branches.
			System.out.println("getRecommendList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getIndexList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	
	/**
	 * 海报列表数据异步调用接口 （获取广告列表也是通过该接口来获取的）
	 * */
	@Override
	public void getGalleryList(GalleryRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getGalleryList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Built empty and filled in two steps, unlike getRecommendList: the request's ad list
			// is set on the bean first, then json2Obj parses the response into it, so the bean
			// passed to onComplete carries both.
			GalleryResponseBean responseBean = new GalleryResponseBean();
			responseBean.setAdlist(requestParam.getAdlist());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getGalleryList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			// This method also prints the stack trace of each caught exception before printing the
			// time and reporting it.
			e.printStackTrace();
			System.out.println("getGalleryList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getGalleryList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}
	}
	/**
	 * 网络视频分类列表数据异步调用接口 
	 * */
	@Override
	public void getCategoryList(CategoryRequestParam requestParam, AndroidAsyncListener listener){
		// With isUseCache true and a cache file still within its validity time, the categories
		// come from that file with no network call, so the printed time covers only the cache read
		// and parsing.
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getCategoryList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			CategoryResponseBean responseBean = new CategoryResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getCategoryList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getCategoryList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getCategoryList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	
	/**
	 * 详情推荐列表数据异步调用接口 
	 * */
	@Override
	public void getDetailRecommend(DetailRecommendRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getDetailRecommend() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Same flow as getRecommendList; the detail-recommendation bean parses the JSON in its
			// constructor, so an exception other than the two caught types leaves the listener
			// with only onStart.
			DetailRecommedResponseBean responseBean = new DetailRecommedResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getDetailRecommend Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getDetailRecommend Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getDetailRecommend Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	/**
	 * 详情页信息请求接口
	 * */
	@Override
	public void getDetailInfo(DetailRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getDetailInfo() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// The detail URL comes from the request param; a valid cache file for that exact URL
			// serves the detail without a network call when the request allows cache.
			DetailResponseBean responseBean = new DetailResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getDetailInfo Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getDetailInfo Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getDetailInfo Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	/**
	 * 视频搜索数据请求接口
	 * */
	@Override
	public void getSearchList(SearchRequestParam requestParam,AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getSearchList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			SearchResponseBean responseBean = new SearchResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			// The page number is set after the constructor has parsed the JSON, so the request's
			// value is the last one written to the bean.
			responseBean.setPageNum(requestParam.getPageNum());
			System.out.println("getSearchList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getSearchList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getSearchList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	/**
	 * 视频搜索前数据请求接口
	 * */
	@Override
	public void getPreSearchList(PreSearchRequestParam requestParam,AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getPreSearchList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Pre-search data follows the same path; its bean is built directly from whatever
			// string getJsonByUrl returns, cached or fetched.
			PreSearchResponseBean responseBean = new PreSearchResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getPreSearchList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getPreSearchList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getPreSearchList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	
	/**
	 * 热门搜索关键字数据请求接口
	 * */
	@Override
	public void getHotSearchList(HotSearchRequestParam requestParam,AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getHotSearchList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Whether hot search keywords come from cache depends only on the request's isUseCache
			// flag and the age of the cache file for the URL.
			HotSearchResponseBean responseBean = new HotSearchResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getHotSearchList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getHotSearchList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getHotSearchList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	/**
	 * 视频列表数据异步调用接口 
	 * */
	@Override
	public void getVideoList(VideoListRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getVideoList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// The two ad lists and the page number are copied from the request before json2Obj
			// runs, so they are already on the bean when the response JSON is parsed into it.
			VideoListResponseBean responseBean = new VideoListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getVideoList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			e.printStackTrace();
			System.out.println("getVideoList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getSearchList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}
	}
	
	/**
	 * 视频专辑数据异步调用接口 
	 * */
	@Override
	public void getVideoSpecialList(VideoSpecialListRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getVideoSpecialList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Same setup as getVideoList: ad lists and page number come from the request and are
			// set before json2Obj fills the bean from the response.
			VideoSpecialListResponseBean responseBean = new VideoSpecialListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getVideoSpecialList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			e.printStackTrace();
			System.out.println("getVideoSpecialList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getVideoSpecialList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}
	}
	/**
	 * 专题列表数据异步调用接口 
	 * */
	@Override
	public void getSpecialList(SpecialListRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getSpecialList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// The special list bean is prepared the same way, with the request's ad lists and page
			// number set before parsing; every caught exception also has its stack trace printed.
			SpecialListResponseBean responseBean = new SpecialListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getSpecialList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			e.printStackTrace();
			System.out.println("getVideoList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getSpecialList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}
	}
	
	/**
	 * 获取视频的播放信息异步调用接口 
	 * */
	@Override
	public void getPlayInfo(PlayerSourceRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getPlayInfo() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Play info is built from the JSON in one constructor call; caught exceptions have
			// their stack traces printed before onException is called.
			PlayerSourceResponseBean responseBean = new PlayerSourceResponseBean(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getPlayInfo Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			e.printStackTrace();
			System.out.println("getPlayInfo Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
			e.printStackTrace();
			System.out.println("getPlayInfo Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}
	}
	/**
	 * 获取评论列表数据异步调用接口 
	 * */
	@Override
	public void getCommentList(CommentListRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "getCommentList() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {
			// Comment lists use the same paged setup as getVideoList, with ad lists and page
			// number set on the bean before json2Obj parses the response.
			CommentListResponseBean responseBean = new CommentListResponseBean();
			responseBean.setAdListFirst(requestParam.getAdListFirst());
			responseBean.setAdListNotFirst(requestParam.getAdListNotFirst());
			responseBean.setPageNum(requestParam.getPageNum());
			responseBean.json2Obj(getJsonByUrl(resUrl, requestParam.isUseCache()));
			System.out.println("getCommentList Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("getCommentList Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("getCommentList Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	/**
	 * 发表评论数据异步调用接口 
	 * */
	@Override
	public void doCommentCommit(CommentCommitRequestParam requestParam, AndroidAsyncListener listener){
		boolean isPreLoad = requestParam.isPreLoad();
		// Clears the cache flag on the caller's request object, so that object keeps useCache
		// false after this call; the flag is not read again here, since false is passed to
		// getJsonByUrl directly.
		requestParam.setUseCache(false);
		if(listener != null){
			listener.onStart(requestParam);
		}
		String resUrl = requestParam.getUrl();
		AndoridLog.i(TAG, "doCommentCommit() =====>"+resUrl);
		long beginTime = System.currentTimeMillis();
		try {    
			// Passing false skips the first cache lookup, so a commit always goes to the HTTP GET;
			// if that GET throws AndroidHttpException and a cache file exists for the URL,
			// getJsonByUrl still returns that file's content.
			CommentCommitResponseBean responseBean = new CommentCommitResponseBean(getJsonByUrl(resUrl, false));
			System.out.println("doCommentCommit Time(Succes)<=====" +(System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onComplete(responseBean);
			}
		} catch(AndroidHttpException e){
			System.out.println("doCommentCommit Time(HttpException)<=====" + (System.currentTimeMillis()-beginTime));
			if(listener!= null && !isPreLoad){
				listener.onException(e);
			}
		}catch (AndroidServerException e) {
				System.out.println("doCommentCommit Time(ServerException)<=====" +(System.currentTimeMillis()-beginTime));
				if(listener!= null && !isPreLoad){
					listener.onException(e);
				}
		}
	}
	/**
	 * 根据请求地址从服务器获取数据
	 * */
	private String getJsonByUrl(String resUrl,boolean useCache) throws AndroidHttpException, AndroidServerException{
		// Returns the response text for resUrl from one of three sources: a still-valid cache file
		// when useCache is true, the HTTP GET, or, if the GET throws AndroidHttpException, the
		// cache file whatever its age. For example, with useCache true and a cache file older than
		// the limit, the first branch is skipped; if the GET then fails, that old content is
		// returned. AndroidServerException from the GET is not caught here, so server errors never
		// fall back to the cache.
		String response = null;
		File cacheFile = null;
		try {
			// Any exception while locating, checking or reading the cache is printed and ignored,
			// and the method goes on to the network; if getCacheFile itself throws, cacheFile
			// stays null and the later fallback cannot happen.
			cacheFile = AndroidCacheUtils.getCacheFile(mContext, resUrl);
			// 缓存有效期两小时
			if(useCache && AndroidCacheUtils.isCacheValid(cacheFile, AndroidCacheUtils.CACHE_TIME_LONG)){
				// A valid cached copy ends the method here, and no network request is made.
				response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
				return response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The cache file, null or not, is given to the HTTP utility with the URL; an
			// AndroidCacheException from this call is wrapped into AndroidHttpException below,
			// with no cache fallback.
			response = AndroidHttpUtils.getJsonByGet(mContext, resUrl, cacheFile);
		} catch(AndroidHttpException e){
			// This branch runs only after the network call threw, so response has not been
			// assigned yet. The cached content is returned without the two-hour validity check. If
			// cacheFile is null, the HTTP exception goes to the caller.
			if(cacheFile !=null && TextUtils.isEmpty(response)){
				try {
					response = AndroidCacheUtils.getCacheContent(mContext, cacheFile);
				} catch (AndroidCacheException ace) {
					// A failed fallback read is reported as an AndroidHttpException wrapping the
					// cache error, so callers see only the two declared exception types.
					throw new AndroidHttpException(ace);
				}
			} else {
				// With no cache file to fall back to, the original network exception is passed on
				// unchanged.
				throw e;
			}
		}catch (AndroidCacheException e) {
			throw new AndroidHttpException(e);
		}
		// Reached with either the GET result or the fallback cache content.
		return response;
	}
	
}
