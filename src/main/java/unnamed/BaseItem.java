/*
 * Text item that paints its string at (x, y) and hit-tests a width-by-height box at the same
 * origin against the pointer position held by GameView.instance. draw paints in the item's own
 * colour, while paintBody paints the highlighted look in white (16777215). Both paths end in
 * paintContent. A press inside the box reports event code 1 to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import game.GameView;

public class BaseItem extends Widget {
  public int color;
  public String text;
  public int x;
  public int y;
  public int width;
  public int height;
  public ChallengeList parent;
  public byte align;
  
  public BaseItem() {
    color = 130817;
    align = 0;
    this.x = 5;
  }

  public BaseItem(String text) {
    color = 0x1fe01;
    this.align = 0;
    this.text = text;
  }

  /**
   * Only this constructor sizes the item, from the font's string width and height. The other two
   * leave width and height at 0, so hit tests fail until a caller sets them.
   */
  public BaseItem(int color, String text, Font font) {
    this.color = color;
    this.align = 0;
    this.font = font;
    this.text = text;
    this.width = font.stringWidth(this.text);
    this.height = font.getHeight();
  }
  
  public void paintBody(Graphics g) {
      this.paintHighlight(g);
  }

  public void paintBase(Graphics g) {
      // 130817 is the default both other constructors assign (0x1fe01 is the same value). Such
      // items keep whatever colour the Graphics already holds.
      if (this.color != 130817) {
          g.setColor(this.color);
      }
      this.paintContent(g);
  }
  
  public void paintContent(Graphics g) {
    if (this.font != null) {
      g.setFont(this.font);
    }
    if (this.text != null) {
      // MIDP treats anchor 0 as top-left, so (x, y) is the text's top-left corner.
      g.drawString(this.text, this.x, this.y, 0);
    }
  }
  
  public final void paintHighlight(Graphics g) {
    g.setColor(16777215);
    this.paintContent(g);
  }
  
  public void draw(Graphics g) {
    this.paintBase(g);
  }

  public void paintRect(Graphics g, int rectColor) {
    g.setColor(rectColor);
    g.fillRect(this.x, this.y, this.width, this.height);
  }

  public final boolean contains(int pointX, int pointY) {
    return DrawUtil.hitTest(pointX, pointY, this.x, this.y, this.width, this.height);
  }

  public boolean isFocusable() {
    return true;
  }
  
  public boolean isClickable() {
    return true;
  }
  
  public void onPress() {
    if(DrawUtil.hitTest(GameView.instance.pointX, GameView.instance.pointY, this.x, this.y, this.width, this.height)) {
        System.out.println("**********baseItem has pressed*********************");
        if(this.listener != null) {
          this.listener.onEvent(this, 1);
        }
    }
  }

  public void onShow() {
  }

  public final boolean canFocus() {
    return DrawUtil.hitTest(GameView.instance.pointX, GameView.instance.pointY, this.x, this.y,  this.width, this.height);
  }
}
