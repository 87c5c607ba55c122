package com.quarevel.downloadimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.galvalix.common.config.CompanyConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images by url into ImageViews: the placeholder is shown at once, the image comes from the
 * memory cache, the file cache (app cache dir) or the network, and is set on the UI thread only if
 * the view still waits for that url.
 */
public class ImageLoader {

	private static final int TIMEOUT = 30000;

	private final int placeholderResId;
	/** Decodes at a reduced size (power of two) when the image is wider than the screen. */
	private final boolean scaleToScreen;
	private final int screenWidth;
	private final File cacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/** Shared by all loaders; daemon threads, so pending downloads never keep the process alive. */
	private static final ExecutorService executor = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Every caller passes false for the first flag, which asks for nothing more here.
	 */
	public ImageLoader(Context context, int placeholderResId, boolean unused, boolean scaleToScreen) {
		this.placeholderResId = placeholderResId;
		this.scaleToScreen = scaleToScreen;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		if (url == null || url.length() == 0) {
			imageViews.remove(imageView);
			imageView.setImageResource(placeholderResId);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(placeholderResId);
		executor.submit(new Loader(url, activity, imageView));
	}

	private class Loader implements Runnable {
		private final String url;
		private final Activity activity;
		private final ImageView imageView;

		Loader(String url, Activity activity, ImageView imageView) {
			this.url = url;
			this.activity = activity;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (!url.equals(imageViews.get(imageView))) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = file.exists() ? decode(file) : null;
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(CompanyConfig.serverUrl(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = is.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
			} finally {
				os.close();
				is.close();
			}
			bitmap = decode(file);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (bitmap == null) {
			// A failed or undecodable download is not kept, so the next display tries again.
			file.delete();
		}
		return bitmap;
	}

	private Bitmap decode(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (scaleToScreen) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			int sampleSize = 1;
			while (screenWidth > 0 && options.outWidth / (sampleSize * 2) >= screenWidth) {
				sampleSize *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
