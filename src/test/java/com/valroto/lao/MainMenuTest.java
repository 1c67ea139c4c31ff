/*
 * Drives the main menu with the player's keys on the GameScreen that Game.toMenu reaches, checking
 * the state number after each choice. The menu wraps at both ends. The sound entry starts and
 * closes the cover music held by the Config store. Help scrolls both ways, and the exit entry
 * leads to an exit screen whose right soft key ends the MIDlet without asking the phone to open
 * any address.
 */
package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.Config;
import unnamed.Host;

/** The main menu's entries (the community ones aside), from the menu as the player sees it. */
public class MainMenuTest {
	@Test
	public void menuWrapsHelpAboutSoundAndExit() throws Exception {
		GameScreen s = Game.toMenu();
		// Game.toMenu answered the sound question with right soft, so the store holds no player
		// until sound is turned on here.
		assertNull("sound answered no: the cover's music plays nothing", Game.get(Config.getStore(), "player"));
		Host.press(Host.LEFT); // from the first entry to the last: exit
		Host.press(Host.FIRE);
		assertTrue("exit question", s.isDialogOpen());
		Host.press(Host.RIGHT_SOFT);
		assertFalse("right soft closes the question", s.isDialogOpen());
		Host.press(Host.RIGHT); // from the last entry to the first: the gate map
		Host.press(Host.FIRE);
		assertEquals(16, s.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, s.state);

		Game.enter(4);
		assertEquals("sound", 7, s.state);
		Host.press(Host.LEFT_SOFT);
		// The player appears only after left soft has turned sound on, so the test waits for it
		// rather than reading it at once.
		Game.until(() -> Game.get(Config.getStore(), "player") != null, 5000, "music on");
		Player music = (Player) Game.get(Config.getStore(), "player");
		assertEquals(Player.STARTED, music.getState());
		assertEquals(3, s.state);
		Host.press(Host.FIRE);
		Host.press(Host.RIGHT_SOFT);
		assertNull("music off", Game.get(Config.getStore(), "player"));
		// The reference taken before sound was turned off is checked, so the player is shown
		// closed and not merely dropped from the store.
		assertEquals(Player.CLOSED, music.getState());
		assertEquals(3, s.state);

		Game.enter(5);
		assertEquals("help", 4, s.state);
		assertTrue(s.menu.canScrollForward());
		assertFalse(s.menu.canScrollBack());
		Host.press(Host.DOWN);
		assertTrue("scrolled down", s.menu.canScrollBack());
		Host.press(Host.UP);
		assertFalse("scrolled up", s.menu.canScrollBack());
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, s.state);
		Game.enter(6);
		assertEquals("about", 5, s.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(3, s.state);

		Game.enter(7);
		Host.press(Host.LEFT_SOFT);
		assertEquals("exit screen", 18, s.state);
		Host.press(Host.RIGHT_SOFT);
		// An empty request list shows that leaving this way opens no address, unlike leaving
		// through the exit screen's left soft key.
		assertTrue("right soft ends the MIDlet", Host.waitFor(Host::ended, 3000));
		assertTrue(Host.requests.isEmpty());
	}
}
