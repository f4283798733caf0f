/*
 * Shows a paged, pull-to-refresh list of videos for one category, sorted by add time or by hits,
 * with optional ad banners. onCreateView inflates the layout, adds ads, creates the SDK manager
 * and both handlers, and reads the category id from the arguments. It then builds the list and
 * checks the default sort button, which starts the first request. ListHandler runs each request
 * through doOperation with requestParam, and PhotoListener posts the SDK callbacks back to it as
 * messages that fill the adapter and store the next page number. A preload request, built when the
 * adapter reports a page top, runs through PreListHandler.
 */
package com.obnerel.android.media.models.vlist.special;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.baidu.mobads.AdView;
import com.baidu.mobads.IconsAd;
import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.AndroidFragment;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.media.base.app.LCMediaAppliaction;
import com.obnerel.android.media.models.vinfo.ActivityVideoInfo;
import com.obnerel.android.media.models.vlist.AdapterList;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.VideoSDKManagerImpl;
import com.obnerel.android.sdk.ivideo.beans.CategoryInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;
import com.obnerel.android.sdk.ivideo.beans.VideoSpecialListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.VideoSpecialListResponseBean;

import java.util.List;

/**
 * A fragment that is its own listener for clicks, sort changes, scrolling, row taps, pull gestures
 * and adapter page events, so every event lands in one of the methods below.
 */
public class ActivitySpecialList extends AndroidFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener {

    AndroidListView listview;
    LoadTipsView mLoadingView;
    TextView mTextViewTitle;
    /**
     * The live request; its page number is rewritten after each completion and reused by load-more
     * and by the retry tap.
     */
    VideoSpecialListRequestParam requestParam;
    /**
     * Built only in onPageTop and read only by getPreSearchList.
     */
    VideoSpecialListRequestParam preRequestParam;

    Context mContext;
    protected View mView;
    View mViewGoBack;
    View mADView;
    LinearLayout mADViewBaidu;
    LinearLayout mADViewBaiduTop;

    ListHandler mHandler;
    PreListHandler mPreHander;
    AndroidToast mToast;
    IVideoSDKMananger mSdkMananger;
    AdapterList mAdapter;

    CategoryInfo info;
    /**
     * cid stays null when the fragment has no arguments; mSort keeps its last value when an
     * unknown button id is checked.
     */
    String cid, mSort;
    LCMediaAppliaction mApplication;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonDefault;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of the calls below matters: initAdViews needs mView, and initViews checks the
        // default sort button, which uses mHandler from initDatas and cid from getItent.
        mApplication = (LCMediaAppliaction) getActivity().getApplication();
        mContext = getActivity();
        mView = inflater.inflate(R.layout.activity_lists, container, false);

        initAdViews();
        initDatas();
        getItent();
        initViews();
        return mView;
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    private void initAdViews() {
        if (mApplication != null) {
            // Each ad slot is added only when the application reports that slot as open; without
            // an application object no ads are added.
            if (mApplication.isAdOpen("ad_float")) {
                IconsAd iconsAd = new IconsAd(getActivity());
                iconsAd.loadAd(getActivity());
            }
            if (mApplication.isAdOpen("ad_list_up")) {//顶部广告
                AdView adViewTop = new AdView(mContext);
               mADViewBaiduTop = (LinearLayout) mView.findViewById(R.id.adViewBaiduTop);
                mADViewBaiduTop.setVisibility(View.VISIBLE);
                mADViewBaiduTop.addView(adViewTop);
            }
            if (mApplication.isAdOpen("ad_list_bottom")) {//底部广告
                AdView adViewButom = new AdView(mContext);
                mADViewBaidu = (LinearLayout) mView.findViewById(R.id.adViewBaidu);
                mADViewBaidu.setVisibility(View.VISIBLE);
                mADViewBaidu.addView(adViewButom);
            }

        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only taps on the photo list open details, using the VideoInfo held as the tag of the
        // row's title view; a row with no tag does nothing.
        if (R.id.listView_photos == adapterView.getId()) {
            View v = view.findViewById(R.id.vod_title);
            Object obj = v.getTag();
            VideoInfo videoInfo = null;
            if (obj != null) {
                videoInfo = (VideoInfo) obj;
            }
            if (videoInfo != null) {
                Intent mIntent = new Intent(getActivity(), ActivityVideoInfo.class);
                mIntent.putExtra("vinfo", videoInfo);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    private void getItent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With arguments but no "ninfo" entry, cid becomes an empty string.
            info = bundle.containsKey("ninfo") ? (CategoryInfo) bundle.getSerializable("ninfo") : null;
            cid = info != null ? info.getId() : "";
        }
    }

    /**
     * Stops the running list request when the fragment leaves the foreground; the preload handler
     * is left running until the view is destroyed.
     */
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.cancelOperation();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.destory();
        }
        if (mPreHander != null) {
            mPreHander.cancelOperation();
            mPreHander.destory();
        }
    }

    private void initViews() {
        initTipsView();
        listview = (AndroidListView) mView.findViewById(R.id.listView_photos);
        // Pull-to-refresh calls onRefresh and pull-up calls onLoadMore, through the
        // AndroidListView listener set below.
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setOnItemClickListener(this);
        listview.setAndroidListViewListener(this);
        listview.setOnScrollListener(this);
        listview.stopRefresh();
        mAdapter = new AdapterList(getActivity(), R.layout.item_list_photos);
        mAdapter.setOnPageChangeListener(this);
        listview.setAdapter(mAdapter);
        // The list stays hidden until the first response has rows, and the tips view shows loading
        // in the meantime.
        listview.setVisibility(View.GONE);
        initSortView();
    }

    private void initSortView() {
        mRadioGroup = (RadioGroup) mView.findViewById(R.id.radiogroup_sort);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioButtonDefault = (RadioButton) mView.findViewById(R.id.radiobutton_new);
        // Checking the default "new" button fires onCheckedChanged, which sets mSort to "addtime"
        // and starts the first request.
        mRadioButtonDefault.performClick();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobutton_new:
                mSort = "addtime";
                break;
            case R.id.radiobutton_hot:
                mSort = "hits";
                break;
            default:
                break;
        }
        // A sort change restarts from page 0 with the cache allowed, and cancels any running
        // request first so an old sort's result is not mixed in.
        mLoadingView.showLoadingView();
        requestParam = new VideoSpecialListRequestParam(getActivity());
        requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
        requestParam.setAdListFirst(mApplication == null ? null : mApplication.getAdInfoFirst());
        requestParam.setAdListNotFirst(mApplication != null ? mApplication.getAdInfoNotFirst() : null);
        requestParam.setSid(cid);
        requestParam.setSort(mSort);
        requestParam.setPageNum(0);
        requestParam.setUseCache(true);
        requestParam.setPreLoad(false);
        mHandler.cancelOperation();
        mHandler.start();
    }

    private void initTileView() {
        mTextViewTitle = (TextView) mView.findViewById(R.id.titlebar_text);
        mADView = mView.findViewById(R.id.adview);
        if (mApplication != null && mApplication.isShowAD()) {
            mADView.setVisibility(View.VISIBLE);
        }
    }

    public void initTipsView() {
        mLoadingView = (LoadTipsView) mView.findViewById(R.id.tips_load);
        mLoadingView.showLoadingView();
        mLoadingView.setOnClickListener(this);
        mToast = new AndroidToast(getActivity());
    }

    private void initDatas() {
        mSdkMananger = VideoSDKManagerImpl.getInstance(getActivity());
        mHandler = new ListHandler();
        mPreHander = new PreListHandler();
    }

    @Override
    public void onRefresh() {
        // Unlike a sort change, a refresh bypasses the cache and does not cancel a running request
        // before starting.
        showFresh();
        requestParam = new VideoSpecialListRequestParam(getActivity());
        requestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
        requestParam.setAdListFirst(mApplication == null ? null : mApplication.getAdInfoFirst());
        requestParam.setAdListNotFirst(mApplication != null ? mApplication.getAdInfoNotFirst() : null);
        requestParam.setSid(cid);
        requestParam.setSort(mSort);
        requestParam.setPageNum(0);
        requestParam.setUseCache(false);
        requestParam.setPreLoad(false);
        mHandler.start();
    }

    @Override
    public void onLoadMore() {
        // Reuses requestParam as the last completion left it, so its page number is the next page
        // to fetch, or 0 after the last page.
        requestParam.setPreLoad(false);
        mHandler.start();
    }

    private void getPreSearchList() {
        // A new listener for each call; it always reports to mHandler, so preload results are
        // handled by ListHandler as well.
        PhotoListener listener = new PhotoListener();
        mSdkMananger.getVideoSpecialList(preRequestParam, listener);
    }

    private void getSearchList() {
        PhotoListener listener = new PhotoListener();
        mSdkMananger.getVideoSpecialList(requestParam, listener);
    }

    public void showViews(VideoSpecialListResponseBean responsBean) {
        // A null response counts as zero rows; the empty view is shown only when the adapter has
        // no rows either, so a later empty page keeps the rows already loaded.
        int count = responsBean == null ? 0 : responsBean.getListCount();
        if (count == 0 && mAdapter.isEmpty()) {
            showEmptyView();
        } else if (responsBean != null) {
            showPhotoListView(responsBean.getList());
        }
        listview.stopLoadMore();
    }

    private void showPhotoListView(List<VideoInfo> list) {
        // Page 0 replaces the adapter's rows and any other page appends to them; for example, a
        // refresh sends page 0 and replaces the list, while load-more on page 2 adds to it.
        if (requestParam.getPageNum() == 0) {
            mAdapter.isEmpty();
            mAdapter.resetList(list);
        } else {
            mAdapter.appendToList(list);
        }
        listview.setVisibility(View.VISIBLE);
        mLoadingView.hide();
    }

    public void showEmptyView() {
        listview.setVisibility(View.GONE);
        mLoadingView.showEmptyInfo();
    }

    protected void showLoad() {
        // Ends both the pull-up and the pull-down indicators once a request has finished or
        // failed.
        listview.stopLoadMore();
        listview.stopRefresh();
    }

    protected void showFresh() {
        listview.stopLoadMore();
        // Stamps the header with the current time as the refresh starts.
        listview.setRefreshTime(System.currentTimeMillis());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwarded so the adapter can act on scroll state changes.
        mAdapter.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_load: {
                // A tap retries only when the tips view shows an error, and it resends
                // requestParam as it stands.
                if (mLoadingView.isError()) {
                    mHandler.start();
                }
            }
            break;
        }
    }

    @Override
    public void onListTop() {

    }

    @Override
    public void onPageTop() {
        // Called by the adapter through OnPageChangeListener; it copies host, ads, category and
        // sort from the same sources as the main request.
        preRequestParam = new VideoSpecialListRequestParam(getActivity());
        preRequestParam.setTempUrl(mApplication != null ? mApplication.getHost() : "");
        preRequestParam.setAdListFirst(mApplication == null ? null : mApplication.getAdInfoFirst());
        preRequestParam.setAdListNotFirst(mApplication != null ? mApplication.getAdInfoNotFirst() : null);
        // A request of its own for the page that load-more asks for next, so the preload flag
        // never reaches requestParam.
        preRequestParam.setSid(cid);
        preRequestParam.setSort(mSort);
        // Takes the page that the last completion stored; for example, after a response whose next
        // page is 3, the preload asks for page 3.
        preRequestParam.setPageNum(requestParam.getPageNum());
        preRequestParam.setPreLoad(true);
        mPreHander.start();
    }

    @Override
    public void onPageBottom() {

    }

    class PhotoListener extends AndroidAsyncListener {

        @Override
        public void onStart(RequestParam requestParam) {
            // 20001: request started
            mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
        }

        @Override
        public void onComplete(ResponseBean responseBean) {
            // 20003: request completed
            Message msg = mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
            // The response is carried as msg.obj; handleMessage casts it back to
            // VideoSpecialListResponseBean.
            msg.obj = responseBean;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onException(Exception e) {
            // 20002: request failed
            mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
        }
    }

    /**
     * Runs the main request through doOperation and turns the listener's messages into view
     * changes, keeping requestParam's page number up to date.
     */
    class ListHandler extends AndroidAsyncHandler {

        @Override
        public void doOperation() {
            getSearchList();
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int defaultPageNum = 0;
            switch (msg.what) {
                case MSG_ON_START: {
                    // A first page with no rows shows the full-screen loader, a first page with
                    // rows keeps the list and pull-to-refresh, and any later page hides the tips
                    // view.
                    if (requestParam.getPageNum() == defaultPageNum) {
                        if (mAdapter.isEmpty()) {
                            mLoadingView.showLoadingView();
                        } else {
                            listview.setPullRefreshEnable(true);
                        }
                    } else {
                        mLoadingView.hide();
                    }
                    break;
                }
                case MSG_ON_COMPLETE: {
                    VideoSpecialListResponseBean responsBean = msg.obj == null ? null : (VideoSpecialListResponseBean) msg.obj;
                    showViews(responsBean);
                    showLoad();
                    // After each completion the cache is allowed again, so only the refresh that
                    // asked to bypass it does so.
                    requestParam.setUseCache(true);
                    requestParam.setPreLoad(false);
                    listview.setRefreshTime(System.currentTimeMillis());
                    // When no more pages exist, or the response is null, the page number goes back
                    // to 0, so the footer tap refreshes.
                    if (responsBean != null && !responsBean.isHasMore()) {
                        requestParam.setPageNum(defaultPageNum);
                        listview.setFooterMessage("加载完毕，点击刷新！");
                    } else {
                        // For example, a response with more pages and next page 4 sets page 4, so
                        // the next load-more fetches page 4.
                        int nextPageNum = responsBean != null ? responsBean.getNextPageNum() : defaultPageNum;
                        requestParam.setPageNum(nextPageNum);
                    }
                    break;
                }
                case MSG_ON_EXCEPTION: {
                    showLoad();
                    // With no rows the whole screen shows the network message, which the retry tap
                    // in onClick can act on; with rows the footer and a toast report the failure
                    // and the rows stay.
                    if (mAdapter.isEmpty()) {
                        showLoad();
                        mLoadingView.showNetworkInfo();
                    } else {
                        listview.setFooterMessage("加载失败！");
                        mToast.showFailMsg("加载失败!");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Runs only the preload request; its callbacks reach ListHandler through PhotoListener, so it
     * has no message handling of its own.
     */
    class PreListHandler extends AndroidAsyncHandler {

        @Override
        public void doOperation() {
            getPreSearchList();
        }
    }

}
