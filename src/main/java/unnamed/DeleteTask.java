package unnamed;

final class DeleteTask extends Thread {
   private RankPage owner;

   DeleteTask(RankPage owner) {
      this.owner = owner;
   }

   public final void run() {
      RankPage page = this.owner;
      RankPage.refreshData(page);
      page = this.owner;
      page.widgets.removeElement(page.listPanel);
      RankPage.refreshList(this.owner);
      page = this.owner;
      page.addItem(page.listPanel);
      this.owner.listPanel.active = true;
      this.owner.listPanel.refreshLayout();
      GameState.hideLoading();
   }
}
