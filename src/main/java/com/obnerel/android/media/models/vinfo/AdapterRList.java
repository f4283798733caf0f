/*
 * Binds VideoInfo items into list rows, each showing a cached network poster and an optional name
 * label. A null item gets a bare transparent view instead of a row. Tapping a row's info area or
 * its label opens ActivityVideoInfo with that item passed as the "vinfo" extra.
 */
package com.obnerel.android.media.models.vinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.core.models.imgcache.ImgCacheManager;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

public class AdapterRList extends AndroidBaseAdapter<VideoInfo> {

    LayoutInflater mInflater = null;
    Context mContext;
    Bitmap mBitmapContent;
    Bitmap mBitmapDefault;
    LCMediaAppliaction mAppliaction;
    ImgCacheManager mImgCacheManager;
    private static final int TRANSPARENT = R.color.transparent;
    int layoutRes;

    /**
     * The default poster is decoded once here and reused for every row. The image manager is set
     * to show a loading drawable and not to scale. The cast on the application context throws
     * ClassCastException unless the app's Application class is LCMediaAppliaction.
     */
    public AdapterRList(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

        mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.img_default_v);
        mAppliaction = (LCMediaAppliaction) mContext.getApplicationContext();
        mImgCacheManager = ImgCacheManager.create(context);
        mImgCacheManager.configLoadingImage(R.drawable.loading);
        mImgCacheManager.configLoadfailImage(R.drawable.loading);
        mImgCacheManager.configIsScale(false);

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final VideoInfo mInfo = (VideoInfo) getItem(position);
        if (mInfo == null) {
            if (convertView == null) {
                convertView = new View(mContext);
            }
            convertView.setBackgroundResource(TRANSPARENT);
        } else {
            final ViewHoldler holder;
            // A convertView without a tag is the placeholder made for a null item, so it is not
            // reused and a full row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHoldler();
                // Inflating with a null parent means the row root's layout params are not resolved
                // against the list.
                convertView = mInflater.inflate(R.layout.item_videoinfo_v, null);
                holder.mViewInfo = convertView.findViewById(R.id.vod_info);
                holder.mImageViewIcon = (ImageView) convertView
                        .findViewById(R.id.vod_icon);
                holder.mTextViewTips = (TextView) convertView
                        .findViewById(R.id.vod_tips);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoldler) convertView.getTag();
            }
            final String tempUrl = mInfo.getIconImg();
            final String tempTips = mInfo.getName();
            // The same default bitmap is passed for both the loading image and the failure image.
            mImgCacheManager.display(holder.mImageViewIcon, tempUrl, mBitmapDefault, mBitmapDefault);
            holder.mImageViewIcon.setTag(mInfo);

            // A null or empty name hides the label. Setting it back to VISIBLE matters because a
            // recycled row may have hidden it for an earlier item.
            if (TextUtils.isEmpty(tempTips)) {
                holder.mTextViewTips.setVisibility(View.GONE);
            } else {
                holder.mTextViewTips.setText(tempTips);
                holder.mTextViewTips.setVisibility(View.VISIBLE);
            }
            // Both listeners are replaced on every bind, so they capture this position's item and
            // not the item a recycled row showed before.
            holder.mViewInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2VInfo(mInfo);
                }
            });
            holder.mTextViewTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2VInfo(mInfo);
                }
            });
        }
        return convertView;
    }

    /**
     * Casting mContext to Activity for the slide transition means the adapter must be built with
     * an Activity context. Otherwise the cast throws ClassCastException after the activity has
     * already been started.
     */
    private void go2VInfo(VideoInfo info) {
        Intent mIntent = new Intent(mContext, ActivityVideoInfo.class);
        mIntent.putExtra("vinfo", info);
        mContext.startActivity(mIntent);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    /**
     * Cached child lookups, stored as the row's tag so a reused row skips findViewById.
     */
    class ViewHoldler {
        ImageView mImageViewIcon;
        TextView mTextViewTips;
        View mViewInfo;
    }

}
