/*
 * Tab label drawn at half the screen width rather than at its own x. When it is selected in an
 * active parent it gets a filled colour background with white text. When it is selected in an
 * inactive parent it gets a white fill with black text. Otherwise only black text is drawn. Anchor
 * 17 is HCENTER | TOP, and the text is centred vertically within the row using the font height.
 * paintRect draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TabButton extends BaseItem {
   private MenuScreen owner;

   TabButton(MenuScreen owner, String text, Font font) {
      super(0, text, font);
      this.owner = owner;
   }

   public final void paintContent(Graphics g) {
      if (this.parent.getSelectedItem() == this) {
         if (this.parent.active) {
            g.setColor(3315412);
            g.fillRect(this.owner.screenWidth / 2, this.y + 1, this.width, this.height - 1);
            g.setColor(16777215);
            g.drawString(this.text, this.owner.screenWidth / 2 + this.width / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
            return;
         }

         g.setColor(16777215);
         g.fillRect(this.owner.screenWidth / 2, this.y + 1, this.width, this.height - 1);
      }

      g.setColor(0);
      g.drawString(this.text, this.owner.screenWidth / 2 + this.width / 2, this.y + (this.height - g.getFont().getHeight() >> 1), 17);
   }

   public final void paintRect(Graphics g, int value) {
   }
}
