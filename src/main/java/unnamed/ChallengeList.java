/*
 * Lays out a vertical list of rows, keeps the selected row scrolled into the clipped bounds, moves
 * the selection on hold actions and paints only the visible rows. select computes scrollY,
 * placeRows turns it into each row's y, and draw clips to left, top, right and bottom. Callers set
 * each row's x.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.GameView;

/**
 * 竖排的行列表，选中行移动时保持在可见区域内
 */
public class ChallengeList extends Widget {
	public Vector items = new Vector();
	public boolean active;
	public int selectedIndex = -1;
	public int innerWidth;
	public int left;
	public int top;
	public int right;
	public int bottom;
	/** 到头后回到另一头 */
	public boolean loop;
	/** 行间画分隔线（ListPanel） */
	public boolean divided;
	public int vGap;
	public int spacing;
	private int scrollY;

	public ChallengeList() {
		font = Theme.smallFont;
		clearKeys();
	}

	public final void setWidth(int width) {
		this.innerWidth = width;
	}

	public final void setBounds(int x, int y, int width, int height) {
		left = x;
		top = y;
		right = x + width;
		bottom = y + height;
		select(selectedIndex);
	}

	public final void addItem(BaseItem item) {
		item.parent = this;
		items.addElement(item);
		placeRows();
	}

	public final BaseItem getSelectedItem() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return null;
		}
		return (BaseItem) items.elementAt(selectedIndex);
	}

	/**
	 * Clamps index to the range -1 to size-1, so an empty list selects -1 and resets the scroll.
	 * Example: with rows 20 high, spacing 8, vGap 6 and a visible height of 60, selecting index 2
	 * gives rowTop 56 and rowBottom 82, so scrollY becomes 22 and the row ends exactly at bottom.
	 * Before bounds are set, bottom equals top, so only upward scrolling happens.
	 */
	public final void select(int index) {
		if (index >= items.size()) {
			index = items.size() - 1;
		}
		if (index < -1) {
			index = -1;
		}
		selectedIndex = index;
		if (index < 0) {
			scrollY = 0;
		} else {
			int rowTop = 0;
			for (int i = 0; i < index; i++) {
				rowTop += ((BaseItem) items.elementAt(i)).height + spacing;
			}
			int rowBottom = vGap + rowTop + ((BaseItem) items.elementAt(index)).height;
			if (bottom > top && rowBottom - scrollY > bottom - top) {
				scrollY = rowBottom - (bottom - top);
			}
			if (rowTop < scrollY) {
				scrollY = rowTop;
			}
		}
		placeRows();
	}

	public final void setFocus(BaseItem item) {
		select(items.indexOf(item));
	}

	public final void selectFirst() {
		select(0);
	}

	public final void relayout() {
		select(selectedIndex);
	}

	protected void placeRows() {
		int rowY = top + vGap - scrollY;
		int count = items.size();
		for (int i = 0; i < count; i++) {
			BaseItem item = (BaseItem) items.elementAt(i);
			item.y = rowY;
			rowY += item.height + spacing;
		}
	}

	public void update() {
		// Hold action 1 moves the selection up and 6 moves it down. Past either end the selection
		// wraps only when loop is set; from -1, action 1 jumps to the last row when looping.
		int last = items.size() - 1;
		if (GameView.holdAction == 1) {
			if (selectedIndex > 0) {
				select(selectedIndex - 1);
			} else if (loop) {
				select(last);
			}
		} else if (GameView.holdAction == 6) {
			if (selectedIndex < last) {
				select(selectedIndex + 1);
			} else if (loop) {
				select(0);
			}
		}
		super.update();
	}

	/**
	 * Places the rows again first so that a changed scrollY or row height takes effect. Rows lying
	 * wholly outside the clip are skipped, and the save and restore calls keep the caller's clip.
	 */
	public void draw(Graphics g) {
		placeRows();
		DrawUtil.saveClip(g);
		g.clipRect(left, top, right - left, bottom - top);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			BaseItem item = (BaseItem) items.elementAt(i);
			if (item.y + item.height > top && item.y < bottom) {
				if (active && i == selectedIndex) {
					item.paintRect(g, 0xC1D5E0);
				}
				paintItem(item, g);
			}
		}
		DrawUtil.restoreClip(g);
	}

	public void paintItem(BaseItem item, Graphics g) {
		g.setFont(font);
		if (item == getSelectedItem()) {
			item.paintBody(g);
		} else {
			item.paintBase(g);
		}
	}
}
