/*
 * One album image with its paths and a selection flag. The static helpers scan or prune a list by
 * that flag.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 传递图片
 * 
 */
// 实现Serializable接口,被序列化,被序列化的对象可以是任意字节序列形式，以便在以后将其还原成原来的对象,即反序列化
// 如果你要把一个类的实例变成字节流(即需要传递对象)，那么你的类就要实现java.io.Serializable接口。
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;

	/** 是否已有从相册选中的图片: 没有时选图页清除上次的勾选 */
	public static boolean hasSelected(List<ImageItem> images) {
		for (ImageItem image : images) {
			if (image.isSelected) {
				return true;
			}
		}
		return false;
	}

	/** 去掉从相册选中的图片, 相册的新选择替换它们; 添加图片的占位项未选中, 留下 */
	public static void removeSelected(List<ImageItem> images) {
		// Walks from the end so that each removal shifts only indices already visited and no item
		// is skipped.
		for (int i = images.size() - 1; i >= 0; i--) {
			if (images.get(i).isSelected) {
				images.remove(i);
			}
		}
	}
}
