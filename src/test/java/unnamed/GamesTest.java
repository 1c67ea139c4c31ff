/*
 * Drives the download page with key presses against a community server seeded with nine extra
 * games, checking rows, icon colour, opened addresses, selection wrap, scrolling and paging. Each
 * test ends back on HomeScreen, so they need no fixed order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Community.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Recommended games and 下载; a list's moving, wrapping, keeping in view, paging. */
public class GamesTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		for (int i = 4; i <= 12; i++) {
			// Fields are title, colour, address and player count. The games answer lists these
			// after the seeded ones, ten a page, so games 11 and 12 fall alone on page two.
			server().games.add(new String[] { "游戏" + i, "999999", "http://games.example/g" + i + ".jad", "" + i });
		}
		start();
	}

	@Test
	public void gamesFirstWithItsIconDownloadOpensTheAddress() throws Exception {
		DownloadListScreen page = menu(6, DownloadListScreen.class);
		assertEquals("泡泡龙大冒险 有1520人在玩 下载\n极速赛车 有980人在玩 下载\n", rows(page.cursor, 0, 2));
		Image icon = ((ImageItem) page.cursor.items.elementAt(0)).icon;
		int[] pixel = new int[1];
		icon.getRGB(pixel, 0, 1, 0, 0, 1, 1);
		// getRGB gives ARGB: opaque alpha plus the one colour the server fills the whole icon
		// with.
		assertEquals(0xFF33AADD, pixel[0]);
		Host.requests.clear();
		keys(FIRE, DOWN, FIRE);
		assertEquals(Arrays.asList("http://games.example/bubble.jad", "http://games.example/racer.jad"), Host.requests);
		keys(BACK);
		page(HomeScreen.class);
	}

	@Test
	public void listWrapsKeepsTheRowInViewAndPages() throws Exception {
		ChallengeList list = menu(6, DownloadListScreen.class).cursor;
		BaseItem first = list.getSelectedItem();
		keys(UP);
		BaseItem pager = list.getSelectedItem();
		assertEquals(10, list.selectedIndex);
		assertTrue(pager.y + pager.height <= list.bottom && first.y < list.top);
		keys(DOWN);
		assertEquals(0, list.selectedIndex);
		assertEquals(list.top + list.vGap, first.y);
		keys(UP, RIGHT, RIGHT, FIRE);
		list = page(DownloadListScreen.class).cursor;
		assertEquals("游戏11 有11人在玩 下载\n游戏12 有12人在玩 下载\n上一页\n", rows(list));
		keys(UP, FIRE);
		// UP from row 0 wraps to 上一页, and FIRE there goes back to page one.
		assertEquals("下一页", row(page(DownloadListScreen.class).cursor, 10));
		keys(BACK);
		page(HomeScreen.class);
	}
}
