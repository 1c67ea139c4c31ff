/*
 * Background thread that reloads a rank page, swaps its list panel out and back in refreshed,
 * focuses the first row, then hides the loading indicator.
 */
package unnamed;

final class DeleteTask extends Thread {
   private RankPage owner;

   DeleteTask(RankPage owner) {
      this.owner = owner;
   }

   public final void run() {
      RankPage.refreshData(this.owner);
      this.owner.widgets.removeElement(this.owner.listPanel);
      RankPage.refreshList(this.owner);
      this.owner.addItem(this.owner.listPanel);
      this.owner.listPanel.active = true;
      this.owner.listPanel.selectFirst();
      GameState.hideLoading();
   }
}
