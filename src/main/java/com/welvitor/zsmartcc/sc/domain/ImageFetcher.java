/*
 * Reads every image from the external media store, newest modified first, and groups them by album
 * display name into buckets in the order each album is first met. One shared instance keeps the
 * last result, so later calls return that same list unless refresh is true, which runs the query
 * again and replaces it.
 */
package com.welvitor.zsmartcc.sc.domain;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取手机里的图片, 按相册分组
 */
public class ImageFetcher {
	private static ImageFetcher instance;
	private Context mContext;
	private List<ImageBucket> mBuckets;

	private ImageFetcher(Context context) {
		// Keeps the application context instead of the caller's, so the long-lived instance does
		// not hold on to an Activity.
		mContext = context.getApplicationContext();
	}

	public static ImageFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new ImageFetcher(context);
		}
		return instance;
	}

	/**
	 * 相册列表; refresh 为 false 时用上次读到的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (mBuckets != null && !refresh) {
			return mBuckets;
		}
		// A LinkedHashMap keeps buckets in first-seen order; with the query sorted newest first,
		// the album holding the newest image comes first.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor skips the loop, so the result is an empty list, not null, and it is still
		// cached.
		while (cursor != null && cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.imageId = cursor.getString(0);
			item.sourcePath = cursor.getString(1);
			String name = cursor.getString(2);
			// Images whose album names are equal share one bucket, and count grows with every
			// image added, so it always equals the list size.
			ImageBucket bucket = buckets.get(name);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = name;
				bucket.imageList = new ArrayList<ImageItem>();
				buckets.put(name, bucket);
			}
			bucket.imageList.add(item);
			bucket.count++;
		}
		if (cursor != null) {
			cursor.close();
		}
		mBuckets = new ArrayList<ImageBucket>(buckets.values());
		return mBuckets;
	}
}
