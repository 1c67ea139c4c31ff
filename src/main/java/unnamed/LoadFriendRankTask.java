/*
 * Background thread that loads friend rankings, replaces both lists in the screen's widgets with a
 * rebuilt friend list, activates it on its first row and hides the loading indicator.
 */
package unnamed;

final class LoadFriendRankTask extends Thread {
	private RankScreen screen;

	LoadFriendRankTask(RankScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		RankScreen.loadFriendRankings(this.screen);
		this.screen.widgets.removeElement(this.screen.topList);
		this.screen.widgets.removeElement(this.screen.myList);
		RankScreen.rebuildFriendList(this.screen);
		this.screen.addItem(this.screen.myList);
		this.screen.myList.active = true;
		if (this.screen.topList != null) {
			this.screen.topList.active = false;
		}

		this.screen.myList.selectFirst();
		GameState.hideLoading();
	}
}
