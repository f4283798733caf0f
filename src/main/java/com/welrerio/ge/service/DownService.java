package com.welrerio.ge.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.welrerio.ge.bean.DownBean;
import com.welrerio.ge.util.MMYLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one address at a time to the app's external files dir (the cache dir when there is
 * none) on its own thread, and reports start, progress, finish, error and cancel to the listener.
 * The callbacks run on the download thread. MainActivity starts and binds it, and reaches it
 * through LocalBinder.
 */
public class DownService extends Service {

	private static final String TAG = "DownService";

	/** Progress is reported at most this often, in milliseconds. */
	private static final long PROGRESS_INTERVAL = 500;

	private final IBinder mBinder = new LocalBinder();
	private OnDownListener mListener;
	private DownTask mTask;

	public interface OnDownListener {
		void onStart(DownBean bean);

		void onProgress(DownBean bean);

		void onFinish(DownBean bean);

		void onError(DownBean bean, Exception e);

		void onCancel(DownBean bean);
	}

	public class LocalBinder extends Binder {
		public DownService getService() {
			return DownService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		cancel();
		super.onDestroy();
	}

	public void setOnDownListener(OnDownListener listener) {
		mListener = listener;
	}

	/**
	 * Starts downloading url into a file called name (the last segment of the address' path when
	 * name is empty). A download still running is cancelled first.
	 */
	public void start(String url, String name) {
		cancel();
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		if (TextUtils.isEmpty(name)) {
			name = Uri.parse(url).getLastPathSegment();
		}
		if (TextUtils.isEmpty(name)) {
			name = "download";
		}
		DownBean bean = new DownBean(url, name, new File(dir, name).getPath());
		mTask = new DownTask(bean);
		mTask.start();
	}

	/**
	 * Stops the running download; its partial file is deleted and onCancel is reported.
	 */
	public void cancel() {
		if (mTask != null) {
			mTask.mCancelled = true;
			mTask = null;
		}
	}

	class DownTask extends Thread {

		DownBean mBean;
		volatile boolean mCancelled;

		DownTask(DownBean bean) {
			mBean = bean;
		}

		@Override
		public void run() {
			OnDownListener listener = mListener;
			File file = new File(mBean.getPath());
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			long beginTime = SystemClock.elapsedRealtime();
			if (listener != null) {
				listener.onStart(mBean);
			}
			try {
				// HttpURLConnection follows http.proxyHost/http.proxyPort when they are set.
				conn = (HttpURLConnection) new URL(mBean.getUrl()).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code);
				}
				mBean.setTotalSize(conn.getContentLength());
				in = conn.getInputStream();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long lastTime = beginTime;
				long lastSize = 0;
				int len;
				while (!mCancelled && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					mBean.setDownSize(mBean.getDownSize() + len);
					long now = SystemClock.elapsedRealtime();
					if (now - lastTime >= PROGRESS_INTERVAL) {
						mBean.setSpeed((mBean.getDownSize() - lastSize) * 1000 / (now - lastTime));
						lastTime = now;
						lastSize = mBean.getDownSize();
						listener = mListener;
						if (listener != null) {
							listener.onProgress(mBean);
						}
					}
				}
				out.close();
				out = null;
				listener = mListener;
				if (mCancelled) {
					file.delete();
					if (listener != null) {
						listener.onCancel(mBean);
					}
					return;
				}
				// Whole length and average speed once done.
				mBean.setTotalSize(mBean.getDownSize());
				long during = SystemClock.elapsedRealtime() - beginTime;
				mBean.setSpeed(mBean.getDownSize() * 1000 / Math.max(during, 1));
				if (listener != null) {
					listener.onFinish(mBean);
				}
			} catch (IOException e) {
				MMYLog.e(TAG, e);
				file.delete();
				listener = mListener;
				if (listener != null) {
					if (mCancelled) {
						listener.onCancel(mBean);
					} else {
						listener.onError(mBean, e);
					}
				}
			} finally {
				close(in);
				close(out);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		private void close(java.io.Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					MMYLog.e(TAG, e);
				}
			}
		}
	}
}
