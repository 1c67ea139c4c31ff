/*
 * Reloads the search results, rebuilds the result list in the page's widgets, activates it at row
 * 0 and hides the loading indicator.
 */
package unnamed;

final class SearchReloadThread extends Thread {
   private FriendSearchPage page;

   SearchReloadThread(FriendSearchPage page) {
      this.page = page;
   }

   public final void run() {
      FriendSearchPage.reloadFromThread(this.page);
      this.page.widgets.removeElement(this.page.resultList);
      FriendSearchPage.rebuildFromThread(this.page);
      this.page.addItem(this.page.resultList);
      this.page.resultList.active = true;
      this.page.resultList.select(0);
      GameState.hideLoading();
   }
}
