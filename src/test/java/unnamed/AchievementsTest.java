/*
 * Before the MIDlet starts, nine seeded players are given achievement a1, so the achievement
 * ranking runs past one page of ten rows. The test reads the player's own achievements, loads the
 * ranking tab after a server outage, and pages forward through the pager row at index 10. It then
 * opens a row's player page and backs out to the home page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** My achievements, the achievement ranking paged, a row opens the player's page. */
public class AchievementsTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		for (int i = 3; i <= 11; i++) {
			// putIfAbsent keeps any date for a1 that the seed already holds.
			server().players.get(String.valueOf(13800000000L + i)).earned.putIfAbsent("a1", "2024-03-09 10:00");
		}
		start();
	}

	@Test
	public void mineRankingPagedRowOpensPlayer() throws Exception {
		AchievementPage page = menu(5, AchievementPage.class);
		assertEquals("初出茅庐 * 10 * 2024-03-01\n冰上飞人 * 20 * 2024-03-05\n炸弹专家 一局放置一百个炸弹\n百战百胜 赢得十次挑战\n企鹅之王 通过全部关卡\n",
				rows(page.unlockedPanel));
		rightTabWhileServerDown();
		page = page(AchievementPage.class);
		assertEquals("白熊 * 已获得3个成就 80\n小企鹅 * 已获得2个成就 30\n", rows(page.achievementPanel, 0, 2));
		assertEquals("下一页", row(page.achievementPanel, 10));
		keys(DOWN);
		repeat(DOWN, 10);
		keys(FIRE);
		assertEquals("海象 * 已获得1个成就 10\n上一页\n", rows(page(AchievementPage.class).achievementPanel));
		keys(FIRE);
		SelectedState player = page(SelectedState.class);
		assertEquals("成就排行", ((MenuScreen) player).title);
		assertEquals("名字: 海象", row(player.mainList, 0));
		keys(BACK);
		page(AchievementPage.class);
		keys(BACK);
		page(HomeScreen.class);
	}
}
