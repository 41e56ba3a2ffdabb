/*
 * Lets the user attach photos to an event and submit a handling action for it. The grid's list
 * starts with one placeholder item, and picked images are inserted before it, so the placeholder
 * is kept last as the add cell. Submitting uploads the image files to "ImageUpload" first.
 * uploadHandler then sends an EventHandleReq with eventId, the user id, ACTION_FLAG and the
 * uploaded pictures to "event/handle", and handleListener closes the activity on a zero result.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welvitor.zsmartcc.sc.adapter.ImagePubGvAdapter;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.sc.domain.req.EventHandleReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class EventHandlerActivity extends BaseActivity {

	/**
	 * Read from the intent with a default of 1, then sent as a string in the handle request.
	 */
	private int ACTION_FLAG = 1;
	private String eventId;

	private List<ImageItem> selectedImageList = new ArrayList<ImageItem>();
	private GridView gv;
	private ImagePubGvAdapter gvAdapter;

	// 添加图片用的特征值
	private static final int SELECT_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_handler);

		ImageButton backBtn = (ImageButton) this
				.findViewById(R.id.evt_handler_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventHandlerActivity.this.finish();
			}
		});

		ACTION_FLAG = getIntent().getIntExtra("ACTION_FLAG", 1);
		eventId = getIntent().getStringExtra("eventId");

		gv = (GridView) findViewById(R.id.gv_selected_image);
		
		// Placeholder item for the add cell; real images sit at positions 0 to size - 2.
		ImageItem t = new ImageItem();
		t.isSelected = false;
		selectedImageList.add(t);
		gvAdapter = new ImagePubGvAdapter(this, selectedImageList);
		gv.setAdapter(gvAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0,// The AdapterView
														// where the click
														// happened
					View arg1,// The view within the AdapterView that was
								// clicked
					int position,// The position of the view in the adapter
					long arg3// The row id of the item that was clicked
			) {
				// Only the last cell opens the picker; "total" is the number of real images and
				// "flag" is true when ImageItem.hasSelected finds no selected item.
				if (position == selectedImageList.size() - 1) {
					Intent intent = new Intent(EventHandlerActivity.this,
							MutilImageWallActivity.class);
					intent.putExtra("total", selectedImageList.size() - 1);
					intent.putExtra("flag", !ImageItem.hasSelected(selectedImageList));
					startActivityForResult(intent, SELECT_PHOTO);
				}
			}
		});

		Button evtSubmitBtn = (Button) findViewById(R.id.evt_hand_btn);
		evtSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!selectedImageList.isEmpty()) {
					String requestURL = Config.BASE_RES_URL + "ImageUpload";
					try {
						RequestParams params = new RequestParams();
						// The loop stops before the placeholder; missing or empty files are
						// skipped but keep their index in the key, so with file 1 missing, the
						// parts are fileField_0 and fileField_2.
						for (int i = 0; i < selectedImageList.size() - 1; i++) {
							String filePath = selectedImageList.get(i).sourcePath;
							File photoFile = new File(filePath);
							if (photoFile.exists() && photoFile.length() > 0) {
								params.put("fileField_" + i, photoFile);
							}
						}
						// 先上传图片, 再提交处理
						new AsyncHttpClient().post(requestURL, params, uploadHandler);
					} catch (FileNotFoundException e) {
						// Thrown by params.put when a file can't be opened; the upload is then not
						// sent and only the trace is printed.
						e.printStackTrace();

					}

				}
			}

		});

	}

	private TextHttpResponseHandler uploadHandler = new TextHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, String response) {
			// Runs on any success status from the upload; the body is parsed as a JSON array of
			// UploadImgResp and attached as pics.
			EventHandleReq req = new EventHandleReq();
			req.setEventId(eventId);
			req.setUserId(getDataReference().getUserInfo().getUserId());
			req.setActionFlag(String.valueOf(ACTION_FLAG));
			req.setPics(JSON.parseArray(response, UploadImgResp.class));
			// The request body is the JSON text of req, and the action id is 0.
			mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "event/handle",
					JSON.toJSONString(req), handleListener, 0);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable e) {
			// A failed upload shows a toast, and event/handle is never called.
			Toast.makeText(EventHandlerActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};

	private RequestManager.RequestListener handleListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			BaseResp resp = JSON.parseObject(response, BaseResp.class);
			// A result of 0 means the server accepted the action, so the activity closes;
			// otherwise the server's message is shown and the user can retry.
			if (resp.getResult() == 0) {
				Toast.makeText(EventHandlerActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(EventHandlerActivity.this, resp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			Toast.makeText(EventHandlerActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results without data or without "IMAGE_DATA_LIST", such as a cancelled picker, leave the
		// list unchanged.
		if (data != null) {
			if (data.getSerializableExtra("IMAGE_DATA_LIST") != null) {

				@SuppressWarnings("unchecked")
				List<ImageItem> t = (List<ImageItem>) data
						.getSerializableExtra("IMAGE_DATA_LIST");

				switch (requestCode) {
				case SELECT_PHOTO:

					// RESULT_SELECT removes the currently selected images before the returned ones
					// are added.
					if (resultCode == MutilImageWallActivity.RESULT_SELECT) {
						ImageItem.removeSelected(selectedImageList);
					}
					// Inserts before the placeholder: [A, +] with B and C returned becomes [A, B,
					// C, +].
					selectedImageList.addAll(selectedImageList.size() - 1, t);
					gvAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

}
