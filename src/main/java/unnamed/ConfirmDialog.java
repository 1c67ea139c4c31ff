/*
 * Deletes MessageScreen's selected message when the confirm overlay is answered with yes.
 */
package unnamed;

final class ConfirmDialog extends ConfirmTask {
	private MessageScreen owner;

	ConfirmDialog(MessageScreen owner) {
		this.owner = owner;
	}

	public final void onAnswer() {
		if (this.result == 1) {
			MessageScreen.deleteSelected(this.owner);
		}
	}
}
