/*
 * Background thread that fetches the top rankings, replaces both lists with a rebuilt top list,
 * activates it on its first row and hides the loading indicator.
 */
package unnamed;

final class ReloadRankTask extends Thread {
	private RankScreen screen;

	ReloadRankTask(RankScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		RankScreen.fetchTopRankings();
		this.screen.widgets.removeElement(this.screen.topList);
		this.screen.widgets.removeElement(this.screen.myList);
		RankScreen.rebuildTopList(this.screen);
		this.screen.addItem(this.screen.topList);
		this.screen.topList.active = true;
		if (this.screen.myList != null) {
			this.screen.myList.active = false;
		}

		this.screen.topList.selectFirst();
		GameState.hideLoading();
	}
}
