/*
 * Background refresh for a DownloadListScreen: it drops the cached items, refetches them, replaces
 * the cursor list widget with a rebuilt one, focuses its first entry and hides the loading
 * indicator.
 */
package unnamed;

final class ReloadPageThread extends Thread {
    private DownloadListScreen owner;

    ReloadPageThread(DownloadListScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.items = null;
        DownloadListScreen.refreshData(this.owner);
        this.owner.widgets.removeElement(this.owner.cursor);
        DownloadListScreen.rebuildItems(this.owner);
        this.owner.addItem(this.owner.cursor);
        this.owner.cursor.active = true;
        this.owner.cursor.selectFirst();
        GameState.hideLoading();
    }
}
