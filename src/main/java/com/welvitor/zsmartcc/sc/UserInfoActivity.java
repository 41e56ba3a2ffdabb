/*
 * Shows and edits the signed-in user's profile: nickname, sex, email, residential property and
 * building, head photo and real-name status. Every server call goes through RequestManager with
 * the shared reqListener, which dispatches on an action id: loading fills the views and the
 * currentProperty and currentBuildings models, saving posts the edited fields, and a picked photo
 * is first uploaded and then linked to the user before the profile is reloaded. Picker screens for
 * photo, property and building return through onActivityResult. Stored login data from
 * getDataReference() supplies the user id for each request.
 */
package com.welvitor.zsmartcc.sc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.baidu.android.pushservice.PushManager;
import com.welvitor.zsmartcc.sc.adapter.PhotoAdapter;
import com.welvitor.zsmartcc.sc.domain.CCRBuildingModel;
import com.welvitor.zsmartcc.sc.domain.CCRPropertyModel;
import com.welvitor.zsmartcc.sc.domain.req.UserHeadReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;
import com.welvitor.zsmartcc.sc.domain.resp.UserResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.ActionSheetDialog;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity{
	/**
	 * Action ids passed with each request and switched on in reqListener.onSuccess; they are a
	 * separate numbering from the activity request codes, so USER_INFO_ACTION and SINGLE_PHOTO
	 * both being 0 does not clash.
	 */
	private final int USER_INFO_ACTION = 0;
	private final int USER_PHOTO_ACTION = 1;
	private final int SAVE_USER_PHOTO = 2;
	private final int SAVE_USER_INFO = 4;
	private Button btn_log_out;
	private Button btn_real_auth;
	private ImageButton saveBtn;
	private final int USER_INFO_PROPERTY = 5;
	private final int USER_INFO_BUILDING = 6;
	
	private EditText userName;
	private TextView sex;
	private TextView address;
	private TextView mobileNo;	
	private EditText email; 
	private TextView auth;
	private UserResp user;
	
	private TextView tv_property;
	private TextView tv_build;
	/**
	 * Address chosen for saving; filled from the loaded profile or from the picker screens, and
	 * required non-null by the save button.
	 */
	private CCRPropertyModel currentProperty;
	private CCRBuildingModel currentBuildings;
	
	private static final int SINGLE_PHOTO = 0;
	private ListView headPhotoLv = null;
	/**
	 * Backing list of the head-photo ListView; loadUserInfo keeps it at exactly one entry.
	 */
	private List<Map<String, Object>> headPhotoLs = null;
	private PhotoAdapter photoAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		btn_real_auth = (Button) findViewById(R.id.btn_real_auth);
		btn_real_auth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address is checked through the two text views, and their models supply the
				// extras, so both must have been loaded or picked first.
				if(TextUtils.isEmpty(tv_build.getText().toString()) || TextUtils.isEmpty(tv_property.getText().toString())){
					Toast.makeText(UserInfoActivity.this, "请先填写完住址保存后，再实名认证", Toast.LENGTH_SHORT).show();
					return;
				}else{
					Intent intent = new Intent(UserInfoActivity.this,RealAuthActivity.class);
					intent.putExtra("areaId", currentProperty.getAreaId());
					intent.putExtra("propertyId", currentProperty.getPropertyId());
					intent.putExtra("buildingId", currentBuildings.getBuildingId());
					startActivity(intent);
				}
			}
		});
		btn_log_out = (Button) findViewById(R.id.btn_log_out);
		btn_log_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(UserInfoActivity.this)
					.setTitle(R.string.log_out_title)
					.setPositiveButton(R.string.log_out_sure_text, new DialogInterface.OnClickListener() {
		     			     public void onClick(DialogInterface dialog, int which) {
		     			    	// Stops push delivery and clears the stored login keys before
		     			    	// returning to the login screen.
		     			    	PushManager.stopWork(getApplicationContext());
		     			    	getDataReference().saveData("userInfo", null);
		     			    	getDataReference().saveData("3g_image", null);
		     			    	getDataReference().saveData("sc_pwd",null);
		     			    	getDataReference().saveData("userInfo",null);
		     			    	getDataReference().saveData("msgInstId",null);
		     			     	Intent intent = new Intent(UserInfoActivity.this,LoginActivity.class);
		     			     	startActivity(intent);
		     			     	finish();
		     			     }
		     			 })
		     			 .setNegativeButton(R.string.log_out_cancel_text, new DialogInterface.OnClickListener() {
		     			     public void onClick(DialogInterface dialog, int which) {
		     			         // User cancelled the dialog
		     			    	dialog.dismiss();
		     			     }
		     			 })
		     			 .show();
			}
		});
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.userInfoBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by starting MainActivity explicitly and closing this screen.
                Intent userIntent = new Intent(UserInfoActivity.this, MainActivity.class);
                startActivity(userIntent);
                finish();
            }
        });
        saveBtn = (ImageButton) findViewById(R.id.user_info_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String username = userName.getText().toString();
				// The tag holds the sex key sent to the server; the text holds only its display
				// name from Config.sex. It is null until a sex is loaded or picked.
				final String gender = sex.getTag() == null ? "" : sex.getTag().toString();
				
				if(TextUtils.isEmpty(username)){
					Toast.makeText(UserInfoActivity.this.getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.isEmpty(gender)){
					Toast.makeText(UserInfoActivity.this.getApplicationContext(), "性别不能为空", Toast.LENGTH_SHORT).show();
				} else{
				final String url = Config.BASE_URL + "serviceUser/modUserInfo";
				final LoginResp loginResp = getDataReference().getUserInfo();
				// With no stored login the save does nothing and shows no message.
				if(loginResp != null){					
					final Map<String, String> reqParam = new HashMap<String, String>();					
					reqParam.put("userId", loginResp.getUserId());
				    reqParam.put("userName", userName.getText().toString());
					reqParam.put("sex", sex.getTag().toString());
					reqParam.put("userCode", loginResp.getUserCode());
					reqParam.put("email", email.getText().toString());
					reqParam.put("channel", "1");	
					// Nickname and sex are checked first; the address is checked last, after the
					// parameters are built, and only then is the request posted.
					if (currentProperty != null && currentBuildings != null) {
						reqParam.put("ccId", currentProperty.getAreaId());
						reqParam.put("propertyId", currentProperty.getPropertyId());
						reqParam.put("buildingId", currentBuildings.getBuildingId());
						mLoadController = RequestManager.getInstance().post(url, reqParam, reqListener, SAVE_USER_INFO);
					} else{
						Toast.makeText(UserInfoActivity.this.getApplicationContext(), "住址不能为空", Toast.LENGTH_SHORT).show();
					}
				}
				}
			}
		});        
        
        headPhotoLv = (ListView) findViewById(R.id.head_lv);
        headPhotoLs = new ArrayList<Map<String, Object>>();
        photoAdapter = new PhotoAdapter(headPhotoLs, this);
        headPhotoLv.setAdapter(photoAdapter);
        // Tapping the photo row opens the photo picker; its result arrives in onActivityResult
        // under SINGLE_PHOTO.
        headPhotoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent photoWallIntent = new Intent(UserInfoActivity.this, PhotoWallActivity.class);
				startActivityForResult(photoWallIntent, SINGLE_PHOTO);
			}
		});
       
		headPhotoLs.clear();
		
		userName = (EditText) findViewById(R.id.userName);
		sex = (TextView) findViewById(R.id.sex);
		sex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionSheetDialog dialog = new ActionSheetDialog(UserInfoActivity.this)
				.builder()
				.setTitle("请选择操作")
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItems(Config.sex, ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							// The display name goes to the text and the key to the tag, which is
							// what the save button sends.
							public void onClick(ActionSheetDialog.SheetItem item) {
								sex.setText(item.name);
								sex.setTag(item.key);
							}
						});
				dialog.show();
			}
		});
		address = (TextView) findViewById(R.id.address);
		mobileNo = (TextView) findViewById(R.id.mobileNo);
		email = (EditText) findViewById(R.id.email);
		auth = (TextView) findViewById(R.id.auth);
		
		tv_property = (TextView) findViewById(R.id.sp_property);
		tv_build = (TextView) findViewById(R.id.sp_build);
		tv_property.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(UserInfoActivity.this, UserInfoPropertyActivity.class);
				startActivityForResult(intent, USER_INFO_PROPERTY);
			}
		});
		tv_build.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A building list needs a property id, so a building cannot be picked before a
				// property.
				if(TextUtils.isEmpty(tv_property.getText().toString())){
					Toast.makeText(UserInfoActivity.this, "请先选择小区!", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent=new Intent();
					intent.putExtra("propertyId", currentProperty.getPropertyId());
					intent.setClass(UserInfoActivity.this, UserInfoBuildingActivity.class);
					startActivityForResult(intent, USER_INFO_BUILDING);
				}
			}
		});
		
		// Starts the profile load; the views stay empty until the USER_INFO_ACTION response
		// arrives.
		getUserInfo();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK results change anything; a cancelled picker leaves the screen as it was.
		switch (requestCode) {
		case SINGLE_PHOTO:
			if (resultCode == RESULT_OK) {
				Uri photoPath = intent.getExtras().getParcelable("photoPath");
				File photoFile = new File(photoPath.getPath());
				final String url = Config.BASE_RES_URL + "ImageUpload";
				// A missing or zero-length file is skipped with no message; otherwise the upload's
				// response comes back as USER_PHOTO_ACTION.
				if (photoFile.exists() && photoFile.length() > 0) {
					RequestMap map = new RequestMap();
					map.put("fileField",photoFile);
					mLoadController = RequestManager.getInstance().upload(url,map, reqListener, USER_PHOTO_ACTION);
				}
			}
			break;
		case USER_INFO_PROPERTY:
			if (resultCode == RESULT_OK) {
				try {
					// A missing or wrongly typed extra throws inside the try, is printed, and
					// leaves the views unchanged.
					CCRPropertyModel property = (CCRPropertyModel) intent.getExtras().getSerializable("property");
					currentProperty = property;
					tv_property.setText(property.getPropertyName());
					// A new property clears the building, so a building must be picked again
					// before the save or the real-name checks pass.
					tv_build.setText(null);
					currentBuildings = null;
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			break;
		case USER_INFO_BUILDING:
			if (resultCode == RESULT_OK) {
				try {
					// Same handling as the property result; a building replaces only
					// currentBuildings, keeping the property.
					CCRBuildingModel building = (CCRBuildingModel) intent.getExtras().getSerializable("building");
					currentBuildings = building;
					tv_build.setText(building.getBuildingName());
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Needs a stored login record for the user id; also called again after a head photo is saved
	 * to refresh the screen.
	 */
	private void getUserInfo(){
		LoginResp loginResp = getDataReference().getUserInfo();
		String url = Config.BASE_URL + "serviceUser/getUserInfo";
		Map<String, String> reqParam = new HashMap<String, String>();
		reqParam.put("userId", loginResp.getUserId());
		reqParam.put("channel", "1");
		mLoadController = RequestManager.getInstance().post(url, reqParam, reqListener, USER_INFO_ACTION);
	}
	
	/**
	 * Parses the profile response and copies it into the views, the sex tag, the address models,
	 * the photo list and the stored login record.
	 */
	private void loadUserInfo(String response){
		user = JSON.parseObject(response, UserResp.class);
		userName.setText(user.getUserName());
		// Config.sex maps the sex key to its display name; the raw key goes to the tag below.
		sex.setText(Config.sex.get(user.getSex()));
		address.setText(user.getAddress());
		mobileNo.setText(user.getMobileNo());
		email.setText(user.getEmail());
		String authFlag = user.getRealAuthFlag();
		// Maps the real-name flag to a status label; a flag other than Y, N, C, F or A leaves the
		// label's previous text.
		if("Y".equals(authFlag)){auth.setText("已认证");}else if("N".equals(authFlag)){auth.setText("未认证");}else if("C".equals(authFlag)){auth.setText("实名认证申请中");}else if("F".equals(authFlag)){auth.setText("实名认证失败");}else if("A".equals(authFlag)){auth.setText("居民认证");}
		Map<String, Object> map = new HashMap<String, Object>();
		
		sex.setTag(user.getSex());
		// Writes the current head picture back into the stored login record so other screens
		// reading it see the same photo.
		LoginResp loginResp = getDataReference().getUserInfo();
		loginResp.setHeadPic(user.getHeadPic());
		getDataReference().saveData("userInfo", JSON.toJSONString(loginResp));
		
		
		// Clearing before the add keeps a single row even when the profile is reloaded after a
		// photo change.
		headPhotoLs.clear();
		map.put("photo", user.getHeadPic());
		map.put("name", user.getUserCode());
		headPhotoLs.add(map);
		photoAdapter.notifyDataSetChanged();
		
		tv_property.setText(user.getPropertyName());
		tv_build.setText(user.getBuildingName());
		// Models are built only when the profile has ids; an empty id leaves any earlier model in
		// place, so the save check may still fail until an address is picked.
		if (!TextUtils.isEmpty(user.getPropertyId())) {
			currentProperty = new CCRPropertyModel();
			currentProperty.setAreaId(user.getCcId());
			currentProperty.setPropertyId(user.getPropertyId());
			currentProperty.setPropertyName(user.getPropertyName());
		}
		if (!TextUtils.isEmpty(user.getBuildingId())) {
			currentBuildings = new CCRBuildingModel();
			currentBuildings.setPropertyId(user.getPropertyId());
			currentBuildings.setBuildingId(user.getBuildingId());
			currentBuildings.setBuildingName(user.getBuildingName());
		}
	}
	
	/**
	 * Second step of a photo change: the upload response, a JSON array of uploaded images, is
	 * wrapped with the user id and posted as a JSON body; its reply returns as SAVE_USER_PHOTO.
	 */
	private void updateHead(String response){
		String url = Config.BASE_URL + "serviceUser/modHeadPic";
		LoginResp loginResp = getDataReference().getUserInfo();
		List<UploadImgResp> pics = JSON.parseArray(response, UploadImgResp.class);
		UserHeadReq userHeadReq = new UserHeadReq();
		userHeadReq.setPicPath(pics);
		userHeadReq.setUserId(loginResp.getUserId());
		mLoadController = RequestManager.getInstance().post(url, JSON.toJSONString(userHeadReq), reqListener, SAVE_USER_PHOTO);
	}
	
	/**
	 * Result 0 means success; any other result shows the server's message, and a response that
	 * fails to parse shows a generic failure.
	 */
	private void updateUserInfo(String response) {
		Log.d("save user info", response);
		try {
			BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
			if (baseResp.getResult() == 0) {
				Toast.makeText(this, "用户信息修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "用户信息保存失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * One listener serves every request on this screen; each post or upload replaces
	 * mLoadController with the newest request.
	 */
	private RequestManager.RequestListener reqListener = new RequestManager.RequestListener() {
		@Override
		public void onRequest() {
			System.out.println("request send...");
			// Each request shows the progress dialog, and both onSuccess and onError dismiss it.
			showNetProgressDialog();
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			cancelNetProgressDialog();
			//返回数据之后的处理
			System.out.println("actionId:"+actionId+", OnSucess!\n"+response);
			switch (actionId) {
			case USER_INFO_ACTION:
				loadUserInfo(response);
				break;				
			case USER_PHOTO_ACTION:
				updateHead(response);
				break;
			// Result 0 shows success, otherwise the server message; the profile is then fetched
			// again in either case, which rebuilds the photo row.
			case SAVE_USER_PHOTO:
				BaseResp headResp = JSON.parseObject(response, BaseResp.class);
				Toast.makeText(UserInfoActivity.this, headResp.getResult() == 0 ? "头像设置成功" : headResp.getResultMsg(),
						Toast.LENGTH_SHORT).show();
				getUserInfo();
				break;
			case SAVE_USER_INFO:
				updateUserInfo(response);
				break;
			default:
				break;
			}			
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			cancelNetProgressDialog();
			Toast.makeText(UserInfoActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};
}
