package com.obnerel.android.core.models.imgcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.obnerel.android.core.R;
import com.obnerel.android.core.util.AndoridLog;
import com.obnerel.android.core.util.AndroidCacheUtils;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.util.AndroidMD5;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.io.FileUtils;

/**
 * 图片缓存: shows a URL's image in an ImageView (as its bitmap) or any other view (as its
 * background). Images come from a memory cache shared by every manager, then from the file
 * cache, then from the network on a worker thread. Each view is tagged with the URL it last asked
 * for, so a recycled row only takes the image of its current URL.
 */
public class ImgCacheManager {

	private static final String TAG = "ImgCacheManager";

	private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
		}
	};

	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable runnable) {
					Thread thread = new Thread(runnable, TAG);
					// Daemon, so idle workers never keep the process alive.
					thread.setDaemon(true);
					return thread;
				}
			});

	private static Handler sHandler;

	Context mContext;

	int mLoadingRes;

	int mLoadfailRes;

	private ImgCacheManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ImgCacheManager create(Context context) {
		synchronized (ImgCacheManager.class) {
			if (sHandler == null) {
				sHandler = new Handler(Looper.getMainLooper());
			}
		}
		return new ImgCacheManager(context);
	}

	/**
	 * Drawable shown while an image loads, when display is called without bitmaps.
	 */
	public void configLoadingImage(int resId) {
		mLoadingRes = resId;
	}

	/**
	 * Drawable shown when an image fails or the URL is empty, when display is called without
	 * bitmaps.
	 */
	public void configLoadfailImage(int resId) {
		mLoadfailRes = resId;
	}

	/**
	 * Images are always decoded at full size; every caller passes false.
	 */
	public void configIsScale(boolean isScale) {
	}

	public void display(View view, String url) {
		display(view, url, null, null);
	}

	/**
	 * Call on the main thread. A null bitmap falls back to the configured drawable; with neither,
	 * the view is left as it is for that state.
	 */
	public void display(final View view, final String url, Bitmap loading, final Bitmap failed) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			view.setTag(R.id.obnerel_tag_img_url, null);
			showImage(view, failed, mLoadfailRes);
			return;
		}
		view.setTag(R.id.obnerel_tag_img_url, url);
		Bitmap bitmap = sMemoryCache.get(url);
		if (bitmap != null) {
			showImage(view, bitmap, 0);
			return;
		}
		showImage(view, loading, mLoadingRes);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = loadBitmap(url);
				if (result != null) {
					sMemoryCache.put(url, result);
				}
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been reused for another URL meanwhile.
						if (!url.equals(view.getTag(R.id.obnerel_tag_img_url))) {
							return;
						}
						if (result != null) {
							showImage(view, result, 0);
						} else {
							showImage(view, failed, mLoadfailRes);
						}
					}
				});
			}
		});
	}

	private void showImage(View view, Bitmap bitmap, int resId) {
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else if (resId != 0) {
				((ImageView) view).setImageResource(resId);
			}
		} else {
			if (bitmap != null) {
				view.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
			} else if (resId != 0) {
				view.setBackgroundResource(resId);
			}
		}
	}

	/**
	 * Runs on a worker thread: the file cache first, then the network (the file is written on
	 * success). Returns null on any failure.
	 */
	private Bitmap loadBitmap(String url) {
		File file = new File(getImgDirectory(), AndroidMD5.MD5(url));
		try {
			if (!file.exists() || file.length() == 0) {
				byte[] data = AndroidHttpUtils.getByGet(url);
				if (data == null || data.length == 0) {
					return null;
				}
				FileUtils.writeByteArrayToFile(file, data);
			}
			return decodeFile(file);
		} catch (Exception e) {
			AndoridLog.e(TAG, "load failed: " + url + " " + e);
			return null;
		}
	}

	private Bitmap decodeFile(File file) throws IOException {
		// Decoded from bytes rather than by path, which needs no file descriptor access.
		byte[] data = FileUtils.readFileToByteArray(file);
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			// Not an image: drop the file so the next display fetches it again.
			file.delete();
		}
		return bitmap;
	}

	private File getImgDirectory() {
		if (AndroidCacheUtils.isExtStorageAvailable()) {
			return new File(AndroidCacheUtils.getSDImgDirectory(mContext));
		}
		return new File(AndroidCacheUtils.getSysCacheDirectory(mContext), "IMG");
	}

}
