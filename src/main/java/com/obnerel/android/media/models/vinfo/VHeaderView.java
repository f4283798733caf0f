/*
 * A tips-style header view that fills a video-detail layout from a VideoInfo. Both constructors
 * call init, which decodes a default cover bitmap and configures the image cache with that same
 * drawable. initViews inflates the layout and looks up its views in two groups. showVideoInfo sets
 * the title tip, icon, name, director and actor, calls showDetail for year, area, type and update
 * time, and then calls show. A null VideoInfo yields empty text in almost every field.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class VHeaderView extends TipsView {
	
	View mContentLayout;
	
	ImageView mImageViewIcon;
	
	TextView mTextViewTips;
	
	TextView mTextViewVName;
	
	TextView mTextViewActor;

	TextView mTextViewDirector;
	
	TextView mTextViewFormat;
	
	Bitmap mBitmapDefault;
	
	ImgCacheManager mImgCacheManager;
	
	TextView mTextViewCName;
	
	TextView mTextViewContent;
	
	TextView mTextViewYear;

	TextView mTextViewArea;

	TextView mTextViewType;

	TextView mTextViewUp;

	TextView mTextViewUpDate;

	public VHeaderView(Context context) {
		super(context);
		init(context);
	}

	public VHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		// The decoded bitmap is passed in showVideoInfo as both the loading image and the failure
		// image for the icon.
		mBitmapDefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_default_v);
		mImgCacheManager = ImgCacheManager.create(context);
		mImgCacheManager.configLoadingImage(R.drawable.img_default_v);
		mImgCacheManager.configLoadfailImage(R.drawable.img_default_v);
		mImgCacheManager.configIsScale(false);
	}

	@Override
	protected void initViews() {
		mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_videoinfo_header, null);
		// The inflated layout fills this view in width and height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mContentLayout.setLayoutParams(lp);
		addView(mContentLayout);
		// These private helpers are overloads taking the inflated layout; they are separate from
		// the overridden no-argument initViews.
		initViews(mContentLayout);
		initExViews(mContentLayout);
	}

	private void initViews(View view){
		mImageViewIcon = (ImageView) view.findViewById(R.id.vod_icon);
		mTextViewTips = (TextView) view.findViewById(R.id.vod_tips);
		mTextViewVName = (TextView) view.findViewById(R.id.vod_name);
		mTextViewActor = (TextView) view.findViewById(R.id.vod_actor);
		mTextViewDirector = (TextView) view.findViewById(R.id.vod_director);
		mTextViewFormat = (TextView) view.findViewById(R.id.source_format);
	}
	
	private void initExViews(View v){
		mTextViewContent = (TextView) v.findViewById(R.id.vod_content);
		mTextViewYear = (TextView) v.findViewById(R.id.tv_year);
		mTextViewArea = (TextView) v.findViewById(R.id.tv_area);
		mTextViewType = (TextView) v.findViewById(R.id.tv_type);
		mTextViewUp = (TextView) v.findViewById(R.id.tv_show);
		mTextViewUpDate = (TextView) v.findViewById(R.id.tv_update_time);
	}
	
	public void showDetail(VideoInfo info){
        // Null info puts a fixed default year text here, while every other field falls back to an
        // empty string.
        String tempYear = info == null ? "2013":info.getYear();
        mTextViewYear.setText(tempYear);
		
        String tempArea = info == null ? "":info.getArea();
        mTextViewArea.setText(tempArea);
        
        String tempType = info == null ? "":info.getcName();
        mTextViewType.setText(tempType);
        
        String tempUp = info == null ? "":info.getGolder();
        mTextViewUp.setText(tempUp);
        
        // The add time is multiplied by 1000L to turn seconds into milliseconds; the long literal
        // makes the product a long, so a large second count such as 1,000,000,000 gives 10^12
        // without int overflow.
        String tempUpDate = info == null ? "":AndroidTimeUtils.getYearHourAndMin(info.getAddTime() * 1000L);
        mTextViewUpDate.setText(tempUpDate);
	}
	
	public void showVideoInfo(VideoInfo info){
		
		String tempTips = info == null ? "":info.getTitle();
		// A null or empty title hides the tip view instead of leaving a blank line.
		if(TextUtils.isEmpty(tempTips)){
			mTextViewTips.setVisibility(View.GONE);
		}else{
			mTextViewTips.setText(tempTips);
			mTextViewTips.setVisibility(View.VISIBLE);
		}
		String tempUrl = info == null ? "" : info.getIconImg();
		// Null info passes an empty URL, so the default bitmap stays as the icon.
		mImgCacheManager.display(mImageViewIcon, tempUrl,mBitmapDefault,mBitmapDefault);
		
		String tempVName = info == null ?"":info.getName();
		mTextViewVName.setText(tempVName);
		
		String tempDirctor = info == null ? "":info.getDirector();
		// The label prefix is always set, so null info leaves the label with nothing after it.
		mTextViewDirector.setText("导演： "+ tempDirctor);
		
		String tempActor = info == null ? "":info.getActor();
		mTextViewActor.setText("演员： "+ tempActor);
		
		showDetail(info);
		
		// show is called only after every field has been filled.
		show();
	}
}
