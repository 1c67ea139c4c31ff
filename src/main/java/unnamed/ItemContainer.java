/*
 * Lays items out in wrapped lines and paints them in a box, highlighting the selected entry of
 * children while active. Each add places the item at once: addChild starts a new line, addButton
 * continues the current one and wraps when the width runs out, and both update totalHeight. Item
 * coordinates are relative to the container, and paint translates by x and y.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameView;

/**
 * 行内的文本块：文字、按钮和图片逐行或并排排列，
 * children 中的项可用左右键选择
 */
public final class ItemContainer extends Widget {
	public Vector items = new Vector();
	/**
	 * Selectable subset of items; selectedIndex counts positions in this vector, not in items.
	 */
	public Vector children = new Vector();
	public boolean active;
	public boolean bordered = true;
	public int selectedIndex;
	public int x;
	public int y;
	public int width;
	public int height;
	public int totalHeight;
	public int leftMargin;
	public int gap;
	public int topMargin;
	public int bottomMargin;
	public int lineSpacing;
	/**
	 * Top of the current line, measured from topMargin; lineHeight is its tallest item.
	 */
	private int lineY;
	private int lineHeight;

	public ItemContainer() {
		font = Theme.smallFont;
		clearKeys();
	}

	/** 另起一行的文字 */
	public final Button addText(String text, int color) {
		Button item = new Button(color, text, font);
		addChild(item);
		return item;
	}

	/** 接在上一项后面的文字，放不下时另起一行 */
	public final Button addLabel(String text, int color) {
		Button item = new Button(color, text, font);
		addButton(item);
		return item;
	}

	public final void addCenteredLabel(String text, int color) {
		Button item = addText(text, color);
		// Centering uses width, so it needs setBounds to have run first.
		item.x = (width - item.width) / 2;
	}

	public final void addImage(Image image, int color) {
		if (image != null) {
			ImageSprite item = new ImageSprite(image);
			item.color = color;
			addButton(item);
		}
	}

	/** 另起一行 */
	public final void addChild(BaseItem item) {
		if (!items.isEmpty()) {
			// A new line starts below the previous line's tallest item plus lineSpacing; the very
			// first item stays at lineY 0.
			lineY += lineHeight + lineSpacing;
		}
		lineHeight = 0;
		place(item, leftMargin);
	}

	/** 接在上一项后面，放不下时另起一行 */
	public final void addButton(BaseItem item) {
		if (items.isEmpty()) {
			addChild(item);
			return;
		}
		BaseItem last = (BaseItem) items.lastElement();
		int itemX = last.x + last.width + gap;
		// Wraps only when width is set. Example: last item at x 10, width 30, gap 4 gives itemX
		// 44; a 40-wide item in an 80-wide container reaches 84, above 76, so it starts a new
		// line.
		if (width > 0 && itemX + item.width > width - gap) {
			addChild(item);
			return;
		}
		place(item, itemX);
	}

	private void place(BaseItem item, int itemX) {
		item.x = itemX;
		item.y = topMargin + lineY;
		if (item.height > lineHeight) {
			lineHeight = item.height;
		}
		items.addElement(item);
		// Recomputed on every placement so it always covers the last line.
		totalHeight = topMargin + lineY + lineHeight + bottomMargin;
	}

	public final void select(int index) {
		selectedIndex = index;
	}

	public final void selectFirst() {
		select(0);
	}

	/** 把 selectedIndex 限制在 children 范围内 */
	public final void updateSelection() {
		// With no children this sets -1 and then 0.
		if (selectedIndex >= children.size()) {
			selectedIndex = children.size() - 1;
		}
		if (selectedIndex < 0) {
			selectedIndex = 0;
		}
	}

	public final void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void update() {
		if (GameView.holdAction == 2) {
			selectedIndex--;
			updateSelection();
		} else if (GameView.holdAction == 5) {
			selectedIndex++;
			updateSelection();
		}
		if (!children.isEmpty()) {
			super.update();
		}
	}

	public final void draw(Graphics g) {
		paint(g);
	}

	public final void paint(Graphics g) {
		if (bordered) {
			g.setColor(0xC8C8C8);
			// The border follows totalHeight, the laid-out content, not height.
			g.drawRect(x, y, width - 1, totalHeight - 1);
		}
		g.translate(x, y);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			BaseItem item = (BaseItem) items.elementAt(i);
			// Compared by identity, so an item is marked only if it is the very object at
			// selectedIndex in children.
			if (active && selectedIndex >= 0 && selectedIndex < children.size() && children.elementAt(selectedIndex) == item) {
				DrawUtil.drawHighlight(g, 3315412, item.x - 2, item.y - 1, item.width + 4, item.height + 2);
			}
			item.paintBase(g);
		}
		g.translate(-x, -y);
	}
}
