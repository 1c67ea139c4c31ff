/*
 * Runs a modal yes-or-no overlay. Each frame it waits for hold action 99 (result 1) or 98 (result
 * 0), calls onAnswer, and then clears screens[1], so any overlay that onAnswer puts there is
 * dropped.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import game.GameView;

/**
 * 确认浮层（GameState.screens[1]）：左软键确定，右软键取消，
 * 回答后调用 onAnswer() 并关闭自己
 */
public abstract class ConfirmTask extends ScreenBase {
	/** 1 为确定，0 为取消 */
	public int result;
	private String message = "";

	public ConfirmTask() {
		setStyle((byte) 1);
		screenHeight = 80;
		screenY = (GameView.height - screenHeight) / 2;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/** 回答后调用一次，按 result 行事 */
	public abstract void onAnswer();

	public final void update() {
		if (GameView.holdAction == 99 || GameView.holdAction == 98) {
			result = GameView.holdAction == 99 ? 1 : 0;
			onAnswer();
			GameState.screens[1] = null;
		}
	}

	public final void paintMenu(Graphics g) {
		paintFrame(g, "提示", "确定", "取消");
		g.setColor(0);
		// Anchor 17 is TOP | HCENTER, and the text is centred vertically in the area below the
		// 25-pixel band.
		g.drawString(message, screenX + screenWidth / 2, screenY + 25 + (screenHeight - 25 - g.getFont().getHeight() >> 1), 17);
	}
}
