/*
 * Checks the message page against a community server given eight more messages and two system
 * messages already seen. NAME_ASCENDING runs the paging test first: its count of eleven items
 * holds only while the player's seeded messages, which the later test deletes, are still there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import community.CommunityServer;

/** Messages paged, unread marked, view, reply, delete; system messages. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MessagesTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		for (int i = 1; i <= 8; i++) {
			CommunityServer.Message m = new CommunityServer.Message();
			m.id = "x" + i;
			m.from = "13800000005";
			m.to = ME;
			m.time = "2024-02-0" + i + " 10:00";
			m.text = "旧消息" + i;
			// Inserting at index 0 puts x8 first in the list. The messages answer walks the list
			// from its end, so x1 to x8 come after the seeded ones, and x8, the eleventh, lands
			// alone on page two.
			server().messages.add(0, m);
		}
		// s1 and s2 seen already: s3 is new
		server.players.get(ME).seenSystem.add("s1");
		// Unless all=1 is sent, sysmessages lists only ids that seenSystem.add accepts, so only s3
		// shows, and that request marks it seen too.
		server.players.get(ME).seenSystem.add("s2");
		start();
	}

	@Test
	public void pagesPastTheLastSystemMessagesAndWrite() throws Exception {
		ChallengeList mine = menu(2, MessageScreen.class).myList;
		assertEquals(11, mine.items.size());
		assertEquals("下一页", row(mine, 10));
		repeat(DOWN, 11);
		keys(FIRE);
		mine = page(MessageScreen.class).myList;
		assertEquals("gull 02-08 10:00 旧消息8 查看 删除\n上一页\n", rows(mine));
		// the last page's only message deleted: its page is past the last, the stand-in answers the last
		keys(RIGHT, FIRE, MENU);
		mine = page(MessageScreen.class).myList;
		assertFalse(server.messages.stream().anyMatch(m -> m.id.equals("x8")));
		// With ten messages left, page counts one page and clamps the asked page two down to one.
		// It sends ten rows, with no pager after them.
		assertEquals(10, mine.items.size());
		assertEquals("gull 02-07 10:00 旧消息7 查看 删除", row(mine, 9));

		keys(UP);
		rightTabWhileServerDown();
		ChallengeList system = page(MessageScreen.class).sysList;
		assertEquals("系统 2024-03-08 00:00 周末挑战赛开始了，快来参加。\n查看更多\n", rows(system));
		keys(DOWN, FIRE);
		MessageDetailScreen detail = page(MessageDetailScreen.class);
		// A system message's detail offers no 回复 or 删除, unlike a player's (see the fish detail
		// below).
		assertEquals("周末挑战赛开始了，快来参加。 时间:03-08 00:00 发送者:系统", text(detail.widgets.elementAt(0)));
		keys(BACK, RIGHT, DOWN, DOWN, FIRE);
		system = page(MessageScreen.class).sysList;
		assertEquals(3, system.items.size());
		assertEquals("系统 2024-03-01 00:00 欢迎来到游戏社区！", row(system, 2));

		keys(UP, UP, FIRE);
		page(FriendListPage.class);
		keys(BACK);
		page(HomeScreen.class);
	}

	@Test
	public void unreadMarkedUntilViewedReplyAndDelete() throws Exception {
		menu(2, MessageScreen.class);
		keys(BACK);
		// the stand-in now has them read: the record store's index keeps them marked until viewed
		ChallengeList mine = menu(2, MessageScreen.class).myList;
		assertEquals("fish * 03-08 12:05 敢接受我的挑战吗？ 查看 删除", row(mine, 0));
		assertEquals("seal * 03-07 19:40 我刚过了第一关！ 查看 删除", row(mine, 1));
		assertEquals("bear 03-06 08:15 早上好，今天一起玩吗？ 查看 删除", row(mine, 2));
		keys(DOWN, FIRE);
		MessageDetailScreen detail = page(MessageDetailScreen.class);
		assertEquals("敢接受我的挑战吗？ 时间:03-08 12:05 发送者:fish 回复 删除", text(detail.widgets.elementAt(0)));
		keys(BACK);
		mine = page(MessageScreen.class).myList;
		assertEquals("fish 03-08 12:05 敢接受我的挑战吗？ 查看 删除", row(mine, 0));
		assertEquals("seal * 03-07 19:40 我刚过了第一关！ 查看 删除", row(mine, 1));

		keys(DOWN, FIRE, FIRE);
		assertEquals("回复 fish", page(AppState.class).title);
		keys(FIRE);
		type("来吧");
		// no such player meanwhile: not sent, the user is told, the page stays
		player("13800000004").nickname = "fish2";
		keys(DOWN, FIRE);
		// send looks the receiver up by account or by nickname. With neither matching, the server
		// answers 0, which the client reports as 发送失败 while it keeps the typed text.
		assertEquals("发送失败", dismiss());
		assertEquals("来吧", page(AppState.class).contentField.text);
		player("13800000004").nickname = "fish";
		keys(FIRE);
		assertEquals(ME + ">13800000004 来吧", sent());
		page(MessageDetailScreen.class);
		keys(RIGHT, FIRE, MENU);
		mine = page(MessageScreen.class).myList;
		assertEquals("seal * 03-07 19:40 我刚过了第一关！ 查看 删除", row(mine, 0));

		keys(DOWN, RIGHT, FIRE);
		// Deleting from the list asks first, in the overlay slot screens[1].
		assertTrue(GameState.screens[1] instanceof ConfirmDialog);
		keys(BACK, FIRE, MENU);
		mine = page(MessageScreen.class).myList;
		assertEquals("bear 03-06 08:15 早上好，今天一起玩吗？ 查看 删除", row(mine, 0));
		assertFalse(server.messages.stream().anyMatch(m -> m.id.equals("m1001") || m.id.equals("m1002")));
		// With fish's message viewed and deleted and seal's deleted, the client's read index ends
		// empty.
		assertTrue(DrawUtil.loadReadIndex().isEmpty());
		keys(BACK);
		page(HomeScreen.class);
	}
}
