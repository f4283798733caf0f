/*
 * Fills the video introduction panel with the content, year, area, category name, golder text and
 * add time. While creating its view it reads the VideoInfo from the hosting ActivityVideoInfo's
 * info field. showDetail can be called again to refill the same text views.
 */
package com.obnerel.android.media.models.vinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.util.AndroidTimeUtils;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class EDetailView extends AndroidFragment implements AdapterView.OnItemClickListener {
    TextView mTextViewUpDate, mTextViewContent, mTextViewYear,
            mTextViewArea, mTextViewType, mTextViewUp;
    View root;
    VideoInfo info;
    Context mContext;
    ActivityVideoInfo mActivityVideoInfo;

    /**
     * The cast means this fragment can only be attached to an ActivityVideoInfo; any other host
     * throws ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        mActivityVideoInfo = (ActivityVideoInfo) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_videoinfo_intro, container,
                false);
        // The views must be looked up before showDetail, which writes to all of them.
        initExViews(root);
        VideoInfo mVideoInfo = mActivityVideoInfo.info;
        showDetail(mVideoInfo);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    private void initExViews(View v) {
        mTextViewContent = (TextView) v.findViewById(R.id.vod_content);
        mTextViewYear = (TextView) v.findViewById(R.id.tv_year);
        mTextViewArea = (TextView) v.findViewById(R.id.tv_area);
        mTextViewType = (TextView) v.findViewById(R.id.tv_type);
        mTextViewUp = (TextView) v.findViewById(R.id.tv_show);
        mTextViewUpDate = (TextView) v.findViewById(R.id.tv_update_time);
    }

    /**
     * A null info sets every field to an empty string, except the year, which gets fixed fallback
     * text.
     */
    public void showDetail(VideoInfo info) {
        this.info = info;
        String tempContent = info == null ? "" : info.getContent();
        mTextViewContent.setText(tempContent);
        String tempYear = info == null ? "2013" : info.getYear();
        mTextViewYear.setText(tempYear);
        String tempArea = info == null ? "" : info.getArea();
        mTextViewArea.setText(tempArea);
        String tempType = info == null ? "" : info.getcName();
        mTextViewType.setText(tempType);
        String tempUp = info == null ? "" : info.getGolder();
        mTextViewUp.setText(tempUp);
        // addTime is multiplied by 1000 before formatting, for example 5 becomes 5000. The L
        // suffix keeps the multiplication in long arithmetic.
        String tempUpDate = info == null ? ""
                : AndroidTimeUtils.getYearHourAndMin(info.getAddTime()
                * 1000L);
        mTextViewUpDate.setText(tempUpDate);
    }

}
