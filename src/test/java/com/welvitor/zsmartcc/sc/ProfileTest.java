/*
 * Tests the screens a logged-in user reaches: password change, profile editing with address
 * pickers, head photo, real-name auth, feedback and logout. Each screen is built directly under
 * Robolectric against the seeded CommunityServer. logIn runs before every test: it saves seed user
 * 3 as the session and registers Media as the media store, so camera and gallery flows have a
 * provider. The user field is the server's own record, so checks on it see what the app's requests
 * changed, and edits made to it before opening a screen are what the screen loads. start, type and
 * text come from LoginTest; openUserInfo, pick and clickText are defined here.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import community.CommunityServer;

import static com.welvitor.zsmartcc.sc.LoginTest.start;
import static com.welvitor.zsmartcc.sc.LoginTest.text;
import static com.welvitor.zsmartcc.sc.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of a logged-in user (user 3 of the seed), started as the profile tab starts them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private CommunityServer server;
	/**
	 * The server's record for user 3, read for the current password and ids and edited to set up a
	 * test's starting state.
	 */
	private JSONObject user;

	@Before
	public void logIn() throws Exception {
		server = Server.start();
		user = server.find("users", "userId", "3");
		// The record passes through LoginResp, so the session JSON holds that class's fields
		// rather than the raw record.
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo",
				JSON.toJSONString(JSON.parseObject(user.toJSONString(), LoginResp.class)));
		// Registered under MediaStore.AUTHORITY so resolver calls to the media store reach Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/** The device's media store, which a camera intent's file output goes through (target SDK < 30). */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// A null cursor means no lookup ever finds a file; the real-name test relies on this
			// for the gallery refusal.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are accepted and stored nowhere: insert returns no URI, while delete and
			// update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void changeThePasswordAfterAWrongOldOneIsRefused() throws Exception {
		Activity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
		String old = user.getString("password");
		// The first attempt sends the stored password plus x as the old one, so the server refuses
		// it.
		type(modify, R.id.old_pwd, old + "x");
		type(modify, R.id.new_pwd, old + "1");
		type(modify, R.id.re_new_pwd, old + "1");
		modify.findViewById(R.id.setPwdBtn).performClick();
		Server.waitUntil(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// Only the old field is corrected; both new fields still hold the old password plus 1,
		// which the record must end up with.
		type(modify, R.id.old_pwd, old);
		modify.findViewById(R.id.setPwdBtn).performClick();
		// Success finishes the screen, and the toast is read only after that, so it is the success
		// message and not the earlier refusal.
		Server.waitUntil(modify::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(old + "1", user.getString("password"));
	}

	@Test
	public void editTheProfileAndSeeItAfterReopening() throws Exception {
		// a profile with no sex yet gets the screen's own answer
		user.remove("sex");
		Activity info = openUserInfo();
		// Saving with no sex is rejected at once with a toast and no request, so no wait is
		// needed.
		info.findViewById(R.id.user_info_save_btn).performClick();
		assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
		type(info, R.id.userName, "小王");
		type(info, R.id.email, "xiaowang@example.com");
		info.findViewById(R.id.sex).performClick();
		// The sex option is found in the dialog's view tree by its text and clicked.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
		// a tap after a search picks the row shown; names under "#" keep the server's order
		assertEquals("8号院", pick(info, R.id.sp_property, null, 5));
		// Searching jin filters the list, so row 0 is the first match and the label shows its
		// name.
		assertEquals("金凤小区", pick(info, R.id.sp_property, "jin", 0));
		// the old building is not one of the new property's
		info.findViewById(R.id.user_info_save_btn).performClick();
		assertEquals("住址不能为空", ShadowToast.getTextOfLatestToast());
		// A building is then chosen twice: row 1 after searching 号, then row 1 with no search,
		// which is the one saved.
		assertEquals("2号楼", pick(info, R.id.sp_build, "号", 1));
		assertEquals("1号楼", pick(info, R.id.sp_build, null, 1));
		info.findViewById(R.id.user_info_save_btn).performClick();
		Server.waitUntil(() -> "用户信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// A fresh screen shows what the server now holds; ccId 1 confirms the property's area was
		// stored with the address.
		Activity again = openUserInfo();
		assertEquals("小王", text(again, R.id.userName));
		assertEquals("女", text(again, R.id.sex));
		assertEquals("xiaowang@example.com", text(again, R.id.email));
		assertEquals("金凤小区1号楼", text(again, R.id.sp_property) + text(again, R.id.sp_build));
		assertEquals("1", user.getString("ccId"));
	}

	@Test
	public void changeTheHeadPhotoUploadsItAndSavesIt() throws Exception {
		// head_lv row 0 asks the photo wall for a result. The wall's first cell starts the camera,
		// whose OK result starts the crop. The wall's own result is then copied back to the info
		// screen, which uploads the picture.
		Activity info = openUserInfo();
		AdapterView<?> heads = (AdapterView<?>) info.findViewById(R.id.head_lv);
		heads.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult wallRequest = shadowOf(info).getNextStartedActivityForResult();
		Activity wall = start(wallRequest.intent);
		// the camera, then the crop, which writes the picture
		((AdapterView<?>) wall.findViewById(R.id.gv_photowall)).performItemClick(null, 0, 0);
		shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The cropped picture is written to external storage as cropImageTemp.jpg before the crop
		// result is delivered, so the file exists when the wall reads it.
		Files.write(new File(Environment.getExternalStorageDirectory(), "cropImageTemp.jpg").toPath(), "head".getBytes());
		shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(info).receiveResult(wallRequest.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		Server.waitUntil(() -> "头像设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Both the server record and the saved session must end with the same headPic.
		Server.waitUntil(() -> user.getString("headPic").equals(new DataReference(info).getUserInfo().getHeadPic()));
		// The new headPic must end with the file name of the latest upload, so it points at this
		// picture.
		assertTrue(user.getString("headPic").endsWith(server.list("uploads").getJSONObject(server.list("uploads").size() - 1).getString("fileName")));
	}

	@Test
	public void cancellingTheCameraOrTheCropKeepsThePhotoWallOpen() {
		// A cancelled camera starts no crop. An accepted camera followed by a cancelled crop
		// leaves the wall open, so another photo can be chosen.
		Activity wall = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
		AdapterView<?> photos = (AdapterView<?>) wall.findViewById(R.id.gv_photowall);
		photos.performItemClick(null, 0, 0);
		shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(wall).getNextStartedActivityForResult());
		photos.performItemClick(null, 0, 0);
		shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		shadowOf(wall).receiveResult(shadowOf(wall).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(wall.isFinishing());
	}

	@Test
	public void realNameAuthWithACardPhotoIsShownOnReopening() throws Exception {
		Activity info = openUserInfo();
		info.findViewById(R.id.btn_real_auth).performClick();
		Activity auth = start(shadowOf(info).getNextStartedActivity());
		type(auth, R.id.et_name, "王强");
		type(auth, R.id.et_card, "640104199001011234");
		// a gallery picture the media store has no file for is refused, not a crash
		auth.findViewById(R.id.iv_card).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		// The returned URI is a media store row that Media's query answers with null, so no file
		// can be resolved.
		shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("无法读取所选图片", ShadowToast.getTextOfLatestToast());
		auth.findViewById(R.id.iv_card).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = shadowOf(auth).getNextStartedActivityForResult().intent;
		// A 4000 by 10 PNG is written as card.jpg in external storage, where the screen looks for
		// the camera photo, before the camera result arrives.
		ImageIO.write(new BufferedImage(4000, 10, BufferedImage.TYPE_INT_RGB), "png",
				new File(Environment.getExternalStorageDirectory(), "card.jpg"));
		shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, null);
		// the preview is decoded smaller than the photo
		assertTrue(((BitmapDrawable) ((ImageView) auth.findViewById(R.id.iv_card)).getDrawable()).getBitmap().getWidth() < 4000);
		auth.findViewById(R.id.btn_save).performClick();
		Server.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("C", user.getString("realAuthFlag"));
		// with the address the profile shows
		JSONObject sent = server.find("realAuths", "userId", "3");
		// The auth request must carry the profile's ccId as areaId, plus its property and building
		// ids; joining each triple with slashes checks all three in one assertion.
		assertEquals(user.getString("ccId") + "/" + user.getString("propertyId") + "/" + user.getString("buildingId"),
				sent.getString("areaId") + "/" + sent.getString("propertyId") + "/" + sent.getString("buildingId"));
		Activity again = Robolectric.buildActivity(RealAuthActivity.class).setup().get();
		// The reopened screen loads the saved auth after it opens, hence the wait on the card
		// number before the name is read.
		Server.waitUntil(() -> "640104199001011234".equals(text(again, R.id.et_card)));
		assertEquals("王强", text(again, R.id.et_name));
	}

	@Test
	public void sendFeedback() throws Exception {
		Activity advi = Robolectric.buildActivity(SubmitAdviActivity.class).setup().get();
		type(advi, R.id.et_content, "路灯坏了");
		advi.findViewById(R.id.btn_submit).performClick();
		// The screen closes once the server stores the advice, which is then looked up by its
		// content.
		Server.waitUntil(advi::isFinishing);
		assertEquals("路灯坏了", server.find("advices", "content", "路灯坏了").getString("content"));
	}

	@Test
	public void logOutClearsTheSession() throws Exception {
		Activity info = openUserInfo();
		info.findViewById(R.id.btn_log_out).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Server.waitUntil(info::isFinishing);
		assertNull(new DataReference(info).getUserInfo());
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds UserInfoActivity and waits until head_lv has items, taken as the sign that the screen
	 * has finished loading.
	 */
	static Activity openUserInfo() throws Exception {
		Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		Server.waitUntil(() -> ((AdapterView<?>) info.findViewById(R.id.head_lv)).getCount() > 0);
		return info;
	}

	/** Opens the picker from the label, searches, taps the row and hands the result back. */
	private static String pick(Activity info, int label, String search, int row) throws Exception {
		info.findViewById(label).performClick();
		ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
		// Started activities are only recorded, so the picker is built from the request and its
		// result is copied back by hand.
		Activity picker = start(request.intent);
		AdapterView<?> list = (AdapterView<?>) picker.findViewById(R.id.lv_areas);
		// The adapter is set only when the server's areas arrive; a click before that would find
		// no row.
		Server.waitUntil(() -> list.getAdapter() != null);
		if (search != null) {
			type(picker, R.id.et_search, search);
		}
		list.performItemClick(null, row, row);
		shadowOf(info).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return text(info, label);
	}

	/**
	 * Depth-first search from view for a TextView whose text equals text exactly, clicking the
	 * first one found. Returns false when none matches. A match whose performClick returns false
	 * also counts as a miss, and the search goes on through its siblings.
	 */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (clickText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
