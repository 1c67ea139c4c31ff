/*
 * Holds a page's screen rectangle, content rectangle and widget list. paint draws the subclass's
 * frame first and then each widget in insertion order, so widgets appear over the frame; update
 * only calls the overridable updateView hook.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import game.GameView;

/**
 * 社区页面与浮层的基类：屏幕区域、内容区域和控件列表
 */
public abstract class ScreenBase {
	public int screenX;
	public int screenY;
	public int screenWidth = GameView.width;
	public int screenHeight = GameView.height;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public Vector widgets = new Vector();
	public Font font;
	public int leftIndex;
	public int rightIndex;

	/** 1 为居中的弹出框，其余为整屏 */
	public final void setStyle(byte style) {
		if (style == 1) {
			// Example on a 240 by 320 display: the box is 220 by 260 at 10, 30.
			screenX = 10;
			screenY = 30;
			screenWidth = GameView.width - 20;
			screenHeight = GameView.height - 60;
		} else {
			screenX = 0;
			screenY = 0;
			screenWidth = GameView.width;
			screenHeight = GameView.height;
		}
	}

	/** 画边框、标题和软键文字 */
	public abstract void paintMenu(Graphics g);

	public void update() {
		updateView();
	}

	public void updateView() {
	}

	public void onShow() {
	}

	public void paint(Graphics g) {
		paintMenu(g);
		int count = widgets.size();
		for (int i = 0; i < count; i++) {
			((Widget) widgets.elementAt(i)).draw(g);
		}
	}

	/** 弹出框：方框、标题栏和两个软键文字 */
	protected final void paintFrame(Graphics g, String title, String leftLabel, String rightLabel) {
		// Resets the clip so the soft-key bar outside the box can be drawn.
		g.setClip(0, 0, GameView.width, GameView.height);
		g.setFont(Theme.smallFont);
		int fontHeight = g.getFont().getHeight();
		g.setColor(16777215);
		g.fillRect(screenX, screenY, screenWidth, screenHeight);
		g.setColor(3315412);
		g.fillRect(screenX, screenY, screenWidth, 25);
		DrawUtil.drawHighlight(g, 3315412, screenX, screenY, screenWidth, screenHeight);
		// The soft-key bar spans the whole display width, not just the box.
		int barY = GameView.height - 25;
		g.fillRect(0, barY, GameView.width, 25);
		g.setColor(16777215);
		// Anchors 17, 20 and 24 are TOP with HCENTER, LEFT and RIGHT; (25 - fontHeight) >> 1
		// centers text in a 25-pixel bar.
		g.drawString(title, screenX + screenWidth / 2, screenY + (25 - fontHeight >> 1), 17);
		g.drawString(leftLabel, 9, barY + (25 - fontHeight >> 1), 20);
		g.drawString(rightLabel, GameView.width - 9, barY + (25 - fontHeight >> 1), 24);
	}
}
