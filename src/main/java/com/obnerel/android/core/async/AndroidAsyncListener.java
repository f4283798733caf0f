/*
 * Callback contract for an asynchronous request: it starts with its parameters, then ends with
 * either a result or an exception.
 */
package com.obnerel.android.core.async;

/**
 * 异步请求回调
 */
public abstract class AndroidAsyncListener {

	public abstract void onStart(RequestParam param);

	public abstract void onComplete(ResponseBean bean);

	public abstract void onException(Exception e);

}
