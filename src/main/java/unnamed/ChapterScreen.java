/*
 * Shows a drill-down menu of ChapterInfo entries from the shared static chapters vector, starting
 * with those whose group is "-1". Selecting a row looks for entries whose group equals that row's
 * rankType. If some match, the list is rebuilt in place to show them. If none match, the row is a
 * leaf: its title, rankType and key are written into static fields of RankScreen or RankPage, and
 * GameState's pendingState is set. The list exists only when chapters was non-null at
 * construction, and update relies on that.
 */
package unnamed;

import java.util.Vector;

public final class ChapterScreen extends MenuScreen {

	private ChallengeList list;

	/**
	 * Static and shared by every instance, and never assigned in this file; when it is null the
	 * screen builds no list at all.
	 */
	public static Vector chapters; // Chapters

	/**
	 * The level now on screen; row i of list is element i, because buildChapterList adds one row
	 * per entry in order, and onEvent indexes it with list.selectedIndex.
	 */
	private Vector filteredChapters; // Chapter List

	public ChapterScreen() {
		this.title = "\u6392\u884C";

		// Construtor Principal.
		this.state = 2;

		// A throwing reload is retried once; a second failure is only printed and construction
		// goes on with whatever chapters holds.
		try {
			GameState.reloadChapters();
		} catch (Exception e) {
			try {
				GameState.reloadChapters();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (chapters != null) {
			this.filteredChapters = filterChapters("-1");
		}

		if (chapters != null) {
			this.buildChapterList();
			this.addItem(this.list);
			this.list.active = true;
			this.list.select(0);
		}
	}

	/**
	 * Replaces list with a fresh ScrollList; the caller must add it to widgets. Each row holds one
	 * text button, and adding it to children makes it a selectable child.
	 */
	private void buildChapterList() {
		this.list = new ScrollList();
		this.list.setWidth(this.screenWidth);
		this.list.loop = false;
		this.list.setBounds(this.contentX, this.contentY, this.contentWidth,
				this.contentHeight);

		int count = this.filteredChapters.size();

		for (int i = 0; i < count; i++) {
			ChapterInfo chapter = (ChapterInfo) this.filteredChapters.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = this.list.innerWidth;
			ItemContainer itemContainerBox = new ItemContainer();
			itemContainerBox.leftMargin = 10;
			// Gap scales with the screen; a 240-pixel width gives 6.
			itemContainerBox.gap = (byte) (this.screenWidth / 40);
			itemContainerBox.bottomMargin = 3;
			itemContainerBox.topMargin = 3;
			itemContainerBox.font = Theme.largeFont;
			itemContainerBox.bordered = false;
			item.layout(itemContainerBox);

			Button button = itemContainerBox.addText(chapter.title, 5876190);
			button.font = Theme.largeFont;
			itemContainerBox.children.addElement(itemContainerBox.items.lastElement());
			item.layout(itemContainerBox);

			this.list.addItem(item);
			item.layout(itemContainerBox);
		}

	}

	/**
	 * Linear scan that keeps order and returns a new, possibly empty vector; chapters must be
	 * non-null, which both callers ensure.
	 */
	private static Vector filterChapters(String group) {
		Vector filteredChapters = new Vector();
		int count = chapters.size();

		for (int i = 0; i < count; i++) {
			ChapterInfo chapter = (ChapterInfo) chapters.elementAt(i);
			if (chapter.group.equals(group)) {
				filteredChapters.addElement(chapter);
			}
		}

		return filteredChapters;
	}

	public final void update() {
		super.update();
		if (chapters == null) {
			return;
		}

		this.list.update();
	}

	public final void onEvent(Object item, int itemId) {
		super.onEvent(item, itemId);
		if (item == this.list) {
			BaseItem baseItem = this.list.getSelectedItem();
			if (baseItem instanceof TextAreaListItem) {
				TextAreaListItem tali = (TextAreaListItem) baseItem;
				if (tali.text2.selectedIndex == 0) {
					ChapterInfo chapter = (ChapterInfo) this.filteredChapters
							.elementAt(this.list.selectedIndex);
					Vector filteredChapters = filterChapters(chapter.rankType);
					if (filteredChapters.size() == 0) {
						// Leaf with rankType "0": groupRankings is cleared here and RankScreen's
						// constructor fetches it again.
						if (chapter.rankType.equals("0")) {
							RankScreen.rankTitle = chapter.title;
							RankScreen.groupRankings = null;
							RankScreen.selectedName = chapter.rankType;
							GameState.instance.pendingState = 12;
						} else {
							RankPage.rankType = chapter.rankType;
							RankPage.rankKey = chapter.key;
							RankPage.title2 = chapter.title;
							GameState.instance.pendingState = 11;
						}
					} else {
						// The old list leaves widgets before the new one is built so only one is
						// registered; onBack leaves the screen from any depth.
						this.filteredChapters = filteredChapters;
						this.widgets.removeElement(this.list);
						this.buildChapterList();
						this.list.active = true;
						this.list.selectFirst();
						this.addItem(this.list);
					}
				}
			}
		}
	}

	public final void onBack() {
		GameState.instance.pendingState = 0;
	}
}
