/*
 * Background thread that reloads the player's own messages, swaps both lists out of the screen for
 * a rebuilt own-message list, makes it active on its first row and hides the loading indicator.
 */
package unnamed;

final class MyPageLoader extends Thread {
    private MessageScreen owner;

    MyPageLoader(MessageScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        MessageScreen.reloadMyMessages();
        this.owner.widgets.removeElement(this.owner.myList);
        this.owner.widgets.removeElement(this.owner.sysList);
        this.owner.buildMyList();
        this.owner.addItem(this.owner.myList);
        if (this.owner.sysList != null) {
            this.owner.sysList.active = false;
        }
        this.owner.myList.active = true;
        this.owner.myList.selectFirst();
        GameState.hideLoading();
    }
}
