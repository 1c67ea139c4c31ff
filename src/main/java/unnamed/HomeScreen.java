/*
 * Builds a home screen with a profile header (scaled avatar, user name, a selectable edit link and
 * location), a two-tab selector, and a paged news list below it. Focus sits on exactly one region
 * at a time (profile panel, tabs, player list or friend list), and update routes input to that
 * region and moves focus between them. Selecting a tab rebuilds the matching list widget from its
 * cached Vector; friend items are fetched only the first time that tab is chosen, on a background
 * thread. Paging counters are static, so the current page survives across screen instances.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import game.GameView;

public final class HomeScreen extends MenuScreen {
	public HomeScreen() {
		this.state = 1;
		try {
			// Copies the inherited value into this class's own contentY field, which hides the
			// superclass field for every unqualified use below.
			this.contentY = super.contentY;
			initMenu();
			addItem(menuList);
			// Places the next widget one pixel below the header, which leaves room for the
			// separator line that paint draws at the header's bottom edge.
			contentY = menuList.y + menuList.height;
			contentY++;

			int originalY = contentY;
			contentY = 0;
			int hh = 25;// item height

			this.labels = new String[] { "菜单", "返回游戏" };
			// Player news is fetched synchronously here, before any list is built, so
			// buildDynamicList below has items to show.
			loadDynamicItems();

			contentY = originalY;
			font = Theme.tinyFont;
			tabs = createPairItems("玩家动态", "好友动态", contentX, contentY, contentWidth, hh, 6);

			// The lists start below the 25-pixel tab row, and buildDynamicList reads contentY for
			// its bounds, so this must run first.
			contentY += hh;
			buildDynamicList();
			addItem(dynamicList);
			// Only the tab row starts with focus; update relies on exactly one region being
			// active.
			menuList.textPanel.active = false;
			dynamicList.active = false;
			tabs.active = true; // default active
			tabs.selectFirst();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void initMenu() {
		// Also called from update to rebuild the header, so fresh GameState.user fields show after
		// an edit.
		menuList = new ImageItem(super.contentY, contentWidth);
		Image im = DrawUtil.scaleImage(GameState.avatarImage, 35, 35);
		menuList.setIcon(im);
		ItemContainer info = new ItemContainer();
		info.font = Theme.tinyFont;
		info.lineSpacing = 5;
		info.addText(GameState.user.userName, 0);
		info.addLabel("(修改)", 5876190);
		// the "(修改)" entry can be selected
		info.children.addElement(info.items.lastElement());
		info.addText(GameState.user.province + GameState.user.city, 0);
		menuList.layoutIn(info);
		menuList.textPanel.listener = this;
	}

	private void buildDynamicList() {
		dynamicList = new ListPanel();
		dynamicList.setWidth(contentWidth);
		dynamicList.loop = true;
		dynamicList.active = false; // inactive by default
		dynamicList.listener = this;
		// The height runs from contentY to 25 pixels past contentHeight, so the list fills the
		// rest of the screen under the tabs.
		dynamicList.setBounds(contentX, contentY, contentWidth, (contentHeight) + 25 - contentY);
		for (int i = 0; i < dynamicItems.size(); i++) {
			TextHolder holder = (TextHolder) dynamicItems.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = dynamicList.innerWidth;

			ItemContainer sg = new ItemContainer();
			sg.font = Theme.smallFont;
			// This first layout gives sg its width so fillText can wrap the text to it; the second
			// recomputes the row height from the filled text.
			item.layout(sg);
			sg.bordered = false;
			sg.topMargin = 2;
			sg.lineSpacing = 2;
			DrawUtil.fillText(sg, holder.text, sg.width, 0);
			item.layout(sg);
			dynamicList.addItem(item);
			// TextAreaListItem.layout reads the item's y, so running it again after addItem
			// re-derives the container's vertical position.
			item.layout(sg);
		}
		if (dynamicItems.size() == 0) {
			// An empty page gets a placeholder row instead of a pager; with screenWidth 240 the
			// byte argument is 6.
			dynamicList.addItem(DrawUtil.emptyItem(dynamicList.innerWidth, (byte) (screenWidth / 40)));
		} else {
			DrawUtil.addPager(dynamicList, screenWidth, dynamicTotal, dynamicLoadedPage);
		}
	}

	/**
	 * Mirrors buildDynamicList, using the friend items and friend paging counters.
	 */
	private void buildFriendList() {
		friendList = new ListPanel();
		friendList.setWidth(contentWidth);
		friendList.loop = true;
		friendList.active = false; // inactive by default
		friendList.listener = this;
		friendList.setBounds(contentX, contentY, contentWidth, (contentHeight) + 25 - contentY);

		for (int i = 0; i < friendItems.size(); i++) {
			TextHolder holder = (TextHolder) friendItems.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = friendList.innerWidth;
			ItemContainer sg = new ItemContainer();
			sg.font = Theme.smallFont;
			item.layout(sg);
			sg.bordered = false;
			sg.topMargin = 2;
			sg.lineSpacing = 2;
			DrawUtil.fillText(sg, holder.text, sg.width, 0);
			item.layout(sg);
			friendList.addItem(item);
			item.layout(sg);
		}
		if (friendItems.size() == 0) {
			friendList.addItem(DrawUtil.emptyItem(friendList.innerWidth, (byte) (screenWidth / 40)));
		} else {
			DrawUtil.addPager(friendList, screenWidth, friendTotal, friendLoadedPage);
		}
	}

	private void loadDynamicItems() {
		dynamicItems = new Vector();
		// GameState.totalPages and currentPage are read right after the fetch, and the requested
		// index is replaced by the page GameState reports.
		dynamicItems = GameState.fetchPlayerNews(dynamicPageIndex, dynamicPageSize);
		dynamicTotal = GameState.totalPages;
		dynamicLoadedPage = dynamicPageIndex = GameState.currentPage;
	}

	private void loadDynamicPage() {
		// Returns at once; the fetch and list rebuild happen on the started thread.
		GameState.showLoading();
		new DynamicPageLoader(this).start();
	}

	private void loadFriendPage() {
		GameState.showLoading();
		new ClearReloadThread(this).start();
	}

	public final void update() {
		super.update();
		if (menuList.textPanel.active) {
			// holdAction 6 on the profile panel hands focus back to the tabs and rebuilds the
			// header widget in place.
			if (GameView.instance.holdAction == 6) {// return to tab menu
				tabs.active = true;
				widgets.removeElement(menuList);
				menuList = null;

				// refresh menu
				initMenu();
				addItem(menuList);
				menuList.textPanel.active = false;
			} else if (GameView.instance.holdAction == 8) {
				menuList.textPanel.update();
			}
			return;
		}

		if (tabs.active) {
			tabs.update();
			switch (GameView.instance.pressAction) {
			case 1:
				tabs.active = false;
				menuList.textPanel.active = true;
				menuList.textPanel.select(0);
				break;
			case 6:
				// While the friend list has not been built yet (its first fetch is still pending),
				// entering the friend tab is ignored.
				if (tabs.selectedIndex == 1 && friendList == null) {
					break;
				}
				tabs.active = false;
				if (tabs.selectedIndex == 0) {
					dynamicList.active = true;
					dynamicList.select(0);// activate itemlist
				} else {
					if (tabs.selectedIndex == 1) {
						friendList.active = true;
						friendList.select(0);
					}
				}
				break;
			}
			return;
		}
		if (dynamicList.active) {
			// Pressing holdAction 1 on the first row leaves the list and returns to the tabs;
			// select(-1) clears the highlight.
			if (GameView.instance.holdAction == 1 && dynamicList.selectedIndex == 0) {

				dynamicList.active = false;
				tabs.active = true;
				dynamicList.select(-1);
			} else {
				dynamicList.update();
			}
			return;
		}
		if (friendList != null) {
			if (friendList.active) {
				if (GameView.instance.holdAction == 1 && friendList.selectedIndex == 0) {

					friendList.active = false;
					tabs.active = true;
					friendList.select(-1);
				} else {
					friendList.update();
				}
				return;
			}
		}
	}

	public final void onEvent(Object src, int command) {
		super.onEvent(src, command);
		if (src == this.menuList.textPanel) {
			// Any event from the profile panel (the edit link) opens field editor 1.
			GameState.getScreen().editField((byte) 1);

		} else if (src == tabs) {
			if (tabs.selectedIndex == 0) {// tab dynamic
				// Both lists are removed before the chosen one is added back, so only one list
				// widget is ever in widgets.
				widgets.removeElement(friendList);
				widgets.removeElement(dynamicList);
				buildDynamicList();
				widgets.addElement(dynamicList);
				if (friendList != null) {
					friendList.active = false;
				}
				dynamicList.active = false;
				dynamicList.select(-1);

			} else if (tabs.selectedIndex == 1) {// tab Friends
				if (friendItems == null) {
					// On first visit there are no cached friend items, so the list is built only
					// after the background load.
					loadFriendPage();
				} else {
					widgets.removeElement(friendList);
					widgets.removeElement(dynamicList);
					buildFriendList();
					widgets.addElement(friendList);
					friendList.active = false;
					if (dynamicList != null) {
						dynamicList.active = false;
					}
					friendList.select(-1);

				}
			}

		}

		if (src == dynamicList) {

			BaseItem olis;
			// Rows with align 1 are pager rows; in them, the selected child's text decides the
			// direction, e.g. page 3 becomes 2 on "上一页" and 4 on anything else.
			switch ((olis = dynamicList.getSelectedItem()).align) {
			case 1:// page navigation
				if (olis instanceof TextAreaListItem) {
					TextAreaListItem itm = (TextAreaListItem) olis;
					BaseItem item = (BaseItem) itm.text2.children.elementAt(itm.text2.selectedIndex);
					if (item.text.equals("上一页")) {// load previous
						dynamicPageIndex = dynamicPageIndex - 1;
						loadDynamicPage();
					} else {
						dynamicPageIndex = dynamicPageIndex + 1;
						loadDynamicPage();
					}
					return;
				}
				break;
			default:
				break;
			}
			return;
		}
		if (src == friendList) {
			BaseItem olis;
			switch ((olis = friendList.getSelectedItem()).align) {
			case 1:// page navigation
				if (olis instanceof TextAreaListItem) {
					TextAreaListItem itm = (TextAreaListItem) olis;

					BaseItem item = (BaseItem) itm.text2.children.elementAt(itm.text2.selectedIndex);
					if (item.text.equals("上一页")) {// load previous
						friendPageIndex = friendPageIndex - 1;
						loadFriendPage();
					} else {
						friendPageIndex = friendPageIndex + 1;
						loadFriendPage();
					}
				}
				break;
			default:
				break;

			}

			return;
		}

	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);
		graphics.setFont(Theme.smallFont);
		graphics.setColor(11908533);
		// The one-pixel separator under the header, matching the pixel reserved in the
		// constructor.
		graphics.fillRect(0, menuList.y + menuList.height, screenWidth, 1);
	}

	public final void onBack() {
		GameState.closeScreen();
	}

	public final void refresh() {
		super.refresh();
	}

	public final void handleInput() {
		super.handleInput();
	}

	/**
	 * These package-level static helpers expose the private load and build steps to other classes
	 * in the package.
	 */
	static void reloadDynamicItems(HomeScreen screen) {
		screen.loadDynamicItems();
	}

	static void rebuildDynamicList(HomeScreen screen) {
		screen.buildDynamicList();
	}

	/**
	 * Fetches the friend page at friendPageIndex and stores the page count and the page GameState
	 * reports, the same way loadDynamicItems does for player news.
	 */
	static void reloadFriendItems(HomeScreen screen) {
		screen.friendItems = new Vector();
		screen.friendItems = GameState.fetchFriendNews(friendPageIndex, friendPageSize);
		friendTotal = GameState.totalPages;
		friendPageIndex = friendLoadedPage = GameState.currentPage;
	}

	static void rebuildFriendList(HomeScreen screen) {
		screen.buildFriendList();
	}

	/**
	 * Paging state is static and shared by all HomeScreen instances; pages are 1-based and hold 10
	 * entries each.
	 */
	private static int dynamicPageIndex = 1;
	private static int dynamicPageSize = 10;
	private static int dynamicTotal;
	private static int dynamicLoadedPage;
	private static int friendPageIndex = 1;
	private static int friendPageSize = 10;
	private static int friendTotal;
	private static int friendLoadedPage;

	public ImageItem menuList;// Mine Information
	public ChallengeList dynamicList;// dynamic container
	public ChallengeList friendList;// friend container
	private ChallengeList tabs;
	public Vector dynamicItems;// save dynamic items ,use for display list items
	public Vector friendItems;// save friend items ,use for display list items
	private int contentY;

}
