/*
 * Starts the community server on port 8765, plays level 0, opens the community from the pause
 * menu, walks to the overall ranking and challenges its first player. It checks that exactly one
 * challenge is recorded from the player to the top-ranked account for level 0, and that the game
 * then reaches the main menu.
 */
package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import community.CommunityServer;
import unnamed.ChapterScreen;
import unnamed.GameCanvas;
import unnamed.GameContext;
import unnamed.GameMenuScreen;
import unnamed.GameState;
import unnamed.HomeScreen;
import unnamed.Host;
import unnamed.RankScreen;

/** From the pause menu's entry 1, 发起挑战 against the top ranked player sends it and ends play. */
public class CommunityChallengeTest {
	/**
	 * Presses a key, then fails with the given message unless the condition holds within five
	 * seconds.
	 */
	static void press(int key, Callable<Boolean> then, String what) throws Exception {
		Host.press(key);
		assertTrue(what, Host.waitFor(then, 5000));
	}

	@Test
	public void challengeFromTheRankingGoesBackToTheMainMenu() throws Exception {
		CommunityServer server = new CommunityServer("stubs/community/seed.txt");
		server.start(8765);
		GameScreen s = Game.toMenu();
		Game.enter(0);
		Game.play();
		Host.press(Host.LEFT_SOFT); // pause
		// Down then fire opens the pause menu's entry 1.
		Host.press(Host.DOWN);
		Host.press(Host.FIRE);
		press(Host.LEFT_SOFT, () -> GameState.screens[0] instanceof HomeScreen, "community home");
		press(Host.LEFT_SOFT, () -> GameState.screens[1] instanceof GameMenuScreen, "community menu");
		// Four steps down reach the ranking entry.
		for (int i = 0; i < 4; i++) {
			Host.press(Host.DOWN);
		}
		press(Host.FIRE, () -> GameState.screens[0] instanceof ChapterScreen, "排行");
		press(Host.FIRE, () -> GameState.screens[0] instanceof RankScreen, "总排名");
		Host.press(Host.DOWN); // the first player's 发起挑战
		press(Host.FIRE, () -> GameState.screens[0] instanceof GameContext, "发起挑战");
		// Counted first so the check holds whatever the seed already contains.
		int before = server.challenges.size();
		press(Host.FIRE, () -> Host.current() instanceof GameCanvas, "the game again"); // 第1关 开始挑战
		assertEquals(before + 1, server.challenges.size());
		CommunityServer.Challenge c = server.challenges.get(before);
		assertEquals("13800000001", c.from);
		assertEquals("the top of the ranking", "13800000004", c.to);
		assertEquals("0", c.level);
		Game.until(() -> s.state == 3, 2000, "the main menu");
	}
}
