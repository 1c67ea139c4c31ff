/*
 * Composes and sends one text message. The constructor picks the recipient and the page to return
 * to, a two-row list holds the content field and a send button, and confirming a row either opens
 * the text box or sends the message.
 */
package unnamed;

/**
 * 写消息：9 发给 selectedUser（从好友列表来），17 回复 MessageScreen.selected 的发送者（回到 targetScreen）
 */
public final class AppState extends MenuScreen {
	public static UserInfo selectedUser;
	/** 回复后回到的页面：6 消息，16 消息详情 */
	public static int targetScreen;
	public LabelButton contentField;
	private ChallengeList form;
	private String to;
	private int back;

	public AppState(boolean reply) {
		state = 2;
		font = Theme.smallFont;
		if (reply) {
			to = MessageScreen.selected.sender;
			back = targetScreen;
			title = "回复 " + to;
		} else {
			to = selectedUser.account;
			back = 5;
			title = "发给 " + selectedUser.userName;
		}
		form = new ChallengeList();
		form.setBounds(contentX, contentY, contentWidth, contentHeight);
		form.vGap = 6;
		form.spacing = 8;
		contentField = new LabelButton("内容:", font, contentWidth);
		contentField.x = contentX;
		contentField.text = "";
		ActionButton sendButton = new ActionButton("发送", font);
		sendButton.x = contentX + (contentWidth - sendButton.width) / 2;
		form.addItem(contentField);
		form.addItem(sendButton);
		form.select(0);
		form.active = true;
		addItem(form);
	}

	public final void update() {
		super.update();
		form.update();
	}

	public final void onEvent(Object source, int code) {
		super.onEvent(source, code);
		if (source != form) {
			return;
		}
		// Row 0 opens the text box with field 9, and an OK there lands in contentField through the
		// default case of GameState.commandAction. Row 1 sends, and the message counts as sent
		// only when the server replies "1"; on success the screen returns to the page stored in
		// back.
		if (form.selectedIndex == 0) {
			GameState.getScreen().editField((byte) 9);
		} else if (GameState.sendMessage(to, contentField.text)) {
			GameState.instance.pendingState = back;
		} else {
			GameState.showError("发送失败");
		}
	}

	public final void onBack() {
		GameState.instance.pendingState = back;
	}
}
