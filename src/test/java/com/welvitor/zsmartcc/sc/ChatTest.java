package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** Opens the chat as the contact list does (李娜 with 家政服务), sends a text and sees it. */
	@Test
	public void sentTextShowsInTheSession() throws Exception {
		CommunityServer server = Server.start();
		Intent intent = new Intent().putExtra("msgInstId", "102").putExtra("peer_msgInstId", "205")
				.putExtra("peer_inst_name", "家政服务").putExtra("peer_inst_head", "");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals("家政服务", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());

		((EditText) chat.findViewById(R.id.et_content)).setText("明天上午能来打扫吗[微笑]");
		chat.findViewById(R.id.btn_send).performClick();
		Server.waitUntil(() -> list.getAdapter().getCount() == 1);

		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent);
		assertEquals("明天上午能来打扫吗[微笑]", content.getText().toString());
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		JSONObject msg = (JSONObject) server.list("msgs").get(server.list("msgs").size() - 1);
		assertEquals("102", msg.getString("sender"));
		assertEquals("205", msg.getString("receiver"));
		assertEquals(0, ((EditText) chat.findViewById(R.id.et_content)).length());
	}
}
