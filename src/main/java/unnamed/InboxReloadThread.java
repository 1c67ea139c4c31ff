/*
 * Background thread that reloads a ChallengeScreen's rivals, replaces both of its lists in widgets
 * with a rebuilt rival list, focuses that list, then hides the loading indicator.
 */
package unnamed;

final class InboxReloadThread extends Thread {
	private ChallengeScreen screen;

	InboxReloadThread(ChallengeScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		ChallengeScreen.reloadRivals(this.screen);
		this.screen.widgets.removeElement(this.screen.challengeList);
		this.screen.widgets.removeElement(this.screen.rivalList);
		this.screen.buildRivalList();
		this.screen.addItem(this.screen.rivalList);
		this.screen.rivalList.active = true;
		if(this.screen.challengeList != null) {
			this.screen.challengeList.active = false;
		}

		this.screen.rivalList.selectFirst();
		GameState.hideLoading();
	}
}
