/*
 * Left tab of a two-tab bar, filled when selected: highlight color with white text while the bar
 * is active, white with black text otherwise.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 标签栏的左标签，画在自己的 x 处（右标签见 TabButton）
 */
final class PairButton extends BaseItem {

	PairButton(MenuScreen owner, String text, Font font) {
		super(0, text, font);
	}

	public final void paintContent(Graphics g) {
		int textColor = 0;
		if (this.parent.getSelectedItem() == this) {
			g.setColor(this.parent.active ? 3315412 : 16777215);
			g.fillRect(this.x, this.y + 1, this.width, this.height - 1);
			if (this.parent.active) {
				textColor = 16777215;
			}
		}
		g.setColor(textColor);
		// Anchor 17 is TOP | HCENTER; >> binds looser than -, so the text is centered vertically.
		g.drawString(this.text, this.x + this.width / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
	}

	public final void paintRect(Graphics g, int value) {
	}
}
