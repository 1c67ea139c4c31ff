/*
 * A list row wrapping an ItemContainer: layout makes the row the container's height plus vMargin
 * above and below, and indents the container by leftInset. Paint centers the container vertically
 * again each time, since the row's y may have changed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends BaseItem {

	public ItemContainer text2;

	public int leftInset = 9;
	public int gap = 4;
	public int vMargin = 3;
	public TextAreaListItem() {
	}

	public final void layout(ItemContainer sg) {
		this.text2 = sg;
		height = (this.text2 != null ? this.text2.totalHeight : 0) + vMargin + vMargin;
		int inset = leftInset;
		sg.setHeight(height);
		// Example: a totalHeight of 30 gives a row 36 high, and a row width of 200 gives the
		// container 187.
		sg.setBounds(inset, (y) + ((height - sg.totalHeight) >> 1), (width) - inset - gap, height);

	}

	public final void paintContent(Graphics g) {
		super.paintContent(g);

		this.text2.y = (y) + ((height - this.text2.totalHeight) >> 1);
		this.text2.paint(g);
	}

	public final void onShow() {
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
		if (this.text2 != null) {
			this.text2.onShow();
		}
	}

	public final void handleSoftKeys(){
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
			if (this.text2 != null) {
				this.text2.handleSoftKeys();
			}

	}

}
