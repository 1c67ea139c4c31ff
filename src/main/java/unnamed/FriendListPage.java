package unnamed;

import java.util.Vector;

public final class FriendListPage extends MenuScreen {
	private int pageIndex;
	private int pageSize;
	private int contentWidth;
	private int contentHeight;
	private int requestPageIndex;
	private int requestPageSize;
	private int requestWidth;
	private int requestHeight;
	public ChallengeList friendsPanel;
	public Vector friends;
	public ChallengeList requestsPanel;
	private Vector requests;
	private ActionButton addButton;
	private ChallengeList tabs;
	private int listY;
	public static UserInfo selectedFriend = null;

	public FriendListPage() {
		pageIndex = 1;
		pageSize = 10;
		requestPageIndex = 1;
		requestPageSize = 10;
		title = "好友";
		state = 2;
		loadFriends();
		font = Theme.smallFont;
		listY = y;
		listY += 2;
		addButton = new ActionButton("添加好友", Theme.largeFont, Theme.largeFont.stringWidth("添加好友"));
		addButton.x = x + (width - addButton.width) / 2;
		addButton.y = listY;
		addButton.height = 21;
		addButton.focused = false;
		addButton.borderWidth = 1;
		addButton.font = Theme.largeFont;
		addItem(addButton);
		listY += addButton.height;
		listY += 2;
		tabs = createPairItems("好友列表", "好友请求", x, listY, width, 25, 6);
		tabs.active = true;
		tabs.show();
		listY += 25;
		buildFriendsList();
		addItem(friendsPanel);
		friendsPanel.active = false;
	}

	private void loadFriends() {
		friends = GameState.fetchFriends(pageIndex, pageSize);
		contentWidth = GameState.lastWidth;
		contentHeight = GameState.lastHeight;
		pageIndex = contentHeight;
	}

	public final void update() {
		super.update();
		if (addButton.focused) {
			switch (GameView.instance.holdAction) {
				case 6 :
					addButton.focused = false;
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
			switch (GameView.instance.pressAction) {
				case 1 :
					addButton.focused = true;
					tabs.active = false;
					return;
				case 6 :
					if (tabs.selectedIndex == 0) {
						addButton.focused = false;
						tabs.active = false;
						friendsPanel.active = true;
						friendsPanel.show();
						return;
					}
					if (tabs.selectedIndex == 1) {
						addButton.focused = false;
						tabs.active = false;
						requestsPanel.active = true;
						requestsPanel.show();
						break;
					}
					return;
			}
			return;
		}

		if (friendsPanel != null && friendsPanel.active) {
			if (GameView.instance.pressAction == 1
					&& (friendsPanel.selectedIndex == 0 || friendsPanel.items.size() == 0)) {
				tabs.active = true;
				friendsPanel.active = false;
				((TextAreaListItem) friendsPanel.getSelectedItem()).text2.selectable = false;
				friendsPanel.selectedIndex = -1;
				friendsPanel.rebuild();
				return;
			}
			friendsPanel.update();
		} else if (requestsPanel != null && requestsPanel.active) {
			if (GameView.instance.pressAction == 1
					&& (requestsPanel.selectedIndex == 0 || requestsPanel.items.size() == 0)) {
				tabs.active = true;
				requestsPanel.active = false;
				((TextAreaListItem) requestsPanel.getSelectedItem()).text2.selectable = false;
				requestsPanel.selectedIndex = -1;
				requestsPanel.rebuild();
				return;
			}
			requestsPanel.update();
		}
	}

	public final void onEvent(Object src, int type) {
		super.onEvent(src, type);
		if (src == addButton) {
			GameState.context.nextState = 52;
			return;
		}
		if (src == tabs) {
			if (tabs.selectedIndex == 0) {
				items.removeElement(requestsPanel);
				items.removeElement(friendsPanel);
				buildFriendsList();
				items.addElement(friendsPanel);
				friendsPanel.active = false;
				if (requestsPanel != null)
					requestsPanel.active = false;
			} else if (tabs.selectedIndex == 1) {
				if (requestsPanel == null) {
					reloadRequests();
					return;
				} else {
					items.removeElement(friendsPanel);
					items.removeElement(requestsPanel);
					buildRequestsList();
					items.addElement(requestsPanel);
					friendsPanel.active = false;
					requestsPanel.active = false;
					return;
				}
			}
		} else if (src == friendsPanel) {
			BaseItem selected = friendsPanel.getSelectedItem();
			switch (selected.align) {
				case 0 :
					selectedFriend = (UserInfo) friends
							.elementAt(friendsPanel.selectedIndex);
					TextAreaListItem item = (TextAreaListItem) friendsPanel
							.getSelectedItem();
					if (item.text2.selectedIndex == 0) {
						AppState.selectedUser = (UserInfo) friends
								.elementAt(friendsPanel.selectedIndex);
						GameState.context.nextState = 9;
						return;
					}
					if (item.text2.selectedIndex == 1) {
						System.out
								.println("...............xiang xi ye............");
						SelectedState.selectedUser = (UserInfo) friends
								.elementAt(friendsPanel.selectedIndex);
						SelectedState.title="好友首页";
						GameState.context.nextState = 111;
						System.out
								.println("...............xiang xi ye............");
						return;
					}
					if (item.text2.selectedIndex == 2) {
						selectedFriend = (UserInfo) friends.elementAt(friendsPanel.selectedIndex);
						DeleteFriendDialog dlg = new DeleteFriendDialog(this);
						dlg.setMessage("确认删除?");
						GameState.dialogs[1] = dlg;
						break;
					}
					return;
				case 1 :
					TextAreaListItem item2 = (TextAreaListItem) selected;
					BaseItem sel = (BaseItem) item2.text2.focusItems
							.elementAt(item2.text2.selectedIndex);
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
					if (item.text2.selectedIndex == 0) {
						GameState.blockFriend(selectedFriend.account);
						reloadRequests();
						return;
					}
					if (item.text2.selectedIndex == 1) {
						IgnoreRequestDialog dlg = new IgnoreRequestDialog(this);
						dlg.setMessage("确认忽略?");
						GameState.dialogs[1] = dlg;
						break;
					}
					return;
				case 1 :
					TextAreaListItem item2 = (TextAreaListItem) selected;
					BaseItem sel = (BaseItem) item2.text2.focusItems
							.elementAt(item2.text2.selectedIndex);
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
		friendsPanel = new ListPanel();
		friendsPanel.setContentWidth(width);
		friendsPanel.autoHeight = true;
		friendsPanel.active = false;
		friendsPanel.listener = this;
		for (int a = 0; a < friends.size(); ++a) {
			UserInfo user = (UserInfo) friends.elementAt(a);
			TextAreaListItem wrapper = new TextAreaListItem();
			wrapper.width = friendsPanel.width;
			ItemContainer row = new ItemContainer();
			row.gap = 5;
			row.bottomMargin = 2;
			row.topMargin = 2;
			row.font = Theme.smallFont;
			row.wrapText = false;
			wrapper.layout(row);
			row.addText(user.userName, 0);
			if (Theme.smallFont.stringWidth(user.userName) >= screenWidth / 2 - 10) {
				row.addText(user.province + user.city, 0);
			} else {
				BaseItem addr = row.addRightText(user.province + user.city, 0);
				addr.x = friendsPanel.width / 2;
			}
			row.focusItems.addElement(row.addText("发信息", 5876190));
			BaseItem viewBtn = new BaseItem(5876190, "查看", row.font);
			row.addButton(viewBtn);
			if (screenWidth < 200)
				viewBtn.x += 5;
			else
				viewBtn.x += 10;
			row.focusItems.addElement(row.allItems.lastElement());

			BaseItem deleteBtn = new BaseItem(5876190, "删除", row.font);
			row.addButton(deleteBtn);
			if (screenWidth < 200)
				deleteBtn.x += 5;
			else
				deleteBtn.x += 10;
			row.focusItems.addElement(row.allItems.lastElement());

			row.selectable = false;
			row.arrange(0);
			wrapper.layout(row);
			friendsPanel.addRow(wrapper);
			wrapper.layout(row);
		}

		if (friends.size() == 0) {
			friendsPanel.addItem(DrawUtil.emptyHint(friendsPanel.width,(byte) (screenWidth / 40)));
		} else {
			DrawUtil.layoutList(friendsPanel, screenWidth, contentWidth, contentHeight);
		}

		friendsPanel.setBounds(x, listY, width, height + 25 - listY);
		friendsPanel.active = false;
	}

	public final void buildRequestsList() {
		requestsPanel = new ListPanel();
		requestsPanel.setContentWidth(width);
		requestsPanel.autoHeight = true;
		requestsPanel.active = false;
		requestsPanel.listener = this;
		for (int a = 0; a < requests.size(); ++a) {
			UserInfo user = (UserInfo) requests.elementAt(a);
			TextAreaListItem wrapper = new TextAreaListItem();
			wrapper.width = friendsPanel.width;
			ItemContainer row = new ItemContainer();
			row.gap = 5;
			row.bottomMargin = 2;
			row.topMargin = 2;
			row.font = Theme.smallFont;
			row.wrapText = false;
			wrapper.layout(row);
			row.addText(user.userName, 0);
			BaseItem addr = row.addRightText(user.province + user.city, 0);
			addr.x = friendsPanel.width / 2;
			row.focusItems.addElement(row.addText("添加", 5876190));
			BaseItem rejectBtn = new BaseItem(5876190, "拒绝", row.font);
			row.addButton(rejectBtn);
			rejectBtn.x = requestsPanel.width / 2;
			row.focusItems.addElement(row.allItems.lastElement());
			row.selectable = false;
			row.arrange(0);
			wrapper.layout(row);
			requestsPanel.addRow(wrapper);
			wrapper.layout(row);
		}

		if (requests.size() == 0) {
			requestsPanel.addItem(DrawUtil.emptyHint(requestsPanel.width,(byte) (screenWidth / 40)));
		} else {
			DrawUtil.layoutList(requestsPanel, screenWidth, requestWidth,requestHeight);
		}

		requestsPanel.setBounds(x, listY, width, height + 25 - listY);
		requestsPanel.active = false;
	}

	private void reloadFriends() {
		GameState.showLoading();
		new ListReloadThread(this).start();
	}

	private void reloadRequests() {
		GameState.showLoading();
		new RequestsReloadThread(this).start();
	}

	public final void onBack() {
		GameState.context.nextState = 0;
	}

	static void refreshFriends(FriendListPage cmFriendsPage) {
		cmFriendsPage.loadFriends();
	}

	static void deleteFriend(FriendListPage self, UserInfo user) {
		GameState.removeFriend(user.account);
		self.reloadRequests();
	}

	static void loadRequests(FriendListPage cmFriendsPage) {
		cmFriendsPage.requests = GameState.fetchRequests(
				cmFriendsPage.requestPageIndex, cmFriendsPage.requestPageSize);
		cmFriendsPage.requestWidth = GameState.lastWidth;
		cmFriendsPage.requestHeight = GameState.lastHeight;
		cmFriendsPage.requestPageIndex = cmFriendsPage.requestHeight;
	}
}
