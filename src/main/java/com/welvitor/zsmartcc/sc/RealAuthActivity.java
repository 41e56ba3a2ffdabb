/*
 * Collects a resident's name, ID card number and card photo and submits them for real-name
 * authentication in two chained requests. The save button uploads the picture as action 0. The
 * upload's response is parsed into a picture list and posted with the name, card number and the
 * area, building and property IDs from the intent as action 1. At creation, if user info exists,
 * an auth-info query runs as action 11 and fills the name and card fields from its answer.
 * `picture` is written by onActivityResult, from the camera file or a gallery path, and read by
 * the save handler.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.welvitor.zsmartcc.sc.domain.req.GetAuthReq;
import com.welvitor.zsmartcc.sc.domain.req.RealAuthReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.GetResidentInfoResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.ImageUtil;
import com.welvitor.zsmartcc.widget.ActionSheetDialog;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class RealAuthActivity extends BaseActivity {
	private ImageButton back_btn, save_btn;
	private EditText et_name, et_card;
	private ImageView iv_card;
	/**
	 * `name` and `card` are captured by the save click and read later by the upload callback when
	 * it builds the auth request; the three `current` IDs are set from intent extras in onCreate.
	 */
	private String name, card, currentArea, currentBuilding, currentProperty;
	private GetResidentInfoResp residentInfoResp = null;

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * NONE equals Activity.RESULT_CANCELED (0), so onActivityResult compares it against
	 * resultCode; the other three are request codes for camera, gallery pick and crop.
	 */
	public static final int NONE = 0;// 图片为空 
	public static final int PHOTOHRAPH = 1;// 拍照   
	public static final int PHOTOZOOM = 2; // 缩放   
	public static final int PHOTORESOULT = 3;// 结果   

	private File picture;

	/**
	 * One listener serves every request here, and the actionId chooses the branch: 0 for the image
	 * upload, 1 for the auth submission, 11 for the existing-info query.
	 */
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {

		}
		/**
		 * 请求成功
		 */
		@Override
		public void onSuccess(String result, String url, int actionId) {
			if (actionId == 0) {//图片上传
				if(result!=null){
					try {
						// The upload answer is a JSON array of UploadImgResp, passed whole as the
						// card pictures; the progress dialog shown by the save click stays open
						// until action 1 returns or fails.
						List<UploadImgResp> pics = JSON.parseArray(result,UploadImgResp.class);
						RealAuthReq req = new RealAuthReq();	
						req.setCardNo(card);
						req.setCardPic(pics);	
						req.setChannel("1");
						req.setUserId(getDataReference().getUserInfo().getUserId());
						req.setUserName(name);
						req.setAreaId(currentArea);
						req.setBuildingId(currentBuilding);
						req.setPropertyId(currentProperty);
						
						System.out.println(JSON.toJSONString(req));
						String REAL_AUTH_URL = Config.BASE_URL+"serviceUser/realNameAuth";
						// Posted with the same listener under action 1, so its reply lands in the
						// branch below that closes the dialog.
						mLoadController = RequestManager.getInstance().post(REAL_AUTH_URL, JSON.toJSONString(req), mListener, 1);
					} catch (Exception e) {
						// Any parse or request failure in this branch closes the dialog here,
						// because no action 1 callback will follow.
						cancelNetProgressDialog();
						Toast.makeText(getApplicationContext(), "服务器返回数据失败!", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			} else if (1 == actionId) {
				cancelNetProgressDialog();
				BaseResp baseresp = JSON.parseObject(result, BaseResp.class);
				// A result of 0 means the submission succeeded; any other value shows the server's
				// own message.
				if (baseresp.getResult() == 0) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), baseresp.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			} else if (11 == actionId) {// 已有的认证信息
				residentInfoResp = JSON.parseObject(result, GetResidentInfoResp.class);
				// The fields are only filled on a 0 result; otherwise they keep whatever the user
				// typed.
				if (residentInfoResp.getResult() == 0) {
					et_name.setText(residentInfoResp.getUserName());
					et_card.setText(residentInfoResp.getCardNo());
				}
			}
		}

		/**
		 * 请求出错
		 */
		@Override
		public void onError(String result, String url, int actionId) {
			// Failures of every action only close the dialog, with no message; for action 11 the
			// dialog was never shown.
			cancelNetProgressDialog();
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_auth_new);
		// 查询用户已有的身份认证信息
		LoginResp info = getDataReference().getUserInfo();
		if(info!=null){				
			GetAuthReq req = new GetAuthReq();
			req.setChannel("1");
			req.setUserId(info.getUserId());	
			String GET_AUTH_URL = Config.BASE_URL+"serviceUser/authInfoQuery";
			// The answer arrives through mListener as action 11 and prefills the form.
			mLoadController = RequestManager.getInstance().post(GET_AUTH_URL, JSON.toJSONString(req), mListener, 11);
		} 
		// The address the profile screen shows, sent with the auth.
		currentArea = getIntent().getStringExtra("areaId");
		currentProperty = getIntent().getStringExtra("propertyId");
		currentBuilding = getIntent().getStringExtra("buildingId");
		initView();
	}

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		back_btn = (ImageButton) findViewById(R.id.btn_back);
		save_btn = (ImageButton) findViewById(R.id.btn_save);
		et_name = (EditText) findViewById(R.id.et_name);
		et_card = (EditText) findViewById(R.id.et_card);
		iv_card = (ImageView) findViewById(R.id.iv_card);
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RealAuthActivity.this.finish();
			}
		});

		save_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name = et_name.getText().toString();
				// Checks run in order name, card, picture; the first empty one shows its toast and
				// stops the save.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(getApplicationContext(), "姓名不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				card = et_card.getText().toString();
				if (TextUtils.isEmpty(card)) {
					Toast.makeText(getApplicationContext(), "身份证号不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				if (picture == null) {
					Toast.makeText(getApplicationContext(), "图片不能为空",
							Toast.LENGTH_LONG).show();
					return;
				}
				RequestMap map = new RequestMap();
				map.put("fileField", picture);
				// The file goes under the form key "fileField" as action 0; the auth request
				// itself is only sent from that upload's success callback.
				mLoadController = RequestManager.getInstance().upload(Config.BASE_RES_URL+"ImageUpload", map, mListener, 0);
				showNetProgressDialog();
			}
		});
		
		
		iv_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(RealAuthActivity.this).builder().setTitle("请选择操作").setCancelable(false).setCanceledOnTouchOutside(false);
				actionSheetDialog.addSheetItems(Config.selectPicture, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(ActionSheetDialog.SheetItem item) {
						// Keys come from the Config.selectPicture items: "0" starts the camera,
						// "1" opens the gallery, and any other key does nothing.
						if(item.key.equals("0")){
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// 指定调用相机拍照后照片的储存路径   
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"card.jpg")));   
							startActivityForResult(intent, PHOTOHRAPH);
						} else if(item.key.equals("1")){
							Intent intent = new Intent(Intent.ACTION_PICK,null);   
							intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);   
							startActivityForResult(intent, PHOTOZOOM); 
						}
					}
				});
				actionSheetDialog.show();				
			}
		});

	}

	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		// A cancelled camera or gallery returns 0, which leaves `picture` and the preview
		// unchanged.
		if (resultCode == NONE)   
			return;   
		// 拍照   
		if (requestCode == PHOTOHRAPH) {   
			// 设置文件保存路径   
			picture = new File(Environment.getExternalStorageDirectory(), "card.jpg");   
			// The photo is read from the EXTRA_OUTPUT file rather than from `data`; a camera
			// result that also carries data is decoded again below from the same file.
			Bitmap bmp = decodePreview(picture);   
			iv_card.setImageBitmap(bmp);
		}
		// For PHOTOHRAPH and PHOTORESOULT this block only redraws the preview from the current
		// `picture`; only the gallery branch changes it.
		if(data != null){   
			if (requestCode == PHOTOZOOM) {   
				Uri uri = data.getData();	
				String[] proj = {MediaStore.Images.Media.DATA};   
				// Resolves the content URI to a file path through the DATA column of its first row.
				// managedQuery ties the cursor to this activity's lifecycle.
				Cursor actualimagecursor = managedQuery(uri,proj,null,null,null);   
				String img_path = null;
				if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);   
					img_path = actualimagecursor.getString(actual_image_column_index);
				}
				System.out.println(img_path);
				// With no row or no file path the picture can't be read, and picture stays as it was.
				if (img_path == null) {
					Toast.makeText(getApplicationContext(), "无法读取所选图片", Toast.LENGTH_SHORT).show();
					return;
				}
				picture = new File(img_path);
			}   
			// Decodes a scaled-down image for the preview; the upload sends the file itself.
			Bitmap bmp = decodePreview(picture);   
			iv_card.setImageBitmap(bmp);
			// super is only reached when data is non-null.
			super.onActivityResult(requestCode, resultCode, data);   
		}   		
	}

	/**
	 * Decodes the picture scaled down by ImageUtil, so a multi-megapixel photo is not held in
	 * memory at full resolution for the small preview; a file that can't be read gives none.
	 */
	private Bitmap decodePreview(File file) {
		try {
			// An IOException gives a null bitmap, which leaves the ImageView empty without failing
			// the screen.
			return ImageUtil.getInstance(this).compressImg(file.getPath(), false);
		} catch (IOException e) {
			return null;
		}
	}

	/**   
	 * 裁剪图片方法实现   
	 * @param uri   
	 */   
	public void startPhotoZoom(Uri uri) {   
		Intent intent = new Intent("com.android.camera.action.CROP");   
		intent.setDataAndType(uri, "image/*");   
		// crop为true是设置在开启的intent中设置显示的view可以剪裁   
		intent.putExtra("crop", "true");   

		// return-data为true时，会直接返回bitmap数据
		intent.putExtra("return-data", true);   
		// The result comes back under PHOTORESOULT, which onActivityResult handles only through
		// its generic data branch.
		startActivityForResult(intent, PHOTORESOULT);   
	}   
}
