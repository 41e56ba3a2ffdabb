package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * 本地图片工具: 显示相册图片, 压缩图片
 */
public class ImageUtil {
	private static ImageUtil instance;

	private ImageUtil() {
	}

	public static ImageUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}

	/**
	 * 显示本地图片, 有缩略图时用缩略图
	 */
	public void displayBmp(ImageView iv, String thumbnailPath, String sourcePath) {
		// Falls back to the source path when the thumbnail path is empty or no file exists there.
		String path = !TextUtils.isEmpty(thumbnailPath) && new File(thumbnailPath).exists() ? thumbnailPath
				: sourcePath;
		ImageLoader.getInstance().displayImage("file://" + path, iv);
	}

	/**
	 * 按比例缩小本地图片; small 为 true 时缩到 200 像素左右, 否则 800 像素左右
	 */
	public Bitmap compressImg(String path, boolean small) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int max = small ? 200 : 800;
		int sample = 1;
		// Doubles the sample while half the long side still reaches the limit. Example: a
		// 3000-pixel side with limit 800 gives 3000/2 = 1500 ≥ 800, so sample becomes 2. Then
		// 3000/4 = 750 < 800 stops the loop, so the image decodes at 1500 pixels, which is below
		// twice the limit.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or undecodable file, which becomes an IOException.
		if (bitmap == null) {
			throw new IOException("图片无法读取: " + path);
		}
		return bitmap;
	}
}
