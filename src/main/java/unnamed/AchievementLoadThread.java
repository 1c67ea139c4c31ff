/*
 * Background job for AchievementPage: it clears and refetches the shared ranking page, rebuilds
 * the page's ranking panel, gives that panel focus and hides the loading indicator that the page
 * showed before starting it.
 */
package unnamed;

final class AchievementLoadThread extends Thread {
   private AchievementPage owner;

   AchievementLoadThread(AchievementPage owner) {
      this.owner = owner;
   }

   public final void run() {
      AchievementPage.achievements = null;
      AchievementPage.loadAchievements0();
      // The old panel is removed while the field still points to it, because refreshAchievements
      // replaces the field with a freshly built panel.
      this.owner.widgets.removeElement(this.owner.achievementPanel);
      AchievementPage.refreshAchievements(this.owner);
      if (this.owner.unlockedPanel != null) {
         this.owner.unlockedPanel.active = false;
      }

      this.owner.achievementPanel.active = true;
      this.owner.achievementPanel.selectFirst();
      this.owner.addItem(this.owner.achievementPanel);
      GameState.hideLoading();
   }
}
