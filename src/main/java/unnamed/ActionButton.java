/*
 * Builds a focusable button row for lists: it sizes itself from its text with 8 pixels of padding
 * on each side and 2 above and below, paints the text centred, and adds an outline when style is
 * 1.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 页面上的按钮，确认键通知页面
 */
public final class ActionButton extends ButtonItem {
	public int style;

	public ActionButton(String text, Font font, int textWidth) {
		this.text = text;
		this.font = font;
		this.width = textWidth + 16;
		this.height = font.getHeight() + 4;
		clearKeys();
	}

	public ActionButton(String text, Font font) {
		this(text, font, font.stringWidth(text));
	}

	public final void paintContent(Graphics g) {
		if (style == 1) {
			g.setColor(3315412);
			g.drawRect(x, y, width - 1, height - 1);
		}
		g.setFont(font);
		g.setColor(0);
		g.drawString(text, x + width / 2, y + (height - font.getHeight() >> 1), 17);
	}
}
