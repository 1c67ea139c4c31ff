/*
 * Menu screen that shows the player's challenge entries and a second, lazily loaded list of rival
 * entries, each paged, below a start button, two stat labels and a two-tab pair. The constructor
 * fetches stats and the first challenge page from GameState, then stacks widgets downward by
 * advancing listY, which later fixes where either list is placed. update sends input to one focus
 * holder at a time: the start button, the tab pair, or whichever list is active. onEvent reacts to
 * selections by switching lists, launching a level, deleting an entry or requesting another page,
 * with page loads done on helper threads that call back through the static reload methods.
 */
package unnamed;

import game.GameView;
import java.util.Vector;

public final class ChallengeScreen extends MenuScreen
{
   /**
    * Requested challenge page, starting at 1; loadChallenges overwrites it with the page GameState
    * reports as loaded, so it follows whatever page was actually returned.
    */
   private int pageIndex = 1;
   private int pageSize = 10;
   /**
    * totalPages and loadedPage feed the pager appended under the challenge list.
    */
   private int totalPages;
   private int loadedPage;
   /**
    * Rival counterparts of the challenge paging fields, refreshed only by reloadRivals.
    */
   private int rivalPageIndex = 1;
   private int rivalPageSize = 10;
   private int rivalTotalPages;
   private int rivalLoadedPage;
   private Vector challenges;
   /**
    * Stays null until the first rival fetch, and rivalList stays null with it; update refuses to
    * move focus into a rival list that was never built.
    */
   private Vector rivalChallenges;
   private String winRate = "";
   private String honorPoints = "";
   public ChallengeList challengeList;
   public ChallengeList rivalList;
   private ActionButton startButton;
   /**
    * The two-tab pair: selectedIndex 0 picks the challenge list, 1 the rival list.
    */
   private ChallengeList viewResultButton;
   /**
    * Running y coordinate advanced past each widget the constructor places; both lists start here.
    */
   private int listY;

   public ChallengeScreen() {
      this.title = "挑战";
      this.state = 2;
      // Elements 2 and 3 of the stats array supply the two label texts, so the array needs at
      // least four entries.
      final String[] stats = GameState.fetchStats();
      this.winRate = stats[2];
      this.honorPoints = stats[3];
      // Loaded before any layout so buildChallengeList has data to fill its rows.
      this.loadChallenges();
      this.font = Theme.smallFont;
      // Example: with contentY 30 and a 12 px label height, listY ends at 30 + 2 + 21 + 2 + 12 + 2
      // + 25 = 94.
      this.listY = this.contentY;
      this.listY += 2;
      this.startButton = new ActionButton("发起挑战", Theme.tinyFont, Theme.tinyFont.stringWidth("发起挑战"));
      this.startButton.style = 1;
      this.startButton.x = this.contentX + (this.contentWidth - this.startButton.width) / 2;
      this.startButton.y = this.listY;
      this.startButton.height = 21;
      this.startButton.selected = false;
      this.addItem(this.startButton);
      this.listY += this.startButton.height;
      this.listY += 2;
      final BaseItem winRateItem = new BaseItem(0, new StringBuffer("胜率:").append(this.winRate).toString(), Theme.smallFont);
      final BaseItem honorItem = new BaseItem(0, new StringBuffer("荣誉点数:").append(this.honorPoints).toString(), Theme.smallFont);
      winRateItem.x = this.contentX + 6;
      winRateItem.y = this.listY;
      honorItem.x = this.contentX + this.contentWidth - honorItem.width - 6;
      honorItem.y = this.listY;
      this.addItem(winRateItem);
      this.addItem(honorItem);
      this.listY += winRateItem.height;
      this.listY += 2;
      // The tab pair is 25 px tall, which is why listY advances by exactly 25 afterwards.
      this.viewResultButton = this.createPairItems("竞技场", "查看战果", this.contentX, this.listY, this.contentWidth, 25, 6);
      this.viewResultButton.active = true;
      this.viewResultButton.selectFirst();
      this.listY += 25;
      // Initial focus sits on the tab pair; the challenge list is built and added but left
      // inactive.
      this.buildChallengeList();
      this.addItem(this.challengeList);
      this.startButton.selected = false;
      this.challengeList.active = false;
   }

   private void loadChallenges() {
      // totalPages and currentPage are shared GameState statics that reloadRivals also reads after
      // its own fetch, so they must be copied straight after each fetch.
      this.challenges = GameState.fetchChallenges(this.pageIndex, this.pageSize);
      this.totalPages = GameState.totalPages;
      this.loadedPage = GameState.currentPage;
      this.pageIndex = this.loadedPage;
   }

   public final void update() {
      super.update();
      // While the start button holds focus only hold actions 6 and 8 matter: 6 hands focus back to
      // the tab pair, 8 lets the button process input, and every other action is ignored.
      if (this.startButton.selected) {
         switch (GameView.holdAction)
         {
         case 6:
            this.startButton.selected = false;
            this.viewResultButton.active = true;
            return;
         case 8:
            this.startButton.update();
            return;
         }
         return;
      }
      // With the tabs focused the pair updates first, then press action 1 moves focus up to the
      // start button and press action 6 enters the list for the current tab.
      if (this.viewResultButton.active) {
         this.viewResultButton.update();
         switch (GameView.pressAction) {
         case 1:
            this.startButton.selected = true;
            this.viewResultButton.active = false;
            break;
         case 6:
            if (this.viewResultButton.selectedIndex == 0) {
               this.startButton.selected = false;
               this.viewResultButton.active = false;
               this.challengeList.active = true;
               this.challengeList.selectFirst();
            } else if (this.viewResultButton.selectedIndex == 1 && this.rivalList != null) {
               this.startButton.selected = false;
               this.viewResultButton.active = false;
               this.rivalList.active = true;
               this.rivalList.selectFirst();
            }
            return;
         default:
            return;
         }
         return;
      }
      // Inside a list, press action 1 on the first row or on an empty list returns focus to the
      // tabs, clearing the row's button focus and the list selection; any other input stays within
      // the list.
      if (this.challengeList != null && this.challengeList.active) {
         if (GameView.pressAction == 1 && (this.challengeList.selectedIndex == 0 || this.challengeList.items.size() == 0)) {
            this.viewResultButton.active = true;
            this.challengeList.active = false;
            ((TextAreaListItem)this.challengeList.getSelectedItem()).text2.active = false;
            this.challengeList.selectedIndex = -1;
            this.challengeList.relayout();
         } else {
            this.challengeList.update();
         }
      } else if (this.rivalList != null && this.rivalList.active) {
         if (GameView.pressAction == 1 && (this.rivalList.selectedIndex == 0 || this.rivalList.items.size() == 0)) {
            this.viewResultButton.active = true;
            this.rivalList.active = false;
            ((TextAreaListItem)this.rivalList.getSelectedItem()).text2.active = false;
            this.rivalList.selectedIndex = -1;
            this.rivalList.relayout();
         } else {
            this.rivalList.update();
         }
      }
   }

   public final void onEvent(final Object source, final int type) {
      super.onEvent(source, type);
      if (source == this.startButton) {
         // Selecting the start button only sets a pending state code for GameState to act on.
         GameState.instance.pendingState = 1;
      }
      else if (source == this.viewResultButton) {
         // Challenge tab: the list is rebuilt from the cached challenges vector without a new
         // fetch; both lists are removed first so only one of them sits in widgets.
         if (this.viewResultButton.selectedIndex == 0) {
            this.widgets.removeElement(this.rivalList);
            this.widgets.removeElement(this.challengeList);
            this.buildChallengeList();
            this.widgets.addElement(this.challengeList);
            this.challengeList.active = false;
            if (this.rivalList != null) {
               this.rivalList.active = false;
               return;
            }
         } else if (this.viewResultButton.selectedIndex == 1) {
            // Rival tab: on first use nothing has been fetched, so loading is shown and an
            // InboxReloadThread is started with this screen; later switches rebuild from the
            // cached rivalChallenges.
            if (this.rivalList == null) {
               GameState.showLoading();
               new InboxReloadThread(this).start();
            } else {
               this.widgets.removeElement(this.challengeList);
               this.widgets.removeElement(this.rivalList);
               this.buildRivalList();
               this.widgets.addElement(this.rivalList);
               if (this.challengeList != null) {
                  this.challengeList.active = false;
               }
               this.rivalList.active = false;
               // select(-1) leaves no row highlighted until focus enters the list.
               this.rivalList.select(-1);
            }
         }
      } else {
         if (source == this.challengeList) {
            final BaseItem selected = this.challengeList.getSelectedItem();
            // Rows with align 0 are entries whose list index matches their index in challenges;
            // rows with align 1 are treated as paging rows.
            switch (selected.align) {
            case 0:
            {
               final TextAreaListItem row = (TextAreaListItem)this.challengeList.getSelectedItem();
               final ResourceInfo challenge = (ResourceInfo)this.challenges.elementAt(this.challengeList.selectedIndex);
               // Button 0 on an entry of size 5 or 0 starts that entry's level: selectedName and
               // levelId are set, the level state is reset, then levelLoader receives the id.
               if (row.text2.selectedIndex == 0) {
                  if (challenge.size == 5) {
                     GameState.selectedName = challenge.name;
                     GameState.resetLevel();
                     // levelId is assigned inside the println argument, so removing this print
                     // would also drop the assignment.
                     System.out.println(new StringBuffer("....................levelId:").append(GameState.levelId = challenge.path).toString());
                     GameState.levelLoader.onInput(GameState.levelId);
                     return;
                  }
                  if (challenge.size == 0) {
                     GameState.selectedName = challenge.name;
                     GameState.resetLevel();
                     System.out.println(new StringBuffer("....................levelId:").append(GameState.levelId = challenge.path).toString());
                     GameState.levelLoader.onInput(GameState.levelId);
                     return;
                  }
                  return;
               }
               else {
                  // Button 1 opens the battle report for size 5 entries, passing the entry through
                  // a static field, and deletes size 0 entries.
                  if (row.text2.selectedIndex == 1) {
                     System.out.println("...............xiang xi ye............");
                     if (challenge.size == 5) {
                        System.out.println("this is  challengerType55555555555555555");
                        BattleReportScreen.source = challenge;
                        GameState.instance.pendingState = 112;
                        return;
                     }
                     if (challenge.size == 0) {
                        GameState.deleteChallenge(challenge.name);
                        // The data vector and the list items are trimmed at the same index so row
                        // positions keep matching challenges.
                        this.challenges.removeElementAt(this.challengeList.selectedIndex);
                        this.challengeList.items.removeElementAt(this.challengeList.selectedIndex);
                        this.challengeList.relayout();
                        // When a deletion empties the page, the previous page is requested:
                        // deleting the last entry on page 3 reloads page 2, while page 1 stays 1;
                        // the list is then rebuilt and focused on its first row.
                        if (this.challenges.size() == 0) {
                           if (this.pageIndex > 1) {
                              --this.pageIndex;
                           }
                           this.loadChallenges();
                           this.widgets.removeElement(this.challengeList);
                           this.buildChallengeList();
                           this.addItem(this.challengeList);
                           this.challengeList.select(0);
                           this.challengeList.active = true;
                        }
                        return;
                     }
                  }
                  return;
               }
            }
            case 1:
            {
               final TextAreaListItem row = (TextAreaListItem)selected;
               final BaseItem pageButton = (BaseItem)row.text2.children.elementAt(row.text2.selectedIndex);
               // The button text decides the direction; any button not labelled 上一页 advances one
               // page, and openPage fetches on a thread.
               if (pageButton.text.equals("上一页")) {
                  System.out.println("...prePage");
                  --this.pageIndex;
                  this.openPage();
                  return;
               }
               System.out.println("...nextPage");
               ++this.pageIndex;
               this.openPage();
               return;
            }
            default:
            {
            }
            }
         }
         else if (source == this.rivalList) {
            final BaseItem selected = this.rivalList.getSelectedItem();
            switch (selected.align) {
            case 0:
               // Rival entries only react when their size is 5, opening the battle report for that
               // entry.
               final ResourceInfo challenge2 = (ResourceInfo)this.rivalChallenges.elementAt(this.rivalList.selectedIndex);
               if (challenge2.size == 5) {
                  BattleReportScreen.source = challenge2;
                  GameState.instance.pendingState = 112;
                  break;
               }
               break;
            case 1:
            {
               final TextAreaListItem row = (TextAreaListItem)selected;
               final BaseItem pageButton = (BaseItem)row.text2.children.elementAt(row.text2.selectedIndex);
               if (pageButton.text.equals("上一页")) {
                  System.out.println("...prePage");
                  // Rival paging reuses InboxReloadThread rather than PageLoader.
                  --this.rivalPageIndex;
                  GameState.showLoading();
                  new InboxReloadThread(this).start();
                  return;
               }
               System.out.println("...nextPage");
               ++this.rivalPageIndex;
               GameState.showLoading();
               new InboxReloadThread(this).start();
               return;
            }
            }
         }
      }
   }

   public final void buildChallengeList() {
      (this.challengeList = new ListPanel()).setWidth(this.contentWidth);
      this.challengeList.loop = true;
      this.challengeList.active = false;
      this.challengeList.listener = this;
      for (int i = 0; i < this.challenges.size(); ++i) {
         final ResourceInfo challenge = (ResourceInfo)this.challenges.elementAt(i);
         final TextAreaListItem row = new TextAreaListItem();
         row.width = this.challengeList.innerWidth;
         final ItemContainer grid = new ItemContainer();
         grid.gap = 5;
         grid.bottomMargin = 2;
         grid.topMargin = 2;
         grid.font = Theme.smallFont;
         grid.bordered = false;
         row.layout(grid);
         DrawUtil.fillText(grid, challenge.label, grid.width, 0);
         System.out.println(new StringBuffer("challenge.challengerUid").append(challenge.url).toString());
         System.out.println(new StringBuffer("GameCommunity.user.UID").append(GameState.user.userId).toString());
         switch (challenge.size) {
         case 5:
         {
            final BaseItem join = new BaseItem(5876190, "参加", grid.font);
            final BaseItem action = new BaseItem(5876190, "查看", grid.font);
            grid.addChild(join);
            join.x += 6;
            grid.addButton(action);
            action.x += 10;
            grid.children.addElement(join);
            grid.children.addElement(action);
            break;
         }
         case 0:
         {
            String s = null;
            String s2 = null;
            // For size 0 the button labels depend on whether the entry's url equals the current
            // user's id, but onEvent treats button 0 and button 1 the same either way.
            if (challenge.url.equals(GameState.user.userId)) {
               s = "继续";
               s2 = "删除";
            }
            else {
               s = "应战";
               s2 = "拒绝";
            }
            final BaseItem l = new BaseItem(5876190, s, grid.font);
            final BaseItem r = new BaseItem(5876190, s2, grid.font);
            grid.addChild(l);
            l.x += 6;
            grid.addButton(r);
            r.x += 10;
            grid.children.addElement(l);
            grid.children.addElement(r);
            break;
         }
         }
         grid.active = false;
         // Each grid starts with its first button selected but inactive, so a row shows no button
         // focus until entered.
         grid.select(0);
         row.layout(grid);
         this.challengeList.addItem(row);
         row.layout(grid);
      }
      // An empty page gets a placeholder whose byte argument is screenWidth / 40, for example 6 on
      // a 240 px screen; otherwise a pager is appended from the loaded page and page count.
      if (this.challenges.size() == 0) {
         this.challengeList.addItem(DrawUtil.emptyItem(this.challengeList.innerWidth, (byte)(this.screenWidth / 40)));
      }
      else {
         DrawUtil.addPager(this.challengeList, this.screenWidth, this.totalPages, this.loadedPage);
      }
      // Height is contentHeight + 25 - listY; with contentHeight 280 and listY 94 the list is 211
      // px tall.
      this.challengeList.setBounds(this.contentX, this.listY, this.contentWidth, this.contentHeight + 25 - this.listY);
      this.challengeList.active = false;
   }

   public final void buildRivalList() {
      (this.rivalList = new ListPanel()).setWidth(this.contentWidth);
      this.rivalList.loop = true;
      this.rivalList.active = false;
      this.rivalList.listener = this;
      for (int i = 0; i < this.rivalChallenges.size(); ++i) {
         final ResourceInfo challenge = (ResourceInfo)this.rivalChallenges.elementAt(i);
         final TextAreaListItem row = new TextAreaListItem();
         row.width = this.challengeList.innerWidth;
         final ItemContainer grid = new ItemContainer();
         grid.gap = 5;
         grid.bottomMargin = 2;
         grid.topMargin = 2;
         grid.font = Theme.smallFont;
         grid.bordered = false;
         row.layout(grid);
         DrawUtil.fillText(grid, challenge.label, grid.width, 0);
         if (challenge.size == 5) {
            final BaseItem action = new BaseItem(5876190, "查看", grid.font);
            action.x += 6;
            grid.addChild(action);
            grid.children.addElement(action);
         }
         grid.active = false;
         grid.select(0);
         row.layout(grid);
         this.rivalList.addItem(row);
         row.layout(grid);
         this.rivalList.listener = this;
      }
      if (this.rivalChallenges.size() == 0) {
         this.rivalList.addItem(DrawUtil.emptyItem(this.rivalList.innerWidth, (byte)(this.screenWidth / 40)));
      }
      else {
         DrawUtil.addPager(this.rivalList, this.screenWidth, this.rivalTotalPages, this.rivalLoadedPage);
      }
      this.rivalList.setBounds(this.contentX, this.listY, this.contentWidth, this.contentHeight + 25 - this.listY);
      this.rivalList.active = false;
   }

   private void openPage() {
      // Shows the loading indicator and hands the fetch to a PageLoader thread, so pageIndex must
      // already hold the wanted page.
      GameState.showLoading();
      new PageLoader(this).start();
   }

   public final void onBack() {
      GameState.instance.pendingState = 0;
   }

   /**
    * Package-level static entry points that let helper threads refresh this screen's private
    * paging state; reloadRivals mirrors loadChallenges for the rival fields.
    */
   static void reloadChallenges(final ChallengeScreen o) {
      o.loadChallenges();
   }

   static void reloadRivals(final ChallengeScreen owner) {
      owner.rivalChallenges = GameState.fetchRivals(owner.rivalPageIndex, owner.rivalPageSize);
      owner.rivalTotalPages = GameState.totalPages;
      owner.rivalLoadedPage = GameState.currentPage;
      owner.rivalPageIndex = owner.rivalLoadedPage;
   }
}
