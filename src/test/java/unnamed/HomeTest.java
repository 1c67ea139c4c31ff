/*
 * Checks the home page and the menu with key presses against a community server seeded with ten
 * news entries for the player. NAME_ASCENDING runs the home test first, because the menu test ends
 * the MIDlet and no test can run after that.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The home page (player, name change, paged news, friends' news), the menu, leaving. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		for (int i = 1; i <= 10; i++) {
			// The news answer walks the list from its end, so the tenth entry added is row 0. The
			// ten added entries fill page one, which leaves the seeded entries for page two.
			server().news.add(new String[] { ME, "2024-03-" + (10 + i) + " 08:00", "第" + i + "次登录" });
		}
		start();
	}

	@Test
	public void homePlayerPagedNewsFriendsNewsAndRename() throws Exception {
		HomeScreen home = page(HomeScreen.class);
		assertEquals("小企鹅 (修改) 广东深圳", text(home.menuList));
		int[] pixel = new int[1];
		home.menuList.icon.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFF3399FF, pixel[0]);
		assertEquals("2024-03-20 08:00 小企鹅: 第10次登录", row(home.dynamicList, 0));
		assertEquals("下一页", row(home.dynamicList, 10));
		keys(DOWN);
		repeat(DOWN, 10);
		// the stand-in unreachable: the page stays usable, and pages once it is back
		server.stop();
		keys(FIRE);
		assertEquals("下一页", row(page(HomeScreen.class).dynamicList, 10));
		// start makes a new listener on the same port while the records in memory stay as they
		// were, so the retried FIRE loads page two.
		server.start(port);
		keys(FIRE);
		assertEquals("2024-03-05 21:02 小企鹅: 获得成就“冰上飞人”\n2024-03-01 10:20 小企鹅: 获得成就“初出茅庐”\n上一页\n",
				rows(page(HomeScreen.class).dynamicList));
		keys(UP, RIGHT);
		assertEquals("2024-03-08 11:50 小鱼: 向小企鹅发起了挑战\n2024-03-07 19:30 海豹: 通过了第一关\n2024-03-06 07:00 白熊: 第一关得了410分\n",
				rows(page(HomeScreen.class).friendList));

		keys(UP, FIRE);
		type("企鹅王");
		// The new name shows only after the round trip, so the label is polled for up to three
		// seconds before the server's copy is checked.
		assertTrue(Host.waitFor(() -> "企鹅王 (修改) 广东深圳".equals(text(page(HomeScreen.class).menuList)), 3000));
		assertEquals("企鹅王", player(ME).name);
		menu(0, HomeScreen.class);
		rightTabWhileServerDown(); // the tabs still answer
		assertNotNull(page(HomeScreen.class).friendList);
	}

	@Test
	public void menuListsThePagesBackClosesItRightSoftOnHomeEnds() throws Exception {
		keys(MENU);
		assertEquals("首页\n好友\n消息\n挑战\n排行\n成就\n逛逛\n个人设置\n", rows(list(GameState.screens[1])));
		keys(BACK);
		assertNull(GameState.screens[1]);
		menu(4, ChapterScreen.class);
		keys(BACK);
		assertEquals("退出", page(HomeScreen.class).labels[1]);
		keys(BACK);
		// ended() turns true once no MIDlet is current or the launcher has taken its place.
		assertTrue(Host.waitFor(Host::ended, 3000));
	}
}
