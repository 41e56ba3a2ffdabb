/*
 * Shows one second-hand listing whose id comes from the launching intent's "id" extra. onCreate
 * binds the views and posts a detail request with action id 0. requestListener then fills the text
 * fields, the image grid and the delete button's visibility from that reply. The delete button
 * posts a second request with action id 1 to the same listener, which closes the screen when the
 * result is 0. Both requests share mLoadController, the user info read at start and the one
 * listener, so the action id is what routes each reply; the comment list is filled locally and the
 * comment button only toggles a reply popup.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.adapter.SecHandInfoImgAdapter;
import com.welvitor.zsmartcc.sc.domain.req.DeleteSeHandReq;
import com.welvitor.zsmartcc.sc.domain.req.SecHandInfoReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.SecHandInfoResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.NoscrollbarGridView;
import com.welvitor.zsmartcc.widget.NoscrollbarListView;
import com.welvitor.zsmartcc.widget.SimpleReplyPopWin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondHandInfoActivity extends BaseActivity {
	
	private ImageButton backBtn;
	
	private TextView secHandInfoTitle;
	private TextView secHandInfoDesc;
	private TextView secHandInfoPrice;
	private TextView secHandInfoClass;
	private TextView secHandInfoAddress;
	private TextView secHandInfoContact;
	private TextView secHandInfoMobile;
	
	private NoscrollbarGridView gv = null;
	private SecHandInfoImgAdapter gvAdapter = null;
	/**
	 * The image adapter reads this same list object, so replies clear and refill it in place and
	 * then call notifyDataSetChanged rather than replacing it.
	 */
	private List<String> gvData = new ArrayList<String>();
	
	private NoscrollbarListView lv = null;
	private SimpleAdapter lvAdapter = null;
	/**
	 * Raw list of maps whose keys must match the from array given to SimpleAdapter below.
	 */
	private List lvData = new ArrayList();
	
	private ImageButton cmtImgBtn;
	
	private SimpleReplyPopWin simpleReplyWin;
	
	private String goodsId;
	
	private LinearLayout ll_image;
	
	private Button btn_delete;
	
	/**
	 * May be null; the owner check in the detail reply handles that case by hiding the delete
	 * button.
	 */
	private LoginResp mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_hand_info);
		goodsId = getIntent().getStringExtra("id");
		Log.i("second hand id", goodsId);
		// Read before any request is sent; it feeds both the owner check in the detail reply and
		// the user id in the delete request.
		mUserInfo = getDataReference().getUserInfo();
		backBtn = (ImageButton)findViewById(R.id.sec_hand_info_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		secHandInfoTitle = (TextView)findViewById(R.id.sec_hand_info_title);
		secHandInfoDesc = (TextView)findViewById(R.id.sec_hand_info_desc);
		secHandInfoPrice = (TextView)findViewById(R.id.sec_hand_info_price);
		secHandInfoClass = (TextView)findViewById(R.id.sec_hand_info_class);		
		secHandInfoAddress = (TextView)findViewById(R.id.sec_hand_info_address);		
		secHandInfoContact = (TextView)findViewById(R.id.sec_hand_info_contact);		
		secHandInfoMobile = (TextView)findViewById(R.id.sec_hand_info_mobile);		
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		
		// 获取二手信息详情
		String url = Config.BASE_URL + "stm/getGoodsDetail";
		SecHandInfoReq reqParam = new SecHandInfoReq();
		reqParam.setGoodsId(goodsId);
				
		// Action id 0 marks this reply as the listing detail in both onSuccess and onError.
		mLoadController = RequestManager.getInstance().post(url, JSON.toJSONString(reqParam), requestListener, 0);
		
		gv = (NoscrollbarGridView)findViewById(R.id.sec_hand_image_gv);
		gvAdapter = new SecHandInfoImgAdapter(this, gvData);
		gv.setAdapter(gvAdapter);
		
		lv = (NoscrollbarListView)findViewById(R.id.sec_hand_msg_lv);
		// The five rows are built here with the same three keys and fixed text; no server reply
		// feeds this list.
		for(int i = 0; i < 5; i++) {
			Map d = new HashMap();
			d.put("userName", "用户名称");
			d.put("desc", "用户留言" + 1);
			d.put("createDate", "2015-03-21 13:32:25");
			
			lvData.add(d);
		}
		
		// Each key is copied into the view id at the same index: userName to R.id.userName, desc
		// to R.id.desc, createDate to R.id.create_date.
		lvAdapter = new SimpleAdapter(this, lvData, R.layout.item_sec_hand_cmt,
				new String[] { "userName", "desc", "createDate" }, new int[] {
						R.id.userName, R.id.desc, R.id.create_date });
		lv.setAdapter(lvAdapter);
		
		cmtImgBtn = (ImageButton)findViewById(R.id.sec_hand_comment);
		cmtImgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is created on the first tap and shown at the bottom of ll_main; each
				// later tap hides it if showing and shows it otherwise.
				if (simpleReplyWin == null) {
					simpleReplyWin = new SimpleReplyPopWin(
							SecondHandInfoActivity.this);
					simpleReplyWin.showAtLocation(
							(View) findViewById(R.id.ll_main),
							Gravity.BOTTOM, 0, 0);
				} else {
					if (simpleReplyWin.isShowing()) {
						simpleReplyWin.dismiss();
					} else {
						simpleReplyWin.showAtLocation(
								(View) findViewById(R.id.ll_main),
								Gravity.BOTTOM, 0,
								0);
					}
				}
			}

		});
		
		// 提交删除
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mUserInfo must be non-null here; the detail reply makes this button visible only
				// when it is non-null and its user id equals the listing's.
				DeleteSeHandReq deleteSeHandReq = new DeleteSeHandReq();
				deleteSeHandReq.setChannel("1");
				deleteSeHandReq.setGoodsId(goodsId);
				deleteSeHandReq.setUserId(mUserInfo.getUserId());
				// Only the delete request shows this dialog, which is why both callbacks cancel it
				// only for action id 1.
				showNetProgressDialog();
				String url = Config.BASE_URL + "stm/deleteSeHand";
				mLoadController = RequestManager.getInstance().post(url,
						JSON.toJSONString(deleteSeHandReq), requestListener, 1);
			}
		});
	}
	
	/**
	 * One listener serves both requests; onSuccess does nothing for an action id other than 0 or
	 * 1.
	 */
	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if (actionId == 0) {
				SecHandInfoResp secHandInfoResp = JSON.parseObject(response,
						SecHandInfoResp.class);
				// Result 0 means success; any other value shows the server's resultMsg and leaves
				// the fields as they were.
				if (secHandInfoResp.getResult() == 0) {
					// 判断用户是否本人，显示删除按钮
					if (mUserInfo == null
							|| !mUserInfo.getUserId().equals(
									secHandInfoResp.getUserId())) {
						// For example a logged-in user id "u1" against listing owner "u2" hides
						// the button, and a null mUserInfo hides it without calling getUserId.
						btn_delete.setVisibility(View.GONE);
					} else {
						btn_delete.setVisibility(View.VISIBLE);
					}

					
					secHandInfoTitle.setText(secHandInfoResp.getTitle());
					secHandInfoDesc.setText(secHandInfoResp.getDesc());
					secHandInfoPrice.setText(secHandInfoResp.getPrice());
					secHandInfoClass.setText(secHandInfoResp.getClassName());
					secHandInfoAddress.setText(secHandInfoResp.getAddress());
					secHandInfoContact.setText(secHandInfoResp.getContactPerson());
					secHandInfoMobile.setText(secHandInfoResp.getContactPhone());
					
					// Cleared first so a repeated detail reply replaces the images instead of
					// appending to them.
					gvData.clear();

					if (secHandInfoResp.getShImages() != null
							&& secHandInfoResp.getShImages().size() > 0) {
						ll_image.setVisibility(View.VISIBLE);
						gvData.addAll(secHandInfoResp.getShImages());
					} else {
						// With no images the grid still gets one "empty_photo" entry, but its
						// container ll_image is hidden.
						gvData.add("empty_photo");
						ll_image.setVisibility(View.GONE);
					}

					gvAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(SecondHandInfoActivity.this, secHandInfoResp.getResultMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else if (actionId == 1) {
				// Closes the dialog opened by the delete tap before the reply is parsed.
				cancelNetProgressDialog();
				// 处理删除请求
				BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
				if (baseResp.getResult() == 0) {
					Toast.makeText(getApplicationContext(), "删除成功",
							Toast.LENGTH_SHORT).show();
					// 删除成功后关闭页面
					SecondHandInfoActivity.this.finish();
				} else {
					Toast.makeText(getApplicationContext(),
							baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Either request's failure shows the same toast; only the delete request has a dialog
			// to close.
			if (actionId == 1) {
				cancelNetProgressDialog();
			}
			Toast.makeText(SecondHandInfoActivity.this,
					"服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

	};

}
