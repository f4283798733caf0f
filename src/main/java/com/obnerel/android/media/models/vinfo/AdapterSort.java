/*
 * Binds category name strings into rows of an icon and a title. For a non-empty name, the icon URL
 * is made by putting the name into a fixed template, and the image cache loads it. An empty name
 * shows the title "Unknow" with the bundled icon only. A null item gets a transparent blank view.
 */
package com.obnerel.android.media.models.vinfo;

import android.content.Context;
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

public class AdapterSort extends AndroidBaseAdapter<String> {

    LayoutInflater mInflater = null;
    Context mContext;
    Bitmap mBitmapContent;
    Bitmap mBitmapDefault;
    ImgCacheManager mImgCacheManager;
    private static final String IMG_HOST = "http://video.vendor.example/video/iconlist/%s.png";
    private static final int TRANSPARENT = R.color.transparent;

    /**
     * One bundled drawable serves as the default, loading and failure image, so a row never shows
     * a blank icon while a network load is pending or after it fails.
     */
    public AdapterSort(Context context) {
        super();
        this.mContext = context;
        mInflater = LayoutInflater.from(context);

        mBitmapDefault = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.brow_ic_sug_url);
        mImgCacheManager = ImgCacheManager.create(context);
        mImgCacheManager.configLoadingImage(R.drawable.brow_ic_sug_url);
        mImgCacheManager.configLoadfailImage(R.drawable.brow_ic_sug_url);
        mImgCacheManager.configIsScale(false);

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final String mInfo = (String) getItem(position);
        if (mInfo == null) {
            if (convertView == null) {
                convertView = new View(mContext);
            }
            convertView.setBackgroundResource(TRANSPARENT);
        } else {
            final ViewHoldler holder;
            // An untagged convertView is the null-item placeholder, so a real row is inflated
            // rather than reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHoldler();

                convertView = mInflater.inflate(R.layout.item_sort_list, null);
                holder.mImageViewIcon = (ImageView) convertView
                        .findViewById(R.id.vod_icon);
                holder.mTextViewTitle = (TextView) convertView
                        .findViewById(R.id.vod_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoldler) convertView.getTag();
            }
            // Null was handled above, so only an empty string falls back to the label. For
            // example, "" becomes "Unknow".
            String tempType = !TextUtils.isEmpty(mInfo) ? mInfo
                    : "Unknow";
            final String iconUrl = getIconResByType(mInfo);
            System.out.println("Icon Url ===> " + iconUrl);
            // An item whose text is literally "Unknow" also takes this branch and skips the
            // network load.
            if ("Unknow".equals(tempType)) {
                holder.mImageViewIcon
                        .setImageResource(R.drawable.brow_ic_sug_url);
            } else {
                // Setting the bundled icon first replaces any picture left from a recycled row
                // before the network load runs.
                holder.mImageViewIcon.setImageResource(R.drawable.brow_ic_sug_url);
                mImgCacheManager.display(holder.mImageViewIcon,
                        iconUrl, mBitmapDefault, mBitmapDefault);
            }

            holder.mTextViewTitle.setText(tempType);
            holder.mTextViewTitle.setTag(mInfo);
        }
        return convertView;
    }

    /**
     * For a non-empty type, the type fills %s, so "abc" gives a URL ending in abc.png. An empty
     * type puts "default" in its place.
     */
    private String getIconResByType(String type) {
        return TextUtils.isEmpty(type) ? String.format(IMG_HOST, "default")
                : String.format(IMG_HOST, type);
    }

    class ViewHoldler {
        ImageView mImageViewIcon;
        TextView mTextViewTitle;
    }

}
