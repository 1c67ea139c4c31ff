/*
 * Seeds seven more challenges from the test player and marks every challenge as played by that
 * player with a score of 100. This way both the own challenge list and the results list run to a
 * second page. The test checks the win rate and honour header, launches a challenge, opens battle
 * reports, pages through both tabs, and deletes challenges through the list's delete choice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.Test;

import community.CommunityServer;

/** Challenges with win rate and honour, paged, launch, report, delete; 查看战果 paged. */
public class ChallengesTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		for (int i = 0; i < 7; i++) {
			CommunityServer.Challenge c = new CommunityServer.Challenge();
			c.id = "e" + i;
			c.from = ME;
			c.to = "13800000003";
			c.level = "1";
			c.title = "第2关";
			server().challenges.add(c);
		}
		// all eleven played: 查看战果 has two pages too
		for (CommunityServer.Challenge c : server.challenges) {
			// putIfAbsent leaves untouched any score of the test player that the seed already
			// holds.
			c.scores.putIfAbsent(ME, 100);
		}
		start();
	}

	/**
	 * Deletion is checked on the server's own list, where the challenge is kept, and not on the
	 * page.
	 */
	static boolean onServer(String id) {
		return server.challenges.stream().anyMatch(c -> c.id.equals(id));
	}

	@Test
	public void challengesPagedLaunchReportDeleteAndResultsPaged() throws Exception {
		ChallengeScreen page = menu(3, ChallengeScreen.class);
		assertEquals("胜率:33% 荣誉点数:120", text(page.widgets.elementAt(1)) + " " + text(page.widgets.elementAt(2)));
		assertEquals("第1关 小鱼→小企鹅 小鱼:500 小企鹅:100 应战 拒绝\n第2关 小企鹅→海豹 小企鹅:100 继续 删除\n"
				+ "第1关 小企鹅→白熊 小企鹅:300 白熊:280 继续 删除\n", rows(page.challengeList, 1, 4));
		assertEquals("下一页", row(page.challengeList, 10));
		keys(DOWN, FIRE);
		// FIRE on the first challenge's first choice sets the selected name and level id read
		// here, before any game is played.
		assertEquals("c1 0", GameState.selectedName + " " + GameState.levelId);
		keys(DOWN, RIGHT, FIRE);
		assertEquals("1. 白熊 分数:410\n2. 小鱼 分数:380\n3. 小企鹅 分数:100\n", rows(list(page(BattleReportScreen.class))));
		keys(BACK);
		rightTabWhileServerDown();
		keys(DOWN);
		page = page(ChallengeScreen.class);
		assertEquals("下一页", row(page.rivalList, 10));
		repeat(DOWN, 10);
		keys(FIRE);
		assertEquals("第2关 小企鹅→海豹 小企鹅:100 查看\n上一页\n", rows(page.rivalList));
		keys(FIRE);
		assertEquals("1. 小企鹅 分数:100\n", rows(list(page(BattleReportScreen.class))));

		keys(BACK, DOWN);
		page = page(ChallengeScreen.class);
		repeat(DOWN, 10);
		keys(FIRE);
		assertEquals("第2关 小企鹅→海豹 小企鹅:100 继续 删除\n上一页\n", rows(page.challengeList));
		// the last page's only challenge deleted: the page before it
		keys(RIGHT, FIRE);
		assertFalse(onServer("e6"));
		assertEquals(10, page.challengeList.items.size());
		keys(DOWN, RIGHT, FIRE);
		// The delete choice on the first page's second row removes c2 from the server, and the row
		// after it moves up into its place.
		assertFalse(onServer("c2"));
		assertEquals("第2关 小企鹅→海豹 小企鹅:100 继续 删除", row(page.challengeList, 1));
		keys(UP, UP, UP, FIRE);
		page(ChapterScreen.class);
		keys(BACK);
		page(HomeScreen.class);
	}
}
