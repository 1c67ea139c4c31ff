/*
 * Shows the player's friends and incoming friend requests as two tabbed, paged lists under an
 * "添加好友" button. In update(), focus moves between the button, the tab pair and the list of the
 * chosen tab. onEvent() reacts to activations by switching lists, setting
 * GameState.instance.pendingState, opening confirm dialogs or changing page. Page data comes from
 * GameState.fetchFriends and fetchRequests, and paging reloads run through ListReloadThread or
 * RequestsReloadThread behind the loading indicator. Each list keeps its own page index, size,
 * total and loaded page, copied from the shared GameState paging fields.
 */
package unnamed;

import java.util.Vector;
import game.GameView;

public final class FriendListPage extends MenuScreen {
	/**
	 * Page asked for in the next friends fetch; starts at 1 and is overwritten with the page
	 * GameState reports after each fetch.
	 */
	private int pageIndex;
	private int pageSize;
	private int totalPages;
	private int loadedPage;
	/**
	 * Request-list counterparts of the four friend paging fields above, kept apart because both
	 * lists read the same GameState.totalPages and currentPage.
	 */
	private int requestPageIndex;
	private int requestPageSize;
	private int requestTotalPages;
	private int requestLoadedPage;
	public ChallengeList friendsPanel;
	public Vector friends;
	public ChallengeList requestsPanel;
	/**
	 * Null until loadRequests runs; requestsPanel is likewise null until buildRequestsList, which
	 * is why update() and onEvent() check it before use.
	 */
	private Vector requests;
	private ActionButton addButton;
	private ChallengeList tabs;
	/**
	 * Running y position used to stack the layout: contentY + 2, plus the 21-pixel button and 2,
	 * plus the 25-pixel tabs, so lists start at contentY + 50.
	 */
	private int listY;
	/**
	 * Static and public; set to the user of the friend or request row being acted on before a
	 * dialog or action runs.
	 */
	public static UserInfo selectedFriend = null;

	public FriendListPage() {
		pageIndex = 1;
		pageSize = 10;
		requestPageIndex = 1;
		requestPageSize = 10;
		title = "好友";
		state = 2;
		// Friends are fetched synchronously here, before any widget exists, because
		// buildFriendsList below iterates the friends vector.
		loadFriends();
		font = Theme.smallFont;
		listY = contentY;
		listY += 2;
		addButton = new ActionButton("添加好友", Theme.largeFont, Theme.largeFont.stringWidth("添加好友"));
		addButton.x = contentX + (super.contentWidth - addButton.width) / 2;
		addButton.y = listY;
		addButton.height = 21;
		addButton.selected = false;
		addButton.style = 1;
		addButton.font = Theme.largeFont;
		addItem(addButton);
		listY += addButton.height;
		listY += 2;
		// Tab 0 is the friends list and tab 1 the request list; onEvent and update choose panels
		// by this index.
		tabs = createPairItems("好友列表", "好友请求", contentX, listY, super.contentWidth, 25, 6);
		tabs.active = true;
		tabs.selectFirst();
		listY += 25;
		buildFriendsList();
		addItem(friendsPanel);
		// Starts inactive so the tab pair, not the list, receives input first.
		friendsPanel.active = false;
	}

	private void loadFriends() {
		// Copies the shared paging fields right after the fetch so they describe this friends
		// page; pageIndex then follows the page actually returned.
		friends = GameState.fetchFriends(pageIndex, pageSize);
		totalPages = GameState.totalPages;
		loadedPage = GameState.currentPage;
		pageIndex = loadedPage;
	}

	public final void update() {
		super.update();
		// While the add button has focus, hold action 6 hands focus back to the tabs and hold
		// action 8 lets the button process input; other actions do nothing.
		if (addButton.selected) {
			switch (GameView.instance.holdAction) {
				case 6 :
					addButton.selected = false;
					tabs.active = true;
					return;
				case 8 :
					addButton.update();
					break;
			}
			return;
		}

		if (tabs.active) {
			tabs.update();
			// Press action 1 moves focus up to the add button; action 6 moves down into the
			// selected tab's list, into requests only once requestsPanel has been built.
			switch (GameView.instance.pressAction) {
				case 1 :
					addButton.selected = true;
					tabs.active = false;
					return;
				case 6 :
					if (tabs.selectedIndex == 0) {
						addButton.selected = false;
						tabs.active = false;
						friendsPanel.active = true;
						friendsPanel.selectFirst();
						return;
					}
					if (tabs.selectedIndex == 1 && requestsPanel != null) {
						addButton.selected = false;
						tabs.active = false;
						requestsPanel.active = true;
						requestsPanel.selectFirst();
						break;
					}
					return;
			}
			return;
		}

		if (friendsPanel != null && friendsPanel.active) {
			// Press action 1 on the first row, or on an empty list, leaves the list: focus returns
			// to the tabs, the row's button strip is deactivated and the selection is cleared to
			// -1.
			if (GameView.instance.pressAction == 1
					&& (friendsPanel.selectedIndex == 0 || friendsPanel.items.size() == 0)) {
				tabs.active = true;
				friendsPanel.active = false;
				((TextAreaListItem) friendsPanel.getSelectedItem()).text2.active = false;
				friendsPanel.selectedIndex = -1;
				friendsPanel.relayout();
				return;
			}
			friendsPanel.update();
		} else if (requestsPanel != null && requestsPanel.active) {
			if (GameView.instance.pressAction == 1
					&& (requestsPanel.selectedIndex == 0 || requestsPanel.items.size() == 0)) {
				tabs.active = true;
				requestsPanel.active = false;
				((TextAreaListItem) requestsPanel.getSelectedItem()).text2.active = false;
				requestsPanel.selectedIndex = -1;
				requestsPanel.relayout();
				return;
			}
			requestsPanel.update();
		}
	}

	public final void onEvent(Object src, int type) {
		super.onEvent(src, type);
		if (src == addButton) {
			// Activating the add button only sets pendingState 52.
			GameState.instance.pendingState = 52;
			return;
		}
		if (src == tabs) {
			// Tab 0 rebuilds the friends panel from the vector already held and swaps it into
			// widgets in place of either panel; both lists stay inactive so focus remains on the
			// tabs.
			if (tabs.selectedIndex == 0) {
				widgets.removeElement(requestsPanel);
				widgets.removeElement(friendsPanel);
				buildFriendsList();
				widgets.addElement(friendsPanel);
				friendsPanel.active = false;
				if (requestsPanel != null)
					requestsPanel.active = false;
			} else if (tabs.selectedIndex == 1) {
				// The first switch to requests only starts the background reload, since no
				// requests vector exists yet; later switches rebuild the panel from the cached
				// vector.
				if (requestsPanel == null) {
					reloadRequests();
					return;
				} else {
					widgets.removeElement(friendsPanel);
					widgets.removeElement(requestsPanel);
					buildRequestsList();
					widgets.addElement(requestsPanel);
					friendsPanel.active = false;
					requestsPanel.active = false;
					return;
				}
			}
		} else if (src == friendsPanel) {
			BaseItem selected = friendsPanel.getSelectedItem();
			// Rows built from user data have align 0; align 1 is handled as the pager row, whose
			// buttons are told apart by their text.
			switch (selected.align) {
				case 0 :
					// selectedIndex indexes friends directly because friend rows are added in
					// vector order before any pager or empty row.
					selectedFriend = (UserInfo) friends
							.elementAt(friendsPanel.selectedIndex);
					TextAreaListItem item = (TextAreaListItem) friendsPanel
							.getSelectedItem();
					// Button index follows the order of row.children in buildFriendsList: 0 is
					// "发信息", 1 is "查看", 2 is "删除".
					if (item.text2.selectedIndex == 0) {
						AppState.selectedUser = (UserInfo) friends
								.elementAt(friendsPanel.selectedIndex);
						GameState.instance.pendingState = 9;
						return;
					}
					if (item.text2.selectedIndex == 1) {
						System.out
								.println("...............xiang xi ye............");
						SelectedState.selectedUser = (UserInfo) friends
								.elementAt(friendsPanel.selectedIndex);
						SelectedState.title="好友首页";
						GameState.instance.pendingState = 111;
						System.out
								.println("...............xiang xi ye............");
						return;
					}
					if (item.text2.selectedIndex == 2) {
						selectedFriend = (UserInfo) friends.elementAt(friendsPanel.selectedIndex);
						DeleteFriendDialog dlg = new DeleteFriendDialog(this);
						dlg.setMessage("确认删除?");
						// The confirm dialog is placed in GameState.screens[1] instead of changing
						// pendingState.
						GameState.screens[1] = dlg;
						break;
					}
					return;
				case 1 :
					TextAreaListItem item2 = (TextAreaListItem) selected;
					BaseItem sel = (BaseItem) item2.text2.children
							.elementAt(item2.text2.selectedIndex);
					// Any pager button other than "上一页" counts as next page; the changed pageIndex
					// is only a request, as loadFriends replaces it with the page GameState
					// reports.
					if (sel.text.equals("上一页")) {
						System.out.println("...prePage");
						pageIndex--;
						reloadFriends();
					} else {
						System.out.println("...nextPage");
						pageIndex++;
						reloadFriends();
					}
					break;
			}
			return;
		} else if (src == requestsPanel) {
			BaseItem selected = requestsPanel.getSelectedItem();
			switch (selected.align) {
				case 0 :
					selectedFriend = (UserInfo) requests.elementAt(requestsPanel.selectedIndex);
					TextAreaListItem item = (TextAreaListItem) requestsPanel.getSelectedItem();
					// Index 0 is "添加", which accepts at once and reloads the list; index 1 is
					// "拒绝", which first opens a confirm dialog.
					if (item.text2.selectedIndex == 0) {
						GameState.acceptFriend(selectedFriend.account);
						reloadRequests();
						return;
					}
					if (item.text2.selectedIndex == 1) {
						IgnoreRequestDialog dlg = new IgnoreRequestDialog(this);
						dlg.setMessage("确认忽略?");
						GameState.screens[1] = dlg;
						break;
					}
					return;
				case 1 :
					TextAreaListItem item2 = (TextAreaListItem) selected;
					BaseItem sel = (BaseItem) item2.text2.children
							.elementAt(item2.text2.selectedIndex);
					// Same paging rule as the friends list, using requestPageIndex and
					// reloadRequests.
					if (sel.text.equals("上一页")) {
						System.out.println("...prePage");
						requestPageIndex--;
						reloadRequests();
					} else {
						System.out.println("...nextPage");
						requestPageIndex++;
						reloadRequests();
					}
					break;
			}
		}
	}

	public final void buildFriendsList() {
		// Builds a new panel on each call; the caller must swap it into widgets, as the
		// constructor and onEvent do.
		friendsPanel = new ListPanel();
		friendsPanel.setWidth(super.contentWidth);
		friendsPanel.loop = true;
		friendsPanel.active = false;
		friendsPanel.listener = this;
		for (int a = 0; a < friends.size(); ++a) {
			UserInfo user = (UserInfo) friends.elementAt(a);
			TextAreaListItem wrapper = new TextAreaListItem();
			wrapper.width = friendsPanel.innerWidth;
			ItemContainer row = new ItemContainer();
			row.gap = 5;
			row.bottomMargin = 2;
			row.topMargin = 2;
			row.font = Theme.smallFont;
			row.bordered = false;
			wrapper.layout(row);
			row.addText(user.userName, 0);
			// Long names push the address into the flow after them; shorter ones get the address
			// as a label pinned at half the inner width. For example, on a 240-pixel screen, names
			// at least 110 pixels wide use the flowing form.
			if (Theme.smallFont.stringWidth(user.userName) >= screenWidth / 2 - 10) {
				row.addText(user.province + user.city, 0);
			} else {
				BaseItem addr = row.addLabel(user.province + user.city, 0);
				addr.x = friendsPanel.innerWidth / 2;
			}
			// row.children holds only the selectable buttons, in the order 发信息, 查看, 删除, which
			// onEvent relies on; row.items.lastElement() is the button addButton just appended.
			row.children.addElement(row.addText("发信息", 5876190));
			BaseItem viewBtn = new BaseItem(5876190, "查看", row.font);
			row.addButton(viewBtn);
			// Extra horizontal spacing for the button: 5 pixels below a 200-pixel screen width, 10
			// otherwise.
			if (screenWidth < 200)
				viewBtn.x += 5;
			else
				viewBtn.x += 10;
			row.children.addElement(row.items.lastElement());

			BaseItem deleteBtn = new BaseItem(5876190, "删除", row.font);
			row.addButton(deleteBtn);
			if (screenWidth < 200)
				deleteBtn.x += 5;
			else
				deleteBtn.x += 10;
			row.children.addElement(row.items.lastElement());

			row.active = false;
			row.select(0);
			wrapper.layout(row);
			friendsPanel.addItem(wrapper);
			wrapper.layout(row);
		}

		// An empty list gets a single placeholder row instead of a pager; its byte argument is
		// screenWidth / 40, e.g. 6 on a 240-pixel screen.
		if (friends.size() == 0) {
			friendsPanel.addItem(DrawUtil.emptyItem(friendsPanel.innerWidth,(byte) (screenWidth / 40)));
		} else {
			DrawUtil.addPager(friendsPanel, screenWidth, totalPages, loadedPage);
		}

		// Height runs from listY down to contentHeight + 25, so the list fills the area below the
		// tabs.
		friendsPanel.setBounds(contentX, listY, super.contentWidth, super.contentHeight + 25 - listY);
		friendsPanel.active = false;
	}

	public final void buildRequestsList() {
		requestsPanel = new ListPanel();
		requestsPanel.setWidth(super.contentWidth);
		requestsPanel.loop = true;
		requestsPanel.active = false;
		requestsPanel.listener = this;
		for (int a = 0; a < requests.size(); ++a) {
			UserInfo user = (UserInfo) requests.elementAt(a);
			TextAreaListItem wrapper = new TextAreaListItem();
			wrapper.width = friendsPanel.innerWidth;
			ItemContainer row = new ItemContainer();
			row.gap = 5;
			row.bottomMargin = 2;
			row.topMargin = 2;
			row.font = Theme.smallFont;
			row.bordered = false;
			wrapper.layout(row);
			row.addText(user.userName, 0);
			BaseItem addr = row.addLabel(user.province + user.city, 0);
			addr.x = friendsPanel.innerWidth / 2;
			// Only 添加 and 拒绝 are selectable, at child indexes 0 and 1; 拒绝 is placed at half the
			// panel's inner width.
			row.children.addElement(row.addText("添加", 5876190));
			BaseItem rejectBtn = new BaseItem(5876190, "拒绝", row.font);
			row.addButton(rejectBtn);
			rejectBtn.x = requestsPanel.innerWidth / 2;
			row.children.addElement(row.items.lastElement());
			row.active = false;
			row.select(0);
			wrapper.layout(row);
			requestsPanel.addItem(wrapper);
			wrapper.layout(row);
		}

		if (requests.size() == 0) {
			requestsPanel.addItem(DrawUtil.emptyItem(requestsPanel.innerWidth,(byte) (screenWidth / 40)));
		} else {
			DrawUtil.addPager(requestsPanel, screenWidth, requestTotalPages,requestLoadedPage);
		}

		requestsPanel.setBounds(contentX, listY, super.contentWidth, super.contentHeight + 25 - listY);
		requestsPanel.active = false;
	}

	private void reloadFriends() {
		// Shows the loading indicator and runs the reload on a new thread; this method returns at
		// once.
		GameState.showLoading();
		new ListReloadThread(this).start();
	}

	private void reloadRequests() {
		GameState.showLoading();
		new RequestsReloadThread(this).start();
	}

	public final void onBack() {
		GameState.instance.pendingState = 0;
	}

	/**
	 * Only re-fetches the friends vector; the panel is rebuilt separately with buildFriendsList.
	 */
	static void refreshFriends(FriendListPage cmFriendsPage) {
		cmFriendsPage.loadFriends();
	}

	/**
	 * Removes the friend by account, then reloads through the request-list thread.
	 */
	static void deleteFriend(FriendListPage self, UserInfo user) {
		GameState.removeFriend(user.account);
		self.reloadRequests();
	}

	static void loadRequests(FriendListPage cmFriendsPage) {
		// Copies the request paging fields from GameState right after the fetch, as loadFriends
		// does for friends.
		cmFriendsPage.requests = GameState.fetchRequests(
				cmFriendsPage.requestPageIndex, cmFriendsPage.requestPageSize);
		cmFriendsPage.requestTotalPages = GameState.totalPages;
		cmFriendsPage.requestLoadedPage = GameState.currentPage;
		cmFriendsPage.requestPageIndex = cmFriendsPage.requestLoadedPage;
	}
}
