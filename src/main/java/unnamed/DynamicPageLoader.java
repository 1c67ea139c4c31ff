/*
 * Reloads HomeScreen's dynamic items off the UI thread and swaps the rebuilt dynamic list in for
 * both old lists. It then focuses the list's first row and hides the loading box, which otherwise
 * blocks GameState.update.
 */
package unnamed;

final class DynamicPageLoader extends Thread {
    private HomeScreen owner;

    DynamicPageLoader(HomeScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        HomeScreen.reloadDynamicItems(this.owner);
        this.owner.widgets.removeElement(this.owner.dynamicList);
        this.owner.widgets.removeElement(this.owner.friendList);
        HomeScreen.rebuildDynamicList(this.owner);
        this.owner.addItem(this.owner.dynamicList);
        if (this.owner.friendList != null) {
            this.owner.friendList.active = false;
        }
        this.owner.dynamicList.active = true;
        this.owner.dynamicList.selectFirst();
        GameState.hideLoading();
    }
}
