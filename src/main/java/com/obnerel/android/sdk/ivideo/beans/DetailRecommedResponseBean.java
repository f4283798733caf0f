/*
 * Parses a page of recommended videos from the "keylist" array and mixes ad entries into it.
 * json2List reads the paging counts and each video through jsonObject2Info. It then hands the list
 * to addADList with the first-page or later-page ad list, chosen by pageNum. The String
 * constructor parses at once, while pageNum is 0 and no ad list is set, so it merges no ads. To
 * get ads, use the no-arg constructor, set the ad lists and page number, then call json2Obj;
 * isHasMore and getNextPageNum drive paging from total and pageNum.
 */
package com.obnerel.android.sdk.ivideo.beans;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.models.advertisement.beans.ADInfo;
import com.obnerel.android.core.models.advertisement.busz.AdManager;
import com.obnerel.android.sdk.ivideo.configs.VideoConfigs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailRecommedResponseBean extends ResponseBean  {
	/**
	 * Overwritten from the response's "count" field on each parse; 0 when the field is absent.
	 */
	int pageSize;
	boolean hasMore = false;
	/**
	 * Overwritten from "total" on each parse, replacing any value given to setTotal; isHasMore
	 * derives the page count from it.
	 */
	int total;
	/**
	 * Zero means the first page: json2List then merges adListFirst, and any other value merges
	 * adListNotFirst.
	 */
	int pageNum;
	String key;
	List<ADInfo> adListFirst;
	List<ADInfo> adListNotFirst;
	List<VideoInfo> list;
	
	public DetailRecommedResponseBean() {
		super();
	}
	
	public List<ADInfo> getAdListFirst() {
		return adListFirst;
	}

	public void setAdListFirst(List<ADInfo> adListFirst) {
		this.adListFirst = adListFirst;
	}

	public List<ADInfo> getAdListNotFirst() {
		return adListNotFirst;
	}
	
	public void setAdListNotFirst(List<ADInfo> adListNotFirst) {
		this.adListNotFirst = adListNotFirst;
	}
	
	/**
	 * Parses into this existing instance and replaces list. Unlike the String constructor, it runs
	 * after the ad lists and pageNum can be set.
	 */
	public void json2Obj(String json) throws AndroidServerException{
		try {
			 this.list = json2List(json);
        } catch (JSONException e) {
             AndroidExceptionUtils.change2ServerExcetion(e);
        }
	}
	
	/**
	 * Runs json2List before any setter can be called, so pageNum is 0 and adListFirst is null
	 * here, and the list comes back without ads.
	 */
	public DetailRecommedResponseBean(String json) throws AndroidServerException {
		super(json);
		try {
			 this.list = json2List(json);
        } catch (JSONException e) {
             AndroidExceptionUtils.change2ServerExcetion(e);
        }
	}
	
	public List<VideoInfo> getList(){
		return list;
	}

	public int getListCount(){
		return (list == null ? 0 : list.size());
	}
	
	public int getPageSize() {
		return pageSize;
	}

	
	
	public void setTotal(int total) {
		this.total = total;
	}

	public int getTotal() {
		return total;
	}

	
	/**
	 * Rounds total up to whole pages and reports more while pageNum is at most that count. For
	 * example, total 45 with pages of 20 gives 45 / 20 = 2, plus 1 for the remainder 5, so 3
	 * pages. pageNum 3 then gives true and 4 gives false. With total 0 the count is 0, so only
	 * pageNum 0 reports more. The result is also stored in hasMore.
	 */
	public boolean isHasMore() {
		// pages of 20 items
		int toatalPage = (total  / VideoConfigs.PAGE_SIZE_DEFAULT);
		if(total % VideoConfigs.PAGE_SIZE_DEFAULT != 0){
			toatalPage ++;
		}
		hasMore = pageNum <= toatalPage;
		return hasMore;
	}

	
	/**
	 * Increments the stored pageNum before returning it: from 0, the first call yields 1 and the
	 * next yields 2. Any nonzero value also makes the next parse use adListNotFirst.
	 */
	public int getNextPageNum(){
		return ++pageNum;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public List<VideoInfo> json2List(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
        if (jsonObject == null) {
        	return null;
        }
        List<VideoInfo> list = new ArrayList<VideoInfo>();
        // pageSize and total are overwritten from this response before any video is read.
        pageSize = jsonObject.optInt("count", 0);
        total = jsonObject.optInt("total", 0);
        JSONArray mJsonArray = null;
        if (jsonObject.has("keylist")) {
        	mJsonArray = jsonObject.getJSONArray("keylist");
        }
        
        int mJsonArrayCount = mJsonArray == null ? 0 : mJsonArray.length();
        for (int i = 0; i < mJsonArrayCount; i++) {
        	JSONObject jsonObj = mJsonArray.getJSONObject(i);
	        if (jsonObj == null) {
	        	continue;
	        }
	        VideoInfo vinfo = jsonObject2Info(jsonObj);
	        if(vinfo != null) {
	        	list.add(vinfo);
	        }
        }
        
		// The ad list is chosen from pageNum as it stands at parse time, so set the page number
		// before calling json2Obj.
		if(pageNum == 0){
			return addADList(list, adListFirst);
		}else{
			return addADList(list, adListNotFirst);
		}
	}
	
	/**
	 * Changes vList in place. vSize is taken before any insert, so every position is checked
	 * against the original count, and position == vSize appends. Ads go in list order, so an
	 * earlier insert shifts the items that later positions land between. For example, with 10
	 * videos and ads at 2 and 5, the second ad goes after the first ad and four videos.
	 */
	private List<VideoInfo> addADList(List<VideoInfo> vList, List<ADInfo> aList){
		if(vList != null && aList != null){
			int vSize = vList == null?0:vList.size();
			int aSize = aList == null? 0:aList.size();
			for(int i = 0; i < aSize; i++){
				ADInfo adInfo = aList.get(i);
				if(adInfo == null){
					continue;
				}
				int position = adInfo.getPosition();
				// Ads placed beyond the original video count are skipped rather than appended.
				if(position > vSize){
					continue;
				}
				
				// Each ad goes in only when AdManager.getRandom accepts its percent, so a repeat
				// parse of the same JSON can place a different set of ads.
				if(AdManager.getRandom(adInfo.getPercent())){
					// The ad is carried as a VideoInfo flagged hasAd, so entries of getList are
					// either videos or ad carriers, told apart by that flag.
					VideoInfo vInfo = new VideoInfo();
					vInfo.setHasAd(true);
					vInfo.setAdInfo(adInfo);
					vList.add(position, vInfo);
				}
			}
		}
		return vList;
	}
	

	
	public static VideoInfo jsonObject2Info(JSONObject jsonObject) throws JSONException {
		if (jsonObject == null) {
        	return null;
        }
		
		// Each field is read only if its key exists; otherwise it defaults to an empty string, or
		// to 0 for the two time fields. getLong throws JSONException when a present time value
		// cannot be read as a number, and that aborts the whole json2List call.
		String tempVId = jsonObject.has("vod_id")? jsonObject.getString("vod_id"):"";
		String tempCId = jsonObject.has("vod_cid")? jsonObject.getString("vod_cid"):"";
		String tempName = jsonObject.has("vod_name")? jsonObject.getString("vod_name"):"";
		String tempTitle = jsonObject.has("vod_title")? jsonObject.getString("vod_title"):"";
		String tempKeywords = jsonObject.has("vod_keywords")? jsonObject.getString("vod_keywords"):"";
		String tempActor = jsonObject.has("vod_actor")? jsonObject.getString("vod_actor"):"";
		String tempDirector = jsonObject.has("vod_director")? jsonObject.getString("vod_director"):"";
		String tempContent = jsonObject.has("vod_content")? jsonObject.getString("vod_content"):"";
		String tempPic = jsonObject.has("vod_pic")? jsonObject.getString("vod_pic"):"";
		String tempArea = jsonObject.has("vod_area")? jsonObject.getString("vod_area"):"";
		String tempYear = jsonObject.has("vod_year")? jsonObject.getString("vod_year"):"";
		String tempContinu = jsonObject.has("vod_continu")? jsonObject.getString("vod_continu"):"";
		long tempAddTime = jsonObject.has("vod_addtime")? jsonObject.getLong("vod_addtime"):0;
		String tempHits = jsonObject.has("vod_hits")? jsonObject.getString("vod_hits"):"";
		String tempHitsDay = jsonObject.has("vod_hits_day")? jsonObject.getString("vod_hits_day"):"";
		String tempHitsWeek = jsonObject.has("vod_hits_week")? jsonObject.getString("vod_hits_week"):"";
		String tempHitsMonth = jsonObject.has("vod_hits_month")? jsonObject.getString("vod_hits_month"):"";
		long tempHitsLastTime = jsonObject.has("vod_hits_lasttime")? jsonObject.getLong("vod_hits_lasttime"):0;
		String tempStarts = jsonObject.has("vod_stars")? jsonObject.getString("vod_stars"):"";
		String tempStauts = jsonObject.has("vod_status")? jsonObject.getString("vod_status"):"";
		String tempUp = jsonObject.has("vod_up")? jsonObject.getString("vod_up"):"";
		String tempDown = jsonObject.has("vod_down")? jsonObject.getString("vod_down"):"";
		String tempPaly = jsonObject.has("vod_play")? jsonObject.getString("vod_play"):"";
		String tempUrls = jsonObject.has("vod_url")? jsonObject.getString("vod_url"):"";
		String tempJumpUrls = jsonObject.has("vod_jumpurl")? jsonObject.getString("vod_jumpurl"):"";
		String tempLatter = jsonObject.has("vod_letter")? jsonObject.getString("vod_letter"):"";
		String tempGold = jsonObject.has("vod_gold")? jsonObject.getString("vod_gold"):"";
		String tempGolder = jsonObject.has("vod_golder")? jsonObject.getString("vod_golder"):"";
		String imgsrc = jsonObject.has("imgsrc")? jsonObject.getString("imgsrc"):"";
		// The third constructor argument is always an empty string here.
		return new VideoInfo(tempVId, tempCId, "", tempName, tempTitle, tempKeywords, 
								tempActor, tempDirector, tempContent, tempPic, tempArea,
								tempYear, tempContinu, tempAddTime, tempHits, tempHitsDay,
								tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts, 
								tempStauts, tempUp, tempDown, tempPaly, tempUrls, tempJumpUrls, 
								tempLatter, tempGold, tempGolder, imgsrc);
	}

}
