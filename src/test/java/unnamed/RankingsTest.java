/*
 * Opens the level and total rankings with key presses and pages a level ranking. It launches two
 * challenges: one the server accepts, and one whose target the server no longer knows. Each test
 * ends on HomeScreen, so neither needs the other to run first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.Community.*;

import org.junit.BeforeClass;
import org.junit.Test;

import community.CommunityServer;

/** Chapters, a level's ranking (paged), total and friends' rankings, 发起挑战. */
public class RankingsTest {
	@BeforeClass
	public static void startCommunity() throws Exception {
		start();
	}

	static String launched() {
		// addChallenge appends, so the last entry is the newest launch.
		CommunityServer.Challenge c = server.challenges.get(server.challenges.size() - 1);
		return c.from + ">" + c.to + " " + c.level + " " + c.title;
	}

	@Test
	public void levelRankingPagedChallengeLaunched() throws Exception {
		assertEquals("总排名\n关卡排行\n", rows(list(menu(4, ChapterScreen.class))));
		keys(DOWN, FIRE);
		assertEquals("第1关\n第2关\n第3关\n", rows(list(page(ChapterScreen.class))));
		keys(FIRE);
		RankPage ranks = page(RankPage.class);
		assertEquals("第1关", ranks.title);
		assertEquals("1. 小鱼 分数:500 发起挑战", row(ranks.listPanel, 0));
		// The player's own row carries no 发起挑战.
		assertEquals("3. 小企鹅 分数:320", row(ranks.listPanel, 2));
		assertEquals("下一页", row(ranks.listPanel, 10));
		repeat(DOWN, 10);
		keys(FIRE);
		// The level ranking places players by their score on that level, best first, each place
		// being the row count so far plus one. Twelve ranked players leave only places 11 and 12
		// for page two.
		assertEquals("11. 水獭 分数:60 发起挑战\n12. 海鹦 分数:40 发起挑战\n上一页\n", rows(page(RankPage.class).listPanel));
		keys(FIRE);
		assertEquals("第1关 开始挑战", list(page(GameContext.class)).getSelectedItem().text);
		keys(FIRE);
		page(ChallengeScreen.class);
		assertEquals(ME + ">13800000007 0 第1关", launched());
		keys(BACK);
		page(HomeScreen.class);
	}

	@Test
	public void totalAndFriendsRankingsChallengeOneGone() throws Exception {
		menu(4, ChapterScreen.class);
		keys(FIRE);
		RankScreen ranks = page(RankScreen.class);
		assertEquals("1.小鱼   分数:620 发起挑战", row(ranks.topList, 0));
		assertEquals("2.小企鹅   分数:570", row(ranks.topList, 1));
		assertEquals("下一页", row(ranks.topList, 10));
		keys(RIGHT);
		assertEquals("1.小鱼   分数:620 发起挑战\n2.小企鹅   分数:570\n3.白熊   分数:560 发起挑战\n4.海豹   分数:280 发起挑战\n",
				rows(page(RankScreen.class).myList));
		keys(DOWN, FIRE);
		page(GameContext.class);
		assertEquals("fish", GameContext.targetName);
		// the player is gone from the community meanwhile: the page says so and stays
		server.players.remove("13800000004");
		int challenges = server.challenges.size();
		keys(FIRE);
		// launch finds no player for the target, answers code 3001 with 没有这个玩家 and adds no
		// challenge, so the count stays the same.
		assertEquals("没有这个玩家", text(list(page(GameContext.class)).items.lastElement()));
		assertEquals(challenges, server.challenges.size());
		keys(BACK, BACK, BACK);
		page(HomeScreen.class);
	}
}
