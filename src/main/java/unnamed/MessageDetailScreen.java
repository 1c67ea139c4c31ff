/*
 * Shows the static currentMessage, which must be set before construction. The constructor wraps
 * the content and adds time and sender lines; mode 0 also adds reply and delete buttons, and other
 * modes show the system as sender. Choosing index 0 opens the reply screen. Any other index asks
 * for confirmation, and confirmDelete returns to state 6 only when the remote delete succeeds.
 */
package unnamed;

public final class MessageDetailScreen extends MenuScreen {
   public static MessageRecord currentMessage;
   public static int mode = 0;
   private ItemContainer contentBox;

    public MessageDetailScreen() {
      this.title = "信息详情";
      this.state = 2;

      try {
         // Blocks the constructing thread for 600 ms before the content is built.
         Thread.sleep(600L);
      } catch (InterruptedException e) {
         e.printStackTrace();
      }

      String content = currentMessage.content;
      // Lines wrap at ten elevenths of the content width; a 232-pixel width gives 210.
      int wrapWidth = this.contentWidth * 10 / 11;
      ItemContainer container = new ItemContainer();
      String[] lines = DrawUtil.wrapText(content, Theme.smallFont, wrapWidth);

      for(int index = 0; index < lines.length; ++index) {
         container.addText(lines[index], 0);
      }

      this.contentBox = container;
      this.contentBox.font = Theme.smallFont;
      if(mode == 0) {
         this.contentBox.addText("时间:" + DrawUtil.formatTime(currentMessage.time), 0);
         this.contentBox.addText("发送者:" + currentMessage.sender, 0);
      } else {
         this.contentBox.addText("时间:" + DrawUtil.formatTime(currentMessage.time), 0);
         this.contentBox.addText("发送者:系统", 0);
      }

      this.contentBox.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
      BaseItem button;
      if(mode == 0) {
         this.contentBox.addChild(button = new BaseItem(5876190, "回复", this.contentBox.font));
         button.x = this.contentWidth * 3 / 8;
         // Each button's entry, taken as the last element of items, is also appended to children.
         this.contentBox.children.addElement(this.contentBox.items.lastElement());
         this.contentBox.addButton(button = new BaseItem(5876190, "删除", this.contentBox.font));
         button.x += 10;
         this.contentBox.children.addElement(this.contentBox.items.lastElement());
      }

      this.addItem(this.contentBox);
      this.contentBox.active = true;
      this.contentBox.selectedIndex = 0;
   }

   public void update() {
      super.update();
      // The content box updates only while active.
      if(this.contentBox.active) {
         this.contentBox.active = true;
         this.contentBox.update();
      }

   }

   public void onEvent(Object source, int code) {
      super.onEvent(source, code);
      if(source == this.contentBox) {
         if(this.contentBox.selectedIndex == 0) {
            AppState.targetScreen = 16;
            GameState.instance.pendingState = 17;
         } else {
            ConfirmAction confirm;
            (confirm = new ConfirmAction(this)).setMessage("确认删除?");
            GameState.screens[1] = confirm;
         }
      }

   }

   public void onBack() {
      GameState.instance.pendingState = 6;
   }

   static void confirmDelete(MessageDetailScreen screen) {
      // Local removal and navigation happen only on remote success; on failure the screen stays as
      // it is.
      if(GameState.deleteRemoteMessage(currentMessage.id)) {
         MessageScreen.removeMessage(currentMessage);
         GameState.instance.pendingState = 6;
      }

   }
}
