/*
 * Shows one page of a ranking chosen by the static rankType and rankKey, which must be set before
 * construction, along with title2 for the heading. loadData fetches the page through
 * GameState.fetchRankList, and buildList turns each UserInfo into a row with rank, name, image and
 * score. onEvent either starts a challenge against the chosen player or changes page. Paging sets
 * currentPage and starts a DeleteTask thread behind the loading indicator; refreshData and
 * refreshList are static entry points for re-fetching and rebuilding.
 */
package unnamed;

import java.util.Vector;

public final class RankPage extends MenuScreen {
	private int currentPage;
	private int pageSize;
	private int totalPages;
	private int loadedPage;
	private Vector rankItems;
	public static String rankType;
	public static String rankKey;
	public static String title2;
	public ChallengeList listPanel;

	public RankPage() {
		currentPage = 1;
		pageSize = 10;
		System.out.println("CM_Rank_Single_Page");
		state = 2;
		title = title2;
		loadData();
		buildList();
		addItem(listPanel);
		listPanel.active = true;
		listPanel.select(0);
	}

	private void buildList() {
		listPanel = new ListPanel();
		listPanel.setWidth(contentWidth);
		listPanel.loop = true;
		listPanel.setBounds(contentX, contentY, contentWidth, contentHeight);
		// count is read once, so the loop covers exactly the entries fetched by loadData.
		int count = rankItems.size();
		for (int a = 0; a < count; ++a) {
			UserInfo user = (UserInfo) rankItems.elementAt(a);
			TextAreaListItem wrapper = new TextAreaListItem();
			wrapper.width = listPanel.innerWidth;
			ItemContainer item = new ItemContainer();
			item.gap = 5;
			item.bottomMargin = 2;
			item.topMargin = 2;
			item.font = Theme.smallFont;
			item.bordered = false;
			wrapper.layout(item);
			// A missing name is replaced with "游客" on the UserInfo itself, so the vector entry
			// changes too.
			if (user.userName == null || user.userName.length() == 0) {
				user.userName = "游客";
			}
			item.addText("" + user.rank + ". " + user.userName, 0);
			System.out.println(user.extraInfoB);
			item.addImage(DrawUtil.loadImage(user.extraInfoB), 0);
			item.addText("分数:" + user.score, 0);
			// The challenge button is added only for other players, so the player's own row has no
			// selectable children, which onEvent checks.
			if (!user.account.equals(GameState.user.account)) {
				item.addLabel("发起挑战", 5876190);
				item.children.addElement(item.items
						.lastElement());
			}
			item.active = false;
			item.select(0);
			wrapper.layout(item);
			listPanel.addItem(wrapper);
			wrapper.layout(item);
		}

		if (rankItems.size() == 0) {
			listPanel.addItem(DrawUtil.emptyItem(listPanel.innerWidth, (byte) (screenWidth / 40)));
		} else {
			DrawUtil.addPager(listPanel, screenWidth, totalPages, loadedPage);
		}
	}

	private void reloadPage() {
		GameState.showLoading();
		new DeleteTask(this).start();
	}

	private void loadData() {
		rankItems = GameState.fetchRankList(rankType,rankKey, currentPage, pageSize);
		totalPages = GameState.totalPages;
		loadedPage = GameState.currentPage;
		// currentPage follows the page GameState reports after the fetch, so an out-of-range
		// request is replaced by whatever page came back.
		currentPage = loadedPage;
	}

	public final void update() {
		super.update();
		// The list is forced active every frame, so it always receives input.
		listPanel.active = true;
		listPanel.update();
	}

	public final void onEvent(Object src, int type) {
		super.onEvent(src, type);

		if (src == listPanel) {
			BaseItem selected = listPanel.getSelectedItem();
			switch (selected.align) {
				case 0 : {
					TextAreaListItem item = (TextAreaListItem) listPanel.getSelectedItem();
					if(item.text2.children.size()!=0){
						if(item.text2.selectedIndex == 0){
							// selectedIndex indexes rankItems directly because ranked rows are
							// added in vector order before the pager row.
							UserInfo user = (UserInfo) rankItems.elementAt(listPanel.selectedIndex);
							// Records the mode, opponent account and ranking type in GameContext
							// before setting pendingState 32.
							GameContext.mode=11;
							GameContext.targetAccount=user.account;
							GameContext.rankType=rankType;
							GameState.instance.pendingState=32;
						}
					}
					break;
				}
				case 1 :
					if (selected instanceof TextAreaListItem) {
						TextAreaListItem item = (TextAreaListItem) selected;
						BaseItem sel = (BaseItem) item.text2.children.elementAt(item.text2.selectedIndex);
						// Any pager button other than "上一页" counts as next page.
						if (sel.text.equals("上一页")) {
							currentPage--;
							reloadPage();
						} else {
							currentPage++;
							reloadPage();
						}
					}
					break;
			}
		}
	}

	public final void handleInput() {
		super.handleInput();
	}

	public final void refresh() {
		super.refresh();
	}

	public final void onBack() {
		GameState.instance.pendingState = 1;
	}

	static void refreshData(RankPage cmRankSinglePage) {
		cmRankSinglePage.loadData();
	}

	static void refreshList(RankPage cmRankSinglePage) {
		cmRankSinglePage.buildList();
	}

}
