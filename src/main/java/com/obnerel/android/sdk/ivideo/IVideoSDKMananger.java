package com.obnerel.android.sdk.ivideo;

import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailRecommendRequestParam;
import com.obnerel.android.sdk.ivideo.beans.DetailRequestParam;
import com.obnerel.android.sdk.ivideo.beans.GalleryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.HotSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PlayerSourceRequestParam;
import com.obnerel.android.sdk.ivideo.beans.PreSearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.RecommRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SearchRequestParam;
import com.obnerel.android.sdk.ivideo.beans.SpecialListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoSpecialListRequestParam;

/**
 * Entry point for the video SDK's data requests: one method per kind of data, each taking its own
 * request bean and a listener. Every method returns void, so callers get results only through the
 * AndroidAsyncListener they pass, never from the call itself. Each request type has its own
 * parameter class, so adding a request means adding a new bean type as well as a method here.
 * Every implementation must provide all of these methods, so adding one here changes every
 * implementing class.
 */
public interface IVideoSDKMananger {
	/**
	 * 获取推荐位信息
	 * 
	 * @param requestParam
	 */
	public void getRecommendList(RecommRequestParam requestParam,AndroidAsyncListener listener);

	/**
	 * 获取顶级栏目信息
	 * 
	 * @param requestParam
	 */
	public void getCategoryList(CategoryRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取搜索推荐信息
	 * @param requestParam
	 * @param listener
	 */
	public void getPreSearchList(PreSearchRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取热播词信息
	 * @param requestParam
	 * @param listener
	 */
	public void getHotSearchList(HotSearchRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取搜索结果列表
	 * @param requestParam
	 * @param listener
	 */
	public void getSearchList(SearchRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取播放详情
	 * @param requestParam
	 * @param listener
	 */
	public void getDetailInfo(DetailRequestParam requestParam,AndroidAsyncListener listener);	
	
	/**
	 * 获取剧集列表
	 * @param requestParam
	 * @param listener
	 */
	public void getVideoList(VideoListRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取播放源
	 * @param requestParam
	 * @param listener
	 */
	public void getPlayInfo(PlayerSourceRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取详情页的推荐信息
	 * @param requestParam
	 * @param listener
	 */
	public void getDetailRecommend(DetailRecommendRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取专辑组列表
	 * @param requestParam
	 * @param listener
	 */
	public void getSpecialList(SpecialListRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取专辑组剧集列表
	 * @param requestParam
	 * @param listener
	 */
	public void getVideoSpecialList(VideoSpecialListRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 获取相关组图
	 * @param requestParam
	 * @param listener
	 */
	public void getGalleryList(GalleryRequestParam requestParam,AndroidAsyncListener listener);
		
	/**
	 * 获取评论列表
	 * @param requestParam
	 * @param listener
	 */
	public void getCommentList(CommentListRequestParam requestParam,AndroidAsyncListener listener);
	
	/**
	 * 提交评论
	 * @param requestParam
	 * @param listener
	 */
	public void doCommentCommit(CommentCommitRequestParam requestParam,AndroidAsyncListener listener);
}
