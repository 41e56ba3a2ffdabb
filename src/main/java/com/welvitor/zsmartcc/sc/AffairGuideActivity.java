/*
 * Loads and shows the guide for one work item, whose id arrives in the "itemId" intent extra.
 * onCreate binds the text views, then getAffairGuide posts that id. The listener shows a progress
 * dialog while the request runs, then fills each field from the reply. Multi-line text is indented
 * by addEmptyChar4Str, an empty field shows an indented "无", and the related-audit rows appear
 * only when the audit flag is "Y". A nonzero result shows the server's message; a failed request
 * shows a connection-error toast.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.req.AffairGuideReq;
import com.welvitor.zsmartcc.sc.domain.resp.AffairGuideResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

public class AffairGuideActivity extends BaseActivity {
	private ImageButton backBtn;
	private String itemId;
	private TextView itemName, condition, meterial, program, limitDate,
			ccAuditFlag, ccAuditItem,tv_audit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affair_guide);

		// 返回button
		backBtn = (ImageButton) findViewById(R.id.affair_guide_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AffairGuideActivity.this.finish();
			}
		});

		// 办事指南标题
		itemName = (TextView) findViewById(R.id.item_name);
		// 前置条件
		condition = (TextView) findViewById(R.id.condition);
		// 所需材料
		meterial = (TextView) findViewById(R.id.meterial);
		// 办理程序
		program = (TextView) findViewById(R.id.program);
		// 回执日期
		limitDate = (TextView) findViewById(R.id.limit_date);
		// 是否有关联业务审核
		ccAuditFlag = (TextView) findViewById(R.id.ccAuditFlag);
		// 具体关联业务
		ccAuditItem = (TextView) findViewById(R.id.ccAuditItem);

		// 绑定itemId
		itemId = getIntent().getStringExtra("itemId");
		// tv_audit must be bound before getAffairGuide runs, since the reply handler changes its
		// visibility.
		tv_audit = (TextView) findViewById(R.id.tv_audit); 
		// 请求具体办事指南
		getAffairGuide();
	}

	private void getAffairGuide() {
		String url = Config.BASE_URL + "work/qryWorkGuide";
		AffairGuideReq reqParams = new AffairGuideReq();
		reqParams.setItemId(itemId);

		// actionId 0 is passed but never read by the listener, because this screen sends only one
		// kind of request.
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParams), requestListener, 0);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
			System.out.println("request send...");
			showNetProgressDialog();
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// The dialog is dismissed before parsing, so it closes whatever the reply holds.
			cancelNetProgressDialog();
			Log.i("affair guide", response);
			AffairGuideResp affairGuideResp = JSON.parseObject(response,
					AffairGuideResp.class);
			if (affairGuideResp.getResult() == 0) {
				String spaceStr = "        ";
				// An empty title falls back to fixed placeholder text. It is not indented like the
				// other fields.
				if (!TextUtils.isEmpty(affairGuideResp.getItemName())) {
					itemName.setText(affairGuideResp.getItemName());
				} else {
					itemName.setText("办事指南标题");
				}

				if (!TextUtils.isEmpty(affairGuideResp.getCondition())) {
					condition
							.setText(addEmptyChar4Str(affairGuideResp
									.getCondition()));
				} else {
					condition.setText(spaceStr + "无");
				}

				if (!TextUtils.isEmpty(affairGuideResp.getMeterial())) {
					meterial
							.setText(addEmptyChar4Str(affairGuideResp
									.getMeterial()));
				} else {
					meterial.setText(spaceStr + "无");
				}

				if (!TextUtils.isEmpty(affairGuideResp.getProgram())) {
					program
							.setText(addEmptyChar4Str(affairGuideResp
									.getProgram()));
				} else {
					program.setText(spaceStr + "无");
				}

				if (!TextUtils.isEmpty(affairGuideResp.getLimitDate())) {
					limitDate
							.setText(addEmptyChar4Str(affairGuideResp
									.getLimitDate()));
				} else {
					limitDate.setText(spaceStr + "无");
				}

				// Flag "Y" shows the related item and its label tv_audit. Any other non-empty flag
				// hides both. The flag text itself is looked up in Config.FLAG_BOOL. An empty flag
				// leaves both rows as the layout set them.
				if (!TextUtils.isEmpty(affairGuideResp.getCcAuditFlag())) {
					String flag = affairGuideResp.getCcAuditFlag();
					if("Y".equals(flag)){
						ccAuditItem.setVisibility(View.VISIBLE);
						tv_audit.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(affairGuideResp.getCcAuditItem())){
							ccAuditItem.setText(addEmptyChar4Str(affairGuideResp
									.getCcAuditItem()));
						}else{
							ccAuditItem.setText(spaceStr + "无");
						}
					}else{
						ccAuditItem.setVisibility(View.GONE);
						tv_audit.setVisibility(View.GONE);
					}
					ccAuditFlag.setText(addEmptyChar4Str(Config.FLAG_BOOL.get(flag)));
				} else {
					ccAuditFlag.setText(spaceStr + "无");
				}
			} else {
				// On a nonzero result every field keeps its layout text, and only the message is
				// shown.
				Toast.makeText(AffairGuideActivity.this,
						affairGuideResp.getResultMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			cancelNetProgressDialog();
			Toast.makeText(AffairGuideActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 添加空格,分别在开始和换行处，添加空格
	 * 
	 * @return
	 */
	private String addEmptyChar4Str(String str) {
		// Indents the start of the text and each line after a newline by eight spaces, e.g. "a\nb"
		// becomes "        a\n        b". The replacement contains no $ or backslash, so
		// replaceAll inserts it literally.
		String spaceStr = "        ";
		str = spaceStr + str;
		str = str.replaceAll("\n", "\n" + spaceStr);
		Log.i("str", str);
		return str;
	}
}
