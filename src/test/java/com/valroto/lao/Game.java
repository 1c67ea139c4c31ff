package com.valroto.lao;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import unnamed.BombEffect;
import unnamed.GameCanvas;
import unnamed.Host;
import unnamed.PlayerSprite;

/** Starts GameMidlet, plays its keys, and reads the game's private parts where nothing shows them. */
final class Game {
	/**
	 * Holds the screen from the last toMenu. until reads its state on failure, so toMenu must run
	 * before until.
	 */
	static GameScreen s;

	/** Starts the MIDlet and answers its start-up questions (sound off, no network) up to the main menu. */
	static GameScreen toMenu() throws Exception {
		Host.start("com.valroto.lao.GameMidlet");
		s = (GameScreen) get(null, "screen", GameCanvas.class);
		// This gives start-up time to reach the sound question before right soft answers no.
		Thread.sleep(1200);
		Host.press(Host.RIGHT_SOFT);
		until(() -> s.getSelection() == 95, 10000, "network question");
		Host.press(Host.RIGHT_SOFT);
		// Four fires pass the screens between the network answer and the main menu (state 3).
		for (int i = 0; i < 4; i++) {
			Host.press(Host.FIRE);
		}
		until(() -> s.state == 3, 1000, "main menu");
		return s;
	}

	/** Moves the main menu right to the entry and enters it. */
	static void enter(int entry) throws Exception {
		// This never ends if entry is not a menu index. Every index is reached because RIGHT wraps
		// from the last entry to the first.
		while ((Integer) get(s, "menuIndex") != entry) {
			Host.press(Host.RIGHT);
		}
		Host.press(Host.FIRE);
	}

	/** From the gate map: loads the chosen gate and waits for play. */
	static Board play() throws Exception {
		Host.press(Host.FIRE);
		until(() -> s.state == 14, 5000, "play");
		return board();
	}

	static Board board() throws Exception {
		return (Board) get(s, "fishScene");
	}

	static PlayerSprite penguin() throws Exception {
		return (PlayerSprite) get(board(), "player");
	}

	/** The penguin's cell as "row,col". */
	static String cell() throws Exception {
		return penguin().getTileRow() + "," + penguin().getTileCol();
	}

	/** The bomb on the cell (enemies' shots share the board's list). */
	static BombEffect bombAt(Board b, String cell) {
		for (Object o : b.bombs.toArray()) {
			BombEffect e = (BombEffect) o;
			if (cell.equals(e.getTileRow() + "," + e.getTileCol())) {
				return e;
			}
		}
		throw new AssertionError("no bomb on " + cell);
	}

	/** Walks one tile with the key (held until the step starts), back once the step ends. */
	static void step(int code) throws Exception {
		PlayerSprite p = penguin();
		key(code, true);
		// State 2 is a step. The key is released only once the step has begun.
		until(() -> p.getState() == 2, 2000, "a step");
		key(code, false);
		until(() -> p.getState() != 2, 2000, "the step's end");
	}

	/** Holds the key until the penguin stands on the cell, where something stops it. */
	static void walkTo(int code, String cell) throws Exception {
		key(code, true);
		// This ends only when the penguin stops on the cell. Walking through the cell without
		// stopping there times out after 8 s.
		until(() -> cell().equals(cell) && penguin().getState() != 2, 8000, cell);
		key(code, false);
	}

	/** Presses (down true) or lets go of a key, to keep it down while waiting for something. */
	static void key(int code, boolean down) throws Exception {
		// The protected Canvas handlers are called directly, so press and release are separate
		// calls and the key stays down in between.
		Method m = Canvas.class.getDeclaredMethod(down ? "keyPressed" : "keyReleased", int.class);
		m.setAccessible(true);
		m.invoke(Host.current(), code);
	}

	static Object get(Object o, String name) throws Exception {
		return get(o, name, o.getClass());
	}

	/**
	 * c's own declared field, not an inherited one; o is null for a static field.
	 */
	static Object get(Object o, String name, Class<?> c) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Sets a static field only; WinTest uses it to drop a cached instance.
	 */
	static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static void until(Callable<Boolean> condition, long millis, String what) throws Exception {
		if (!Host.waitFor(condition, millis)) {
			throw new AssertionError("did not reach " + what + " (state " + s.state + ")");
		}
	}
}
