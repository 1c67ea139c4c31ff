/*
 * Base class for UI elements that holds key codes and a listener and turns actions into listener
 * events. update calls handleKeyEvent, which maps action 8 to backKey, 98 to rightKey and 99 to
 * leftKey. handleSoftKeys maps pointer hits on the soft-key areas the same way.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import game.GameView;

/**
 * UI 绘制相关
 *
 */
public class Widget {
	public int actionKey = 2;
	public int rightKey = -3;
	public int leftKey = -2;
	public int selectKey = 1;
	public boolean enabled = true;
	public Font font;
	public boolean useSecondaryKeys = true;
	public KeyListener listener;
	private int backKey = -2;
	private boolean consumable = true;

	public Widget() {
	}

	public boolean canFocus() {
		return false;
	}

	public void draw(Graphics g) {
		if(this.font != null) {
			g.setFont(this.font);
		}

	}

	public void update() {
		this.handleKeyEvent();
	}

	public void onShow() {
	}

	public void onPress() {
	}

	public void handleSoftKeys() {
		if(Theme.isSoftKeyLeft()) {
			this.dispatchKey(false, this.leftKey);
		}
		else if(Theme.isSoftKeyRight()) {
			this.dispatchKey(false, this.rightKey);
		}

	}

	public void dispatchKey(boolean isSelect, int key) {
		// An event reaches the listener only if one is set and the key is not -1; select
		// dispatches are dropped while consumable keeps its starting value of true.
		if((!this.consumable || !isSelect) && this.listener != null && key != -1) {
			this.listener.onEvent(this, key);
		}

	}

	public final void handleKeyEvent() {
		// useSecondaryKeys picks between the held action and the single press action as input.
		int key = GameView.instance.holdAction;
		if(!this.useSecondaryKeys) {
			key = GameView.instance.pressAction;
		}
		switch(key) {
			case 8:
				this.dispatchKey(false, this.backKey);
				break;
			case 98:
				this.dispatchKey(false, this.rightKey);
				break;
			case 99:
				this.dispatchKey(false, this.leftKey);
		}
	}

	/**
	 * Setting keys to -1 silences them because dispatchKey ignores -1; backKey is left unchanged.
	 */
	public final void clearKeys() {
		this.actionKey = -1;
		this.selectKey = -1;
		this.rightKey = -1;
		this.leftKey = -1;
	}
}
