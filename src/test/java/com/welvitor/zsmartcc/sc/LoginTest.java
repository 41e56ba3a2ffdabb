/*
 * Covers the login screen and what hangs off it: registering a number over three screens, a wrong
 * password, a login that stores the user's area and remembered password, and a password reset.
 * Before each test, the test server and MainActivity are started and HomeFragment.allAreas must be
 * filled. Screens are chained with next and start, which build the activity named by the intent a
 * screen started. SMS codes are read straight from the server's smsCodes list.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private CommunityServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		server = Server.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		Server.waitUntil(() -> HomeFragment.allAreas != null && !HomeFragment.allAreas.isEmpty());
	}

	@Test
	public void registerANewNumberInThreeStepsThenLogIn() throws Exception {
		Activity login = openLogin();
		Activity regist = next(login, R.id.btn_register);
		type(regist, R.id.et_number, "13912345678");
		Activity verify = next(regist, R.id.btn_register);
		// The verify screen carries the registId it was opened with, and the server's code stored
		// under that id is what gets typed.
		String registId = verify.getIntent().getStringExtra("registId");
		type(verify, R.id.et_verify, server.find("smsCodes", "registId", registId).getString("code"));
		Activity finish = next(verify, R.id.btn_next);
		type(finish, R.id.et_pwd, "secret1");
		type(finish, R.id.et_repwd, "secret1");
		// The last registration screen leads to a login screen, built fresh from the intent it
		// started.
		login = next(finish, R.id.btn_finish);
		logIn(login, "13912345678", "secret1");
		// A successful login starts MainActivity and stores the user, whose code is the registered
		// number.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13912345678", new DataReference(login).getUserInfo().getUserCode());
		// the new user's profile, with a name and no sex yet, gets the screen's own answer
		Activity info = ProfileTest.openUserInfo();
		type(info, R.id.userName, "小李");
		info.findViewById(R.id.user_info_save_btn).performClick();
		// Asserted without a wait, so this toast has to be shown during the click itself.
		assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		Activity login = openLogin();
		type(login, R.id.et_username, "13800000002");
		type(login, R.id.et_password, "wrong");
		login.findViewById(R.id.btn_login).performClick();
		Server.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The login screen stays open after the error toast.
		assertFalse(login.isFinishing());
	}

	@Test
	public void logInSetsTheUsersAreaAndRemembersThePassword() throws Exception {
		main.findViewById(R.id.rb_person).performClick();
		Activity login = openLogin();
		logIn(login, "13800000002", "123456");
		// The area is kept as JSON under "current_area" and read back into an Area.
		assertEquals("兴庆花园", JSON.parseObject(new DataReference(main).loadString("current_area"), Area.class).getAreaName());
		// back on the main screen: the home tab shows the user's area, the profile tab a merchant's rows
		controller.newIntent(shadowOf(login).getNextStartedActivity());
		// controller.newIntent has handed the login screen's started intent to the existing main
		// screen; idling the main looper runs the work that posted.
		shadowOf(Looper.getMainLooper()).idle();
		Spinner areas = (Spinner) main.findViewById(R.id.spn_area);
		// Polled until the spinner's selected Area carries the stored area's name.
		Server.waitUntil(() -> areas.getSelectedItem() != null && "兴庆花园".equals(((Area) areas.getSelectedItem()).getAreaName()));
		main.findViewById(R.id.rb_person).performClick();
		// Idling again lets the profile tab build its list before the row count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(9, ((ListView) main.findViewById(R.id.me_lv)).getAdapter().getCount());
		// A new login screen fills both fields from what the last login kept.
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000002", text(again, R.id.et_username));
		assertEquals("123456", text(again, R.id.et_password));
	}

	@Test
	public void forgotPasswordResetsIt() throws Exception {
		Activity forgot = next(openLogin(), R.id.tv_forgot);
		type(forgot, R.id.et_number, "13800000003");
		forgot.findViewById(R.id.btn_verify).performClick();
		// The code is read from the server only once the toast confirms the request was answered.
		Server.waitUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sms = server.find("smsCodes", "mobileNo", "13800000003");
		type(forgot, R.id.et_verify, sms.getString("code"));
		type(forgot, R.id.et_pwd, "newpass");
		type(forgot, R.id.et_repwd, "newpass");
		forgot.findViewById(R.id.btn_reset).performClick();
		Server.waitUntil(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Logging in with the new password shows the reset reached the server.
		logIn(openLogin(), "13800000003", "newpass");
	}

	private Activity openLogin() {
		// Asserts that no valid login is stored, then builds whatever screen main started most
		// recently, which these tests take to be the login screen.
		assertFalse(LoginUtil.validLogin(main));
		return start(shadowOf(main).getNextStartedActivity());
	}

	private static void logIn(Activity login, String userCode, String pwd) throws Exception {
		type(login, R.id.et_username, userCode);
		type(login, R.id.et_password, pwd);
		login.findViewById(R.id.btn_login).performClick();
		// Finishing the login screen marks success; on a failed login the screen stays open, as
		// the wrong-password test shows, and this wait does not succeed.
		Server.waitUntil(login::isFinishing);
		assertTrue(new DataReference(login).getUserInfo() != null);
	}

	/** Taps the view and returns the screen it opens, once this screen has gone or has started it. */
	static Activity next(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity below
		// still finds it.
		Server.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity start(Intent intent) {
		try {
			// The class comes from the intent's component name, so any screen can be built this
			// way; an unknown name fails the test with an AssertionError.
			return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		// The forms mix the library's EditText with the platform's, so the view's type decides
		// which setText is called.
		if (v instanceof com.rey.material.widget.EditText) {
			((com.rey.material.widget.EditText) v).setText(text);
		} else {
			((android.widget.EditText) v).setText(text);
		}
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// String.valueOf turns whichever text the widget holds into a String, giving "null" when
		// there is none.
		return String.valueOf(v instanceof com.rey.material.widget.EditText
				? ((com.rey.material.widget.EditText) v).getText() : ((android.widget.TextView) v).getText());
	}
}
