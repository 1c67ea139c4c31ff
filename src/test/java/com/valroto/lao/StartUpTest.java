/*
 * Steps through start-up by hand. Left soft answers the sound question, unlike Game.toMenu, and
 * the network question then shows in state 2 with selection 95. Right soft clears that selection
 * to -1, and FIRE presses pass state 101 on the way to the main menu at state 3.
 */
package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.GameCanvas;
import unnamed.Host;

public class StartUpTest {
	static GameScreen screen() throws Exception {
		Field f = GameCanvas.class.getDeclaredField("screen");
		f.setAccessible(true);
		return (GameScreen) f.get(null);
	}

	@Test
	public void soundQuestionLogoCoverStoryThenMenu() throws Exception {
		Host.start("com.valroto.lao.GameMidlet");
		GameScreen s = screen();
		// The pause gives the MIDlet time to show its first question before the key is pressed.
		Thread.sleep(1500);
		Host.press(Host.LEFT_SOFT);
		assertTrue(Host.waitFor(() -> s.getSelection() == 95, 10000));
		assertEquals(2, s.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(-1, s.getSelection());
		Host.press(Host.FIRE);
		assertEquals(101, s.state);
		Host.press(Host.FIRE);
		Host.press(Host.FIRE);
		Host.press(Host.FIRE);
		assertEquals(3, s.state);
	}
}
