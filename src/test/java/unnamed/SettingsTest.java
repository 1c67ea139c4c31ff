/*
 * Toggles the first privacy option on the 个人设置 page and checks that the server stores the choice
 * and that the page shows it again on return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each privacy option offers the choice it is not; the server keeps the choice. */
public class SettingsTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start();
	}

	@Test
	public void choiceKeptByServerShownOnReturn() throws Exception {
		FriendRequestPage page = menu(7, FriendRequestPage.class);
		assertEquals("允许陌生人加我为好友 允许 拒绝\n允许陌生人给我发消息 允许 拒绝\n允许别人查看我的动态 允许 拒绝\n", rows(page.listPanel));
		assertEquals("拒绝", chosen(page.listPanel));
		keys(FIRE);
		assertEquals("0", player(ME).settings.get("p1"));
		assertEquals("允许", chosen(page(FriendRequestPage.class).listPanel));
		keys(BACK);
		// settings answers the stored value in place of the option's default.
		assertEquals("允许", chosen(menu(7, FriendRequestPage.class).listPanel));
		keys(BACK);
		page(HomeScreen.class);
	}
}
