/*
 * Shows the play history stored in the database as a pull-to-refresh list, on top of the
 * query-and-refresh cycle of ActivityDBDatas. onCreateView builds the tips view, list and adapter
 * and hides the list; the refresh that onResume posts then reaches showAllDownloadViews, which
 * shows either the empty tips or the filled list. A tap opens ActivityVideoInfo for the row's
 * item, and a long press asks for confirmation, then deleteHistory removes the record and posts
 * another refresh. Pulling to refresh or to load more only stops the list's indicators; it does
 * not query again.
 */
package com.obnerel.android.media.models.vlist.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.widget.dialog.AndroidDialog;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.ActivityDBDatas;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class ActivityHistory extends ActivityDBDatas implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AndroidListView.AndroidListViewListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	}
    LoadTipsView mLoadingView;

    LCMediaAppliaction mApplication;
    View mADView;
    AndroidToast mToast;
    AdapterHistory mAdapter;
    AndroidListView listview;

    View mViewGoBack;
    /**
     * The list is filled by the refresh that onResume posts, so it runs after this method returns.
     * The refresh uses listview, mAdapter and mLoadingView, which must exist by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Throws ClassCastException unless the application is an LCMediaAppliaction.
        mApplication = (LCMediaAppliaction) getActivity()
                .getApplication();
        View root = inflater.inflate(R.layout.activity_history, container, false);
        initViews(root);
        return root;
    }

    /**
     * Relies on mContext, which the parent's onCreate sets before onCreateView runs, for the
     * adapter and the toast. The tips view is set up first so it shows loading while the list
     * stays hidden.
     */
    private void initViews(View view) {
        initTipsView(view);
        listview = (AndroidListView) view
                .findViewById(R.id.listView_photos);
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setOnItemLongClickListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnScrollListener(this);
        listview.setAndroidListViewListener(this);
        listview.stopRefresh();
        mAdapter = new AdapterHistory(mContext, R.layout.item_list_photos);
        listview.setAdapter(mAdapter);
        // Stays hidden until showListView has rows to show.
        listview.setVisibility(View.GONE);
    }
    private void initTileView(View view) {
	    	mADView = view.findViewById(R.id.adview);
	        if(mApplication != null&&mApplication.isShowAD()){
	        	mADView.setVisibility(View.VISIBLE);
	        }
	}
	public void initTipsView(View view) {
        mLoadingView = (LoadTipsView) view.findViewById(R.id.tips_info);
        mLoadingView.showLoadingView();
        mLoadingView.setOnClickListener(this);
        mToast = new AndroidToast(mContext);
    }
    /**
     * Stops both indicators without touching the refresh time or footer, unlike showFresh.
     */
    protected void showLoad() {
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    protected void showFresh() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime(System.currentTimeMillis());
        listview.setFooterMessage(getString(R.string.app_name));
    }

    /**
     * Passes the scroll state on to the adapter's own handler.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mAdapter.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_load:
                if (mLoadingView.isError()) {
                }
                break;
        }
    }
	    @Override
	    public void onItemClick(AdapterView<?> adapterView, View view, int position,
	                            long id) {
	        switch (adapterView.getId()) {
	            case R.id.listView_photos:
	                // The item comes from the tag AdapterHistory sets on layout_desc at each bind,
	                // not from the position.
	                View v = view.findViewById(R.id.layout_desc);
	                Object obj = v.getTag();
	                VideoInfo mInfo = null;
	                if (obj != null) {
	                    mInfo = (VideoInfo) obj;
	                }
	                if (mInfo != null) {
	                    Intent mIntent = new Intent(mContext, ActivityVideoInfo.class);
	                    // Sent under the key "vinfo".
	                    mIntent.putExtra("vinfo", mInfo);
	                    startActivity(mIntent);
	                    ((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	                }
	                break;
	            default:
	                break;
	        }
	    }
	    @Override
	    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
	                                   int position, long id) {
	        View v = view.findViewById(R.id.layout_desc);
	        Object obj = v.getTag();
	        VideoInfo mInfo = null;
	        if (obj != null) {
	            mInfo = (VideoInfo) obj;
	        }
	        if (mInfo != null) {
	        	AndroidDialog.Builder mDialogBuilder = new AndroidDialog.Builder(
	                    mContext);
	            // mInfo is reassigned above, so a final copy is needed for the dialog's listener
	            // to capture it.
	            final VideoInfo vInfo = mInfo;
		        // The dialog is titled play history and asks whether to delete this record; the
		        // neutral 确定 (OK) button deletes, while 取消 (Cancel) only dismisses.
		        mDialogBuilder.setTitle("播放历史").setMessage("你确定要删除此播放记录吗？")
		                .setNeutralButton("确定", new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialogInterface, int i) {
		                    	// deleteHistory removes the row by id and posts a refresh, which
		                    	// re-reads the list into the adapter.
		                    	deleteHistory(vInfo);
		                        dialogInterface.dismiss();
		                    }
		                })
		                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialogInterface, int i) {
		                    	
		                    	dialogInterface.dismiss();
		                    }
		                });
		        AndroidDialog mDialog = mDialogBuilder.create();
		        mDialog.show();
	        }
	        // Returning true consumes the long press, so the release does not also open the video.
	        return true;
	    }

	    @Override
	    public void showAllDownloadViews(List<VideoInfo> list) {
	    	// The parent's version is empty.
	    	super.showAllDownloadViews(list);
        int size = 0;
        if(list != null){
            size = list.size();
        }
            // The list is re-read whole, so an empty list shows the empty view, also after the
            // last record is deleted.
            if (size== 0) {
                showEmptyView();
            } else {
                showListView(list);
            }
            // Runs after either branch, so a load-more indicator stops even when nothing is shown.
            listview.stopLoadMore();
	    }

	    public void showEmptyView() {
	    	listview.setVisibility(View.GONE);
	    	mLoadingView.showEmptyInfo();
	    }

	    private void showListView(List<VideoInfo> list) {
	        // Emptiness is read before resetList replaces the rows, so the toast only follows a
	        // refresh of a list that already had rows: the first load into an empty adapter shows
	        // none, while deleting one of three records re-reads two rows and shows 刷新成功 (refresh
	        // succeeded).
	        boolean tempIsEmpty = mAdapter.isEmpty();
	        mAdapter.resetList(list);
	        if (!tempIsEmpty) {
	            mToast.showHappyMsg("刷新成功！");
	        }
	        listview.setVisibility(View.VISIBLE);
	        mLoadingView.hide();
	        listview.setFooterMessage(getString(R.string.app_name));
	    }

	    /**
	     * Pull to refresh does not query the database; it only stops the indicators and stamps the
	     * refresh time.
	     */
	    @Override
	    public void onRefresh() {
	        showFresh();
	    }

	    /**
	     * Load more likewise only stops the indicators; the refresh posted by ActivityDBDatas
	     * always reads the whole list.
	     */
	    @Override
	    public void onLoadMore() {
	    	showFresh();
	    }
	

}
