/*
 * Button that fills its box in one colour when unselected and another when selected, then paints
 * its text on top. selected is set by MenuScreen's focus logic.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ButtonItem extends BaseItem {
   public boolean selected;

   public void paintBase(Graphics g) {
      g.setColor(14013909);
      g.fillRect(x, y, width, height);
      this.paintContent(g);
   }

   public void paintBody(Graphics g) {
      g.setColor(5876190);
      g.fillRect(x, y, width, height);
      this.paintContent(g);
   }

   /**
    * Ignores rectColor and always uses the selected fill.
    */
   public void paintRect(Graphics g, int rectColor) {
      g.setColor(5876190);
      g.fillRect(x, y, width, height);
   }

   public final void draw(Graphics g) {
      if(this.selected) {
         this.paintRect(g, color);
         this.paintBody(g);
         this.paintContent(g);
      } else {
         this.paintBase(g);
         this.paintContent(g);
      }

   }
}
