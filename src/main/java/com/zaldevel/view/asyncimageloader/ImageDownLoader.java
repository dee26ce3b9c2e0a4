/*
 * Bitmap loader with two cache levels, keyed by the URL stripped of non-word characters. The first
 * is an LruCache sized to one eighth of the maximum heap; the second is PNG files under the cache
 * directory's "images" folder. downloadImage returns a cached bitmap synchronously. Otherwise it
 * returns null and queues the download on a lazily created pool of three threads, which reports
 * back through the listener on the main thread.
 */
package com.zaldevel.view.asyncimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载：内存缓存、文件缓存，下载在线程池中进行
 */
public class ImageDownLoader {

	public interface onImageLoaderListener {
		void onImageLoader(Bitmap bitmap, String url);
	}

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private final LruCache<String, Bitmap> memoryCache;
	private final File cacheDir;
	private ExecutorService threadPool;

	public ImageDownLoader(Context context) {
		// Measured in bytes; a 64 MB heap limit gives an 8 MB cache, matching sizeOf's byte units.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		memoryCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Row bytes times height is the bitmap's pixel memory, in bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/**
	 * 从内存或文件缓存中取图片
	 * @param key 去掉非字母数字字符的图片地址
	 */
	public Bitmap showCacheBitmap(String key) {
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap == null) {
			File file = new File(cacheDir, key);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 下载图片，已缓存时直接返回；下载完成后在主线程回调
	 */
	public Bitmap downloadImage(final String url, final onImageLoaderListener listener) {
		if (url == null || url.isEmpty()) {
			return null;
		}
		final String key = url.replaceAll("[^\\w]", "");
		Bitmap cached = showCacheBitmap(key);
		if (cached != null) {
			return cached;
		}
		// Shares the lock with cancelTask, so the pool cannot be shut down and nulled between the
		// null check and execute.
		synchronized (this) {
			if (threadPool == null) {
				threadPool = Executors.newFixedThreadPool(3);
			}
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					// Null on any failure; the listener is still called, with a null bitmap.
					final Bitmap bitmap = download(url, key);
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							listener.onImageLoader(bitmap, url);
						}
					});
				}
			});
		}
		return null;
	}

	private Bitmap download(String url, String key) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					memoryCache.put(key, bitmap);
					FileOutputStream out = new FileOutputStream(new File(cacheDir, key));
					try {
						// PNG is lossless, so the quality argument has no effect.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					} finally {
						out.close();
					}
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取消正在下载的任务
	 */
	public synchronized void cancelTask() {
		if (threadPool != null) {
			// Interrupts running downloads and drops queued ones; dropped tasks never call their
			// listener, and the next download creates a new pool.
			threadPool.shutdownNow();
			threadPool = null;
		}
	}
}
