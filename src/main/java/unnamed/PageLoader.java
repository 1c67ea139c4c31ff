/*
 * Background thread that reloads challenges, replaces both lists with a rebuilt challenge list,
 * activates it on its first row, deactivates the rival list, then hides the loading indicator.
 */
package unnamed;

final class PageLoader extends Thread {
	private ChallengeScreen screen;

	PageLoader(ChallengeScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		ChallengeScreen.reloadChallenges(this.screen);
		this.screen.widgets.removeElement(this.screen.challengeList);
		this.screen.widgets.removeElement(this.screen.rivalList);
		this.screen.buildChallengeList();
		this.screen.addItem(this.screen.challengeList);
		this.screen.challengeList.active = true;
		if(this.screen.rivalList != null) {
			this.screen.rivalList.active = false;
		}

		this.screen.challengeList.selectFirst();
		GameState.hideLoading();
	}
}
