/*
 * Builds an arena standings screen for the resource in the static source field, which must be set
 * before construction. The constructor fetches one page of UserInfo entries and turns each into a
 * list row with two labels: rank and name, then score. It ends the list with an empty placeholder
 * or a pager row. update passes input to the list only while the list is active, and onBack only
 * sets a pending state.
 */
package unnamed;

import java.util.Vector;

public final class BattleReportScreen extends MenuScreen {
	public static ResourceInfo source;
	private ChallengeList list;
	private int page = 1;
	private int pageSize = 10;
	private Vector entries;
	private int totalPages;
	private int loadedPage;

	public BattleReportScreen() {
		this.title = "擂台战况";
		this.state = 2;
		// fetchArenaRanking reports paging through GameState statics, so they are read straight
		// after the call, and page is overwritten with the page actually returned.
		this.entries = GameState.fetchArenaRanking(this.page, this.pageSize, source.name);
		this.totalPages = GameState.totalPages;
		this.loadedPage = GameState.currentPage;
		this.page = this.loadedPage;
		this.list = new ListPanel();
		this.list.setWidth(this.contentWidth);
		this.list.loop = true;
		this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
		// Rows are added in the same order as entries, so a row index matches an index into
		// entries.
		int count = this.entries.size();

		for(int i = 0; i < count; ++i) {
			UserInfo user = (UserInfo)this.entries.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = this.list.innerWidth;

			ItemContainer container = new ItemContainer();
			container.gap = 5;
			container.bottomMargin = container.lineSpacing = 2;
			container.font = Theme.smallFont;
			container.bordered = false;
			item.layout(container);
			container.addLabel(new StringBuffer().append(user.rank).append(". ").append(user.userName).toString(), 0);
			container.addLabel(new StringBuffer().append("分数:").append(user.score).toString(), 0);
			container.active = false;
			// The container is inactive with its first element preselected, and layout runs again
			// after select and after addItem so the row picks up those settings.
			container.select(0);
			item.layout(container);
			this.list.addItem(item);
			item.layout(container);
		}

		// An empty page gets a placeholder row instead of a pager, so no paging controls show
		// without data.
		if(this.entries.size() == 0) {
			this.list.addItem(DrawUtil.emptyItem(this.list.innerWidth, (byte)(this.screenWidth / 40)));
		}
		else {
			DrawUtil.addPager(this.list, this.screenWidth, this.totalPages, this.loadedPage);
		}

		this.addItem(this.list);
		this.list.active = true;
		this.list.selectFirst();
	}

	public final void update() {
		super.update();
		if(this.list.active) {
			this.list.update();
		}
	}

	public final void onEvent(Object arg0, int type) {
		super.onEvent(arg0, type);
	}

	public final void onBack() {
		GameState.instance.pendingState = 3;
	}
}
