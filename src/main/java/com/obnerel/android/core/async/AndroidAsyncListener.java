package com.obnerel.android.core.async;

/**
 * 异步请求回调：onStart 先到，之后 onComplete 或 onException 二者之一。
 * 回调运行在发起请求的线程（通常是 AndroidAsyncHandler 的工作线程），实现只应转发消息。
 */
public abstract class AndroidAsyncListener {

	public AndroidAsyncListener() {
	}

	public abstract void onStart(RequestParam param);

	public abstract void onComplete(ResponseBean bean);

	public abstract void onException(Exception e);

}
