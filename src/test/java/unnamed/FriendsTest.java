/*
 * Walks MainMidlet's friend pages against the community server and checks each effect on the
 * server's player records as well as on screen. The first test covers a message sent to a friend,
 * a friend's page with its results tab, a deleted friendship gone on both sides, one request
 * accepted on both sides and another refused. The second test searches by number across two pages,
 * sends a request from the last result, views that player, then searches by nickname.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Friends, add a friend, a player's page, write to a friend. */
public class FriendsTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start();
	}

	@Test
	public void friendsWriteViewDeleteAndRequests() throws Exception {
		FriendListPage friends = menu(1, FriendListPage.class);
		assertEquals("白熊 北京朝阳 发信息 查看 删除\n海豹 上海浦东 发信息 查看 删除\n小鱼 浙江杭州 发信息 查看 删除\n", rows(friends.friendsPanel));
		keys(DOWN, FIRE);
		assertEquals("发给 白熊", page(AppState.class).title);
		keys(FIRE);
		type("明天见");
		keys(DOWN, FIRE);
		// sent() reads the last message stored on the server, so this proves the text and both
		// accounts arrived.
		assertEquals(ME + ">13800000002 明天见", sent());

		page(FriendListPage.class);
		keys(DOWN, RIGHT, FIRE);
		SelectedState player = page(SelectedState.class);
		assertEquals("名字: 白熊\n昵称: bear\n地区: 北京朝阳\n总分: 560\n成就: 3个\n", rows(player.mainList));
		keys(RIGHT);
		assertEquals("2024-03-06 07:00 白熊: 第一关得了410分\n", rows(page(SelectedState.class).resultList));
		keys(BACK);

		page(FriendListPage.class);
		keys(DOWN, RIGHT, RIGHT, FIRE);
		assertTrue(GameState.screens[1] instanceof DeleteFriendDialog);
		// BACK closes the delete dialog and the friendship remains on the server. The FIRE and
		// MENU presses that follow are the ones that remove it.
		keys(BACK);
		assertTrue(player(ME).friends.contains("13800000002"));
		keys(FIRE, MENU);
		friends = page(FriendListPage.class);
		assertEquals("海豹 上海浦东 发信息 查看 删除\n小鱼 浙江杭州 发信息 查看 删除\n", rows(friends.friendsPanel));
		// Deletion also removes the test player from the other player's friend list.
		assertFalse(player("13800000002").friends.contains(ME));

		keys(UP);
		rightTabWhileServerDown();
		assertEquals("海鸥 江苏南京 添加 拒绝\n鲸鱼 四川成都 添加 拒绝\n", rows(page(FriendListPage.class).requestsPanel));
		keys(DOWN, FIRE);
		// Accepting a request makes each player a friend of the other on the server.
		assertTrue(player("13800000005").friends.contains(ME) && player(ME).friends.contains("13800000005"));
		assertEquals("鲸鱼 四川成都 添加 拒绝\n", rows(page(FriendListPage.class).requestsPanel));
		keys(RIGHT, FIRE, MENU);
		// Once the last request is refused, the panel shows a single placeholder row, the server
		// holds no requests, and the refused account is not made a friend.
		assertEquals("暂无内容\n", rows(page(FriendListPage.class).requestsPanel));
		assertTrue(player(ME).requestsFrom.isEmpty());
		assertFalse(player(ME).friends.contains("13800000006"));
		keys(BACK);
		page(HomeScreen.class);
	}

	@Test
	public void searchByNumberPagedRequestViewThenByNickname() throws Exception {
		menu(1, FriendListPage.class);
		keys(UP, FIRE);
		page(AddFriendPage.class);
		keys(FIRE);
		type("138");
		keys(DOWN, DOWN, FIRE);
		ChallengeList results = page(FriendSearchPage.class).resultList;
		assertEquals("白熊 北京朝阳 添加好友 查看", row(results, 0));
		// The number prefix matches more than ten players, so row 10 is the pager row and the last
		// result sits alone on the second page.
		assertEquals("下一页", row(results, 10));
		repeat(DOWN, 10);
		keys(FIRE);
		assertEquals("海鹦 河南郑州 添加好友 查看\n上一页\n", rows(page(FriendSearchPage.class).resultList));
		keys(FIRE);
		// Choosing the first choice on that result records a request from the test player on the
		// found player's record.
		assertTrue(player("13800000012").requestsFrom.contains(ME));
		keys(RIGHT, FIRE);
		assertEquals("名字: 海鹦", row(page(SelectedState.class).mainList, 0));
		keys(BACK, BACK);
		page(AddFriendPage.class);
		keys(DOWN, FIRE);
		type("seal");
		keys(DOWN, FIRE);
		assertEquals("海豹 上海浦东 添加好友 查看\n", rows(page(FriendSearchPage.class).resultList));
		keys(BACK, BACK, BACK);
		page(HomeScreen.class);
	}
}
