/*
 * Achievement screen with two tabs: the player's own achievements and a paged ranking of users.
 * The earned and unearned lists are split once from GameState.fetchAllAchievements and kept in
 * static fields, so every instance reuses them. The ranking page is fetched on an
 * AchievementLoadThread when the tab is first opened or the pager is used. On each tab switch both
 * panels are removed from widgets and the chosen one is rebuilt. In update, focus moves between
 * the tab bar and the visible panel: action 6 enters a panel, and action 1 on a panel's first row
 * returns to the tabs.
 */
package unnamed;

import java.util.Vector;
import game.GameView;

public final class AchievementPage extends MenuScreen {
   /**
    * Requested ranking page, starting at 1; the pager moves it, and after each fetch it is
    * overwritten with the page GameState reports.
    */
   private static int pageIndex = 1;
   private static int pageSize = 10;
   /**
    * Page count and current page from the last ranking fetch, passed to DrawUtil.addPager.
    */
   private static int totalPages;
   private static int currentPage;
   /**
    * Current ranking page of UserInfo rows. It is null until the first fetch and is set to null
    * again by the loader thread before each fetch; onEvent uses null to choose between fetching
    * and rebuilding.
    */
   public static Vector achievements;
   /**
    * Earned and unearned achievements; the constructor computes both only while either is null, so
    * later instances reuse the first split.
    */
   public static Vector unlockedList;
   public static Vector lockedList;
   public ChallengeList unlockedPanel;
   /**
    * Ranking panel; it stays null until the ranking tab is first built, which is why update checks
    * it before moving focus.
    */
   public ChallengeList achievementPanel;
   private ChallengeList tabBar;
   /**
    * Top edge for the panels; it starts at screenY and is moved below the tab bar before any panel
    * is built.
    */
   private int yOffset = 0;
   private int tabHeight = 25;

   public AchievementPage() {
      super.state = 3;
      super.contentY = super.screenY;
      // Each achievement goes to exactly one list, chosen by its earned flag, so the two list
      // sizes add up to the fetched count.
      if (lockedList == null || unlockedList == null) {
         Vector all = GameState.fetchAllAchievements();
         int count = all.size();
         lockedList = new Vector();
         unlockedList = new Vector();

         for(int i = 0; i < count; ++i) {
            AchievementInfo info;
            if (!(info = (AchievementInfo)all.elementAt(i)).earned) {
               lockedList.addElement(info);
            } else {
               unlockedList.addElement(info);
            }
         }
      }

      super.font = Theme.smallFont;
      this.yOffset = super.screenY;
      this.tabBar = super.createPairItems("我的成就", "成就排行", super.screenX, this.yOffset, super.screenWidth, this.tabHeight, 0);
      this.tabBar.listener = this;
      this.tabBar.active = true;
      this.tabBar.selectFirst();
      // Panels built after this point start just below the tab bar; for example screenY 20 with
      // tabHeight 25 gives 45.
      this.yOffset += this.tabHeight;
      this.buildMainPanel();
      this.addItem(this.unlockedPanel);
      this.unlockedPanel.listener = this;
      // The panel starts without focus; the tab bar stays active until update sees action 6.
      this.unlockedPanel.active = false;
      this.unlockedPanel.selectFirst();
   }

   /**
    * Builds a new ranking panel from the current achievements page. It adds one row per UserInfo
    * in list order, then either an empty placeholder or a pager. achievements must be non-null
    * when this runs.
    */
   private void buildAchievementPanel() {
      this.achievementPanel = new ListPanel();
      this.achievementPanel.listener = this;
      this.achievementPanel.setWidth(super.contentWidth);
      this.achievementPanel.active = false;
      // The panel height leaves room for the tab bar plus 28 more pixels; for example screenHeight
      // 320 gives 320 - 25 - 25 - 3 = 267.
      this.achievementPanel.setBounds(super.contentX, this.yOffset, super.contentWidth, super.screenHeight - this.tabHeight - 25 - 3);
      this.achievementPanel.listener = this;
      int count = achievements.size();

      for(int i = 0; i < count; ++i) {
         UserInfo user = (UserInfo)achievements.elementAt(i);
         TextAreaListItem row;
         (row = new TextAreaListItem()).vMargin = 6;
         row.width = this.achievementPanel.innerWidth;
         ItemContainer content;
         (content = new ItemContainer()).gap = (byte)(super.screenWidth / 40);
         content.bottomMargin = 6;
         content.topMargin = 6;
         content.lineSpacing = 3;
         content.font = Theme.smallFont;
         content.bordered = false;
         row.layout(content);
         content.addText(user.userName, 0).font = Theme.boldFont;
         System.out.println(user.userName);
         content.addButton(new ImageSprite(GameState.trophyIcon));
         content.addText("已获得" + user.achievementCount + "个成就", 0);
         content.addLabel((new StringBuffer()).append(user.score).toString(), 0);
         // The row is laid out again once its content exists, and once more after it joins the
         // panel, the same order used for the rows in buildMainPanel.
         row.layout(content);
         this.achievementPanel.addItem(row);
         row.layout(content);
         content.active = false;
         content.select(0);
      }

      // Rows are added in the same order as achievements, so onEvent can use a row's index to find
      // its UserInfo; the pager comes after them.
      if (count == 0) {
         this.achievementPanel.addItem(DrawUtil.emptyItem(this.achievementPanel.innerWidth, (byte)(super.screenWidth / 40)));
      } else {
         DrawUtil.addPager(this.achievementPanel, super.screenWidth, totalPages, currentPage);
      }
   }

   /**
    * Rebuilds the achievements tab from the cached lists. Earned entries come first, with the done
    * icon, progress and formatted date; unearned entries follow with the lock icon and their
    * wrapped description. A placeholder is added only when both lists are empty, and this tab has
    * no pager.
    */
   private void buildMainPanel() {
      this.unlockedPanel = new ListPanel();
      this.unlockedPanel.setWidth(super.contentWidth);
      this.unlockedPanel.active = false;
      this.unlockedPanel.setBounds(super.contentX, this.yOffset, super.contentWidth, super.screenHeight - this.tabHeight - 25 - 3);
      this.unlockedPanel.listener = this;
      int unlockedCount = unlockedList.size();

      for(int i = 0; i < unlockedCount; ++i) {
         AchievementInfo info = (AchievementInfo)unlockedList.elementAt(i);
         ImageItem item;
         (item = new ImageItem()).verticalPadding = 6;
         item.highlighted = true;
         item.setIcon(GameState.iconDone);
         item.width = this.unlockedPanel.innerWidth;
         ItemContainer content;
         (content = new ItemContainer()).gap = (byte)(super.screenWidth / 40);
         content.bottomMargin = 6;
         content.topMargin = 6;
         content.font = Theme.smallFont;
         content.bordered = false;
         item.layoutIn(content);
         Widget nameText = content.addText(info.name, 0);
         nameText.font = Theme.boldFont;
         content.addButton(new ImageSprite(GameState.trophyIcon));
         content.addText((new StringBuffer()).append(info.progress).toString(), 0);
         // On screens wider than 200 pixels the time icon is placed directly left of the date
         // label instead of being added as its own button.
         if (super.screenWidth > 200) {
            BaseItem timeItem = new ImageSprite(GameState.timeIcon);
            content.addChild(timeItem);
            // The icon's x is the label's x minus the icon width; for example a label at 150 with
            // a 12-pixel icon puts the icon at 138.
            timeItem.x = content.addLabel(DrawUtil.formatDate(info.timestamp), 0).x - timeItem.width;
         } else {
            content.addButton(new ImageSprite(GameState.timeIcon));
            content.addLabel(DrawUtil.formatDate(info.timestamp), 0);
         }

         content.active = false;
         content.select(0);
         item.layoutIn(content);
         this.unlockedPanel.addItem(item);
         item.layoutIn(content);
      }

      int lockedCount = lockedList.size();

      for(int i = 0; i < lockedCount; ++i) {
         AchievementInfo info = (AchievementInfo)lockedList.elementAt(i);
         ImageItem item;
         (item = new ImageItem()).highlighted = true;
         item.setIcon(GameState.iconLocked);
         item.width = this.unlockedPanel.innerWidth;
         ItemContainer content;
         (content = new ItemContainer()).gap = (byte)(super.screenWidth / 40);
         content.bottomMargin = 2;
         content.topMargin = 2;
         content.font = Theme.smallFont;
         content.bordered = false;
         item.layoutIn(content);
         content.addText(info.name, 0).font = Theme.boldFont;
         // The description is wrapped to the container width, so locked rows can take several
         // lines.
         DrawUtil.fillText(content, info.description, content.width, 0);
         item.layoutIn(content);
         this.unlockedPanel.addItem(item);
         item.layoutIn(content);
         content.active = false;
         content.select(0);
      }

      if (unlockedCount + lockedCount == 0) {
         this.unlockedPanel.addItem(DrawUtil.emptyItem(this.unlockedPanel.innerWidth, (byte)(super.screenWidth / 40)));
      }

   }

   /**
    * Handles the tab bar and ranking selections. Tab 0 always rebuilds the achievements panel from
    * the cached lists. Tab 1 either starts a fetch when no ranking page is loaded or rebuilds from
    * the page already held. Rebuilt panels are left inactive with no selection, so focus stays on
    * the tab bar.
    */
   public final void onEvent(Object source, int code) {
      super.onEvent(source, code);
      if (source == this.tabBar) {
         if (this.tabBar.selectedIndex == 0) {
            this.widgets.removeElement(this.achievementPanel);
            this.widgets.removeElement(this.unlockedPanel);
            this.buildMainPanel();
            this.widgets.addElement(this.unlockedPanel);
            if (this.achievementPanel != null) {
               this.achievementPanel.active = false;
            }

            this.unlockedPanel.active = false;
            this.unlockedPanel.select(-1);
            return;
         }

         if (achievements == null) {
            this.widgets.removeElement(this.unlockedPanel);
            this.widgets.removeElement(this.achievementPanel);
            // Both panels are already removed here; the loader thread adds the new ranking panel
            // when the fetch completes.
            this.loadAchievements();
            return;
         }

         this.widgets.removeElement(this.unlockedPanel);
         this.widgets.removeElement(this.achievementPanel);
         this.buildAchievementPanel();
         this.widgets.addElement(this.achievementPanel);
         this.achievementPanel.active = false;
         if (this.unlockedPanel != null) {
            this.unlockedPanel.active = false;
         }

         this.achievementPanel.select(-1);
         return;
      }

      if (source == this.achievementPanel) {
         BaseItem focused;
         // Align 0 is handled as a user row. Align 1 is handled as a pager row, but only when that
         // row is a TextAreaListItem.
         switch((focused = this.achievementPanel.getSelectedItem()).align) {
         case 0:
            // The panel's selected index doubles as the index into achievements, which holds
            // because rows were added in list order.
            SelectedState.selectedUser = (UserInfo)achievements.elementAt(this.achievementPanel.selectedIndex);
            SelectedState.title = "成就排行";
            GameState.instance.pendingState = 111;
            break;
         case 1:
            if (focused instanceof TextAreaListItem) {
               TextAreaListItem row = (TextAreaListItem)focused;
               // If the focused pager entry reads "上一页" (previous page) the page goes back one;
               // any other entry goes forward one. The server's reply then sets the final page.
               if (((BaseItem)row.text2.children.elementAt(row.text2.selectedIndex)).text.equals("上一页")) {
                  --pageIndex;
                  this.loadAchievements();
                  return;
               }

               ++pageIndex;
               this.loadAchievements();
               return;
            }
            break;
         default:
            break;
         }

      }
   }

   private void loadAchievements() {
      // The loading indicator shown here is hidden by AchievementLoadThread once it finishes.
      GameState.showLoading();
      (new AchievementLoadThread(this)).start();
   }

   public final void update() {
      super.update();
      // While the tab bar has focus, only action 6 matters: it moves focus into the current tab's
      // panel, and into the ranking panel only after that panel has been built.
      if (this.tabBar.active) {
         this.tabBar.update();
         switch(GameView.instance.pressAction) {
         case 6:
            if (this.tabBar.selectedIndex == 0) {
               this.tabBar.active = false;
               this.unlockedPanel.active = true;
               this.unlockedPanel.selectFirst();
            } else if (this.tabBar.selectedIndex == 1 && this.achievementPanel != null) {
               this.tabBar.active = false;
               this.achievementPanel.active = true;
               this.achievementPanel.selectFirst();
            }
            break;
         default:
            return;
         }
      } else {
         if (this.unlockedPanel != null && this.unlockedPanel.active) {
            // Action 1 on the first row gives focus back to the tab bar, and any selection inside
            // an ImageItem's text panel is cleared first.
            if (GameView.instance.pressAction == 1 && this.unlockedPanel.selectedIndex == 0) {
               if (this.unlockedPanel.getSelectedItem() instanceof ImageItem) {
                  ImageItem item;
                  (item = (ImageItem)this.unlockedPanel.getSelectedItem()).textPanel.active = false;
                  item.textPanel.select(-1);
               }

               this.tabBar.active = true;
               this.unlockedPanel.active = false;
               this.unlockedPanel.select(-1);
               return;
            }

            this.unlockedPanel.update();
            return;
         }

         if (this.achievementPanel != null && this.achievementPanel.active) {
            if (GameView.instance.pressAction == 1 && this.achievementPanel.selectedIndex == 0) {
               if (this.achievementPanel.getSelectedItem() instanceof ImageItem) {
                  ImageItem item;
                  (item = (ImageItem)this.achievementPanel.getSelectedItem()).textPanel.active = false;
                  item.textPanel.select(-1);
               }

               this.tabBar.active = true;
               this.achievementPanel.active = false;
               this.achievementPanel.select(-1);
               return;
            }

            this.achievementPanel.update();
         }
      }

   }

   public final void onBack() {
      GameState.instance.pendingState = 0;
   }

   /**
    * Runs on the loader thread. totalPages and currentPage are read from GameState right after the
    * ranking fetch, and pageIndex is synced to the page that came back.
    */
   static void loadAchievements0() {
      achievements = GameState.fetchAchievementRanking("-1", pageIndex, pageSize);
      totalPages = GameState.totalPages;
      pageIndex = currentPage = GameState.currentPage;
   }

   /**
    * Package-level hook that lets AchievementLoadThread call the private panel builder.
    */
   static void refreshAchievements(AchievementPage page) {
      page.buildAchievementPanel();
   }
}
