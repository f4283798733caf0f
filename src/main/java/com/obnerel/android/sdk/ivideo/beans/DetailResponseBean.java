/*
 * Parses a video-detail JSON object into a VideoInfo and splits its play data into Episode lists.
 * The constructor hands the text to ResponseBean, then json2Info reads each field with an empty or
 * zero default and calls string2List on vod_play and vod_url. string2List splits both strings on
 * "$$$", so play group i names url group i. str2List splits each url group on "\r" into episodes,
 * and str2Episode splits each episode on "$" into a title and a URL. eMap, eglist and list are
 * filled along the way, so the getters hold parsed data only after the constructor has finished.
 */
package com.obnerel.android.sdk.ivideo.beans;

import android.text.TextUtils;

import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailResponseBean extends ResponseBean{

	/**
	 * Maps each non-empty play group name to its episodes; when a name repeats, the later group
	 * replaces the earlier one.
	 */
	Map<String,List<Episode>> eMap=new HashMap<String,List<Episode>>();
	
	/**
	 * Play group names in parse order, one entry for each group that has episodes and a non-empty
	 * name, so a repeated name appears more than once.
	 */
	List<String> eglist=new ArrayList<String>();
	
	VideoInfo videoInfo;
	
	/**
	 * Every episode of every group in one flat list, set from inside json2Info; it is null when
	 * both vod_play and vod_url are empty.
	 */
	List<Episode> list;
	
	/**
	 * Field initializers run after super returns, so eMap and eglist exist before json2Info fills
	 * them.
	 */
	public DetailResponseBean(String jsonString) throws AndroidServerException {
		super(jsonString);
		try {
			videoInfo=json2Info(jsonString);
		} catch (JSONException e) {
			// Malformed JSON text reaches this call; if the call returns, videoInfo stays null.
			AndroidExceptionUtils.change2ServerExcetion(e);
		}
	}
	
	
	

	public Map<String, List<Episode>> getMap() {
		return eMap;
	}




	public void setMap(Map<String, List<Episode>> eMap) {
		this.eMap = eMap;
	}




	public VideoInfo getVideoInfo() {
		return videoInfo;
	}


	public List<Episode> getList() {
		return list;
	}




	public void setList(List<Episode> list) {
		this.list = list;
	}




	public List<String> getEglist() {
		return eglist;
	}




	public void setEglist(List<String> eglist) {
		this.eglist = eglist;
	}




	/**
	 * Missing keys fall back to "" for text fields and 0 for the two time fields; Android's
	 * getString also turns numeric values into their text form.
	 */
	private VideoInfo json2Info(String jsonString) throws JSONException {
		JSONObject jsonObject=new JSONObject(jsonString);
		VideoInfo videoInfo=null;
		if(jsonObject==null){
			videoInfo=null;
		}else{
			//vod_id vod_cid	list_name vod_name		 vod_title  
			
			String tempVId="";
			if(jsonObject.has("vod_id")){
				tempVId=jsonObject.getString("vod_id");
			}
			
			String tempCId="";
			if(jsonObject.has("vod_cid")){
				tempCId=jsonObject.getString("vod_cid");
			}
			
			String tempCName="";
			if(jsonObject.has("list_name")){
				tempCName=jsonObject.getString("list_name");
			}
			
			String tempName="";
			if(jsonObject.has("vod_name")){
				tempName=jsonObject.getString("vod_name");
			}
			
			String tempTitle="";
			if(jsonObject.has("vod_title")){
				tempTitle=jsonObject.getString("vod_title");
			}
			
			//vod_keywords vod_actor vod_director  vod_content 
			String tempKeywords="";
			if(jsonObject.has("vod_keywords")){
				tempKeywords=jsonObject.getString("vod_keywords");
			}
			
			String tempActor="";
			if(jsonObject.has("vod_actor")){
				tempActor=jsonObject.getString("vod_actor");
			}
			
			String tempDirector="";
			if(jsonObject.has("vod_director")){
				tempDirector=jsonObject.getString("vod_director");
			}
			
			String tempContent="";
			if(jsonObject.has("vod_content")){
				tempContent=jsonObject.getString("vod_content");
			}
			
			//vod_pic  vod_area vod_year  vod_continu  vod_addtime
			String tempPic="";
			if(jsonObject.has("vod_pic")){
				tempPic=jsonObject.getString("vod_pic");
			}
			
			String tempArea="";
			if(jsonObject.has("vod_area")){
				tempArea=jsonObject.getString("vod_area");
			}
			
			String tempYear="";
			if(jsonObject.has("vod_year")){
				tempYear=jsonObject.getString("vod_year");
			}
			
			String tempContinu="";
			if(jsonObject.has("vod_continu")){
				tempContinu=jsonObject.getString("vod_continu");
			}
			
			long tempAddTime=0;
			if(jsonObject.has("vod_addtime")){
				// getLong accepts a number or a numeric string; any other value throws
				// JSONException, which ends the whole parse.
				tempAddTime=jsonObject.getLong("vod_addtime");
			}
			
			//vod_hits vod_hits_day
			String tempHits="";
			if(jsonObject.has("vod_hits")){
				tempHits=jsonObject.getString("vod_hits");
			}
			
			String tempHitsDay="";
			if(jsonObject.has("vod_hits_day")){
				tempHitsDay=jsonObject.getString("vod_hits_day");
			}
			
			
			//vod_hits_week vod_hits_month  vod_hits_lasttime
			String tempHitsWeek="";
			if(jsonObject.has("vod_hits_week")){
				tempHitsWeek=jsonObject.getString("vod_hits_week");
			}
			
			String tempHitsMonth="";
			if(jsonObject.has("vod_hits_month")){
				tempHitsMonth=jsonObject.getString("vod_hits_month");
			}
			
			long tempHitsLastTime=0L;
			if(jsonObject.has("vod_hits_lasttime")){
				tempHitsLastTime=jsonObject.getLong("vod_hits_lasttime");
			}
			
			
			//vod_stars   vod_status vod_up vod_down  
			String tempStarts="";
			if(jsonObject.has("vod_stars")){
				tempStarts=jsonObject.getString("vod_stars");
			}
			
			String tempStauts="";
			if(jsonObject.has("vod_status")){
				tempStauts=jsonObject.getString("vod_status");
			}
			
			String tempUp="";
			if(jsonObject.has("vod_up")){
				tempUp=jsonObject.getString("vod_up");
			}
			
			String tempDown="";
			if(jsonObject.has("vod_down")){
				tempDown=jsonObject.getString("vod_down");
			}
			
			//vod_play vod_url vod_jumpurl vod_letter  vod_gold vod_golder imgsrc
			
			String tempPaly="";
			if(jsonObject.has("vod_play")){
				tempPaly=jsonObject.getString("vod_play");
			}
			
			String tempUrls="";
			if(jsonObject.has("vod_url")){
				tempUrls=jsonObject.getString("vod_url");
			}
			
			String tempJumpUrls="";
			if(jsonObject.has("vod_jumpurl")){
				tempJumpUrls=jsonObject.getString("vod_jumpurl");
			}
			
			String tempLatter="";
			if(jsonObject.has("vod_letter")){
				tempLatter=jsonObject.getString("vod_letter");
			}
			
			String tempGold="";
			if(jsonObject.has("vod_gold")){
				tempGold=jsonObject.getString("vod_gold");
			}
			
			String tempGolder="";
			if(jsonObject.has("vod_golder")){
				tempGolder=jsonObject.getString("vod_golder");
			}
			
			
			String tempImgSrc="";
			if(jsonObject.has("imgsrc")){
				tempImgSrc=jsonObject.getString("imgsrc");
			}
			// Filling list, eMap and eglist here is a side effect of parsing, done before
			// VideoInfo is built from the raw play and url strings.
			list=string2List(tempPaly,tempUrls);
			
			videoInfo =new VideoInfo(tempVId, tempCId, tempCName, tempName, tempTitle, tempKeywords,
					tempActor, tempDirector, tempContent, tempPic, tempArea,
					tempYear, tempContinu, tempAddTime, tempHits, tempHitsDay,
					tempHitsWeek, tempHitsMonth, tempHitsLastTime, tempStarts,
					tempStauts, tempUp, tempDown, tempPaly, tempUrls,
					tempJumpUrls, tempLatter, tempGold, tempGolder, tempImgSrc);
		}
		
		return videoInfo;
	}
	
	
	/**
	 * Returns null only when both inputs are empty; otherwise returns a list, which is empty if
	 * urls has no groups.
	 */
	private List<Episode> string2List(String plays, String urls){
		List<Episode> elist=null;
		if(TextUtils.isEmpty(urls)&&TextUtils.isEmpty(plays)){
			
		}else{
			// Removing line feeds turns "\r\n" separators into the "\r" that str2List splits on.
			urls=urls.replaceAll("\n", "");
			String[] playArray=string2Types(plays);
			
			elist=new ArrayList<Episode>();
			
			String[] urlArray=string2Types(urls);
			
			int urlLength=urlArray==null?0:urlArray.length;
			int playLength=playArray==null?0:playArray.length;
			
			// fewer play types than url groups: label every group "notype"
			if(playLength<urlLength){
				playArray=new String[urlLength];
				for(int i=0;i<urlLength;i++){
					playArray[i]=new String("notype");
				}
			}
			
			// Only the url groups drive this loop, and play names beyond the url count are
			// ignored; with plays "a$$$b" and urls "x$$$y", group "x" gets the label "a" and group
			// "y" gets "b".
			for(int i=0;i<urlLength;i++){
				String type=playArray[i];
				List<Episode> tempEList=str2List(urlArray[i],type);
				// A group with an empty name still adds its episodes to the flat list, but not to
				// eMap or eglist.
				if(!TextUtils.isEmpty(type)&&tempEList!=null){
						eMap.put(type, tempEList);
						eglist.add(type);
				}
				if(tempEList!=null)elist.addAll(tempEList);
			}
		}
		return elist;
	}
	
	/**
	 * Returns null for empty input, a one-element array when there is no "$$$", and otherwise the
	 * pieces between the separators.
	 */
	private String[] string2Types(String str){
		String[] strings=null;
		if(!TextUtils.isEmpty(str)){
			boolean isSpecialCharacter=str.contains("$$$");
			if(isSpecialCharacter){
				strings=str.split("\\$\\$\\$");
			}else{
				strings=new String[1];
				strings[0]=str;
			}
		}
		return strings;
	}
	
	/**
	 * Returns null for empty text; otherwise returns a list, which may be empty if no piece
	 * parses.
	 */
	private List<Episode> str2List(String string, String type){
		List<Episode> list=null;
		if(TextUtils.isEmpty(string)){
			
		}else{
			list=new ArrayList<Episode>();
			//含有多个片段
			if(string.contains("\r")){
				String[] episodes=string.split("\r");
				int index=0;
				for(String ss:episodes){
					// The index counts every piece, including pieces that yield no episode, so
					// numbering follows position: in "u1\r$$\ru3" the third piece becomes episode
					// 3.
					index++;
					Episode episode=str2Episode(ss, index, type);
					if(episode!=null){
						list.add(episode);
					}
				}
			}else{
				//仅含有一个片段
				Episode episode=str2Episode(string, 1, type);
				if(episode!=null){
					list.add(episode);
				}
			}
		}
		
		return list;
	}
	
	
	
	/**
	 * Expects "title$url" or a bare URL; the default title is built from index, so index 3 yields
	 * "第3集".
	 */
	private Episode str2Episode(String string, int index, String type){
		Episode episode = null;
		boolean isSpecialCharacter=string.contains("$");
		if(isSpecialCharacter){
			String[] strs=string.split("\\$");
			// Text made only of "$" splits into an empty array and yields no episode; more than
			// three pieces also yield null.
			if(strs!=null&&strs.length==0){

			}else if(strs!=null&&strs.length==3){
				// With three pieces the third is dropped; "$abc" splits into an empty title and
				// the url "abc".
				String tempTile=strs[0];
				String tempPalyerUrl=strs[1];
				int tempType=getTypeByUrl(tempPalyerUrl, type);
				episode=new Episode(R.drawable.icon, tempTile, tempPalyerUrl, tempType, type);
			}else if(strs!=null&&strs.length==2){
				String tempTile=strs[0];
				String tempPalyerUrl=strs[1];
				int tempType=getTypeByUrl(tempPalyerUrl, type);
				episode=new Episode(R.drawable.icon, tempTile, tempPalyerUrl, tempType, type);
			}else if(strs!=null&&strs.length==1){
				String tempTile="第"+index+"集";
				String tempPalyerUrl=strs[0];
				int tempType=getTypeByUrl(tempPalyerUrl, type);
				episode=new Episode(R.drawable.icon, tempTile, tempPalyerUrl, tempType, type);
			}
		}else{
			String tempTile="第"+index+"集";
			String tempPalyerUrl=string;
			int tempType=getTypeByUrl(tempPalyerUrl, type);
			episode=new Episode(R.drawable.icon, tempTile, tempPalyerUrl, tempType, type);
		}
		return episode;
	}
	
	
	private int getTypeByUrl(String url, String type){
		int result=Episode.TYPE_UNKNOW;
		if(!TextUtils.isEmpty(url)){
			String temp= url.toLowerCase();
			if(temp.startsWith("bdhd")){
				result=Episode.TYPE_BAIDU;
			}else if(temp.startsWith("qvod")){
				result=Episode.TYPE_QVOD;
			}
		}
		return result;
	}
	
}
