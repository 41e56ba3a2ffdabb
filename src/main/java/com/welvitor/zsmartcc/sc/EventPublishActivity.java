/*
 * Collects event content, address, type and images, then publishes them in two chained requests.
 * The first is a multipart upload of every real image file. Its success callback then posts the
 * event as JSON, carrying the upload response as the pictures. selectedImageList always ends with
 * a placeholder ImageItem that stands for the add-image cell, and loops and insertions skip it or
 * go before it. More images are picked in MutilImageWallActivity and merged in onActivityResult.
 * The progress dialog stays up from the upload until the publish finishes or either request fails.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.welvitor.zsmartcc.sc.adapter.ImagePubGvAdapter;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.sc.domain.req.EventPubReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布事件: 先上传选中的图片 (IMAGE_DATA_LIST), 再提交事件内容
 */
public class EventPublishActivity extends BaseActivity {
	/**
	 * SELECT_PHOTO is a request code; BATCH_UPLOAD and EVENT_PUB are action ids that route
	 * requestListener.onSuccess.
	 */
	private static final int SELECT_PHOTO = 1;
	private static final int BATCH_UPLOAD = 1;
	private static final int EVENT_PUB = 2;

	/**
	 * Real images first, then exactly one placeholder at the end, so the image count is size() -
	 * 1.
	 */
	private List<ImageItem> selectedImageList = new ArrayList<ImageItem>();
	private ImagePubGvAdapter gvAdapter;
	private EditText etContent, etAddress;
	private Spinner spnType;
	private CustomProgressDialog progressDialog;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_publish);
		findViewById(R.id.evt_pub_back_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etContent = (EditText) findViewById(R.id.evt_pub_content);
		etAddress = (EditText) findViewById(R.id.evt_pub_address);
		spnType = (Spinner) findViewById(R.id.evt_pub_type);
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage("正在发布...");

		// Images handed in by the launching screen; if the extra is absent the list starts with
		// only the placeholder.
		List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra("IMAGE_DATA_LIST");
		if (images != null) {
			selectedImageList.addAll(images);
		}
		// 最后一项是添加图片的占位项
		selectedImageList.add(new ImageItem());
		gvAdapter = new ImagePubGvAdapter(this, selectedImageList);
		GridView gv = (GridView) findViewById(R.id.evt_pub_image_gv);
		gv.setAdapter(gvAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, the placeholder, opens the picker; tapping a real image does
				// nothing. "total" is the number of real images, and "flag" is true when none of
				// them is marked selected.
				if (position == selectedImageList.size() - 1) {
					Intent intent = new Intent(EventPublishActivity.this, MutilImageWallActivity.class);
					intent.putExtra("total", selectedImageList.size() - 1);
					intent.putExtra("flag", !ImageItem.hasSelected(selectedImageList));
					startActivityForResult(intent, SELECT_PHOTO);
				}
			}
		});

		findViewById(R.id.evt_pub_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Content is required; address may be left empty.
				if (TextUtils.isEmpty(etContent.getText())) {
					Toast.makeText(EventPublishActivity.this, "请填写事件内容", Toast.LENGTH_SHORT).show();
					return;
				}
				progressDialog.show();
				RequestMap map = new RequestMap();
				// Stops before the placeholder. Missing or zero-length files are skipped, but keys
				// keep the list index: with images 0 to 2 and file 1 missing, the parts are
				// fileField_0 and fileField_2.
				for (int i = 0; i < selectedImageList.size() - 1; i++) {
					File photoFile = new File(selectedImageList.get(i).sourcePath);
					if (photoFile.exists() && photoFile.length() > 0) {
						map.put("fileField_" + i, photoFile);
					}
				}
				// The upload is sent even when no file qualified.
				mLoadController = RequestManager.getInstance().upload(Config.BASE_RES_URL + "ImageUpload", map,
						requestListener, BATCH_UPLOAD);
			}
		});
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// The upload response must be a JSON array of UploadImgResp, and the user info must be
			// present, since user is used without a null check.
			if (actionId == BATCH_UPLOAD) {
				LoginResp user = getDataReference().getUserInfo();
				EventPubReq req = new EventPubReq();
				req.setUserId(user.getUserId());
				req.setCcId(user.getCcId());
				req.setContent(etContent.getText().toString());
				req.setAddress(etAddress.getText().toString());
				req.setTypeName(spnType.getSelectedItem().toString());
				req.setPics(JSON.parseArray(response, UploadImgResp.class));
				mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "event/publish",
						JSON.toJSONString(req), requestListener, EVENT_PUB);
				// Returning here keeps the dialog open for the publish request.
				return;
			}
			// Reached only for EVENT_PUB; a result of 0 means the event was published and the
			// screen closes.
			progressDialog.dismiss();
			BaseResp resp = JSON.parseObject(response, BaseResp.class);
			if (resp.getResult() == 0) {
				Toast.makeText(EventPublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(EventPublishActivity.this, resp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			progressDialog.dismiss();
			Toast.makeText(EventPublishActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignored unless the picker returned a list. With RESULT_SELECT, previously selected items
		// are removed first, so the returned list replaces them; otherwise it is appended.
		// Inserting at size() - 1 keeps the placeholder last.
		if (requestCode == SELECT_PHOTO && data != null && data.getSerializableExtra("IMAGE_DATA_LIST") != null) {
			if (resultCode == MutilImageWallActivity.RESULT_SELECT) {
				ImageItem.removeSelected(selectedImageList);
			}
			selectedImageList.addAll(selectedImageList.size() - 1,
					(List<ImageItem>) data.getSerializableExtra("IMAGE_DATA_LIST"));
			gvAdapter.notifyDataSetChanged();
		}
	}
}
