/*
 * Lets the user give a franchisee a star rating and a text, and posts both to the franchiseeGrade
 * endpoint. onCreate reads the franchisee id from the intent and binds the views. initData then
 * wires the star label and the publish button. The button posts only when the text is non-empty.
 * The shared requestListener shows the progress dialog while the request runs and closes the
 * screen once the server reports result 0.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.req.MineCommentsReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

/**
 * 评价
 */
public class CommentRemarkActivity extends BaseActivity {
	private Button mBtn_publish;
	private RatingBar mRB_grade;
	private EditText mET_comments;
	private TextView mTV_grade;
	/**
	 * Franchisee id from the starting intent's "spid" extra, sent as the request's franchisee id.
	 */
	private String mSpid;
	private CustomProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features can no longer be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments_remark);
		
		// getExtras() is null when the intent carries no extras, so the starter must put "spid",
		// as CommentsListActivity does.
		mSpid = getIntent().getExtras().getString("spid");
		System.out.println("Commtents spid:[" + mSpid + "]");
		mProgressDialog = CustomProgressDialog.createDialog(this);
		mET_comments = (EditText) findViewById(R.id.et_comments_describe);
		mRB_grade = (RatingBar) findViewById(R.id.rb_comments_star);
		mTV_grade = (TextView) findViewById(R.id.tv_rb_numbers);
		mBtn_publish = (Button) findViewById(R.id.btn_publish);
		initData();
	}

	private void initData() {
		mRB_grade.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is cut to a whole number for the label, so 3.5 shows as 3星.
				mTV_grade.setText((int) rating + "星");
			}
		});

		mBtn_publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginResp login = new DataReference(CommentRemarkActivity.this).getUserInfo();
				// userid stays null when no user info is stored, and the request is still sent
				// with it.
				String userid = null;
				if (login != null)
					userid = login.getUserId();
				String content = mET_comments.getText().toString();
				// Truncated the same way as the label, so the level sent matches the stars shown;
				// e.g. 4.5 is sent as "4".
				int level = (int) mRB_grade.getRating();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(CommentRemarkActivity.this, "评价内容不能为空!", Toast.LENGTH_SHORT).show();
				} else {
					MineCommentsReq request = new MineCommentsReq();
					request.setFranchiseeId(mSpid);
					request.setUserId(userid);
					request.setComments(content);
					request.setLevel(String.valueOf(level));
					System.out.println("评论提交：" + JSON.toJSONString(request));
					// The last argument, 0, is the request code that comes back as the code
					// argument of the listener callbacks.
					mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "convenience/franchiseeGrade", JSON.toJSONString(request),
							requestListener, 0);
				}
			}
		});
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String data, String msg, int code) {
			mProgressDialog.dismiss();
			// code is the request code 0 passed to post, not the server's answer; that answer is
			// read from BaseResp below.
			if (code == 0) {
				if (TextUtils.isEmpty(data)) {
					Toast.makeText(CommentRemarkActivity.this, "服务器返回数据为空!", Toast.LENGTH_SHORT).show();
				} else {
					try {
						BaseResp reponse = JSON.parseObject(data, BaseResp.class);
						if (reponse != null) {
							if (reponse.getResult() == 0) {
								Toast.makeText(CommentRemarkActivity.this, "评价成功!", Toast.LENGTH_SHORT).show();
								// Only a result of 0 closes the screen; on any other result the
								// text stays for another try.
								finish();
							} else {
								Toast.makeText(CommentRemarkActivity.this, "评价提交失败!", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(CommentRemarkActivity.this, "服务器返回数据失败!", Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
					}
				}
			}
		}

		@Override
		public void onRequest() {
			mProgressDialog.show();
		}

		@Override
		public void onError(String data, String msg, int code) {
			// A failed request keeps the screen open with the entered text and rating.
			mProgressDialog.dismiss();
			Toast.makeText(CommentRemarkActivity.this, "提交服务器失败!", Toast.LENGTH_SHORT).show();
		}
	};
	
}
