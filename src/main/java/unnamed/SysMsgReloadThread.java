/*
 * Background refresh for a MessageScreen's system messages: it clears whichever cache is on show,
 * the extra messages when isShowingMore is true or the main system messages otherwise, reloads,
 * swaps both list widgets for a rebuilt system list, focuses that list and hides the loading
 * indicator.
 */
package unnamed;

final class SysMsgReloadThread extends Thread {
    private MessageScreen owner;

    SysMsgReloadThread(MessageScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        if (MessageScreen.isShowingMore(this.owner)) {
            MessageScreen.moreMessages = null;
        } else {
            MessageScreen.sysMessages = null;
        }
        System.out.println("this is reloadSysMsg");
        MessageScreen.loadSysMessages(this.owner);
        System.out.println("this is reloadSysMsg");
        this.owner.widgets.removeElement(this.owner.myList);
        this.owner.widgets.removeElement(this.owner.sysList);
        MessageScreen.rebuildSysList(this.owner);
        this.owner.addItem(this.owner.sysList);
        if (this.owner.myList != null) {
            this.owner.myList.active = false;
        }
        this.owner.sysList.active = true;
        this.owner.sysList.selectFirst();
        GameState.hideLoading();
    }
}
