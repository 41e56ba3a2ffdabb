/*
 * Drives ChatActivity under Robolectric against a CommunityServer started for each test. The tests
 * check that a typed message reaches both the chat list and the server's "msgs" list. They also
 * check that voice messages whose file cannot be had leave the chat usable. Each test builds the
 * activity from an Intent carrying this side's and the peer's msgInstId, then waits on the list
 * adapter's count before reading rows.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvitor.zsmartcc.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** Opens the chat as the contact list does (李娜 with 家政服务), sends a text and sees it. */
	@Test
	public void sentTextShowsInTheSession() throws Exception {
		CommunityServer server = Server.start();
		// The extras mirror what the contact list passes: msgInstId is this side (102) and
		// peer_msgInstId is the other side (205), which the stored message must later show as
		// sender and receiver.
		Intent intent = new Intent().putExtra("msgInstId", "102").putExtra("peer_msgInstId", "205")
				.putExtra("peer_inst_name", "家政服务").putExtra("peer_inst_head", "");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals("家政服务", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

		((EditText) chat.findViewById(R.id.et_content)).setText("明天上午能来打扫吗[微笑]");
		chat.findViewById(R.id.btn_send).performClick();
		// The row shows up only once the send has been handled, so the test waits for exactly one
		// item instead of reading the list right after the click.
		Server.waitUntil(() -> list.getAdapter().getCount() == 1);

		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent);
		assertEquals("明天上午能来打扫吗[微笑]", content.getText().toString());
		// The text must still read the same while "[微笑]" has become exactly one ImageSpan, so the
		// emoticon token is drawn as an image.
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		// The last entry of the server's "msgs" list is taken as the message just sent.
		JSONObject msg = (JSONObject) server.list("msgs").get(server.list("msgs").size() - 1);
		assertEquals("102", msg.getString("sender"));
		assertEquals("205", msg.getString("receiver"));
		// A zero-length input box shows the field was cleared after sending.
		assertEquals(0, ((EditText) chat.findViewById(R.id.et_content)).length());
	}

	/** 社区医院 sent 物业服务中心 a voice gone from the server and one kept broken on the phone: each fails without hanging the chat. */
	@Test
	public void aVoiceThatFailsLeavesTheChatUsable() throws Exception {
		CommunityServer server = Server.start();
		// Seeds session 901 between 203 and 201; here this side is 201 and the peer is 203.
		server.list("sessions").add(JSON.parseObject("{sessionId:'901',sender:'203',receiver:'201'}"));
		for (String voice : new String[] { "gone.amr", "broken.amr" }) {
			// Both messages are voices (msgType 2) whose content is a file URL under
			// BASE_MESSAGE_URL, differing only in the file name.
			server.list("msgs").add(JSON.parseObject("{sessionId:'901',sender:'203',receiver:'201',msgType:2,sendDate:'2026-12-14 10:00:00',msgContent:'"
					+ Config.BASE_MESSAGE_URL + "servMsg/file/" + voice + "'}"));
		}
		new File(Config.VOICE_DIR).mkdirs();
		// broken.amr exists in VOICE_DIR as an empty file, so it is found on the phone but cannot
		// play, while gone.amr is neither local nor served.
		new File(Config.VOICE_DIR, "broken.amr").createNewFile();
		Intent intent = new Intent().putExtra("msgInstId", "201").putExtra("peer_msgInstId", "203")
				.putExtra("peer_inst_name", "社区医院").putExtra("peer_inst_head", "");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		Server.waitUntil(() -> list.getAdapter().getCount() == 2);

		View gone = list.getAdapter().getView(0, null, list);
		gone.findViewById(R.id.tv_chatcontent).performClick();
		// The failing download is judged by its toast, and the progress bar pb_load must be hidden
		// again afterwards.
		Server.waitUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, gone.findViewById(R.id.pb_load).getVisibility());

		View broken = list.getAdapter().getView(1, null, list);
		broken.findViewById(R.id.tv_chatcontent).performClick();
		// Tapping the broken voice twice checks that a second tap after a failure still responds
		// and reports the failure.
		broken.findViewById(R.id.tv_chatcontent).performClick();
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
	}
}
