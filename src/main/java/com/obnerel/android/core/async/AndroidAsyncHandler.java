/*
 * Runs a subclass's doOperation on a background looper thread, triggered by queued messages. The
 * first instance creates one HandlerThread and keeps its Looper in a static field, so later
 * instances reuse that thread, and each instance wraps the looper in its own handler from
 * createHandler. start queues a message whose what value is the token, the worker handler calls
 * doOperation for each message it handles, and cancelOperation removes pending messages with a
 * matching token before they run.
 */
package com.obnerel.android.core.async;

import android.content.AsyncQueryHandler;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class AndroidAsyncHandler extends Handler {

	public static final int TOKEN_DEFAULT = 10000;

	public static final int MSG_ON_START = 20001;
	public static final int MSG_ON_EXCEPTION = 20002;
	public static final int MSG_ON_COMPLETE = 20003;
	
	private AndroidAsyncListener mListener;
	
	private Handler mWorkerThreadHandler;

	HandlerThread mHandlerThread;
	
	private static final String TAG = "AndroidAsyncHandler";
	
    private static Looper sLooper = null;
    
	public AndroidAsyncHandler() {
		// Locking on one shared class object lets only one constructor check and create sLooper at
		// a time, so two racing constructors start only one worker thread.
		synchronized (AsyncQueryHandler.class) {  
			if (sLooper == null) {  
				mHandlerThread = new HandlerThread("AsyncQueryWorker");  
				mHandlerThread.start();  
                sLooper = mHandlerThread.getLooper();  
            }  
        }
		// sLooper is set by this point, and subclasses may override createHandler to supply
		// another Handler bound to the same looper.
		mWorkerThreadHandler = createHandler(sLooper);
	}
	
	public void setListener(AndroidAsyncListener mListener) {
		this.mListener = mListener;
	}

	protected Handler createHandler(Looper looper) {  
        return new WorkerHandler(looper);  
    }
	
	public void start() {
		// The message carries no data; its what value is only the token that cancelOperation
		// matches.
		Message msg = mWorkerThreadHandler.obtainMessage(TOKEN_DEFAULT);
		mWorkerThreadHandler.sendMessage(msg);
	}
	
	public void start(int token) {
		Message msg = mWorkerThreadHandler.obtainMessage(token);
		mWorkerThreadHandler.sendMessage(msg);
	}
	
	public abstract void doOperation();

	protected class WorkerHandler extends Handler {

		public WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the worker thread for every message whatever its token, so doOperation runs
			// off the caller's thread.
			doOperation();
		}
	}
	
	/**
	 * mHandlerThread is non-null only in the instance that created the shared thread. start and
	 * cancelOperation must not be called after this, since mWorkerThreadHandler becomes null.
	 */
	public void destory() {
		if (mHandlerThread != null) {
			HandlerThread.yield();
			mHandlerThread = null;
		}
		mListener = null;
		mWorkerThreadHandler = null;
	}
	
	public void cancelOperation() {
		// Only messages still waiting in the queue are removed; an operation already running is
		// not interrupted.
		if (mWorkerThreadHandler.hasMessages(TOKEN_DEFAULT)) {
			mWorkerThreadHandler.removeMessages(TOKEN_DEFAULT);
		}
	}
	
	public void cancelOperation(int token) {
		if (mWorkerThreadHandler.hasMessages(token)) {
			mWorkerThreadHandler.removeMessages(token);
		}
	}

}
