/*
 * Drives the profile tab of MainActivity under Robolectric against the server that Server.start
 * returns. It checks the header row, where each list row leads, and the share, about and
 * version-check entries. Every test begins in start(), which starts the server and opens the tab.
 * openProfileTab builds a fresh activity, so a change to the saved userInfo is read again. tap
 * clicks a row, drains the main looper and hands back the next started activity, so checks on
 * intents consume them in order.
 */
package com.welvitor.zsmartcc.sc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.service.UpdateService;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {
	/**
	 * The activity under test; reassigned whenever openProfileTab or a test builds a new
	 * MainActivity, so the helpers always act on the latest one.
	 */
	private MainActivity main;

	@Before
	public void start() throws Exception {
		Server.start();
		openProfileTab();
	}

	private void openProfileTab() {
		// setup() runs create, start and resume, so the tab's lists are filled from whatever
		// userInfo DataReference holds at this moment.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_person).performClick();
		// Clicking the radio button only posts work; idling the main looper runs it, so the
		// profile lists exist before a test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the given position of the list with no view, using the position as the id too, then
	 * idles the looper. Returns the next started activity, or null when the click started none, as
	 * with the message-tab row.
	 */
	private Intent tap(int listId, int row) {
		((ListView) main.findViewById(listId)).performItemClick(null, row, row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private String header() {
		ListView person = (ListView) main.findViewById(R.id.person_lv);
		// The tab fills person_lv with maps; the first map's name is the login prompt when logged
		// out and the mobile number when logged in.
		return ((Map<?, ?>) person.getAdapter().getItem(0)).get("name").toString();
	}

	@Test
	public void profileTabShowsTheLoginStateAndEachRowOpensItsScreen() throws Exception {
		assertEquals("登录/注册", header());
		// With no session saved, the header offers login and the first me_lv row opens
		// LoginActivity.
		assertEquals(LoginActivity.class.getName(), tap(R.id.me_lv, 0).getComponent().getClassName());

		// Seed user 2 is round-tripped through fastjson into a LoginResp and saved under userInfo,
		// as a login would save it; the tab is then rebuilt so the new session is read.
		LoginResp merchant = JSON.parseObject(Server.start().find("users", "userId", "2").toJSONString(), LoginResp.class);
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo", JSON.toJSONString(merchant));
		openProfileTab();
		assertEquals("13800000002", header());
		// every row of both lists is laid out on the page
		for (int id : new int[] { R.id.me_lv, R.id.system_lv }) {
			ListView lv = (ListView) main.findViewById(id);
			// Child count equal to adapter count means no row is off screen, which the tap loop
			// below depends on.
			assertEquals(lv.getAdapter().getCount(), lv.getChildCount());
		}
		// The array index is the me_lv row. A null marks row 2, which switches tabs instead of
		// starting an activity and is checked separately.
		Class<?>[] screens = { ModifyPwdActivity.class, MyCommentActivity.class, null, EventListActivity.class,
				ServiceOrderListActivity.class, MerchantActivity.class, MySecondHandActivity.class,
				MyCarPoolListActivity.class, ExpressActivity.class };
		for (int row = 0; row < screens.length; row++) {
			if (screens[row] != null) {
				assertEquals(screens[row].getName(), tap(R.id.me_lv, row).getComponent().getClassName());
			}
		}
		// Row 2 starts nothing and checks rb_msg instead, so rb_person must be clicked again
		// before system_lv is used.
		tap(R.id.me_lv, 2);
		assertTrue(((RadioButton) main.findViewById(R.id.rb_msg)).isChecked());

		main.findViewById(R.id.rb_person).performClick();
		assertEquals(SubmitAdviActivity.class.getName(), tap(R.id.system_lv, 1).getComponent().getClassName());
		Intent about = tap(R.id.system_lv, 2);
		// Robolectric only records started intents, so AboutActivity is built from the recorded
		// intent to read its version text.
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("社区通  V1.0.0", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());
	}

	/** After a logout the header row, drawn again in the same view, shows the default head. */
	@Test
	public void logOutBringsBackTheDefaultHead() throws Exception {
		LoginResp user = JSON.parseObject(Server.start().find("users", "userId", "1").toJSONString(), LoginResp.class);
		// Pointing the head picture at the local server makes the header load a real picture
		// instead of the default one.
		user.setHeadPic("http://127.0.0.1:18080/zsmartcc/res/pic/e1.png");
		new DataReference(main).saveData("userInfo", JSON.toJSONString(user));
		// The controller is kept so this same activity can be paused and resumed; a rebuilt
		// activity would not test redrawing the header in place.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.rb_person).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView person = (ListView) main.findViewById(R.id.person_lv);
		// The default head has intrinsic width 48, so any other width means the downloaded picture
		// has replaced it.
		Server.waitUntil(() -> ((ImageView) person.getChildAt(0).findViewById(R.id.photo_iv)).getDrawable().getIntrinsicWidth() != 48);
		new DataReference(main).saveData("userInfo", null);
		// Clearing the session and cycling pause and resume redraws the header; the same person
		// view captured earlier is read again.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(48, ((ImageView) person.getChildAt(0).findViewById(R.id.photo_iv)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void shareOpensThePanelWithTheAppsTexts() {
		// system_lv row 0 opens an AlertDialog rather than an activity, so its title and the start
		// of its message are read through the shadow.
		tap(R.id.system_lv, 0);
		ShadowAlertDialog panel = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("银川智慧城市", panel.getTitle().toString());
		assertTrue(panel.getMessage().toString().startsWith("share content"));
	}

	@Test
	public void versionCheckSaysLatestOrOffersTheUpdateAndDownloadsIt() throws Exception {
		CommunityServer server = Server.start();
		// The seed version record matches the app, so the first check ends in a toast saying no
		// upgrade is needed.
		checkVersion();
		Server.waitUntil(() -> "已经是最新的版本，无需升级".equals(ShadowToast.getTextOfLatestToast()));

		// Raising the record's versionCode forces an update offer; the finally block restores the
		// seed value even when an assertion fails.
		server.find("versions", "appName", "CCSC").put("versionCode", "1.1.0");
		try {
			checkVersion();
			Server.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("发现新版本，建议立即更新应用", shadowOf(offer).getMessage().toString());
			// Accepting the offer starts UpdateService, so its intent is taken from the
			// application's started services, not activities.
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());

			// Started services are not run, so the service is built from the recorded intent and
			// given one command. Its download finishes on its own and ends by starting an install
			// activity; that intent's data path names the file whose bytes are compared.
			Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
			Server.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			File apk = new File(install.getData().getPath());
			assertEquals("zsmartcc 1.0.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		} finally {
			server.find("versions", "appName", "CCSC").put("versionCode", "1.0.0");
		}
	}

	/**
	 * Taps system_lv row 3 and moves the looper clock on by a second so the delayed request is
	 * sent; callers still wait for the reply.
	 */
	private void checkVersion() {
		tap(R.id.system_lv, 3);
		// UpdateUtil.initUpdate asks the server after a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}
}
