/*
 * Glide module that replaces Glide's network loader with an OkHttp client whose network
 * interceptor wraps each response body so that reads report progress. Every read on a wrapped body
 * passes the running byte count and the content length to ProgressDispatcher. The dispatcher looks
 * up a ProgressCallback by URL string in static maps shared by all instances. It thins updates by
 * the callback's granularity and posts them to the main thread. A URL's entries are dropped once
 * the bytes read reach the total.
 */
package com.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import nordaria.util3.NumberFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class OkHttpProgressGlideModule extends AppGlideModule {

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
		super.registerComponents(context, glide, registry);
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		ProgressDispatcher dispatcher = new ProgressDispatcher();
		// As a network interceptor it is not called for responses that OkHttp serves from its own
		// cache.
		builder.networkInterceptors()
				.add(createProgressInterceptor(dispatcher));
		// replace removes the existing GlideUrl to InputStream loaders, so such loads go through
		// this client.
		registry
				.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
	}

	private static Interceptor createProgressInterceptor(final ProgressListener listener) {
		return new Interceptor(){
			@Override public Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				Response response = chain.proceed(request);
				// The body is wrapped after proceed, when headers have arrived. The request URL
				// becomes the lookup key.
				return response.newBuilder()
						.body(new ProgressResponseBody(request.url(), response.body(), listener))
						.build();
			}
		};
	}

	private interface ProgressListener {
		void update(HttpUrl url, long bytesRead, long totalBytes);
	}

	public interface ProgressCallback {
		void onProgress(long bytesRead, long totalBytes);

		/**
		 * Size of one progress step in percent. A value of 0 reports every read.
		 */
		float getGranularity();
	}


	private static class ProgressDispatcher implements ProgressListener {

		/**
		 * Static, so every dispatcher shares the same callbacks. Concurrent maps are needed
		 * because reads run on OkHttp threads.
		 */
		private static final Map<String, ProgressCallback> listeners = new ConcurrentHashMap<>();
		private static final Map<String, Long> lastPercents = new ConcurrentHashMap<>();

		private final Handler handler;

		ProgressDispatcher() {
			// Bound to the main looper, so onProgress runs on the UI thread.
			this.handler = new Handler(Looper.getMainLooper());
		}

		static void clearProgress(String url) {
			listeners.remove(url);
			lastPercents.remove(url);
		}

		public void update(HttpUrl url, final long bytesRead, final long totalBytes) {
			String key = url.toString();
			final ProgressCallback callback = listeners.get(key);
			if (callback == null) {
				return;
			}

			// Entries are cleared once complete, but the callback captured above still receives
			// this final update.
			if (totalBytes <= bytesRead) {
				clearProgress(key);
			}

			if (shouldNotify(key, bytesRead, totalBytes, callback.getGranularity())) {
				handler.post(new Runnable() {
					@Override public void run() {
						callback.onProgress(bytesRead, totalBytes);
					}
				});
			}
		}

		private boolean shouldNotify(String key, long bytesRead, long totalBytes, float granularity) {
			if (NumberFormatter.isFloatEqual(granularity, 0f) || bytesRead == 0L || totalBytes == bytesRead) {
				return true;
			}

			// Example: bytesRead 340, totalBytes 1000, granularity 5 gives 34 / 5 = 6.8, truncated
			// to 6. If the stored step for this URL is already 6, the update is skipped.
			long percent = (long) ((bytesRead * 100f / totalBytes) / granularity);
			Long lastPercent = lastPercents.get(key);
			if (lastPercent != null && percent == lastPercent) {
				return false;
			}

			lastPercents.put(key, percent);
			return true;
		}
	}


	private static class ProgressResponseBody extends ResponseBody {

		private final HttpUrl url;
		private final ResponseBody responseBody;
		private final ProgressListener listener;
		private BufferedSource bufferedSource;

		ProgressResponseBody(HttpUrl url, ResponseBody responseBody, ProgressListener listener) {
			this.url = url;
			this.responseBody = responseBody;
			this.listener = listener;
		}

		@Override
		public MediaType contentType() {
			return responseBody.contentType();
		}

		@Override public long contentLength() {
			return responseBody.contentLength();
		}

		@Override
		public BufferedSource source() {
			// The wrapper is created once and reused, so there is a single running byte count per
			// body.
			if (bufferedSource == null) {
				bufferedSource = Okio.buffer(source(responseBody.source()));
			}
			return bufferedSource;
		}

		private Source source(Source source) {
			return new ForwardingSource(source) {
				long totalBytesRead = 0L;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long bytesRead = super.read(sink, byteCount);
					long fullLength = responseBody.contentLength();
					// At end of stream the count is set to the content length. The last update
					// then has bytesRead equal to totalBytes, which clears the URL's entries and
					// passes shouldNotify.
					if (bytesRead == -1) {
						totalBytesRead = fullLength;
					} else {
						totalBytesRead += bytesRead;
					}
					listener.update(url, totalBytesRead, fullLength);
					return bytesRead;
				}
			};
		}
	}
}
