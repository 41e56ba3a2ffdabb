/*
 * Tests the messages tab of MainActivity against the test server: the conversations list, the
 * contacts page, the add-contact screen and opening a chat. Most tests skip the login screen:
 * logIn writes a bare user with only an id, plus the message instance id, into the app's
 * preferences and then calls goMsg. Lists come from list, which waits until a view exists and has
 * an adapter. contacts() switches to the contacts tab by touching the top bar. All tests share one
 * server's data, so row looks conversations up by peer name, and the test that adds contacts
 * removes them at its end.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rey.material.widget.EditText;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	private CommunityServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void start() throws Exception {
		server = Server.start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/** Opened before the push bind has stored the message instance, the tab lists the sessions once the app comes back with it. */
	@Test
	public void theTabWaitsForTheInstanceAgainAfterTheAppComesBack() throws Exception {
		// No instance id is stored yet, so the tab has nothing to list until the value written
		// below.
		logIn("1", null);
		shadowOf(main.getMainLooper()).idle();
		controller.pause().stop();
		// Written while the activity is stopped, so the sessions can only appear through the
		// restart and resume reading it again.
		new DataReference(main).saveData("msgInstId", "101");
		controller.restart().resume();
		// Asserted straight after resume, with no wait.
		assertEquals(2, conversations().getAdapter().getCount());
	}

	/** Logged out, the tab asks for login; after it the push bind registers and the tab lists the sessions. */
	@Test
	public void afterLoginTheTabShowsTheUsersConversations() throws Exception {
		// With no user stored, goMsg starts the login screen instead of showing the tab.
		main.goMsg();
		shadowOf(main.getMainLooper()).idle();
		Intent loginIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		final DataReference prefs = new DataReference(main);
		// The test waits for the stored instance id, written once the bind has registered, rather
		// than for the login screen to close.
		Server.waitUntil(() -> prefs.loadString("msgInstId") != null);
		assertEquals("101", prefs.loadString("msgInstId"));

		main.goMsg();
		final ListView list = conversations();
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is built straight from the adapter, so its views hold the session's data without a
		// layout pass.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("物业服务中心", text(row, R.id.tv_username));
		assertEquals("已安排师傅今天下午维修", text(row, R.id.tv_lasest_message));
		assertEquals("1", text(row, R.id.badge));
	}

	/** 李娜 follows 社区医院, found by pinyin in "add contact", then finds it among contacts by name and pinyin. */
	@Test
	public void followFromAddContactAndFindItAmongContacts() throws Exception {
		logIn("2", "102");
		conversations();
		main.findViewById(R.id.btn_add).performClick();
		Activity add = Robolectric.buildActivity(AddContactActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		ListView addable = list(add, R.id.lv_contact);
		// "she" leaves only 社区医院 in the add list.
		search(add, "she");
		assertEquals(1, addable.getAdapter().getCount());
		addable.getAdapter().getView(0, null, addable).findViewById(R.id.btn_add).performClick();
		Server.waitUntil(() -> "添加联系人成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once followed, the row leaves the add list, which is then empty under the same search.
		assertEquals(0, addable.getAdapter().getCount());

		ListView contacts = contacts();
		// Both the Chinese search and the full pinyin one keep the row on top, and the pinyin one
		// leaves exactly one row.
		search(main, "社区");
		assertEquals("社区医院", text(contacts.getAdapter().getView(0, null, contacts), R.id.tv_name));
		search(main, "shequ");
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("社区医院", text(contacts.getAdapter().getView(0, null, contacts), R.id.tv_name));
	}

	/** 张伟 unfollows 物业服务中心 from a searched list: the shown row, not the full list's, goes. */
	@Test
	public void unfollowAContact() throws Exception {
		logIn("1", "101");
		conversations();
		ListView contacts = contacts();
		assertEquals(2, contacts.getAdapter().getCount());
		search(main, "wu");
		// Row 0 is the row matched by "wu"; the unfollow must act on it rather than on row 0 of
		// the unfiltered list.
		contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.holder).performClick();
		Server.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, contacts.getAdapter().getCount());
		// Clearing the search shows that only the searched contact went and 便民超市 stayed.
		search(main, "");
		assertEquals("便民超市", text(contacts.getAdapter().getView(0, null, contacts), R.id.tv_name));
		assertEquals(1, contacts.getAdapter().getCount());
	}

	/** 王强 types before each list arrives and changes the search before each reply: the row tapped is the one followed or unfollowed. */
	@Test
	public void followAndUnfollowWhileTheSearchChanges() throws Exception {
		logIn("3", "103");
		conversations();
		main.findViewById(R.id.btn_add).performClick();
		ActivityController<AddContactActivity> adding = Robolectric.buildActivity(AddContactActivity.class,
				shadowOf(main).getNextStartedActivity()).create();
		search(adding.get(), "she"); // before the list has arrived
		Activity add = adding.start().resume().visible().get();
		ListView addable = list(add, R.id.lv_contact);
		// Typed again once the list is there, so the add below acts on the filtered row.
		search(add, "she");
		addable.getAdapter().getView(0, null, addable).findViewById(R.id.btn_add).performClick();
		search(add, ""); // before the reply
		// With the search cleared before the reply, the unfiltered list must drop the row that was
		// tapped: 4 rows remain, and adding the first of them, 便民超市, leaves 3.
		Server.waitUntil(() -> addable.getAdapter().getCount() == 4);
		assertEquals("便民超市", text(addable.getAdapter().getView(0, null, addable), R.id.tv_name));
		addable.getAdapter().getView(0, null, addable).findViewById(R.id.btn_add).performClick();
		Server.waitUntil(() -> addable.getAdapter().getCount() == 3);

		touch(1);
		// runOneTask steps the main looper one task at a time, stopping as soon as the contacts
		// page has its search box and before its list is filled.
		while (main.findViewById(R.id.et_search) == null) {
			shadowOf(main.getMainLooper()).runOneTask();
		}
		search(main, "she"); // the page is up, its list not yet
		ListView contacts = list(main, R.id.lv_contact);
		search(main, "she");
		contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.holder).performClick();
		search(main, ""); // before the reply
		Server.waitUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The unfollow hit the row matched by "she", so the one contact left is 便民超市.
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("便民超市", text(contacts.getAdapter().getView(0, null, contacts), R.id.tv_name));

		// the reply to the last unfollow comes after the page has been left
		contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.holder).performClick();
		// Switching to tab 0 leaves the contacts page before the last unfollow's reply arrives.
		tab(0);
		Server.waitUntil(() -> server.find("attentions", "userId", "3") == null);
		// The sleep and idle let the late reply be handled on the main looper after the page is
		// gone; the test passes as long as that handling throws nothing.
		Thread.sleep(300);
		shadowOf(main.getMainLooper()).idle();
	}

	/** A conversation row and a contact row open the chat with that peer and its messages. */
	@Test
	public void openAChatFromAConversationAndFromAContact() throws Exception {
		logIn("2", "102");
		ListView sessions = conversations();
		int row = row(sessions, "社区医院");
		sessions.performItemClick(null, row, row);
		ChatActivity chat = chat("203", "社区医院");
		ListView messages = list(chat, R.id.lv_chat);
		// The chat's history comes from the server: two messages, the second from the peer.
		Server.waitUntil(() -> messages.getAdapter().getCount() == 2);
		View answer = messages.getAdapter().getView(1, null, messages);
		assertEquals("社区医院", text(answer, R.id.tv_username));
		assertEquals("有的，上午八点到十二点[微笑]", text(answer, R.id.tv_chatcontent));

		ListView contacts = contacts();
		search(main, "物业");
		// Row 0 of the contacts filtered by "物业" opens the chat, whose intent must carry peer id
		// "201".
		contacts.performItemClick(null, 0, 0);
		chat("201", "物业服务中心");
	}

	/** 李娜 deletes her conversation with 阳光洗衣店 from its swipe menu. */
	@Test
	public void deleteAConversation() throws Exception {
		logIn("2", "102");
		ListView sessions = conversations();
		int count = sessions.getAdapter().getCount();
		ViewGroup row = (ViewGroup) sessions.getAdapter().getView(row(sessions, "阳光洗衣店"), null, sessions);
		// The row's second child is clicked as the swipe menu's delete, with no swipe first.
		row.getChildAt(1).performClick();
		Server.waitUntil(() -> sessions.getAdapter().getCount() == count - 1);
		// Deleting removes both the session and its messages from the server.
		assertNull(server.find("sessions", "sessionId", "304"));
		assertNull(server.find("msgs", "sessionId", "304"));
	}

	/** Two contacts under "#" keep the server's order. */
	@Test
	public void contactsUnderOneLetterKeepTheServersOrder() throws Exception {
		for (String name : new String[] { "24小时药房", "7天酒店" }) {
			// Each added resource gets a fresh id from the server and an attention linking it to
			// user 3.
			JSONObject res = JSON.parseObject("{\"resLogo\": \"\", \"typeName\": \"商家\"}");
			res.put("resId", server.newId());
			res.put("resName", name);
			server.list("servRes").add(res);
			server.list("attentions").add(JSON.parseObject("{\"userId\": \"3\", \"resId\": \"" + res.getString("resId") + "\"}"));
		}
		logIn("3", "103");
		conversations();
		ListView contacts = contacts();
		// The expected order is the order the two were added in.
		assertEquals("24小时药房", text(contacts.getAdapter().getView(0, null, contacts), R.id.tv_name));
		assertEquals("7天酒店", text(contacts.getAdapter().getView(1, null, contacts), R.id.tv_name));
		// 王强 follows nothing else in the other tests
		server.list("servRes").removeIf(res -> ((JSONObject) res).getString("resName").matches("24小时药房|7天酒店"));
		server.list("attentions").removeIf(attention -> "3".equals(((JSONObject) attention).getString("userId")));
	}

	/** The conversation row with that peer (sessions made by other tests may come first). */
	private static int row(ListView sessions, String peer) {
		// The scan starts at row 0 and stops at the first row whose username matches, so the peer
		// is expected to be present.
		int row = 0;
		while (!peer.equals(text(sessions.getAdapter().getView(row, null, sessions), R.id.tv_username))) {
			row++;
		}
		return row;
	}

	private void logIn(String userId, String msgInstId) {
		LoginResp user = new LoginResp();
		user.setUserId(userId);
		// Only userId is set; the rest of the stored user is left at LoginResp's defaults.
		new DataReference(main).saveData("userInfo", JSON.toJSONString(user));
		new DataReference(main).saveData("msgInstId", msgInstId);
		main.goMsg();
	}

	private ChatActivity chat(String peer, String name) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Every chat test logs in with instance id "102", and the intent must carry it along with
		// the peer's id and name.
		assertEquals("102", intent.getStringExtra("msgInstId"));
		assertEquals(peer, intent.getStringExtra("peer_msgInstId"));
		assertEquals(name, intent.getStringExtra("peer_inst_name"));
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private ListView contacts() throws Exception {
		tab(1);
		return list(main, R.id.lv_contact);
	}

	private void tab(int index) {
		touch(index);
		shadowOf(main.getMainLooper()).idle();
	}

	private void touch(int tab) {
		((ViewGroup) main.findViewById(R.id.circle_top_nav_bar)).getChildAt(tab)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static void search(Activity activity, String text) {
		((android.widget.EditText) activity.findViewById(R.id.et_search)).setText(text);
	}

	private static ListView list(final Activity activity, final int id) throws Exception {
		// The one-element array lets the lambda keep the view it found and hand it back.
		final ListView[] list = new ListView[1];
		Server.waitUntil(() -> (list[0] = (ListView) activity.findViewById(id)) != null && list[0].getAdapter() != null);
		return list[0];
	}

	private ListView conversations() throws Exception {
		return list(main, R.id.lv_conversation);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
