/*
 * Map tile that draws the stage image named by its type, except type 11, which draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapBackground extends MapObject {
   public MapBackground(int col, int row, short type) {
      super(col, row, type);
   }

   public final void paint(Graphics g) {
      if(this.type != 11) {
         Image image = ImageUtil.loadImage("/map" + TileMap.getStageGroup() + "/m" + this.type + ".png");
         ImageUtil.drawImage(g, image, this.getScreenX(), this.getScreenY(), 33);
      }

   }

   public final void update() {
      // A ticks value of -1 means no countdown; otherwise the object deactivates on the tenth
      // update and resets to -1.
      if(this.ticks != -1 && ++this.ticks == 10) {
         this.ticks = -1;
         this.setActive(false);
      }

   }
}
