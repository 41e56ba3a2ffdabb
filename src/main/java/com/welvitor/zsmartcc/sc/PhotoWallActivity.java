/*
 * Lets the user pick an image from the device albums or take one with the camera, crops it to a
 * 150x150 square, and returns the crop to the caller. onCreate prepares two files on external
 * storage, a fixed crop target and a timestamped camera target. It then flattens all image buckets
 * from ImageFetcher into imageDataList, with a "camera" placeholder at index 0. Tapping that
 * placeholder launches capture; any other tap, or a finished capture, launches a crop into
 * cropImageTemp, and onActivityResult returns that Uri under "photoPath". The album popup narrows
 * the grid to one bucket by rewriting the same list the adapter holds.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.adapter.SingleImageAdapter;
import com.welvitor.zsmartcc.sc.domain.ImageBucket;
import com.welvitor.zsmartcc.sc.domain.ImageFetcher;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.widget.AlbumPopupWindow;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片同时支持相机拍照
 * @ClassName: PhotoWallActivity 
 */
public class PhotoWallActivity extends BaseActivity {
	
	
	private GridView photoGv;
	private SingleImageAdapter singleImageAdapter;
	private List<ImageItem> imageDataList;
	private ImageFetcher imageFetcher;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AlbumPopupWindow albumPopupWin;
	/**
	 * Replaced in onCreate by the fetcher's result; the popup and the bucket listener both read
	 * this field, so their positions line up.
	 */
	private List<ImageBucket> photoAlbum = new ArrayList<ImageBucket>();
	/**
	 * Target the crop activity writes into; it is also the Uri returned to the caller.
	 */
	private Uri cropImageTemp;
	/**
	 * Target the camera writes the full-size capture into.
	 */
	private Uri imageTempUri;
	/**
	 * Request codes for onActivityResult. A camera capture is followed by a crop, and only a saved
	 * crop is returned to the caller.
	 */
	static final int TAKE_PHOTO = 1;
	static final int CROP_PHOTO = 2;
	
	private RequestManager.RequestListener savePhotoReqListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String respStr, String url, int actionId) {
			System.out.println("actionId:" + actionId + ", OnSucess!\n"
					+ respStr);
			// A result of 0 shows a success toast and closes the screen; any other result shows
			// the server's message and keeps the screen open.
			BaseResp baseResp = JSON.parseObject(respStr, BaseResp.class);
			if (baseResp.getResult() == 0) {
				Toast.makeText(PhotoWallActivity.this, "头像定义成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			} else {
				Toast.makeText(PhotoWallActivity.this,
						baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onError(String errMsg, String url, int actionId) {
			Toast.makeText(PhotoWallActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall);
		
		//剪切路径
		File cropOutputImage = new File(Environment.getExternalStorageDirectory(),"cropImageTemp.jpg");
		// The file is deleted and recreated empty so each crop writes to a fresh file; an
		// IOException is only logged and the Uri is still built.
		try {
			if (cropOutputImage.exists()) {
				cropOutputImage.delete();
			}
			cropOutputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		cropImageTemp = Uri.fromFile(cropOutputImage);
		
		//拍照图片路径
		File outputImage = new File(Environment.getExternalStorageDirectory(),String.valueOf(System.currentTimeMillis()) + ".jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		imageTempUri = Uri.fromFile(outputImage);
		
		ImageButton pwBackBtn = (ImageButton)findViewById(R.id.pwBackBtn);
		pwBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		imageFetcher = ImageFetcher.getInstance(this);
		photoAlbum = imageFetcher.getImagesBucketList(false);

		imageDataList = new ArrayList<ImageItem>();
		// Appends every bucket's images in bucket order, so the first grid shows all photos.
		for (int i = 0; i < photoAlbum.size(); i++) {
			imageDataList.addAll(photoAlbum.get(i).imageList);
		}
		ImageItem camera = new ImageItem();
		camera.imageId = "camera";
		// Index 0 is always the camera placeholder, so grid position n maps straight to
		// imageDataList.get(n) with n at least 1 for real photos.
		imageDataList.add(0, camera);
		photoGv = (GridView)findViewById(R.id.gv_photowall);
		singleImageAdapter = new SingleImageAdapter(this, imageDataList);
		photoGv.setAdapter(singleImageAdapter);
		
		photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (position == 0) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// With EXTRA_OUTPUT the camera writes to imageTempUri, so the result handler
					// reads that Uri and not the returned data.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageTempUri);
					startActivityForResult(intent, TAKE_PHOTO);
				}else{
					String imagePath = imageDataList.get(position).sourcePath;
					Log.i("image_path", "source path  " + imagePath);
					File imageFile = new File(imagePath);
					
					Uri uri = Uri.fromFile(imageFile);
					
					// Asks the system crop activity for a 1:1 crop at 150x150, written to
					// cropImageTemp; its result arrives under CROP_PHOTO.
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					  // aspectX aspectY 是宽高的比例
				    intent.putExtra("aspectX", 1);
				    intent.putExtra("aspectY", 1);
				    // outputX outputY 是裁剪图片宽高
				    intent.putExtra("outputX", 150);
				    intent.putExtra("outputY", 150);
				    
				    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageTemp);
				    startActivityForResult(intent, CROP_PHOTO);
				}
			}
		});
		
		onItemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// position indexes photoAlbum, so the popup must list buckets in the same order. Only
				// the tapped bucket is left marked selected.
				albumPopupWin.dismiss();
				// Marks only the tapped bucket as selected.
				for (int i = 0; i < photoAlbum.size(); i++) {
					if (i == position) {
						photoAlbum.get(i).isSelected = true;
					} else {
						photoAlbum.get(i).isSelected = false;
					}
				}

				// Refills the list the adapter already holds and re-adds the camera placeholder,
				// so index 0 stays the camera after switching albums.
				imageDataList.clear();
				imageDataList.addAll(photoAlbum.get(position).imageList);
				ImageItem camera = new ImageItem();
				camera.imageId = "camera";
				imageDataList.add(0, camera);

				singleImageAdapter.notifyDataSetChanged();
			}
		};
		Button albumBtn = (Button)findViewById(R.id.albumBtn);
		albumBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The popup is built on the first tap and reused afterwards; later taps toggle it
				// between shown and dismissed.
				if (albumPopupWin == null) {
					albumPopupWin = new AlbumPopupWindow(PhotoWallActivity.this,
							photoAlbum, onItemClickListener);
					albumPopupWin.showAtLocation(photoGv, Gravity.BOTTOM, 0, 0);
				} else if (albumPopupWin.isShowing()) {
					albumPopupWin.dismiss();
				} else {
					albumPopupWin.showAtLocation(photoGv, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or crop leaves this screen open for another pick.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// A finished capture goes straight into the same square crop used for gallery picks,
			// so both paths end in CROP_PHOTO.
			case TAKE_PHOTO:
				Log.i("拍照图片路径",imageTempUri.toString());
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageTempUri, "image/*");
				intent.putExtra("crop", "true");
				  // aspectX aspectY 是宽高的比例
			    intent.putExtra("aspectX", 1);
			    intent.putExtra("aspectY", 1);
			    // outputX outputY 是裁剪图片宽高
			    intent.putExtra("outputX", 150);
			    intent.putExtra("outputY", 150);
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageTemp);
				startActivityForResult(intent, CROP_PHOTO);
				break;
			case CROP_PHOTO:
				Log.i("裁剪图片路径", "photo path" + cropImageTemp.toString());
				
				Intent rtnIntent = new Intent();
				// The crop Uri is returned under "photoPath"; the caller must read it with that
				// key as a Uri.
				rtnIntent.putExtra("photoPath", cropImageTemp);
				setResult(RESULT_OK,rtnIntent);
				finish();
				break;
		}
		
	}

}
