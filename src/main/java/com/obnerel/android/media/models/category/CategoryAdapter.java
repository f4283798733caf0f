/*
 * Adapter that turns CategoryInfo items into grid cells showing the text from getCnName. A null
 * item gets a bare View with a transparent background. A real item gets a cell inflated from
 * item_category_list, with its title view cached in a ViewHoldler tag so that recycled cells skip
 * the lookups.
 */
package com.obnerel.android.media.models.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidBaseAdapter;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;

public class CategoryAdapter extends AndroidBaseAdapter<CategoryInfo> {

    LCMediaAppliaction mAppliaction;

    /**
     * Four colors that getRandmonColor picks by position: position 6 gives 6 % 4 = 2, which is
     * c_dm.
     */
    int[] colors = new int[] { R.color.c_dy, R.color.c_dsj, R.color.c_dm, R.color.c_zy };

    private static final int TRANSPARENT = R.color.transparent;
    int layoutRes;
    LayoutInflater mInflater = null;
    Context mContext;

    public CategoryAdapter(Context context, int layoutRes) {
        super();
        this.mContext = context;
        this.layoutRes = layoutRes;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        CategoryInfo mInfo = (CategoryInfo) getItem(position);
        if (mInfo == null) {
            if (convertView == null) {
                convertView = new View(mContext);
            }
            convertView.setBackgroundResource(TRANSPARENT);
        } else {
            ViewHoldler holder = null;
            // A recycled placeholder View carries no tag, so it is replaced by a newly inflated
            // cell instead of being cast to a holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHoldler();
                convertView = mInflater.inflate(R.layout.item_category_list, null);
                holder.mView = convertView.findViewById(R.id.layout_category);
                holder.mTextViewTitle = (TextView) convertView.findViewById(R.id.c_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoldler) convertView.getTag();
            }

            mInfo.getId();
            holder.mTextViewTitle.setText(mInfo.getCnName());
        }

        return convertView;
    }

    private int getRandmonColor(int postion) {
        int i = postion % 4;

        return mContext.getResources().getColor(colors[i]);
    }

    /**
     * Holds a cell's subviews once they have been found, and is stored as that cell's tag.
     */
    class ViewHoldler {
        View mView;
        TextView mTextViewTitle;
        ImageView mImageViewIcon;
    }
}
