/*
 * Add-friend form with a phone field, a nickname field and a search button in a non-looping
 * ChallengeList. Selecting a field asks the current screen to edit it, using field codes 3 and 6.
 * Selecting the button shows the loading indicator and starts a FriendAddThread for this page.
 * Back sets pending state 5.
 */
package unnamed;

public final class AddFriendPage extends MenuScreen {
   private ChallengeList form;
   public LabelButton phoneField;
   public LabelButton nicknameField;
   private ActionButton searchButton;

   public AddFriendPage() {
      super.state = 2;
      super.title = "添加好友";
      this.form = new ChallengeList();
      this.form.setBounds(super.contentX, super.contentY, super.contentWidth, super.contentHeight);
      this.form.loop = false;
      this.form.vGap = 6;
      this.form.spacing = 8;
      super.font = Theme.smallFont;
      // Each field gets four fifths of the form's inner width; for example an inner width of 200
      // gives (200 << 2) / 5 = 160.
      this.phoneField = new LabelButton("手机号码:", super.font, (this.form.innerWidth << 2) / 5);
      // The phone entry area is sized to fit an eleven-digit sample string.
      this.phoneField.setWidth(super.font.stringWidth("12332123432"));
      this.nicknameField = new LabelButton("昵称:", super.font, (this.form.innerWidth << 2) / 5);
      // The nickname field's entry area starts at the same x as the phone field's, so both inputs
      // line up; its width is whatever remains after that x and a 5-pixel margin.
      int labelX = this.phoneField.contentX;
      LabelButton nickname = this.nicknameField;
      LabelButton target = nickname;
      if (nickname.label != null) {
         target.contentWidth = target.width - 5 - labelX;
         target.contentX = labelX;
      } else {
         target.contentWidth = target.width - labelX - 5;
         target.contentX = labelX;
      }

      this.nicknameField.setWidth(super.font.stringWidth("啊啊啊啊啊啊啊啊"));
      this.searchButton = new ActionButton("搜索", super.font);
      this.form.addItem(this.phoneField);
      this.form.addItem(this.nicknameField);
      this.form.addItem(this.searchButton);
      // Focus is placed on the search button, then the selection is reset to the first item.
      this.form.setFocus(this.searchButton);
      this.form.select(0);
      this.addItem(this.form);
   }

   public final void onEvent(Object source, int code) {
      super.onEvent(source, code);
      if (source == this.form) {
         // The selected index follows the order of addItem: 0 is phone, 1 is nickname, 2 is
         // search.
         switch(this.form.selectedIndex) {
         case 0:
            GameState.getScreen().editField((byte)3);
            return;
         case 1:
            GameState.getScreen().editField((byte)6);
            return;
         case 2:
            GameState.showLoading();
            (new FriendAddThread(this)).start();
         default:
         }
      }
   }

   public final void update() {
      super.update();
      this.form.update();
   }

   public final void onBack() {
      GameState.instance.pendingState = 5;
   }
}
