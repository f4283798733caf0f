/*
 * Supplies images for Html.fromHtml text. getDrawable returns a URLDrawable placeholder sized to
 * the screen width at 16:9 and starts an ImageGetterAsyncTask with the base prefix and the source.
 * The task downloads and decodes the image on a background thread and scales its bounds to the
 * screen width, keeping the aspect ratio. Back on the UI thread, it swaps the image into the
 * placeholder and resets the TextView's text so the layout picks up the new bounds. The context is
 * cast to Activity to read the display size.
 */
package com.obnerel.android.core.widget.drawable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidExceptionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class URLImageParser implements Html.ImageGetter {
	Context mContext;
	TextView tv_image;
	/**
	 * Prefix prepended to sources that do not start with an http or https scheme.
	 */
	String local;
	/**
	 * Written by every getDrawable call and read later by the background task, so it holds the
	 * width measured most recently.
	 */
	int screenWidth;

	public URLImageParser(TextView t, Context c,String local) {
		this.tv_image = t;
		this.mContext = c;
		this.local=local;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The cast fails with ClassCastException unless the context is an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
		        .getMetrics(dm);
		screenWidth=dm.widthPixels;
		URLDrawable urlDrawable = new URLDrawable(mContext);

		// placeholder bounds with a 16:9 ratio until the real image arrives
		int height=screenWidth*9/16;
		// Integer math: a 1080-pixel width gives 1080*9/16 = 9720/16 = 607.
		urlDrawable.setBounds(0, 0, screenWidth,height);
		// The inner drawable needs its own bounds, because URLDrawable.draw delegates to it.
		urlDrawable.drawable.setBounds(0, 0, screenWidth,height);

		ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

		// The argument order (local, then source) matches what doInBackground reads from params[0]
		// and params[1].
		asyncTask.execute(local, source);

		// return reference to URLDrawable which will asynchronously load the
		// image specified in the src tag
		return urlDrawable;
	}

	/**
	 * Background task to download and resize image
	 * 
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;
		
        /**
         * Socket buffer size in bytes passed to HttpConnectionParams in fetch.
         */
        private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
		public ImageGetterAsyncTask(URLDrawable d) {
			this.urlDrawable = d;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// A null result, from any failure or an empty source, leaves the placeholder in place.
			if (result != null) {
				// change the reference of the current drawable to the result
				// from the HTTP call
				urlDrawable.drawable = result;
				// The outer drawable takes the scaled bounds computed in doInBackground, so the
				// span reserves the image's real height.
				urlDrawable.setBounds(result.getBounds());

				// redraw the image by invalidating the container
				URLImageParser.this.tv_image.invalidate();
				// and lay the text out again around the image's own size
				URLImageParser.this.tv_image.setText(URLImageParser.this.tv_image.getText());
			}
		}

		@Override
		protected Drawable doInBackground(String... params) {
			String local=params[0];
			String source=params[1];
			// For an image that is 800x600, rate is 0.75, so on a 1080-pixel screen the bounds
			// become 1080x810.
			Drawable drawable = fetchDrawable(local,source);
			if(drawable!=null){
				float bmpWidth=drawable.getIntrinsicWidth();
				float bmpHeight=drawable.getIntrinsicHeight();
				float rate=bmpHeight/bmpWidth;
				
				int width=screenWidth;
				int height=(int)(width*rate);
				Rect bounds = new Rect(0, 0, width, height);
				drawable.setBounds(bounds);
			}
			return drawable;
		}

		public Drawable fetchDrawable(String local,String urlString) {
			Drawable drawable=null;
			if(TextUtils.isEmpty(urlString)){
				return drawable;
			}
			// relative sources are resolved against the given base
			if(!urlString.startsWith("http://") && !urlString.startsWith("https://")){
				urlString=local+urlString;
			}
			// Every exception from fetch is printed here and turned into a null result.
			try {
				drawable=fetch(urlString,null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
		
	    /**
	     * With a null cacheFile, the response stream is decoded directly; otherwise a stream is
	     * copied into cacheFile and the image is decoded from that path.
	     */
	    private Drawable fetch(String urlString, File cacheFile) throws Exception {
	        URI mUri = null;
	        try {
	            mUri = new URI(urlString);
	        } catch (URISyntaxException e) {
	        	AndroidExceptionUtils.change2HttpException(e);
	        }

	        HttpGet httpRequest = new HttpGet(mUri);

	        HttpParams params = new BasicHttpParams();
	        // Socket and connect timeouts are 20 seconds each, and Nagle's algorithm is disabled.
	        HttpConnectionParams.setSoTimeout(params, 20000);
	        HttpConnectionParams.setConnectionTimeout(params, 20000);
	        HttpConnectionParams.setTcpNoDelay(params, true);
	        HttpConnectionParams.setSocketBufferSize(params, DEFAULT_SOCKET_BUFFER_SIZE);
	        // A new client is built on each call and shut down in the finally block of the
	        // direct-decode branch.
	        HttpClient httpClient = new DefaultHttpClient(params);
	        HttpResponse httpResponse = null;
	        try {
	            httpResponse = httpClient.execute(httpRequest);
	        } catch (ClientProtocolException e) {
	        	AndroidExceptionUtils.change2HttpException(e);
	        } catch (IOException e) {
	        	AndroidExceptionUtils.change2HttpException(e);
	        } catch (Exception e) {
	        	AndroidExceptionUtils.change2HttpException(e);
	        }

	        if(null==cacheFile){
	            HttpEntity mHttpEntity = null;
	            InputStream is =null;
	            try {
	                // A missing response or entity returns null without decoding.
	                mHttpEntity = (null==httpResponse? null:httpResponse.getEntity());
	                if (null==mHttpEntity) return null;
	                
	                is = mHttpEntity.getContent();
	                // Any failure here, decoding included, is printed and rethrown as
	                // AndroidCacheException, which fetchDrawable catches.
	                Drawable d = Drawable.createFromStream(is, "");
	                // Intrinsic bounds are provisional; doInBackground replaces them with
	                // screen-width bounds.
	                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	                return d;
	            } catch (Exception e) {
	                e.printStackTrace();
	                throw new AndroidCacheException(e);
	            } finally {
	            	IOUtils.closeQuietly(is);
	            	// Shutting down after closing the stream releases the client's connections.
	            	httpClient.getConnectionManager().shutdown();
	            }
	        }else{
	            HttpEntity mHttpEntity = null;
	            try {
	                mHttpEntity = (null==httpResponse? null:httpResponse.getEntity());
	                if (null==mHttpEntity)
	                    return null;
	                InputStream is = IOUtils.toInputStream(EntityUtils.getContentCharSet(mHttpEntity));
	                FileOutputStream output = null;
	                try {
	                    output = FileUtils.openOutputStream(cacheFile);
	                    IOUtils.copy(is, output);
	                } catch (IOException ex) {
	                	
	                    throw new AndroidCacheException(ex);
	                } catch (Exception e) {
	                	
	                    throw new AndroidCacheException(e);
	                } finally {
	                	IOUtils.closeQuietly(is);
	                    IOUtils.closeQuietly(output);
	                }
	                Drawable d = Drawable.createFromPath(cacheFile.getAbsolutePath());
	                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	                return d;
	            } finally {
	                // Aborting the request releases its connection in this branch, where the
	                // client is not shut down.
	                if (null != httpRequest)
	                    httpRequest.abort();
	            }
	        }
	    }
	}
}
