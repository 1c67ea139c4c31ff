/*
 * On yes, unfriends FriendListPage.selectedFriend, shows the loading box and reloads the owner's
 * list on a new thread.
 */
package unnamed;

final class DeleteFriendDialog extends ConfirmTask {
	private FriendListPage owner;

	DeleteFriendDialog(FriendListPage owner) {
		this.owner = owner;
	}

	public final void onAnswer() {
		if (this.result == 1) {
			GameState.removeFriend(FriendListPage.selectedFriend.account);
			GameState.showLoading();
			new ListReloadThread(this.owner).start();
		}
	}
}
