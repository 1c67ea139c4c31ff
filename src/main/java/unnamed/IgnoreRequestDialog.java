/*
 * Confirmation whose onAnswer, when the result is 1, deletes the owner page's currently selected
 * friend.
 */
package unnamed;

final class IgnoreRequestDialog extends ConfirmTask {
	private FriendListPage owner;

	IgnoreRequestDialog(FriendListPage owner) {
		this.owner = owner;
	}

	public final void onAnswer() {
		if (this.result == 1) {
			FriendListPage.deleteFriend(this.owner, FriendListPage.selectedFriend);
		}
	}
}
