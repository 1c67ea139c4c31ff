/*
 * Reloads a FriendRequestPage off the calling thread. It refreshes the requests, replaces the old
 * listPanel in the page's widgets with a rebuilt one, activates it and selects its first entry,
 * then hides the loading indicator.
 */
package unnamed;

final class FriendRequestReloadThread extends Thread {
    private FriendRequestPage page;

    FriendRequestReloadThread(FriendRequestPage screen) {
        this.page = screen;
    }

    public final void run() {
        // 重新加载数据
        FriendRequestPage.refreshRequests(this.page);

        this.page.widgets.removeElement(this.page.listPanel);
        FriendRequestPage.rebuildList(this.page);
        this.page.addItem(this.page.listPanel);
        this.page.listPanel.active = true;
        this.page.listPanel.selectFirst();
        GameState.hideLoading();
    }
}
