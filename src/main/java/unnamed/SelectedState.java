/*
 * Player page with two tabs: tab 0 shows a fixed profile list, tab 1 a paged news list loaded on a
 * background thread. Focus sits on either the tab bar or the shown list; onEvent swaps lists on a
 * tab change and turns pages from the pager row.
 */
package unnamed;

import java.util.Vector;

import game.GameView;

/**
 * 一个玩家的页面：“资料”是他的资料，“动态”是他的动态（分页）
 */
public final class SelectedState extends MenuScreen {
	public static UserInfo selectedUser;
	public static String title;
	public ChallengeList mainList;
	public ChallengeList resultList;
	private ChallengeList tabs;
	private Vector entries;
	/**
	 * Requested page; loadEntries overwrites it with the page the server reports.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private int totalPages;
	private int listY;
	private int back;

	public SelectedState() {
		// Remembered so onBack returns to whichever state opened this page.
		back = GameState.instance.currentState;
		state = 2;
		super.title = title;
		font = Theme.smallFont;
		// selectedUser must already be set; it is replaced by a fresh fetch by account.
		selectedUser = GameState.fetchUser(selectedUser.account);
		listY = contentY;
		tabs = createPairItems("资料", "动态", contentX, listY, contentWidth, 25, 6);
		tabs.active = true;
		// Lists begin below the 25-pixel tab bar and reach the content area's bottom.
		listY += 25;
		mainList = newList();
		addRow(mainList, "名字: " + selectedUser.userName);
		addRow(mainList, "昵称: " + selectedUser.nickname);
		addRow(mainList, "地区: " + selectedUser.province + selectedUser.city);
		addRow(mainList, "总分: " + selectedUser.score);
		addRow(mainList, "成就: " + selectedUser.achievementCount + "个");
		addItem(mainList);
	}

	private ChallengeList newList() {
		ChallengeList list = new ListPanel();
		list.setWidth(contentWidth);
		list.setBounds(contentX, listY, contentWidth, contentY + contentHeight - listY);
		list.listener = this;
		return list;
	}

	private void addRow(ChallengeList list, String text) {
		TextAreaListItem row = new TextAreaListItem();
		row.width = list.innerWidth;
		ItemContainer c = new ItemContainer();
		c.bordered = false;
		c.lineSpacing = 2;
		row.layout(c);
		// Fills the container with text sized to c.width, then lays the row out again for its new
		// content.
		DrawUtil.fillText(c, text, c.width, 0);
		row.layout(c);
		list.addItem(row);
	}

	public final void buildResultList() {
		resultList = newList();
		for (int i = 0; i < entries.size(); i++) {
			addRow(resultList, ((TextHolder) entries.elementAt(i)).text);
		}
		// An empty page gets a placeholder row instead of the pager.
		if (entries.size() == 0) {
			resultList.addItem(DrawUtil.emptyItem(resultList.innerWidth, (byte) (screenWidth / 40)));
		} else {
			DrawUtil.addPager(resultList, screenWidth, totalPages, pageIndex);
		}
	}

	static void loadEntries(SelectedState owner) {
		owner.entries = GameState.fetchUserNews(selectedUser, owner.pageIndex, owner.pageSize);
		owner.totalPages = GameState.totalPages;
		owner.pageIndex = GameState.currentPage;
	}

	private void openPage() {
		GameState.showLoading();
		new ReloadThread(this).start();
	}

	public final void update() {
		super.update();
		ChallengeList list = tabs.selectedIndex == 0 ? mainList : resultList;
		if (tabs.active) {
			tabs.update();
			// Action 6 moves focus from the tabs into the list at its first row.
			if (GameView.pressAction == 6) {
				tabs.active = false;
				list.active = true;
				list.selectFirst();
			}
		} else if (GameView.pressAction == 1 && list.selectedIndex <= 0) {
			list.active = false;
			list.select(-1);
			tabs.active = true;
		} else {
			list.update();
		}
	}

	public final void onEvent(Object source, int code) {
		super.onEvent(source, code);
		if (source == tabs) {
			if (tabs.selectedIndex == 0) {
				widgets.removeElement(resultList);
				addItem(mainList);
			} else {
				openPage();
			}
		} else if (source == resultList && resultList.getSelectedItem().align == 1) {
			TextAreaListItem row = (TextAreaListItem) resultList.getSelectedItem();
			if (((BaseItem) row.text2.children.elementAt(row.text2.selectedIndex)).text.equals("上一页")) {
				pageIndex--;
			} else {
				pageIndex++;
			}
			openPage();
		}
	}

	public final void onBack() {
		GameState.instance.pendingState = back;
	}
}
