/*
 * Paged friend-search results. The static search keyword and phone must be set through
 * setSearchParams before a page is constructed. The constructor fetches the first page on the
 * calling thread and builds the list. Each row shows the user's name, province and city, and two
 * actions. Pager rows change pageIndex and start a SearchReloadThread. The static reloadFromThread
 * and rebuildFromThread give other classes in the package access to the private fetch and build
 * steps.
 */
package unnamed;

import java.util.Vector;
import game.GameView;

public final class FriendSearchPage extends MenuScreen {
   private int pageIndex = 1;
   private int pageSize = 10;
   private int totalPages;
   private int currentPage;
   private static String keyword;
   private static String phone;
   public ChallengeList resultList;
   private Vector friends;

   public static void setSearchParams(String keyword, String phone) {
      FriendSearchPage.keyword = keyword;
      FriendSearchPage.phone = phone;
   }

   public FriendSearchPage() {
      super.state = 2;
      super.title = "\u641c\u7d22\u7ed3\u679c";
      this.loadData();
      this.buildList();
      this.addItem(this.resultList);
      this.resultList.active = true;
      this.resultList.select(0);
   }

   /**
    * Builds a new result list from friends: one row per user, then either an empty placeholder or
    * a pager.
    */
   private void buildList() {
      this.resultList = new ListPanel();
      this.resultList.setWidth(super.screenWidth);
      this.resultList.loop = true;
      this.resultList.setBounds(super.contentX, super.contentY, super.contentWidth, super.contentHeight);

      for(int i = 0; i < this.friends.size(); ++i) {
         UserInfo user = (UserInfo)this.friends.elementAt(i);
         TextAreaListItem row;
         (row = new TextAreaListItem()).width = this.resultList.innerWidth;
         ItemContainer content;
         (content = new ItemContainer()).gap = 5;
         content.bottomMargin = 2;
         content.topMargin = 2;
         content.font = Theme.smallFont;
         content.bordered = false;
         row.layout(content);
         content.addText(user.userName, 0);
         BaseItem item = new BaseItem(0, (new StringBuffer(String.valueOf(user.province))).append(user.city).toString(), content.font);
         content.addButton(item);
         // The location and each action are placed at the horizontal middle of the list; for
         // example an inner width of 220 puts them at x 110.
         item.x = this.resultList.innerWidth / 2;
         // Both action entries are also appended to content.children, so onEvent can read
         // selection index 0 as the add action and any other index as view.
         content.children.addElement(content.addText("\u6dfb\u52a0\u597d\u53cb", 5876190));
         item = new BaseItem(5876190, "\u67e5\u770b", content.font);
         content.addButton(item);
         item.x = this.resultList.innerWidth / 2;
         content.children.addElement(content.items.lastElement());
         content.active = false;
         content.select(0);
         row.layout(content);
         this.resultList.addItem(row);
         row.layout(content);
      }

      if (this.friends.size() == 0) {
         this.resultList.addItem(DrawUtil.emptyItem(this.resultList.innerWidth, (byte)(super.screenWidth / 40)));
      } else {
         DrawUtil.addPager(this.resultList, super.screenWidth, this.totalPages, this.currentPage);
      }

   }

   private void reloadPage() {
      GameState.showLoading();
      (new SearchReloadThread(this)).start();
   }

   /**
    * pageIndex is set to the page GameState reports after the fetch, so the next pager step starts
    * from the page actually shown.
    */
   private void loadData() {
      this.friends = GameState.searchFriends(keyword, phone, this.pageIndex, this.pageSize);
      this.totalPages = GameState.totalPages;
      this.currentPage = GameState.currentPage;
      this.pageIndex = this.currentPage;
   }

   /**
    * Holding action 1 on the first row jumps the selection to the last row; for example 5 rows
    * gives index 4. The list is then made active and updated on every frame.
    */
   public final void update() {
      super.update();
      if (this.resultList.active) {
         switch(GameView.instance.holdAction) {
         case 1:
            if (this.resultList.selectedIndex == 0) {
               this.resultList.selectedIndex = (short)(this.resultList.items.size() - 1);
            }
            break;
         default:
            break;
         }
      }

      this.resultList.active = true;
      this.resultList.update();
   }

   public final void onEvent(Object source, int code) {
      super.onEvent(source, code);
      if (source == this.resultList) {
         BaseItem focused;
         // Align 0 is handled as a user row and align 1 as a pager row; the row index maps to
         // friends because rows were added in list order.
         switch((focused = this.resultList.getSelectedItem()).align) {
         case 0:
            if (((TextAreaListItem)this.resultList.getSelectedItem()).text2.selectedIndex == 0) {
               GameState.addFriend(((UserInfo)this.friends.elementAt(this.resultList.selectedIndex)).userId);
               return;
            }

            SelectedState.selectedUser = (UserInfo)this.friends.elementAt(this.resultList.selectedIndex);
            SelectedState.title = "\u597d\u53cb\u641c\u7d22\u7ed3\u679c";
            GameState.instance.pendingState = 111;
            break;
         case 1:
            TextAreaListItem row = (TextAreaListItem)focused;
            // The selected pager entry's text is compared with a fixed label: a match goes back
            // one page, and any other entry goes forward one.
            if (((BaseItem)row.text2.children.elementAt(row.text2.selectedIndex)).text.equals("\u4e0a\u4e00\u9875")) {
               --this.pageIndex;
               this.reloadPage();
               return;
            }

            ++this.pageIndex;
            this.reloadPage();
            return;
         default:
            break;
         }

      }
   }

   public final void onBack() {
      GameState.instance.pendingState = 52;
   }

   static void reloadFromThread(FriendSearchPage page) {
      page.loadData();
   }

   static void rebuildFromThread(FriendSearchPage page) {
      page.buildList();
   }
}
