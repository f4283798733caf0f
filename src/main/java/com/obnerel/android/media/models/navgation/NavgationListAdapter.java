/*
 * Supplies a two-level list of categories to an ExpandableListView. Each CategoryInfo in cList is
 * a group, and its getChildList items are that group's children. ActivityNavgation replaces the
 * data with setcList after each load and reads getGroup and getChild in its click handlers. A null
 * list gives zero groups, so the list draws nothing before the first load. Group rows show an
 * arrow that reflects the expanded state; child rows show only a title.
 */
package com.obnerel.android.media.models.navgation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;

import java.util.List;

/**
 * 
 * 菜单适配器
 * 
 */
public class NavgationListAdapter extends BaseExpandableListAdapter{
    
    private static final int TRANSPARENT = R.color.transparent;
    LayoutInflater mInflater = null;
    Context mContext;
    /**
     * Stored by reference from setcList; the adapter reads it on every call.
     */
    List<CategoryInfo> cList;
    
    public NavgationListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }
    public void setcList(List<CategoryInfo> cList) {
        this.cList = cList;
        // Redraws the list for the new data.
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        // A null list gives 0 groups, so nothing is drawn before the first load.
        return cList == null ? 0:cList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's count comes from getChildCount while getChild reads getChildList, so the two
        // must agree for every index the list asks for. A position outside cList makes List.get
        // throw.
        CategoryInfo gInfo = cList == null ? null:cList.get(groupPosition);
        return gInfo == null? 0:gInfo.getChildCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cList != null ? cList.get(groupPosition):null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        CategoryInfo gInfo = cList == null ? null:cList.get(groupPosition);
        List<?> childList = gInfo == null? null:gInfo.getChildList();
        // A group without a child list returns null, which getChildView draws as a transparent
        // row.
        return childList != null ? childList.get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and every child id is 0; with hasStableIds false the list does
        // not carry ids across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        CategoryInfo mInfo = (CategoryInfo)getGroup(groupPosition);
        ViewHoldler holder;
        // A null group becomes an untagged blank view, so the tag check below inflates a new row
        // instead of reusing it.
        if(mInfo == null){
            if (convertView == null) {
                convertView = new View(mContext);
            }
            convertView.setBackgroundResource(TRANSPARENT);
        }else{
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHoldler();
                convertView = mInflater.inflate(R.layout.item_category_list, null);
                
                holder.mView = convertView.findViewById(R.id.layout_category);
                holder.mImageViewIcon = (ImageView) convertView
                        .findViewById(R.id.iv_g_tips);
                holder.mTextViewTitle = (TextView) convertView
                        .findViewById(R.id.c_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoldler) convertView.getTag();
            }
            int resIcon;
            // Groups with children show an open or closed arrow that follows isExpanded, which
            // changes when ActivityNavgation expands or collapses the group; a group with no
            // children always shows a right arrow.
            if(mInfo.hasChild()){
                if(isExpanded){
                    resIcon = R.drawable.list_open_arrow;
                }else{
                    resIcon = R.drawable.list_close_arrow;
                }
            }else{
              resIcon = R.drawable.icon_arrow_right;
            }
            holder.mImageViewIcon.setImageResource(resIcon);
            mInfo.getId();
            // The title comes from getCnName.
            holder.mTextViewTitle.setText(mInfo.getCnName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        CategoryInfo mInfo = (CategoryInfo)getChild(groupPosition,childPosition);
        ViewChildHoldler holder;
            // Any recycled child view is reused with its holder, since child rows are always
            // inflated from item_child_list.
            if (convertView == null) {
                holder = new ViewChildHoldler();
                convertView = mInflater.inflate(R.layout.item_child_list, null);
                holder.mView = convertView.findViewById(R.id.layout_category);
                holder.mImageViewIcon = (ImageView) convertView
                        .findViewById(R.id.iv_g_tips);
                holder.mTextViewTitle = (TextView) convertView
                        .findViewById(R.id.c_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewChildHoldler) convertView.getTag();
            }
            // A null child only gets a transparent background.
            if(mInfo == null){
                convertView.setBackgroundResource(TRANSPARENT);
            }else{
                mInfo.getId();
                holder.mTextViewTitle.setText(mInfo.getCnName());
            }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
    	// Returning true lets child clicks reach ActivityNavgation.onChildClick.
    	return true;
    }
    
    /**
     * Group rows and child rows each have their own holder type with the same fields, one for each
     * row layout.
     */
    class ViewHoldler {
        ImageView mImageViewIcon;
        TextView mTextViewTitle;
        View mView;
    }
    class ViewChildHoldler {
        ImageView mImageViewIcon;
        TextView mTextViewTitle;
        View mView;
    }
}
