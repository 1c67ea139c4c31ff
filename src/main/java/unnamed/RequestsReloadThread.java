/*
 * Loads the friend requests, replaces both panels in the page's widgets with a rebuilt requests
 * panel, makes it the active panel on its first row, deactivates the friends panel and hides the
 * loading indicator.
 */
package unnamed;

/**
 * 好友请求重载
 */
final class RequestsReloadThread extends Thread {
    private FriendListPage screen;

    RequestsReloadThread(FriendListPage screen) {
        this.screen = screen;
    }

    public final void run() {
        FriendListPage.loadRequests(this.screen);
        this.screen.widgets.removeElement(this.screen.friendsPanel);
        this.screen.widgets.removeElement(this.screen.requestsPanel);
        this.screen.buildRequestsList();
        this.screen.addItem(this.screen.requestsPanel);
        this.screen.requestsPanel.active = true;
        if (this.screen.friendsPanel != null) {
            this.screen.friendsPanel.active = false;
        }

        this.screen.requestsPanel.selectFirst();
        GameState.hideLoading();
    }
}
