/*
 * Binds Navgation entries to menu rows through the getExView hook of AndroidBaseAdapter. A null
 * entry becomes a blank view with a transparent background. Any other entry inflates
 * item_list_navgation and keeps a ViewHoldler in the row's tag, so recycled rows skip the
 * findViewById lookups. Each bind sets the icon visibility, one text line and the tag badge from
 * the entry. setSelectedTab stores a value and redraws every row.
 */
package com.obnerel.android.media.models.navgation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;

/**
 * 
 * 菜单适配器
 * 
 */
public class NavgationAdapter extends AndroidBaseAdapter<Navgation>{
    
    /**
     * A color resource id applied as the background of blank placeholder rows.
     */
    private static final int TRANSPARENT = R.color.transparent;
    LayoutInflater mInflater = null;
    Context mContext;
    int layoutRes;
    
    public NavgationAdapter(Context context,int layoutRes) {
        mContext = context;
        this.layoutRes = layoutRes;
        mInflater = LayoutInflater.from(context);
    }
    private int selectedTab;
    public int getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(final int selectedTab) {
        this.selectedTab = selectedTab;
        // Redraws the rows so they can be bound again after the change.
        notifyDataSetChanged();
    }
    
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        Navgation mNavgation = (Navgation)getItem(position);
        ViewHoldler holder;
        // A null entry gets a plain View with no tag, so the check below never mistakes it for an
        // inflated row.
        if(mNavgation == null){
            if (convertView == null) {
                convertView = new View(mContext);
            }
            convertView.setBackgroundResource(TRANSPARENT);
        }else{
            // Checking the tag makes a recycled placeholder view inflate a fresh row instead of
            // being cast to a holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHoldler();
                convertView = mInflater.inflate(R.layout.item_list_navgation, null);
                
                holder.viewIcon = convertView.findViewById(R.id.view_icon);
                holder.mImageViewIcon = (ImageView) convertView
                        .findViewById(R.id.img_icon);
                holder.mTextViewEN = (TextView) convertView
                        .findViewById(R.id.textView_cn);
                
                holder.mTextViewCN = (TextView) convertView
                        .findViewById(R.id.textView_en);
                holder.mTextViewTag = (TextView) convertView
                        .findViewById(R.id.textView_tag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoldler) convertView.getTag();
            }
            holder.mImageViewIcon.setImageResource(
                    mNavgation.getResId());
            // A resource id of 0 hides the whole icon container rather than leaving an empty gap.
            if(mNavgation.getResId() == 0){
                holder.viewIcon.setVisibility(View.GONE);
            }else{
                holder.viewIcon.setVisibility(View.VISIBLE);
            }
            
            // The view held in mTextViewCN is always hidden, and getEnName fills mTextViewEN, so
            // each row shows a single line of text.
            holder.mTextViewCN.setVisibility(View.GONE);
            holder.mTextViewEN.setText(mNavgation.getEnName());
            // Visibility is set in both branches because recycled rows keep the state of the entry
            // they showed before; any value other than TAGS_SHOW hides the badge.
            if (Navgation.TAGS_SHOW == mNavgation
                    .getTags()) {
                    holder.mTextViewTag.setVisibility(View.VISIBLE);
                }
            else {
                holder.mTextViewTag.setVisibility(View.GONE);
                }
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the row tag.
     */
    static class ViewHoldler {
        View viewIcon;
        ImageView mImageViewIcon;
        TextView mTextViewEN;
        TextView mTextViewCN;
        TextView mTextViewTag;
    }
    
}
