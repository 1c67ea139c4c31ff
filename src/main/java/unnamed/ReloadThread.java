/*
 * Runs on its own thread: calls SelectedState.loadEntries, swaps the old list widgets for a
 * freshly built result list, gives that list focus and selects its first entry, then hides the
 * loading indicator.
 */
package unnamed;

final class ReloadThread extends Thread {

	private SelectedState owner;

	ReloadThread(SelectedState owner) {
		this.owner = owner;
	}

	public final void run() {
		SelectedState.loadEntries(owner);
		owner.widgets.removeElement(owner.mainList);
		if (owner.resultList != null) {
			owner.widgets.removeElement(owner.resultList);
		}
		owner.buildResultList();
		owner.addItem(owner.resultList);
		owner.resultList.active = true;
		if (owner.mainList != null) {
			owner.mainList.active = false;
		}
		owner.resultList.selectFirst();
		GameState.hideLoading();
	}
}
