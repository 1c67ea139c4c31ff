/*
 * Lists the player's setting options from GameState.fetchSettings, each row showing its label with
 * "允许" and "拒绝" buttons. Choosing a button calls GameState.setOption with the option id and "1" or
 * "0", then starts a FriendRequestReloadThread behind the loading indicator. The static
 * refreshRequests and rebuildList let other code re-fetch the options and rebuild the panel.
 */
package unnamed;

import java.util.Vector;

public final class FriendRequestPage extends MenuScreen {
	private Vector requests;
	ChallengeList listPanel;
	private int listY;
	private ItemContainer rowPanel;
	/**
	 * Option of the row last activated in onEvent; null until then.
	 */
	private PrivacyOption selectedRequest;

	public FriendRequestPage() {
		listY = contentY;
		selectedRequest = null;
		title = "个人设置";
		state = 2;
		requests = GameState.fetchSettings();
		buildRequestList();
		addItem(listPanel);
		listPanel.active = true;
		listPanel.selectFirst();
	}

	private void buildRequestList() {
		listPanel = new ListPanel();
		listPanel.setWidth(screenWidth);
		listPanel.loop = true;
		// listY equals contentY at this point, so the height works out to contentHeight + 25.
		listPanel.setBounds(contentX, contentY, contentWidth, (contentHeight + 25) - listY);
		for (int a = 0; a < requests.size(); ++a) {
			PrivacyOption request = (PrivacyOption) requests.elementAt(a);
			TextAreaListItem wrapper = new TextAreaListItem();
			wrapper.width = listPanel.innerWidth;
			wrapper.y = contentY;
			wrapper.font = Theme.smallFont;
			rowPanel = new ItemContainer();
			rowPanel.leftMargin = 2;
			// Gap scales with the screen, e.g. 4 pixels on a 240-pixel width.
			rowPanel.gap = (byte) (screenWidth / 60);
			rowPanel.bottomMargin = 2;
			rowPanel.topMargin = 2;
			rowPanel.font = Theme.smallFont;
			rowPanel.bordered = false;
			rowPanel.active = false;
			rowPanel.select(0);
			// The label is wrapped to the row width left after the row margin and gap and the
			// wrapper's gap and inset.
			DrawUtil.fillText(rowPanel, request.label,
					wrapper.width - rowPanel.leftMargin - rowPanel.gap
							- wrapper.gap - wrapper.leftInset, 0);
			BaseItem allowButton = new BaseItem(5876190, "允许",
					Theme.smallFont);
			allowButton.x = rowPanel.leftMargin;
			rowPanel.addChild(allowButton);
			BaseItem rejectButton = new BaseItem(5876190, "拒绝",
					Theme.smallFont);
			rowPanel.addButton(rejectButton);
			rejectButton.x += 20;
			// only the option that is not currently set stays selectable; the current one is greyed out
			if (request.value.equals("1")) {
				rowPanel.children.addElement(rejectButton);
				allowButton.color = 11382189;
			} else if (request.value.equals("0")) {
				rowPanel.children.addElement(allowButton);
				rejectButton.color = 11382189;
			}

			wrapper.layout(rowPanel);
			listPanel.addItem(wrapper);
		}

	}

	private void submitResponse() {
		GameState.showLoading();
		new FriendRequestReloadThread(this).start();
	}

	public final void update() {
		super.update();
		if (listPanel.active)
			listPanel.update();
	}

	public final void onEvent(Object src, int type) {
		super.onEvent(src, type);
		if (src == listPanel) {
			TextAreaListItem item = (TextAreaListItem) listPanel
					.getSelectedItem();
			// selectedIndex indexes requests directly, since one row is added per option in vector
			// order with no pager.
			selectedRequest = (PrivacyOption) requests
					.elementAt(listPanel.selectedIndex);
			// Returns when none of the row's buttons is selected; the chosen button is then
			// identified by its text rather than its position.
			if (item.text2.selectedIndex == -1)
				return;
			BaseItem selected = (BaseItem) item.text2.children
					.elementAt(item.text2.selectedIndex);
			if ("允许".equals(selected.text)) {
				GameState.setOption(selectedRequest.id, "1");
				submitResponse();
				return;
			}
			if ("拒绝".equals(selected.text)) {
				GameState.setOption(selectedRequest.id, "0");
				submitResponse();
				return;
			}
		}
	}

	public final void onBack() {
		GameState.instance.pendingState = 0;
	}

	static void refreshRequests(FriendRequestPage cmSettingPage) {
		cmSettingPage.requests = GameState.fetchSettings();
	}

	static void rebuildList(FriendRequestPage cmSettingPage) {
		cmSettingPage.buildRequestList();
	}
}
