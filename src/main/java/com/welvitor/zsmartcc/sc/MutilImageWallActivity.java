/*
 * Shows a grid of device images grouped into albums, with a camera tile at the front, and returns
 * the user's picks to the caller. onCreate builds the grid from every album, a popup switches the
 * grid to a single album, and the submit button gathers every selected image across all albums
 * into params. The list is returned under IMAGE_DATA_LIST. Tapping the camera tile starts the
 * camera with a prepared file, and when a photo is taken, onActivityResult adds it to params and
 * returns at once. The grid list and the albums share the same ImageItem objects, so a flag set on
 * a grid item is what the submit handler reads.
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

import com.welvitor.zsmartcc.sc.adapter.MutilImageAdapter;
import com.welvitor.zsmartcc.sc.domain.ImageBucket;
import com.welvitor.zsmartcc.sc.domain.ImageFetcher;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.widget.AlbumPopupWindow;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MutilImageWallActivity extends BaseActivity {
	private Button submitBtn;
	private GridView photoGv;
	// 相册
	private Button albumBtn;
	private List<ImageBucket> photoAlbum = new ArrayList<ImageBucket>();
	private ImageFetcher imageFetcher;
	// 展示数据
	private List<ImageItem> imageDataList;
	private MutilImageAdapter mutilImageAdapter;
	private AlbumPopupWindow albumPopupWin;
	private Uri imageTempUri;
	/**
	 * Holds the list returned to the caller. Submit rebuilds it from scratch, while the camera
	 * result appends to it.
	 */
	private List<ImageItem> params = new ArrayList<ImageItem>();
	
	/**
	 * TAKE_PHOTO is the request code for the camera intent. RESULT_SELECT is the result code set
	 * when the user submits a selection.
	 */
	static final int TAKE_PHOTO = 1;
	static final int RESULT_SELECT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mutil_photowall);
		// Creates an empty file on external storage, named by the current time in milliseconds,
		// for the camera to write into. The URI is built even if file creation throws.
		File outputImage = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".jpg");
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		imageTempUri = Uri.fromFile(outputImage);
		
		ImageButton pwBackBtn = (ImageButton) findViewById(R.id.pwBackBtn);
		pwBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		submitBtn = (Button) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Walks every album rather than the grid list, so images selected before switching
				// albums are still returned.
				params.clear();
				for (int j = 0; j < photoAlbum.size(); j++) {
					for (int i = 0; i < photoAlbum.get(j).imageList.size(); i++) {
						if (photoAlbum.get(j).imageList.get(i).isSelected) {
							params.add(photoAlbum.get(j).imageList.get(i));
						}
					}
				}
				Log.i("photo size", params.size() + "");
				Intent rtnIntent = new Intent();
				rtnIntent.putExtra("IMAGE_DATA_LIST", (Serializable) params);
				// RESULT_SELECT tells the caller this list is the whole selection; params is cast
				// to Serializable to fit in the intent.
				setResult(RESULT_SELECT, rtnIntent);
				finish();
			}
		});

		imageFetcher=ImageFetcher.getInstance(this);
		// Flattening every album into one list shows all images on first open.
		photoAlbum=imageFetcher.getImagesBucketList(false);
		imageDataList = new ArrayList<ImageItem>();
		for(int i=0;i<photoAlbum.size();i++)
		{
			imageDataList.addAll(photoAlbum.get(i).imageList);
		}
		ImageItem camera = new ImageItem();
		// This placeholder item at index 0 is the camera tile, which is why a click on position 0
		// opens the camera.
		camera.imageId = "camera";
		
		imageDataList.add(0,camera);
		photoGv = (GridView) findViewById(R.id.gv_photowall);
		// total is passed to the adapter unchanged. Missing extras default to 0 and false.
		int total = getIntent().getIntExtra("total", 0);
		boolean flag = getIntent().getBooleanExtra("flag", false);
		if (flag) {

			// When flag is true, every image's isSelected is cleared, starting at index 1 to skip
			// the camera tile. Because the items are shared with photoAlbum, this also clears what
			// the submit handler reads.
			for (int i = 1; i < imageDataList.size(); i++) {
				imageDataList.get(i).isSelected = false;
			}
	
		}
		mutilImageAdapter = new MutilImageAdapter(this, imageDataList, total);
		mutilImageAdapter.setTextCallback(new MutilImageAdapter.TextCallback() {
			// The adapter reports the selected count, which is shown on the submit button; for
			// example, 3 gives "完成(3)".
			public void onListen(int count) {
				submitBtn.setText("完成" + "(" + count + ")");
			}
		});
		photoGv.setAdapter(mutilImageAdapter);
		photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				if(position == 0){
					//启动相机程序
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes its photo to the file prepared in onCreate, so
					// onActivityResult reads the path from imageTempUri rather than from the
					// returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageTempUri);
					startActivityForResult(intent, TAKE_PHOTO);
					
				}else{
					String imagePath = imageDataList.get(position).sourcePath;
					Log.i("image_path", "source path  "+imagePath);
					File imageFile = new File(imagePath);
					Uri imageUri = Uri.fromFile(imageFile);
				}
				
			}
		});

		// Picking album N marks only that album as selected. It then refills the grid list in
		// place with that album's images plus a new camera tile at index 0, keeping the same list
		// object that was passed to the adapter, so notifyDataSetChanged is enough.
		AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				albumPopupWin.dismiss();
				for(int i=0;i<photoAlbum.size();i++)
				{
					if(i==position)
					{
						photoAlbum.get(i).isSelected=true;
					}
					else
					{
						photoAlbum.get(i).isSelected=false;
					}
				}
				imageDataList.clear();
				albumBtn.setText(photoAlbum.get(position).bucketName);
				imageDataList.addAll(photoAlbum.get(position).imageList);
				ImageItem camera = new ImageItem();
				camera.imageId = "camera";
				
				imageDataList.add(0,camera);
				
				mutilImageAdapter.notifyDataSetChanged();
			}
		};
		albumBtn=(Button) findViewById(R.id.albumBtn);
		albumBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The popup is created on the first click and reused after that; later clicks
				// toggle it open or closed.
				if(albumPopupWin==null)
				{
					albumPopupWin=new AlbumPopupWindow(MutilImageWallActivity.this,photoAlbum,onItemClickListener);
					albumPopupWin.showAtLocation(photoGv, Gravity.BOTTOM, 0, 0);
				}
				else
				{
					if(albumPopupWin.isShowing())
					{
						albumPopupWin.dismiss();
					}else
					{
						albumPopupWin.showAtLocation(photoGv, Gravity.BOTTOM, 0, 0);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case TAKE_PHOTO:
			// A cancelled capture sets no result and leaves the screen open.
			if(resultCode == RESULT_OK){
				Log.i("camera picture path ", "path:"+imageTempUri);
				ImageItem imageItem = new ImageItem();
				// The photo's file path serves as both its id and its source path, and the item is
				// added unselected.
				imageItem.imageId = imageTempUri.getPath();
				imageItem.isSelected=false;
				imageItem.sourcePath=imageTempUri.getPath();
				params.add(imageItem);
				Log.i("photo size", params.size() + "");
				Intent rtnIntent = new Intent();
				rtnIntent.putExtra("IMAGE_DATA_LIST", (Serializable) params);
				// RESULT_OK adds the photo to the images already chosen; RESULT_SELECT would replace them
				setResult(RESULT_OK, rtnIntent);
				finish();
				
			}
			
			break;
		default:
			break;
		}
		
	}
}
