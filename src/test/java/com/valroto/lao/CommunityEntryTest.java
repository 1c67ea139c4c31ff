/*
 * Walks each community entry from the main and pause menus, checking that the network question
 * appears only until connected, that entry 1 sets a level listener and entry 2 does not, and that
 * leaving by 返回游戏 restores the game's canvas and prior state.
 */
package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import community.CommunityServer;
import game.GameView;
import unnamed.GameCanvas;
import unnamed.GameState;
import unnamed.HomeScreen;
import unnamed.Host;

/** Menu and pause entries 1 and 2 open the community (1 with the game's listener), 返回游戏 comes back. */
public class CommunityEntryTest {
	/** Right soft on the community's home page: 返回游戏; the game's canvas is shown again. */
	static void backToGame() throws Exception {
		assertTrue("community home", Host.waitFor(() -> GameState.screens[0] instanceof HomeScreen, 5000));
		Host.press(Host.RIGHT_SOFT);
		assertTrue("game shown again", Host.waitFor(() -> Host.current() instanceof GameCanvas, 2000));
	}

	@Test
	public void entriesAskOnceOpenTheCommunityAndComeBack() throws Exception {
		new CommunityServer("stubs/community/seed.txt").start(8765);
		GameScreen s = Game.toMenu(); // declines the network at start-up
		Game.enter(1);
		// Selection 95 is the network question; declining sets -1 and stays on the game canvas.
		assertEquals("the network question", 95, s.getSelection());
		Host.press(Host.RIGHT_SOFT);
		assertEquals("declined", -1, s.getSelection());
		assertTrue(Host.current() instanceof GameCanvas);
		// Fire picks the entry again and brings the question back.
		Host.press(Host.FIRE);
		Host.press(Host.LEFT_SOFT); // connects, then goes on with entry 1
		assertTrue(Host.waitFor(() -> Host.current() instanceof GameView, 2000));
		// Entry 1 leaves levelLoader distinct from GameState.instance; entry 2 leaves them the
		// same.
		assertNotSame("entry 1 hands the game's listener", GameState.instance, GameState.levelLoader);
		assertEquals("no score sent on the way", -1, s.getResultCode());
		backToGame();
		assertEquals("main menu as it was", 3, s.state);

		Game.enter(2); // connected: no question
		assertTrue(Host.waitFor(() -> Host.current() instanceof GameView, 2000));
		assertSame("entry 2 has no listener", GameState.instance, GameState.levelLoader);
		backToGame();

		// From paused play: entry 1, then entry 2, each returning to state 14 with the pause flag
		// and menu position kept.
		Game.enter(0);
		Game.play();
		Host.press(Host.LEFT_SOFT); // pause
		Host.press(Host.DOWN);
		Host.press(Host.FIRE);
		assertTrue(Host.waitFor(() -> Host.current() instanceof GameView, 2000));
		assertNotSame(GameState.instance, GameState.levelLoader);
		backToGame();
		assertEquals("paused play as it was", 14, s.state);
		assertEquals(true, Game.get(s, "paused"));
		Host.press(Host.DOWN);
		Host.press(Host.FIRE);
		assertTrue(Host.waitFor(() -> Host.current() instanceof GameView, 2000));
		assertSame(GameState.instance, GameState.levelLoader);
		backToGame();
		assertEquals(14, s.state);
		assertEquals("on the pause menu's entry 2", 2, Game.get(s, "pauseIndex"));
	}
}
