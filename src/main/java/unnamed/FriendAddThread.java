/*
 * Reads the trimmed nickname and phone text from an AddFriendPage on its own thread, passes them
 * to FriendSearchPage.setSearchParams, then sets pendingState 53 and hides the loading indicator.
 */
package unnamed;

final class FriendAddThread extends Thread {
	private AddFriendPage request;

	FriendAddThread(AddFriendPage request) {
		this.request = request;
	}

	public final void run() {
		String nickname = request.nicknameField.text == null ? "" : request.nicknameField.text
				.trim();
		if (nickname == null) {
			nickname = "";
		}
		String phone = request.phoneField.text == null ? "" : request.phoneField.text
				.trim();
		FriendSearchPage.setSearchParams(nickname, phone);
		GameState.instance.pendingState = 53;
		GameState.hideLoading();
	}
}
