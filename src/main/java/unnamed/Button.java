/*
 * Adds no behaviour of its own; everything comes from BaseItem.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * 文本块中的一段文字
 */
public final class Button extends BaseItem {
	public Button(int color, String text, Font font) {
		super(color, text, font);
	}
}
