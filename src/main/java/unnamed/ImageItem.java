/*
 * List row with an icon on the left and an ItemContainer of text on its right. The row height is
 * the taller of the icon and the text block, plus verticalPadding above and below, and both are
 * centred vertically when painted. layoutIn reads the icon width, so setIcon must be called first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends BaseItem {
   public Image icon;
   public ItemContainer textPanel;
   public int iconLeft = 9;
   public int textGap = 9;
   public int rightMargin = 4;
   public int verticalPadding = 3;
   public boolean highlighted;

   public ImageItem() {
   }

   public ImageItem(int y, int width) {
      this.y = y;
      this.width = width;
   }

   public final void setIcon(Image img) {
      this.icon = img;
      this.updateHeight();
   }

   public final void layoutIn(ItemContainer container) {
      this.textPanel = container;
      this.updateHeight();
      // The text starts after the left margin, the icon and the gap; for example 9 + 16 + 9 = 34.
      int textX = this.iconLeft + this.icon.getWidth() + this.textGap;
      container.setHeight(this.height);
      // The text block is centred vertically; for example a row height of 40 with text height 20
      // puts it 10 below the row's top.
      container.setBounds(textX, this.y + (this.height - container.totalHeight >> 1), this.width - textX - this.rightMargin, this.height);
   }

   private void updateHeight() {
      int textH = 0;
      if (this.textPanel != null) {
         textH = this.textPanel.totalHeight;
      }

      int iconH = 0;
      if (this.icon != null) {
         iconH = this.icon.getHeight();
      }

      if (textH > iconH) {
         // For example, text 30 pixels high, an icon 16 pixels high and padding 3 give a height of
         // 36.
         this.height = textH + this.verticalPadding + this.verticalPadding;
      } else {
         this.height = iconH + this.verticalPadding + this.verticalPadding;
      }

   }

   public final void paintContent(Graphics g) {
      if (this.highlighted) {
         // The highlight box extends 2 pixels beyond the icon on every side.
         DrawUtil.drawHighlight(g, 10000536, this.iconLeft - 2, this.y + (this.height - this.icon.getHeight() >> 1) - 2, this.icon.getWidth() + 4, this.icon.getHeight() + 4);
      }

      super.paintContent(g);
      g.drawImage(this.icon, this.iconLeft, this.y + (this.height - this.icon.getHeight() >> 1), 0);
      // The text position is recomputed on every paint, so it follows the row's current y.
      this.textPanel.y = this.y + (this.height - this.textPanel.totalHeight >> 1);
      this.textPanel.paint(g);
   }

   public final void onShow() {
      this.textPanel.onShow();
   }

   public final void handleSoftKeys() {
      if (this.textPanel != null) {
         this.textPanel.handleSoftKeys();
      }

   }
}
