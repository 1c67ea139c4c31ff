/*
 * Background thread that refreshes a FriendListPage's friends and replaces both its friends and
 * requests panels in widgets with a rebuilt friends panel. It then makes that panel the active
 * one, selects its first row and hides the loading indicator.
 */
package unnamed;

/**
 * 好友重载
 */
final class ListReloadThread extends Thread {
    /**
     * The page whose lists are rebuilt; run reads and replaces its public panel fields directly.
     */
    private FriendListPage screen;

    ListReloadThread(FriendListPage screen) {
        this.screen = screen;
    }

    public final void run() {
        FriendListPage.refreshFriends(this.screen);
        this.screen.widgets.removeElement(this.screen.friendsPanel);
        this.screen.widgets.removeElement(this.screen.requestsPanel);
        this.screen.buildFriendsList();
        this.screen.addItem(this.screen.friendsPanel);
        this.screen.friendsPanel.active = true;
        if (this.screen.requestsPanel != null) {
            this.screen.requestsPanel.active = false;
        }

        this.screen.friendsPanel.selectFirst();
        GameState.hideLoading();
    }
}
