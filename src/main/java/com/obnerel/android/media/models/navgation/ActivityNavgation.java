/*
 * Shows the navigation menu as a fragment: an expandable list of categories, a header row of fixed
 * entries (search, index, favorite, history), and wall and setting buttons. Every choice is passed
 * to the HomeActivity the fragment is attached to. onCreateView inflates the layout and builds the
 * request and handler, and onViewCreated wires the views. onResume calls mHandler.start() and
 * onPause cancels it. PhotoHandler.doOperation requests the category list, and PhotoListener
 * relays the SDK callbacks back to PhotoHandler as messages, which update the list or the tip
 * view. currentIndex holds the id of the last chosen view, so choosing the same entry again only
 * shows the content.
 */
package com.obnerel.android.media.models.navgation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.models.statistic.busz.StatisticAgent;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.category.CategoryAdapter;
import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.search.ActivitySearch;
import com.obnerel.android.media.models.wall.ActivityWell;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.CategoryRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CategoryResponseBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 导航页面
 * 
 */
public class ActivityNavgation extends AndroidFragment implements View.OnClickListener,AdapterView.OnItemClickListener,ExpandableListView.OnGroupClickListener,ExpandableListView.OnChildClickListener{
    
    List<Navgation> listNavgation;

    LCMediaAppliaction mApplication;
    Context mContext;
    View root;
    LoadTipsView mLoadingView;
    AndroidToast mToast;
    /**
     * Created in initDatas, so it exists before onResume calls start() on it; it receives
     * PhotoListener's messages and is the only place the load result reaches the views.
     */
    PhotoHandler mHandler;
    /**
     * Set in onAttach by a cast, so the host activity must be a HomeActivity or attaching throws
     * ClassCastException; every click handler below goes through it.
     */
    HomeActivity mHomeActivity;
    
    ExpandableListView mEListView;
    LinearLayout mViewHeader;
    
    CategoryAdapter mAdapter;
    NavgationListAdapter mEAdapter;
    
    IVideoSDKMananger mSdkMananger;
    /**
     * Built once and reused for every load; its cache and preload flags change after the first
     * successful response.
     */
    CategoryRequestParam requestParam;
    
    /**
     * These ids live in the header layout mViewHeader, not in root, which is why initHeaderView
     * looks them up there.
     */
    int[] resHeader = new int[]{R.id.view_search,R.id.menu_index,R.id.menu_favorite,R.id.menu_history};
    /**
     * Position of the one group currently expanded by onGroupClick, or -1 when none is open.
     */
    private int sign = -1;
    
    /**
     * Ids found directly in root, unlike resHeader.
     */
    int[] res = new int[]{R.id.menu_item_wall,R.id.view_setting};
    /**
     * Starts at menu_index, so the first tap on the index entry only calls showContent. List
     * clicks overwrite it with the clicked row view's id.
     */
    public int currentIndex = R.id.menu_index;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mApplication = (LCMediaAppliaction)getActivity().getApplication();
        mContext = getActivity().getApplicationContext();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_navgation, container,false);
        // Must run here, before onViewCreated and onResume, because those use mHandler and
        // requestParam.
        initDatas();
        return root;
    }
    

    private void initHeaderView(){
        // Inflated with no parent; it only becomes visible once initViews adds it as the list
        // header.
        mViewHeader = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_title_navgation, null);
        for(int i=0;i<resHeader.length;i++){
            mViewHeader.findViewById(resHeader[i]).setOnClickListener(this);
        }
    }
    private void initDatas() {
        mSdkMananger = VideoSDKManagerImpl.getInstance(mContext);
        requestParam = new CategoryRequestParam(mContext);
        // Falls back to an empty host when the application is not an LCMediaAppliaction instance
        // cast result.
        requestParam.setTempUrl(mApplication != null?mApplication.getHost():"");
        // The first request skips the cache; PhotoHandler turns caching on only after a response
        // arrives.
        requestParam.setUseCache(false);
        mHandler = new PhotoHandler();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mHomeActivity = (HomeActivity)activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int tempId = parent.getId();
        if(R.id.listView_nagvition == tempId){
            CategoryInfo info = (CategoryInfo)mAdapter.getItem(position-1);
        }
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false reports the child click as not consumed. A null adapter or a null child
        // does nothing.
        if(mEAdapter != null){
            CategoryInfo info = (CategoryInfo)mEAdapter.getChild(groupPosition, childPosition);
            if(info != null){
                currentIndex = v.getId();
                // Special categories open through go2SpecailList and all others through go2List.
                if(info.isSpecial()){
                    mHomeActivity.go2SpecailList(info);
                }else{
                    mHomeActivity.go2List(info);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        if(mEAdapter != null){
            // A special group, or one with no children, navigates right away and returns false. A
            // group with children skips navigation and goes to the expand logic below.
            CategoryInfo info = (CategoryInfo)mEAdapter.getGroup(groupPosition);
            if(info != null){
                currentIndex = v.getId();
                if(info.isSpecial()){
                    mHomeActivity.go2SpecailList(info);
                    return false;
                }else if(!info.hasChild()){
                    mHomeActivity.go2List(info);
                    return false;
                }
            }
        }
        // Keeps at most one group open. Example: sign -1, tap group 2 → expand 2, sign 2; tap
        // group 5 → collapse 2, expand 5, sign 5; tap group 5 again → collapse 5, sign -1.
        // Returning true stops the list from toggling the group a second time.
        if(sign == -1){
            // 展开被选的group
            mEListView.expandGroup(groupPosition);
            // 设置被选中的group置于顶端
            mEListView.setSelectedGroup(groupPosition);
            sign = groupPosition;
        } else if(sign == groupPosition){
            mEListView.collapseGroup(sign);
            sign = -1;
        } else{
            mEListView.collapseGroup(sign);
            // 展开被选的group
            mEListView.expandGroup(groupPosition);
            // 设置被选中的group置于顶端
            mEListView.setSelectedGroup(groupPosition);
            sign = groupPosition;
        }
        return true;
    }
    
    private void initViews() {
        // Both run first: the tips view and the header must exist before the header is added to
        // the list.
        initTipsView();
        initHeaderView();
        mEListView = (ExpandableListView)root.findViewById(R.id.expandablelistview);
        // The header is added before setAdapter, which older ListView versions require.
        mEListView.addHeaderView(mViewHeader);
        mEListView.setOnGroupClickListener(this);
        mEListView.setOnChildClickListener(this);
        mEAdapter = new NavgationListAdapter(mContext);
        mEListView.setAdapter(mEAdapter);
        for(int i=0;i<res.length;i++){
            root.findViewById(res[i]).setOnClickListener(this);
        }
        mAdapter = new CategoryAdapter(mContext,R.layout.item_list_photos);
    }
    
    public void initTipsView() {
        mLoadingView = (LoadTipsView)root.findViewById(R.id.tips_load);
        // The loading state shows until the first response; the view is clickable so that an error
        // state can be tapped to retry.
        mLoadingView.showLoadingView();
        mLoadingView.setOnClickListener(this);
        mToast = new AndroidToast(mContext);
    }
    
    @Override
    public void onClick(View v) {
        int tempId = v.getId();
        // This check is a separate if rather than part of the chain below, but tips_load matches
        // none of those branches.
        if (R.id.tips_load == tempId) {
            // Retries only from the error state; a tap while loading or empty does nothing.
            if (mLoadingView.isError()) {
                mHandler.start();
            }
        }
        if (R.id.view_search == tempId) {
              startActivity(new Intent(getActivity(), ActivitySearch.class));
        } else if (R.id.menu_index == tempId) {
            // The same pattern repeats for favorite and history. Tapping the current entry just
            // shows the content; otherwise a Navgation with a 0 icon resource and TAGS_NONE is
            // sent to the host, and the entry becomes current.
            if(currentIndex == tempId){
                mHomeActivity.showContent();
            }else{
                Navgation n1 = new Navgation(Navgation.N_INDEX, 0, Navgation.TAGS_NONE, "首页", "NEWS", "首页","");
                mHomeActivity.sendMsg2Main(n1);
                currentIndex = tempId;
            }
        } else if (R.id.menu_favorite == tempId) {
            if(currentIndex == tempId){
                mHomeActivity.showContent();
            }else{
                Navgation n1 = new Navgation(Navgation.N_LOCAL, 0, Navgation.TAGS_NONE, "频道", "NEWS", "频道","");
                mHomeActivity.sendMsg2Main(n1);
                currentIndex = tempId;
            }
        } else if (R.id.menu_history == tempId) {
            if(currentIndex == tempId){
                mHomeActivity.showContent();
            }else{
                Navgation n1 = new Navgation(Navgation.N_HISTORY, 0, Navgation.TAGS_NONE, "播放历史", "NEWS", "播放历史","");
                mHomeActivity.sendMsg2Main(n1);
                currentIndex = tempId;
            }
        } else if (R.id.menu_item_wall == tempId) {
            // Started through the host activity so that the host can apply the slide-in transition
            // right after.
            mHomeActivity.startActivity(new Intent(mContext, ActivityWell.class));
            mHomeActivity.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
        } else if(R.id.view_setting == tempId){
            mHomeActivity.showSecondaryMenu();
        }
    }
    /**
     * Called only from PhotoHandler.doOperation; the result comes back through the PhotoListener
     * callbacks.
     */
    private void getPhotoList() {
        //获取父分类列表信息
        PhotoListener listener = new PhotoListener();
        mSdkMananger.getCategoryList(requestParam, listener);
    }
    
    public void showViews(CategoryResponseBean responsBean){
        // A null bean counts as 0. The cases: count 0 with an empty adapter → empty view; a null
        // bean while the adapter has data → nothing changes; a non-null bean whose count is 0
        // while data is shown → its list still replaces the adapter's.
        int count = (responsBean == null ? 0 : responsBean.getListCount());
        if(count == 0 && mEAdapter.isEmpty()){
            showEmptyView();
        }else if(responsBean != null){
            showEListView(responsBean.getList());
        }
    }
    
    /**
     * 显示生图列表
     * @param list
     */
    private void showPhotoListView(List<CategoryInfo> list){
        mAdapter.resetList(list);
        mLoadingView.hide();
    }
    
    private void showEListView(List<CategoryInfo> list){
        // Makes the list visible again in case showEmptyView hid it earlier.
        mEAdapter.setcList(list);
        mEListView.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }
    
    /**
     * 显示空提示
     */
    public void showEmptyView(){
        // The header row is inside mEListView, so the search and menu entries are hidden together
        // with the categories.
        mEListView.setVisibility(View.GONE);
        mLoadingView.showEmptyInfo();
    }
    
    /**
     * Does nothing here; it runs after every completed or failed load, and it is protected so a
     * subclass can override it.
     */
    protected void showLoad(){
    }
    
    /**
     * Relays each SDK callback as a message to mHandler instead of touching views, so all view
     * updates happen in PhotoHandler.handleMessage.
     */
    class PhotoListener extends AndroidAsyncListener{
        
        @Override
        public void onStart(RequestParam requestParam) {
            mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
        }
        
        @Override
        public void onComplete(ResponseBean responseBean) {
            Message msg = mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
            // The response bean travels in msg.obj; PhotoHandler casts it back.
            msg.obj = responseBean;
            mHandler.sendMessage(msg);
        }
        
        @Override
        public void onException(Exception e) {
            mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
        }
        
    }
    
    class PhotoHandler extends AndroidAsyncHandler{
        
        public void doOperation(){
            getPhotoList();
        }
        @Override
        public void handleMessage(Message msg) {
            // The base handler handles the message first; the switch then adds the view updates.
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_ON_START:
                //没有数据显示提示;
                if(mEAdapter.isEmpty()){
                    mLoadingView.showLoadingView();
                }
                break;
            case MSG_ON_COMPLETE:
                
                // Any non-null obj must be a CategoryResponseBean, otherwise this cast throws
                // ClassCastException.
                CategoryResponseBean bean = msg.obj == null ? null:(CategoryResponseBean)msg.obj;
                showViews(bean);
                showLoad();
                //请求成功数据缓存使用
                requestParam.setUseCache(true);
                requestParam.setPreLoad(false);
                break;
                
            case MSG_ON_EXCEPTION:
                showLoad();
                // With nothing listed, the network error view shows, and tapping it retries
                // through onClick; with data listed, a toast shows and the list is kept.
                if(mEAdapter.isEmpty()){
                    showLoad();
                    mLoadingView.showNetworkInfo();
                }else{
                    mToast.showFailMsg("加载失败!");
                }
                break;
            }
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        StatisticAgent.onResume(mContext);
        MobclickAgent.onResume(mContext);
        // Every resume starts a new category load; onPause cancels the pending one.
        mHandler.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        StatisticAgent.onPause(mContext);
        MobclickAgent.onPause(mContext);
        mHandler.cancelOperation();
    }
}
