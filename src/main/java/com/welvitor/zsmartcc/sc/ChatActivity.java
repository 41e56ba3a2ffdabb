/*
 * Runs a one-to-one conversation. onCreate builds a ChatUser from the launching Intent's extras
 * plus the logged-in user's head picture, and onResume fetches the whole conversation. Text is
 * posted as form fields. Pictures picked from the gallery, and voice clips recorded while the
 * voice button is held, are uploaded as files with the same fields moved into the query string.
 * One listener handles every request and tells loads from sends by action id. Each successful send
 * triggers a fresh load, so the list always shows what the server returned last.
 */
package com.welvitor.zsmartcc.sc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.welvitor.zsmartcc.sc.adapter.ChatAdapter;
import com.welvitor.zsmartcc.sc.domain.ChatUser;
import com.welvitor.zsmartcc.sc.domain.ServMsg;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.RecvMsgResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天: 显示与对方的会话消息, 发送文字(可含表情代码)、图片和语音消息
 */
public class ChatActivity extends BaseActivity {
	/**
	 * Action ids handed to RequestManager and passed back to mListener.onSuccess; any id other
	 * than LOAD_MSG is handled as a send result.
	 */
	private static final int LOAD_MSG = 0;
	private static final int SEND_MSG = 1;
	/**
	 * Request code for the gallery pick; it is compared only in onActivityResult, so sharing the
	 * value 1 with SEND_MSG does not mix them.
	 */
	private static final int SELECT_PICTURE = 1;

	private ListView lv_chat;
	private EditText et_content;
	private ChatUser mChatUser;
	/**
	 * Backing list shared with ChatAdapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<ServMsg> mServMsgs = new ArrayList<ServMsg>();
	private ChatAdapter adapter;
	/**
	 * Non-null only between a successful startRecord and the following stopRecord; the touch
	 * handler uses this to decide whether a release should stop and send.
	 */
	private MediaRecorder mRecorder;
	private File mVoiceFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		// The launching Intent must carry the extras read below, since getExtras() is used without
		// a check.
		Bundle extras = getIntent().getExtras();
		mChatUser = new ChatUser();
		mChatUser.setInstId(extras.getString("msgInstId"));
		mChatUser.setPeerInstId(extras.getString("peer_msgInstId"));
		mChatUser.setPeerInstName(extras.getString("peer_inst_name"));
		mChatUser.setPeerInstHeadPic(extras.getString("peer_inst_head"));
		// Without user info the own head picture is simply left unset in ChatUser.
		LoginResp userInfo = getDataReference().getUserInfo();
		if (userInfo != null) {
			mChatUser.setInstHeadPic(userInfo.getHeadPic());
		}

		((TextView) findViewById(R.id.tv_title)).setText(mChatUser.getPeerInstName());
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_content = (EditText) findViewById(R.id.et_content);
		adapter = new ChatAdapter(mServMsgs, this, mChatUser);
		lv_chat.setAdapter(adapter);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString();
				if (TextUtils.isEmpty(content)) {
					return;
				}
				// Text messages use type "0"; the typed text travels as the msgContent form field.
				Map<String, String> reqParam = message("0");
				reqParam.put("msgContent", content);
				mLoadController = RequestManager.getInstance().post(Config.BASE_MESSAGE_URL + "servMsg/sendMsg",
						reqParam, mListener, SEND_MSG);
			}
		});
		findViewById(R.id.btn_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});
		// 按住录音, 松开发送
		findViewById(R.id.btn_voice).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the permission is missing, every touch only requests it; recording starts
				// on the first press after it is granted.
				if (ContextCompat.checkSelfPermission(ChatActivity.this,
						Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ChatActivity.this,
							new String[] { Manifest.permission.RECORD_AUDIO }, 0);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP && mRecorder != null) {
					stopRecord();
					sendFile("2", mVoiceFile);
				}
				// Returning false leaves the event to the button's own touch handling as well.
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume also refreshes the conversation after returning from the
		// gallery picker.
		loadMsgs();
	}

	/**
	 * Asks for the full conversation between the two instance ids; the LOAD_MSG branch of
	 * mListener replaces the shown list with the result.
	 */
	private void loadMsgs() {
		Map<String, String> reqParam = new HashMap<String, String>();
		reqParam.put("msgInstId", mChatUser.getInstId());
		reqParam.put("peerMsgInstId", mChatUser.getPeerInstId());
		reqParam.put("channel", "1");
		mLoadController = RequestManager.getInstance().post(Config.BASE_MESSAGE_URL + "servMsg/recvMsg", reqParam,
				mListener, LOAD_MSG);
	}

	/**
	 * Builds the fields shared by all sends: sender, receiver, type and a fixed channel. Each call
	 * returns a new mutable map, so callers can add message content to it.
	 */
	private Map<String, String> message(String msgType) {
		Map<String, String> reqParam = new HashMap<String, String>();
		reqParam.put("sender", mChatUser.getInstId());
		reqParam.put("receiver", mChatUser.getPeerInstId());
		reqParam.put("msgType", msgType);
		reqParam.put("channel", "1");
		return reqParam;
	}

	/**
	 * 图片(1)或语音(2)消息: 上传文件, 消息参数放在地址中
	 */
	private void sendFile(String msgType, File file) {
		// The request body carries only the file part "fileField", so the message fields go into
		// the URL as query parameters.
		Uri.Builder url = Uri.parse(Config.BASE_MESSAGE_URL + "servMsg/sendMsg").buildUpon();
		for (Map.Entry<String, String> e : message(msgType).entrySet()) {
			url.appendQueryParameter(e.getKey(), e.getValue());
		}
		RequestMap map = new RequestMap();
		map.put("fileField", file);
		mLoadController = RequestManager.getInstance().upload(url.toString(), map, mListener, SEND_MSG);
	}

	/**
	 * Creates VOICE_DIR if needed and names the clip after the current time in milliseconds.
	 * MediaRecorder requires this order: source, format, encoder, output file, prepare, start. On
	 * any exception mRecorder is set back to null, which makes the release handler skip stopping
	 * and sending.
	 */
	private void startRecord() {
		try {
			new File(Config.VOICE_DIR).mkdirs();
			mVoiceFile = new File(Config.VOICE_DIR, System.currentTimeMillis() + ".amr");
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
			Toast.makeText(this, "正在录音, 松开发送", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder = null;
		}
	}

	/**
	 * stop() throws a RuntimeException when no audio data was captured, for example after a very
	 * short press. That is only logged, release still runs, and the field is cleared, so the
	 * caller then sends whatever file exists.
	 */
	private void stopRecord() {
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data is handled. The picked image's DATA column gives a file path
		// to upload as type "1". The cursor is closed whether or not a row was found.
		if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null) {
			String[] column = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(data.getData(), column, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				sendFile("1", new File(cursor.getString(0)));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// A result of 0 replaces the whole list and scrolls to the newest message at the end.
			if (actionId == LOAD_MSG) {
				RecvMsgResp recvMsgResp = JSON.parseObject(response, RecvMsgResp.class);
				if (recvMsgResp.getResult() == 0) {
					mServMsgs.clear();
					mServMsgs.addAll(recvMsgResp.getServMsgs());
					adapter.notifyDataSetChanged();
					lv_chat.setSelection(mServMsgs.size() - 1);
				}
			} else {
				// Every non-load action is a send, including picture and voice uploads. On result
				// 0 the input box is cleared and the conversation reloaded; otherwise the server's
				// message is shown.
				BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
				if (baseResp.getResult() == 0) {
					et_content.setText("");
					loadMsgs();
				} else {
					Toast.makeText(ChatActivity.this, baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onRequest() {
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Loads and sends get the same generic failure toast.
			Toast.makeText(ChatActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};
}
