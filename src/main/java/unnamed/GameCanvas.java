/*
 * Drives a screen at one frame per 100 ms. The UI thread turns key codes into bit flags, and run
 * hands them to the screen, updates it and repaints synchronously. setInitialScreen must be called
 * before run starts, because run and paint use screen without a null check; showNotify resumes a
 * paused loop.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.valroto.lao.GameScreenBase;

public final class GameCanvas extends Canvas implements Runnable {
	private static GameScreenBase screen;
	private boolean paused;
	private int pressedKeys;
	private boolean pressed;
	private int heldKeys;

	public GameCanvas(MIDlet midlet) {
		setFullScreenMode(true);
	}

	public static void setInitialScreen(GameScreenBase s) {
		screen = s;
	}

	public final void setPaused(boolean flag) {
		paused = flag;
	}

	public final void run() {
		while (true) {
			long start = System.currentTimeMillis();
			if (!paused) {
				if (pressed) {
					int keys;
					// Takes and clears the pressed bits under the same lock that keyPressed holds,
					// so a press arriving mid-frame is kept for the next frame.
					synchronized (this) {
						pressed = false;
						keys = pressedKeys;
						pressedKeys = 0;
					}
					// A new press reaches onKeyPressed only when canHandleKey returns false. Keys
					// that are still held without a new press go only to canHandleKey, once each
					// frame.
					if (!screen.canHandleKey(keys)) {
						screen.onKeyPressed(keys);
					}
				} else if (heldKeys != 0) {
					screen.canHandleKey(heldKeys);
				}
				screen.update();
				repaint();
				serviceRepaints();
			}
			long used = System.currentTimeMillis() - start;
			if (used < 100) {
				try {
					Thread.sleep(100 - used);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	protected final void paint(Graphics g) {
		screen.render(g);
	}

	protected final void showNotify() {
		paused = false;
	}

	protected final synchronized void keyPressed(int keyCode) {
		int flag = toFlag(keyCode);
		pressedKeys |= flag;
		heldKeys |= flag;
		pressed = true;
	}

	protected final void keyReleased(int keyCode) {
		heldKeys &= ~toFlag(keyCode);
	}

	/**
	 * Number keys map to bits 0 to 9, the seven codes from Config map to bits 10 to 16, and any
	 * other key maps to 0. For example, the fourth configured code gives 1 << 13.
	 */
	private static int toFlag(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (keyCode - KEY_NUM0);
		}
		int[] codes = Config.getInstance().getKeyCodes();
		for (int i = 0; i < 7; i++) {
			if (codes[i] == keyCode) {
				return 1 << (10 + i);
			}
		}
		return 0;
	}
}
