/*
 * Shows a video's comments in a pull-to-refresh list and lets the user post a new comment.
 * showComemnt stores the SDK manager and video, resets the shared list request to page 0 and
 * starts CommnetListHandler. That handler's doOperation asks the SDK for the page, and
 * CommnetListListener turns the start, completion and failure callbacks into messages for it.
 * Those messages update the tips view and the adapter and advance the page number. Posting follows
 * the same pattern through CommnetCommitHandler and CommnetCommitListener, and an accepted post
 * reloads the list from page 0. mSdkMananger is set only in showComemnt, so both operations rely
 * on it having run with non-null arguments.
 */
package com.obnerel.android.media.models.vinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.async.AndroidAsyncListener;
import com.obnerel.android.core.async.RequestParam;
import com.obnerel.android.core.async.ResponseBean;
import com.obnerel.android.core.base.OnPageChangeListener;
import com.obnerel.android.core.widget.listview.AndroidListView;
import com.obnerel.android.core.widget.tips.LoadTipsView;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.sdk.ivideo.IVideoSDKMananger;
import com.obnerel.android.sdk.ivideo.beans.Comment;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentCommitResponseBean;
import com.obnerel.android.sdk.ivideo.beans.CommentListRequestParam;
import com.obnerel.android.sdk.ivideo.beans.CommentListResponseBean;
import com.obnerel.android.sdk.ivideo.beans.VideoInfo;

import java.util.List;

public class CListView extends TipsView implements AdapterView.OnItemClickListener,
        View.OnClickListener, AndroidListView.AndroidListViewListener, OnPageChangeListener {

    EditText mEditTextComment;
    View mViewCommit;
    View mContentLayout;
    LoadTipsView mTips;
    CommnetListHandler mCommnetListHandler;
    CommnetListListener mCommnetListListener;
    CommnetCommitHandler mCommnetCommitHandler;
    CommnetCommitListener mCommitListener;
    /**
     * Shared by the first load, refresh, load-more and the reload after a post. Each completed
     * page overwrites its page number with the next one.
     */
    CommentListRequestParam requestParam;      // 获取评论列表的请求参数
    VideoInfo vInfo;                  // 传入的需要获得评论的视频对象
    AndroidListView mListView;
    IVideoSDKMananger mSdkMananger;
    AdapterCList mAdapter;
    AndroidToast mToast;

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CListView(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Handlers and listeners are created here, before any request can start. requestParam has no
     * video id until showComemnt sets one.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        mCommnetCommitHandler = new CommnetCommitHandler();
        mCommitListener = new CommnetCommitListener();
        mCommnetListHandler = new CommnetListHandler();
        mCommnetListListener = new CommnetListListener();
        requestParam = new CommentListRequestParam(
                getContext());
    }

    /**
     * The inflated layout is stretched to fill this view and added before its children are wired
     * up.
     */
    @Override
    protected void initViews() {
        mContentLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_videoinfo_comment, null);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.setLayoutParams(layoutParams);
        addView(mContentLayout);
        initExViews(mContentLayout);
    }

    private void initExViews(View v) {
        mTips = (LoadTipsView) v.findViewById(R.id.tips_load);
        mTips.setOnClickListener(this);
        mToast = new AndroidToast(getContext());
        mEditTextComment = (EditText) v.findViewById(R.id.edit_comment);
        mViewCommit = v.findViewById(R.id.layout_commit);
        mViewCommit.setOnClickListener(this);
        // This lookup goes through this view rather than v. It works because initViews added
        // mContentLayout as a child before calling initExViews.
        mListView = (AndroidListView) findViewById(R.id.listview_commentlist);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setOnItemClickListener(this);
        mListView.setAndroidListViewListener(this);// 设置下拉刷新回调接口
        mListView.stopRefresh(); // 停止刷新

        mListView.setOnItemClickListener(this);
        mAdapter = new AdapterCList(getContext());
        mAdapter.setOnPageChangeListener(this);
        mListView.setAdapter(mAdapter);
        // The list stays hidden until a non-empty result reaches showCommentList.
        mListView.hide();
    }

    /**
     * If either argument is null, only the empty tips are shown and no request is made. Any
     * running list operation is cancelled before the new one starts.
     */
    public void showComemnt(final IVideoSDKMananger sdkManager,
                            final VideoInfo info) {
        if (info == null || sdkManager == null) {
            mTips.showEmptyInfo();
        } else {
            mSdkMananger = sdkManager;
            vInfo = info;
            String vId = vInfo == null ? "" : vInfo.getvId();
            requestParam.setId(vId);
            // Page 0 makes the MSG_ON_START branch treat this as a first-page load.
            requestParam.setPageNum(0);
            mCommnetListHandler.cancelOperation();
            mCommnetListHandler.start();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tips_load:
                // Tapping the tips area reloads only while it is showing an error. In other states
                // the tap is ignored.
                if (mTips.isError()) {// 显示错误时重新加载
                    mCommnetListHandler.cancelOperation();
                    mCommnetListHandler.start();
                }
                break;
            case R.id.layout_commit:
                // An empty input and an input longer than 200 characters (counted as UTF-16 units
                // by length()) each show a failure toast and return without a request. For
                // example, 201 characters is rejected and 200 is accepted.
                String content = mEditTextComment.getText().toString();
                int tempLenth = content.length();
                if (tempLenth <= 0) {
                    mToast.showFailMsg("请输入您的观点！");
                    return;
                }
                if (tempLenth > 200) {
                    mToast.showFailMsg("评论不得超过200个字符！");
                    return;
                }
                mCommnetCommitHandler.cancelOperation();
                mCommnetCommitHandler.start();
                break;
            default:
                break;
        }
    }

    /**
     * Hiding this view also cancels any pending comment post.
     */
    @Override
    public void hide() {
        super.hide();
        mCommnetCommitHandler.cancelOperation();
    }

    // Message codes: 20001 request start, 20002 request exception, 20003 request completed
    @SuppressLint("HandlerLeak")
    class CommnetListHandler extends AndroidAsyncHandler {

        @Override
        public void doOperation() {
            getCommentList();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For page 0, an empty adapter shows the loading tips, while existing rows stay
                // and pull-to-refresh is re-enabled. A later page just hides the tips.
                case MSG_ON_START:
                    if (requestParam.getPageNum() == 0) {
                        if (mAdapter.isEmpty()) {
                            mTips.showLoadingView();
                        } else {
                            mListView.setPullRefreshEnable(true);
                        }
                    } else {
                        mTips.hide();
                    }
                    break;
                // Renders the page, stops both list indicators and marks the last page in the
                // footer when hasMore is false. It then stores the next page number for load-more.
                case MSG_ON_COMPLETE:
                    CommentListResponseBean responsBean = msg.obj == null ? null
                            : (CommentListResponseBean) msg.obj;
                    showViews(responsBean);
                    requestParam.setUseCache(false);
                    requestParam.setPreLoad(false);
                    mListView.setRefreshTime(System.currentTimeMillis());
                    showLoad();
                    if (responsBean != null && !responsBean.isHasMore()) {
                        mListView.setFooterMessage("已加载至最后一页！");
                    }

                    // For example, a response with nextPageNum 2 makes the next onLoadMore request
                    // page 2. A null response sets 0, so load-more starts again from the first
                    // page.
                    int nextPageNum = responsBean != null ? responsBean
                            .getNextPageNum() : 0;
                    requestParam.setPageNum(nextPageNum);
                    break;
                // With no rows, the network tips are shown. Otherwise the rows stay and a footer
                // message and toast report the failure. The page number is unchanged, so load-more
                // retries the same page.
                case MSG_ON_EXCEPTION:
                    if (mAdapter.isEmpty()) {
                        showLoad();
                        mTips.showNetworkInfo();
                    } else {
                        mListView.setFooterMessage("加载失败！");
                        mToast.showFailMsg("加载失败!");
                    }
                    showLoad();
                    break;
            }
        }

    }

    /**
     * Each SDK callback becomes a message to CommnetListHandler, so all view updates for the list
     * happen in its handleMessage.
     */
    class CommnetListListener extends AndroidAsyncListener {

        @Override
        public void onStart(RequestParam requestParam) {
            mCommnetListHandler
                    .sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
        }

        @Override
        public void onComplete(ResponseBean responseBean) {
            Message msg = mCommnetCommitHandler
                    .obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
            msg.obj = responseBean;
            mCommnetListHandler.sendMessage(msg);
        }

        @Override
        public void onException(Exception e) {
            mCommnetListHandler
                    .sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
        }

    }

    /**
     * A start clears the input, completion is judged by showCommitInfo, and an exception shows a
     * failure toast and clears the input.
     */
    @SuppressLint("HandlerLeak")
    class CommnetCommitHandler extends AndroidAsyncHandler {

        @Override
        public void doOperation() {
            doGetCommit();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ON_START:
                    // Clearing here cannot lose the text, because doGetCommit reads it before
                    // calling doCommentCommit, whose listener is what sends this message.
                    mEditTextComment.getText().clear();
                    break;
                case MSG_ON_COMPLETE:
                    CommentCommitResponseBean bean = msg.obj == null ? null
                            : (CommentCommitResponseBean) msg.obj;
                    showCommitInfo(bean);
                    break;
                case MSG_ON_EXCEPTION:
                    mToast.showFailMsg("提交失败！");
                    mEditTextComment.getEditableText().clear();
                    break;
            }
        }
    }

    class CommnetCommitListener extends AndroidAsyncListener {

        @Override
        public void onStart(RequestParam requestParam) {
            mCommnetCommitHandler
                    .sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
        }

        @Override
        public void onComplete(ResponseBean responseBean) {
            Message msg = mCommnetCommitHandler
                    .obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE);
            msg.obj = responseBean;
            mCommnetCommitHandler.sendMessage(msg);
        }

        @Override
        public void onException(Exception e) {
            mCommnetCommitHandler
                    .sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
        }

    }

    /**
     * A fresh commit request is built on each post from the current video id and input text. A
     * null vInfo gives an empty id.
     */
    private void doGetCommit() {
        CommentCommitRequestParam requestParam = new CommentCommitRequestParam(
                getContext());
        String vId = vInfo != null ? vInfo.getvId() : "";
        String tempContent = mEditTextComment.getText().toString();
        requestParam.setId(vId);
        requestParam.setContent(tempContent);
        mSdkMananger.doCommentCommit(requestParam, mCommitListener);
    }

    /**
     * A status of 1 counts as accepted: the list request is rebuilt at page 0 with cache and
     * preload off, and the list is reloaded. Any other status shows the response's reason text in
     * a failure toast.
     */
    private void showCommitInfo(CommentCommitResponseBean responsBean) {
        if (responsBean == null) {
            mToast.showFailMsg("提交失败！");
        } else {
            if (1 == responsBean.getStatus()) {
                requestParam = new CommentListRequestParam(getContext());
                String vId = vInfo == null ? "" : vInfo.getvId();
                requestParam.setPageNum(0);
                requestParam.setId(vId);
                requestParam.setUseCache(false);
                requestParam.setPreLoad(false);
                mCommnetListHandler.cancelOperation();
                mCommnetListHandler.start();
                mToast.showHappyMsg("提交成功！");
            } else {
                mToast.showFailMsg(responsBean.getReason());
            }
        }
    }

    /**
     * Ends both the pull-up and the pull-down indicators.
     */
    protected void showLoad() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    /**
     * Cache and preload are forced off on every request, whatever earlier code set.
     */
    private void getCommentList() {
        requestParam.setUseCache(false);
        requestParam.setPreLoad(false);
        mSdkMananger.getCommentList(requestParam, mCommnetListListener);
    }

    /**
     * An empty result shows the empty tips only when the adapter also holds nothing. An empty
     * later page or a null response keeps the current rows.
     */
    public void showViews(CommentListResponseBean responseBean) {
        // A null response gives a count of 0. When rows already exist, that case falls through
        // both branches and only stops load-more.
        List<Comment> list = responseBean == null ? null : responseBean
                .getList();
        int count = list != null ? list.size() : 0;
        if (count == 0 && mAdapter.isEmpty()) {
            showEmptyView();
        } else if (responseBean != null) {
            showCommentList(responseBean, responseBean.getList());
        }
        mListView.stopLoadMore();
    }

    private void showEmptyView() {
        mTips.showEmptyInfo();
        mListView.hide();
    }

    /**
     * A null response or page 0 replaces the rows; the refresh toast appears only if rows existed
     * before. Any other page is appended.
     */
    private void showCommentList(CommentListResponseBean responseBean,
                                 List<Comment> list) {
        if (responseBean == null || responseBean.getPageNum() == 0) {
            boolean tempIsEmpty = mAdapter.isEmpty();
            mAdapter.resetList(list);
            if (!tempIsEmpty) {
                mToast.showHappyMsg("刷新成功！");
            }
            mListView.show();
            mTips.hide();
        } else {
            mAdapter.appendToList(list);
            mListView.show();
            mTips.hide();
        }
    }

    /**
     * Stops load-more and stamps the refresh time before the reload starts.
     */
    protected void showFresh() {
        mListView.stopLoadMore();
        mListView.setRefreshTime(System.currentTimeMillis());
    }

    /**
     * A new request object drops the old page number and flags, so the reload always starts at
     * page 0 for the current video.
     */
    @Override
    public void onRefresh() {
        showFresh();
        requestParam = new CommentListRequestParam(getContext());
        String vId = vInfo == null ? "" : vInfo.getvId();
        requestParam.setPageNum(0);
        requestParam.setId(vId);
        requestParam.setUseCache(false);
        requestParam.setPreLoad(false);
        mCommnetListHandler.cancelOperation();
        mCommnetListHandler.start();
    }

    /**
     * Requests whatever page number the last completed load stored.
     */
    @Override
    public void onLoadMore() {
        requestParam.setPreLoad(false);
        mCommnetListHandler.cancelOperation();
        mCommnetListHandler.start();
    }

    /**
     * These page callbacks take no action.
     */
    @Override
    public void onListTop() {
    }

    @Override
    public void onPageTop() {
    }

    @Override
    public void onPageBottom() {
    }

}
