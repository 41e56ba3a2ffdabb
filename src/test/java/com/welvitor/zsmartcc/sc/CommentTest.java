/*
 * Exercises shop comments end to end. The path runs from the LifeDetailActivityNew detail to the
 * comment form, which refuses an empty comment and posts a rated one. The posted comment must then
 * show both in the shop's CommentsListActivity and in the user's MyCommentActivity. A second test
 * starts with the network down and checks that each list's failed first page arrives on a later
 * pull-up. logIn stores a LoginResp under "userInfo" before any activity starts, and helpers from
 * LifeDetailTest and LifeTest read texts, count rows and pull lists.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.UserGrade;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeGrade;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Test
	public void aCommentIsRefusedEmptyThenShowsAmongTheShopsAndInMyComments() throws Exception {
		CommunityServer server = Server.start();
		logIn("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivityNew.class).putExtra("spid", "3");
		final Activity detail = Robolectric.buildActivity(LifeDetailActivityNew.class, intent).setup().get();
		// The count text starts with "网友点评(" only once the shop has loaded, so clicking earlier
		// would act on an empty page.
		Server.waitUntil(() -> LifeDetailTest.text(detail, R.id.tv_commentcounts).startsWith("网友点评("));
		detail.findViewById(R.id.layout_commtents).performClick();
		// The form is built from the Intent the detail actually started, so it gets exactly the
		// extras the detail passes.
		final Activity remark = Robolectric.buildActivity(CommentRemarkActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		// Counting franchiseeGrades before and after the empty publish shows a refused comment
		// sends nothing to the server.
		int before = server.list("franchiseeGrades").size();
		remark.findViewById(R.id.btn_publish).performClick();
		assertEquals("评价内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.list("franchiseeGrades").size());

		((RatingBar) remark.findViewById(R.id.rb_comments_star)).setRating(4);
		((EditText) remark.findViewById(R.id.et_comments_describe)).setText("阿姨准时上门，打扫干净。");
		remark.findViewById(R.id.btn_publish).performClick();
		// Publishing finishes the form once accepted, so finishing is what the test waits on
		// before checking the toast.
		Server.waitUntil(() -> remark.isFinishing());
		assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
		// A rating of 4 on the RatingBar is shown as "4星".
		assertEquals("4星", LifeDetailTest.text(remark, R.id.tv_rb_numbers));

		detail.findViewById(R.id.tv_commentcounts).performClick();
		Activity comments = Robolectric.buildActivity(CommentsListActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		final ListView shop = ((PullToRefreshListView) comments.findViewById(R.id.comments_lv)).getRefreshableView();
		Server.waitUntil(() -> LifeTest.shops(shop) > 0);
		// Offsetting by the header count skips the pull-to-refresh header, so this is the first
		// real comment row.
		FranchiseeGrade grade = (FranchiseeGrade) shop.getAdapter().getItem(shop.getHeaderViewsCount());
		assertEquals("阿姨准时上门，打扫干净。", grade.getComments());
		// Only the user id was stored at login, so the user name must come from the server's
		// record for user 1.
		assertEquals("张伟", grade.getUserName());
		assertEquals("4", grade.getLevel());

		Activity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		final ListView my = ((PullToRefreshListView) mine.findViewById(R.id.lv_comment)).getRefreshableView();
		Server.waitUntil(() -> LifeTest.shops(my) > 0);
		UserGrade own = (UserGrade) my.getAdapter().getItem(my.getHeaderViewsCount());
		assertEquals("洁家家政", own.getShopName());
		assertEquals("阿姨准时上门，打扫干净。", own.getComments());
	}

	@Test
	public void aFirstPageThatFailedComesOnTheNextPullInTheShopsAndMyComments() throws Exception {
		Server.start();
		// User 3 is logged in and the network taken down before either list opens.
		logIn("3");
		LifeTest.networkDown();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsListActivity.class).putExtra("spid", "1");
		Activity comments = Robolectric.buildActivity(CommentsListActivity.class, intent).setup().get();
		// The shop list's failed first load reports "连接服务器失败!".
		Server.waitUntil(() -> "连接服务器失败!".equals(ShadowToast.getTextOfLatestToast()));
		Activity mine = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		PullToRefreshListView my = (PullToRefreshListView) mine.findViewById(R.id.lv_comment);
		LifeTest.pullUp(my);
		// My comments is pulled up while still down; the refresh must end rather than keep
		// spinning.
		Server.waitUntil(() -> !my.isRefreshing());

		// After Config.config runs on the activity, one pull-up on each list must bring rows, so a
		// failed first page does not block later loads.
		Config.config(comments);
		PullToRefreshListView shop = (PullToRefreshListView) comments.findViewById(R.id.comments_lv);
		LifeTest.pullUp(shop);
		LifeTest.pullUp(my);
		Server.waitUntil(() -> LifeTest.shops(shop.getRefreshableView()) > 0 && LifeTest.shops(my.getRefreshableView()) > 0);
	}

	/** Stores the server's user as the logged-in one, as a login does. */
	static void logIn(String userId) {
		// Only the user id is set; every other LoginResp field keeps its default.
		LoginResp user = new LoginResp();
		user.setUserId(userId);
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo", JSON.toJSONString(user));
	}
}
