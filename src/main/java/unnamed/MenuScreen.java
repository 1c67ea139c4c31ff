/*
 * Base menu screen that paints the frame chosen by state, with a 25-pixel soft-key bar at the
 * bottom, and routes input to its widgets. Touches in that bar hit the left label or the right
 * label. The left label opens the game menu; the right one returns to the game or calls onBack.
 * Touches elsewhere go to the first widget whose canFocus() is true. Widgets added through addItem
 * report to this screen's onEvent, which subclasses override along with onBack.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import game.GameView;

public class MenuScreen extends ScreenBase implements KeyListener {
   
  public String[] labels = { "菜单", "上一级" };  // softkey labels
  /**
   * Chooses the frame in paintByState: 2 shows a title, 3 drops the top bars, and any other value
   * shows the menu icon.
   */
  public byte state;
  public String title = "";

  public MenuScreen() {
    System.out.println("..........father init");
    this.contentX = 4;
    this.contentY = 28;
    // The content box starts at (4, 28) and spans the width minus 8. Its height subtracts two
    // 25-pixel bands and two 3-pixel margins, so a 320-pixel screen gives 264.
    this.contentWidth = this.screenWidth - 4 - 4;
    this.contentHeight = this.screenHeight - 25 - 25 - 3 - 3;
    // Indexes into labels for the left and right soft keys.
    this.leftIndex = 0;
    this.rightIndex = 1;
  }
  
  public void paintMenu(Graphics g) {
    this.paintByState(g);
    int barY = this.screenHeight - 25;
    g.setColor(16777215);
    // "25 - h >> 1" parses as (25 - h) >> 1, which centres the text in the bar; a 15-pixel font
    // gives an offset of 5. Anchors 20 and 24 are TOP|LEFT and TOP|RIGHT.
    g.drawString(this.labels[this.leftIndex], 9, barY + (25 - g.getFont().getHeight() >> 1), 20);
    g.drawString(this.labels[this.rightIndex], this.screenWidth - 9, barY + (25 - g.getFont().getHeight() >> 1), 24);
  
    g.setColor(16777215);
    g.drawString(this.labels[this.leftIndex], 9, barY + (25 - g.getFont().getHeight() >> 1), 20);
    
    this.paintBackButton(g);
  }

  protected final void paintBackButton(Graphics g) {
    int barY = this.screenHeight - 25;
    g.setColor(16777215);
    g.drawString(this.labels[this.rightIndex], this.screenWidth - 9, barY + (25 - g.getFont().getHeight() >> 1), 24);
  }

  protected final void paintByState(Graphics g) {
    switch(this.state) {
    case 1:
      this.paintBar(g);
      return;
    case 2:
      // Same bars as paintBar, but the menu icon is replaced by a centred title; a null title
      // becomes an empty string first.
      g.setClip(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
      g.setColor(16777215);
      g.fillRect(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
      int rowY = this.screenY;
      g.setColor(5876190);
      g.fillRect(this.screenX, rowY, this.screenWidth, 12);
      rowY += 12;
      g.setColor(3315412);
      g.fillRect(this.screenX, rowY, this.screenWidth, 11);
      g.setFont(Theme.smallFont);
      g.setColor(16777215);
      if(this.title == null) {
        this.title = "";
      }

      // The title's y is measured from 0, not screenY. Anchor 17 is TOP|HCENTER.
      g.drawString(this.title, this.screenWidth / 2, 25 - g.getFont().getHeight() >> 1, 17);
      rowY = this.screenY + this.screenHeight - 11;
      g.setColor(3315412);
      g.fillRect(this.screenX, rowY, this.screenWidth, 11);
      rowY -= 12;
      g.setColor(5876190);
      g.fillRect(this.screenX, rowY, this.screenWidth, 12);
      g.setColor(12703200);
      // A grey band fills the space between the 23-pixel top and bottom bar pairs, and the white
      // content box is drawn over it.
      g.fillRect(this.screenX, 23, this.screenWidth, this.screenHeight - 46);
      g.setColor(16777215);
      g.fillRect(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
      break;
    case 3:
      g.setClip(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
      g.setColor(16777215);
      g.fillRect(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
      rowY = this.screenY + this.screenHeight - 11;
      g.setColor(3315412);
      g.fillRect(this.screenX, rowY, this.screenWidth, 11);
      rowY -= 12;
      g.setColor(5876190);
      g.fillRect(this.screenX, rowY, this.screenWidth, 12);
      g.setColor(12703200);
      g.fillRect(this.screenX, 23, this.screenWidth, this.screenHeight - 46);
      g.setColor(16777215);
      // With no top bars, the white box starts at screenY and is 28 px shorter than the screen.
      g.fillRect(this.contentX, this.screenY, this.contentWidth, this.screenHeight - 25 - 3);
      break;
    default:
      this.paintBar(g);
    }

  }

  private void paintBar(Graphics g) {
    g.setClip(screenX, screenY, screenWidth, screenHeight);
    g.setColor(16777215);
    g.fillRect(screenX, screenY, screenWidth, screenHeight);
    int rowY = screenY;
    g.setColor(5876190);
    g.fillRect(screenX, rowY, screenWidth, 12);
    rowY += 12;
    g.setColor(3315412);
    g.fillRect(screenX, rowY, screenWidth, 11);
    g.drawImage(GameState.menuIcon, 2, 25 - GameState.menuIcon.getHeight() >> 1, 20);
    rowY = screenY + screenHeight - 11;
    g.setColor(3315412);
    g.fillRect(screenX, rowY, screenWidth, 11);
    rowY -= 12;
    g.setColor(5876190);
    g.fillRect(screenX, rowY, screenWidth, 12);
    g.setColor(12703200);
    g.fillRect(screenX, 23, screenWidth, screenHeight - 46);
    g.setColor(16777215);
    g.fillRect(contentX, contentY, contentWidth, contentHeight);
  }

  public void onEvent(Object source, int code) {
  }

  public void update() {
    super.update();
    // Key codes 99 and 98 repeat the left and right soft-key actions of handleSoftKeys. An empty
    // left label disables the menu.
    if(GameView.instance.pressAction == 99 ) {
      if(!this.labels[0].equals("")) {
        GameMenuScreen menuScreen = new GameMenuScreen();
        // The menu goes into GameState.screens[1], the same slot MessageDetailScreen uses for its
        // confirm dialog.
        GameState.screens[1] = menuScreen;
      }
    } else if(GameView.instance.pressAction == 98) {
      if("返回游戏".equals(this.labels[1])) {
        GameState.backToGame();
      } else {
        this.onBack();
      }
    }
  }

  public final void addItem(Widget item) {
    // The screen becomes the widget's listener, so the widget's events arrive at onEvent.
    item.listener = this;
    this.widgets.addElement(item);
  }

  public final ChallengeList createPairItems(String leftLabel, String rightLabel, int x, int y, int width, int height, int leftX) {
    ChallengeList pairList;
    (pairList = new PairList()).font = Theme.tinyFont;
    pairList.setBounds(x, y, width, height);
    pairList.loop = false;
    BaseItem baseItem = new PairButton(this, leftLabel, this.font);
    // Each button is half the screen width minus a fiftieth and 2 px; a 240-pixel screen gives 120
    // - 4 - 2 = 114. The buttons use this screen's font, while the list uses tinyFont.
    baseItem.width = this.screenWidth / 2 - this.screenWidth / 50 - 2;
    baseItem.height = height;
    baseItem.y = y;
    pairList.addItem(baseItem);
    // The left x is forced to leftX after addItem. The right button is shifted 4 px from whatever
    // x it holds after addItem.
    baseItem.x = leftX;
    
    BaseItem rightItem = new TabButton(this, rightLabel, this.font);
    rightItem.width =  this.screenWidth / 2 - this.screenWidth / 50 - 2;
    rightItem.height = height;
    rightItem.y = y;
    pairList.addItem(rightItem);
    rightItem.x = rightItem.x + 4;

    pairList.active = true;
    pairList.select(0);
    this.addItem(pairList);
    return pairList;
  }

  public void refresh() {
    // Two passes. The first clears every button's selected flag and every list's active flag,
    // including the text panel inside a list's selected TextAreaListItem or ImageItem. The second
    // highlights the first widget whose canFocus() is true and calls its onShow, so at most one
    // widget ends up highlighted.
    int itemSize = this.widgets.size();

    int index;
    Widget item;
    for(index = 0; index < itemSize; ++index) {
      item = (Widget) this.widgets.elementAt(index);
      ButtonItem button;
      if(item instanceof ButtonItem) {
        button = (ButtonItem) item;
        button.selected = false;
      } else if(item instanceof ChallengeList) {
        ChallengeList list = (ChallengeList) item;
        list.active = false;
        BaseItem selectedItem;
        if((selectedItem = list.getSelectedItem()) != null) {
          if(selectedItem instanceof TextAreaListItem) {
            TextAreaListItem listItem = (TextAreaListItem) selectedItem;
            listItem.text2.active = false;
          } else if(selectedItem instanceof ImageItem) {
            ImageItem txtPanel = (ImageItem) selectedItem;
            txtPanel.textPanel.active = false;
          }
        }
      } else if(item instanceof ImageItem) {
        ((ImageItem) item).textPanel.active = false;
      }
    }

    for(index = 0; index < itemSize; ++index) {
      item = (Widget) this.widgets.elementAt(index);
      if(item.canFocus()) {
        if(item instanceof ButtonItem) {
          ((ButtonItem)item).selected = true;
        }
        if(item instanceof ChallengeList) {
          ChallengeList list = (ChallengeList)item;
          list.active = true;
        }
        if(item instanceof ImageItem) {
          ((ImageItem) item).textPanel.active = true;
        }
        item.onShow();
        break;
      }
    }

  }

  public void handleInput() {
    // Touches below this line, the top of the 25-pixel soft-key bar, go to handleSoftKeys.
    int gameViewHeight = GameView.instance.height - 25;
    
    Widget item;
    int itemSize;
    int index;
    if(GameView.instance.downY > gameViewHeight) {
      this.handleSoftKeys();
    } else {
      itemSize = this.widgets.size();
      // Buttons are unselected only up to the first widget whose canFocus() is true. That widget
      // is highlighted and pressed; the widgets after it keep their state.
      for(index = 0; index < itemSize; ++index) {
        item = (Widget) this.widgets.elementAt(index);
        if(item instanceof ButtonItem) {
          ((ButtonItem)item).selected = false;
        }
        if(item.canFocus()) {
          if(item instanceof ButtonItem) {
            ((ButtonItem)item).selected = true;
          }
          if(item instanceof ChallengeList) {
            ((ChallengeList)item).active = true;
          }
          System.out
              .println("-------------------------is in " + item);
          item.onPress();
          break;
        }
      }
    }
  }

  public void handleSoftKeys() {
    int baseX = 0;
    // The left box starts at x 0, is 30 px tall from the bar's top, and is as wide as the fixed
    // menu text plus 20 px. The right box is sized from the fixed return-to-game text plus 10 px
    // and reaches the right edge.
    if(DrawUtil.hitTest(GameView.instance.downX, GameView.instance.downY, baseX, GameView.instance.height - 25,  Theme.smallFont.stringWidth("菜单") + 20, 30)) {
      if(!this.labels[0].equals("")) {
        GameMenuScreen menuScreen = new GameMenuScreen();
        GameState.screens[1] = menuScreen;
      }
    } else if(DrawUtil.hitTest(GameView.instance.downX, GameView.instance.downY, GameView.instance.width - Theme.smallFont.stringWidth("返回游戏")-9, GameView.instance.height - 25,  Theme.smallFont.stringWidth("返回游戏") + 10, 30)){
      if("返回游戏".equals(this.labels[1])) {
        GameState.backToGame();
      } else {
        this.onBack();
      }
    }
  }

  public void onBack() {
  }

  public final void focusFirst() {
    int itemSize = this.widgets.size();
    int index;
    Widget item;
    ButtonItem button;
    boolean highlighted = false;
    // The first pass looks for anything already highlighted: a selected button, an ImageItem with
    // an active text panel, or an active list.
    for(index = 0; index < itemSize; ++index) {
      item = (Widget) this.widgets.elementAt(index);
      if(item instanceof ButtonItem) {
        button = (ButtonItem) item;
        if(button.selected) {
          highlighted = true;
          break;
        }
      } else if(item instanceof ImageItem) {
        ImageItem basePanel = (ImageItem) item;
        if(basePanel.textPanel != null && basePanel.textPanel.active) {
          highlighted = true;
          break;
        }
      } else if(item instanceof ChallengeList) {
        ChallengeList list = (ChallengeList)item;
        if(list.active) {
          highlighted = true;
          break;
        }
      }
    }

    if(!highlighted) {
      // If nothing was highlighted, the first button or list gets the highlight, and a list also
      // selects its first row. ImageItems are passed over here.
      for(index = 0; index < itemSize; ++index) {
        item = (Widget) this.widgets.elementAt(index);
        if(item instanceof ButtonItem) {
          button = (ButtonItem) item;
          button.selected = true;
          break;
        }
  
        if(item instanceof ChallengeList) {
          ChallengeList list = (ChallengeList)item;
          list.active = true;
          list.selectFirst();
          break;
        }
      }
    }
  }
}
