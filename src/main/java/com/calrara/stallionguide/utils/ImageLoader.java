package com.calrara.stallionguide.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs in the background, scaled down to about the requested size, keeps them
 * in a memory cache and in files under the app's cache folder, and sets each bitmap on its
 * ImageView on the UI thread.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	/**
	 * Static, so the screens share one memory cache. Keys are the URL and the requested size.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * The URL each view asked for last, so a recycled list row never gets an older row's image.
	 */
	private static final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * Shows the cached bitmap at once, or starts a download that sets it when it arrives. The
	 * bitmap is scaled down by powers of two while both sides stay at least size pixels.
	 */
	public void DisplayImage(final String url, final ImageView imageView, final int size) {
		if (url == null || imageView == null) {
			return;
		}
		final String key = url + "#" + size;
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url, size);
				if (loaded == null) {
					return;
				}
				memoryCache.put(key, loaded);
				handler.post(new Runnable() {
					public void run() {
						if (key.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/**
	 * Empties the memory cache and deletes the cached files.
	 */
	public void clearCache() {
		memoryCache.clear();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	private Bitmap getBitmap(String url, int size) {
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				InputStream in = conn.getInputStream();
				File part = new File(cacheDir, file.getName() + ".part");
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				conn.disconnect();
				part.renameTo(file);
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), bounds);
			int scale = 1;
			while (bounds.outWidth / (scale * 2) >= size && bounds.outHeight / (scale * 2) >= size) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			Log.w(TAG, "Error loading image " + url + ": " + e.toString());
			return null;
		}
	}
}
