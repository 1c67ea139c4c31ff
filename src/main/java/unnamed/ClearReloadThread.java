/*
 * Background refresh for a HomeScreen's friend list: it discards the cached friend items,
 * refetches them, swaps the old list widgets for a rebuilt friend list, gives that list focus on
 * its first entry, then hides the loading indicator.
 */
package unnamed;

final class ClearReloadThread extends Thread {
    private HomeScreen owner;

    ClearReloadThread(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.friendItems = null;
        HomeScreen.reloadFriendItems(this.owner);
        this.owner.widgets.removeElement(this.owner.dynamicList);
        this.owner.widgets.removeElement(this.owner.friendList);
        HomeScreen.rebuildFriendList(this.owner);
        this.owner.addItem(this.owner.friendList);
        if (this.owner.dynamicList != null) {
            this.owner.dynamicList.active = false;
        }
        this.owner.friendList.active = true;
        this.owner.friendList.selectFirst();
        GameState.hideLoading();
    }
}
