/*
 * Album folder with public mutable fields. count is stored separately and is not derived from
 * imageList.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.util.List;

/**
 * 图片文件夹：bucketName是文件夹名，imageList是其中的图片，count是图片数量
 * 
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public boolean isSelected = false;
	public List<ImageItem> imageList;
}
