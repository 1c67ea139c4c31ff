/*
 * Ranking screen with a two-entry tab bar above either an overall list (topList, built from static
 * groupRankings) or a friend list (myList, built from myRankings). update routes input either to
 * the tab bar or to the active list. Action 6 moves focus into a list, and action 1 on its first
 * row moves focus back. Rows for other players carry a challenge label; choosing it sets
 * GameContext's mode, target and selectedName and switches pendingState. Page changes adjust a
 * page counter and start a background task with a loading indicator, and the static helpers below
 * fetch data and rebuild lists for those tasks.
 */
package unnamed;

import java.util.Vector;
import game.GameView;

public final class RankScreen extends MenuScreen {

	/**
	 * Friend page to request; starts at 1 and is overwritten by the page the fetch reports.
	 */
	private int groupIndex;

	private int friendPageSize;

	private int friendTotalPages;

	private int friendLoadedPage;

	/**
	 * Static, so the overall page survives between screen instances; loadRankings writes the
	 * reported page back into it.
	 */
	public static int currentGroup = 1;

	private static int topPageSize = 10;

	public static int groupTotalPages;

	public static int groupLoadedPage;

	public static String selectedName;

	public Vector myRankings;

	/**
	 * Must be non-null before buildTopList, which calls size on it; the constructor calls
	 * loadRankings first.
	 */
	public static Vector groupRankings;

	public ChallengeList topList;

	public ChallengeList myList;

	private ChallengeList tabBar;

	public static String rankTitle;

	private int listY;

	private int itemHeight;

	public RankScreen() {
		this.groupIndex = 1;
		this.friendPageSize = 10;
		this.listY = 0;
		this.itemHeight = 25;
		this.title = rankTitle;

		// Principal construtor.
		this.state = 3;
		this.contentY = this.screenY;
		// Runs synchronously during construction, so groupRankings is ready for buildTopList
		// below.
		loadRankings();
		this.font = Theme.smallFont;

		this.listY = this.screenY;
		this.tabBar = this.createPairItems("\u603B\u6392\u540D", "\u597D\u53CB\u6392\u540D", this.screenX, this.listY,
				this.screenWidth, this.itemHeight, 0);
		this.tabBar.listener = this;
		this.tabBar.active = true;
		this.tabBar.selectFirst();

		// Lists start one tab-bar height below the top of the screen.
		this.listY += this.itemHeight;
		this.buildTopList();

		this.addItem(this.topList);
		this.topList.listener = this;
		this.topList.active = false;
	}

	/**
	 * Builds a new myList from myRankings, which must be non-null. Row width comes from topList,
	 * so topList must already exist.
	 */
	private void buildFriendList() {
		this.myList = new ScrollList();
		this.myList.setWidth(this.contentWidth);
		this.myList.loop = true;
		this.myList.active = false;
		this.myList.listener = this;
		this.myList.setBounds(this.contentX, this.listY, this.contentWidth,
				this.screenHeight - this.itemHeight - 25 - 3);
		int size = this.myRankings.size();

		for (int i = 0; i < size; i++) {
			UserInfo user = (UserInfo) this.myRankings.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			System.out.println("++++++++++++============" + this.myRankings.size());
			item.width = this.topList.innerWidth;
			ItemContainer itemContainerBox = new ItemContainer();
			itemContainerBox.gap = 5;
			itemContainerBox.bottomMargin = 2;
			itemContainerBox.topMargin = 2;
			itemContainerBox.font = Theme.smallFont;
			itemContainerBox.bordered = false;
			item.layout(itemContainerBox);
			// Empty or null names are replaced in the shared UserInfo itself, so the change stays
			// for later rebuilds.
			if (user.userName == null || user.userName.length() == 0) {
				user.userName = "\u6E38\u5BA2";
			}

			itemContainerBox.addText(user.rank + "." + user.userName, 0);
			itemContainerBox.addLabel(DrawUtil.formatText(user.extraInfoB), 0);
			itemContainerBox.addText("  \u5206\u6570:" + user.score, 0);
			// The current user's row gets no selectable child, and onEvent returns early for rows
			// whose children are empty.
			if (!user.nickname.equals(GameState.user.nickname)) {
				itemContainerBox.addLabel("\u53D1\u8D77\u6311\u6218", 5876190);
				itemContainerBox.children.addElement(itemContainerBox.items.lastElement());
			}

			item.layout(itemContainerBox);
			this.myList.addItem(item);
			item.layout(itemContainerBox);
		}

		// An empty result shows a single placeholder row instead of a pager.
		if (size == 0) {
			this.myList.addItem(DrawUtil.emptyItem(this.myList.innerWidth, (byte) (this.screenWidth / 40)));
		} else {
			DrawUtil.addPager(this.myList, this.screenWidth, this.friendTotalPages, this.friendLoadedPage);
		}

	}

	/**
	 * Same layout as buildFriendList, but reads the static groupRankings and the overall page
	 * counters.
	 */
	private void buildTopList() {
		this.topList = new ScrollList();
		this.topList.setWidth(this.contentWidth);
		this.topList.loop = true;
		this.topList.active = false;
		this.topList.listener = this;
		this.topList.setBounds(this.contentX, this.listY, this.contentWidth,
				this.screenHeight - this.itemHeight - 25 - 3);
		int count = groupRankings.size();

		for (int i = 0; i < count; i++) {
			UserInfo user = (UserInfo) groupRankings.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = this.topList.innerWidth;
			ItemContainer itemContainerBox = new ItemContainer();
			itemContainerBox.gap = 5;
			itemContainerBox.bottomMargin = 2;
			itemContainerBox.topMargin = 2;
			itemContainerBox.font = Theme.smallFont;
			itemContainerBox.bordered = false;
			item.layout(itemContainerBox);
			if (user.userName == null || user.userName.length() == 0) {
				user.userName = "\u6E38\u5BA2";
			}

			itemContainerBox.addText(user.rank + "." + user.userName, 0);
			itemContainerBox.addLabel(DrawUtil.formatText(user.extraInfoB), 0);
			itemContainerBox.addText("  \u5206\u6570:" + user.score, 0);
			if (!user.nickname.equals(GameState.user.nickname)) {
				itemContainerBox.addLabel("\u53D1\u8D77\u6311\u6218", 5876190);
				itemContainerBox.children.addElement(itemContainerBox.items.lastElement());
			}

			item.layout(itemContainerBox);
			this.topList.addItem(item);
			item.layout(itemContainerBox);
		}

		if (count == 0) {
			this.topList.addItem(DrawUtil.emptyItem(this.topList.innerWidth, (byte) (this.screenWidth / 40)));
		} else {
			DrawUtil.addPager(this.topList, this.screenWidth, groupTotalPages, groupLoadedPage);
		}

	}

	/**
	 * The requested page number is replaced by GameState.currentPage. For example, pressing
	 * previous on page 1 requests page 0, and currentGroup then holds whatever page the fetch
	 * reports.
	 */
	private static void loadRankings() {
		groupRankings = GameState.fetchRankings(currentGroup, topPageSize);
		groupTotalPages = GameState.totalPages;
		groupLoadedPage = GameState.currentPage;
		currentGroup = groupLoadedPage;
		System.out.println("TOP>SIZE+++++++" + groupRankings.size());
	}

	public final void onEvent(Object item, int itemId) {
		super.onEvent(item, itemId);
		BaseItem baseItem;
		TextAreaListItem tali;
		// Tab 0 rebuilds topList from the cached groupRankings without fetching. Both lists leave
		// widgets first, so only one is registered.
		if (item == this.tabBar) {
			if (this.tabBar.selectedIndex == 0) {
				this.widgets.removeElement(this.myList);
				this.widgets.removeElement(this.topList);
				this.buildTopList();
				this.widgets.addElement(this.topList);
				if (this.myList != null) {
					this.myList.active = false;
				}

				this.topList.active = false;
				this.topList.select(-1);
			} else if (this.tabBar.selectedIndex == 1) {
				// The first visit to the friend tab only starts a load and returns; the list is
				// built on a later tab event or rebuildFriendList once myRankings is set.
				if (this.myRankings == null) {
					this.reloadFriend();
					return;
				}

				this.widgets.removeElement(this.topList);
				this.widgets.removeElement(this.myList);
				this.buildFriendList();
				this.widgets.addElement(this.myList);
				this.myList.active = false;
				if (this.topList != null) {
					this.topList.active = false;
				}

				this.myList.select(-1);
			}
		} else if (item == this.myList) {
			baseItem = this.myList.getSelectedItem();
			// Align 0 items are ranking rows, and their list index doubles as the rankings index.
			// Align 1 items are pager rows.
			switch (baseItem.align) {
				case 0 :
					if (baseItem instanceof TextAreaListItem) {
						tali = (TextAreaListItem) baseItem;
						if (tali.text2.children.size() == 0) {
							return;
						}

						if (tali.text2.selectedIndex == 0) {
							UserInfo user = (UserInfo) this.myRankings.elementAt(this.myList.selectedIndex);
							// The target nickname set here is the name LevelStartThread passes to
							// launchChallenge.
							GameContext.mode = 12;
							GameContext.targetName = user.nickname;
							GameContext.selectedName = selectedName;
							GameState.instance.pendingState = 32;
						}
					}
					break;
				case 1 :
					if (baseItem instanceof TextAreaListItem) {
						tali = (TextAreaListItem) baseItem;
						BaseItem ship = (BaseItem) tali.text2.children
								.elementAt(tali.text2.selectedIndex);
						// A pager entry with this exact text decrements the page; any other pager
						// entry increments it.
						if (ship.text.equals("\u4E0A\u4E00\u9875")) {
							this.groupIndex--;
							this.reloadFriend();
						} else {
							this.groupIndex++;
							this.reloadFriend();
						}
					}
					break;
			}
		} else if (item == this.topList) {
			baseItem = this.topList.getSelectedItem();
			switch (baseItem.align) {
				case 0 :
					if (baseItem instanceof TextAreaListItem) {
						tali = (TextAreaListItem) baseItem;
						System.out
								.println("##################:" + tali.text2.selectedIndex);
						if (tali.text2.children.size() == 0) {
							return;
						}

						if (tali.text2.selectedIndex == 0) {
							UserInfo user = (UserInfo) groupRankings.elementAt(this.topList.selectedIndex);
							GameContext.mode = 12;
							GameContext.targetName = user.nickname;
							GameContext.selectedName = selectedName;
							GameState.instance.pendingState = 32;
						}
					}
					break;
				case 1 :
					if (baseItem instanceof TextAreaListItem) {
						tali = (TextAreaListItem) baseItem;
						BaseItem challenge = (BaseItem) tali.text2.children
								.elementAt(tali.text2.selectedIndex);
						if (challenge.text.equals("\u4E0A\u4E00\u9875")) {
							currentGroup--;
							this.reloadTop();
						} else {
							currentGroup++;
							this.reloadTop();
						}
					}
					break;
			}
		}

	}

	private void reloadTop() {
		GameState.showLoading();
		new ReloadRankTask(this).start();
	}

	private void reloadFriend() {
		GameState.showLoading();
		new LoadFriendRankTask(this).start();
	}

	public final void update() {
		super.update();
		if (this.tabBar.active) {
			this.tabBar.update();
			// Action 6 hands focus to the list matching the selected tab and selects its first
			// row.
			switch (GameView.instance.pressAction) {
				case 6 :
					if (this.tabBar.selectedIndex == 0) {
						this.tabBar.active = false;
						this.topList.active = true;
						this.topList.selectFirst();
					} else if (this.tabBar.selectedIndex == 1) {
						this.tabBar.active = false;
						this.myList.active = true;
						this.myList.selectFirst();
					}
					break;
			}
		} else if (this.topList != null && this.topList.active) {
			// Action 1 on the first row clears that row's child selection and returns focus to the
			// tab bar; any other input goes to the list.
			if (GameView.instance.pressAction == 1 && this.topList.selectedIndex == 0) {
				if (this.topList.getSelectedItem() instanceof TextAreaListItem) {
					TextAreaListItem item = (TextAreaListItem) this.topList
							.getSelectedItem();
					item.text2.active = false;
					item.text2.select(-1);
				}

				this.tabBar.active = true;
				this.topList.active = false;
				this.topList.select(-1);
			} else {
				this.topList.update();
			}
		} else if (this.myList != null && this.myList.active) {
			if (GameView.instance.pressAction == 1 && this.myList.selectedIndex == 0) {
				if (this.myList.getSelectedItem() instanceof TextAreaListItem) {
					TextAreaListItem item = (TextAreaListItem) this.myList
							.getSelectedItem();
					item.text2.active = false;
					item.text2.select(-1);
				}

				this.tabBar.active = true;
				this.myList.active = false;
				this.myList.select(-1);
			} else {
				this.myList.update();
			}
		}

	}

	public final void refresh() {
		super.refresh();
	}

	public final void handleInput() {
		super.handleInput();
	}

	/**
	 * The destination state depends on whether the user is logged in.
	 */
	public final void onBack() {
		if (GameState.isLoggedIn) {
			GameState.instance.pendingState = 1;
		} else {
			GameState.instance.pendingState = 0;
		}

	}

	// Chamados pelas tarefas de carregamento em segundo plano.
	static void fetchTopRankings() {
		loadRankings();
	}

	static void rebuildTopList(RankScreen screen) {
		screen.buildTopList();
	}

	/**
	 * Friend counterpart of loadRankings, storing totals on the given instance and replacing
	 * groupIndex with the reported page.
	 */
	static void loadFriendRankings(RankScreen screen) {
		screen.myRankings = GameState.fetchFriendRankings(screen.groupIndex, screen.friendPageSize);
		screen.friendTotalPages = GameState.totalPages;
		screen.friendLoadedPage = GameState.currentPage;
		screen.groupIndex = screen.friendLoadedPage;
	}

	static void rebuildFriendList(RankScreen screen) {
		screen.buildFriendList();
	}
}
