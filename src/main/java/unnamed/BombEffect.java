/*
 * Map object for either a bomb or a line spark, chosen by kind. Kind 1 fires on its first update
 * along the owner's facing direction; any other kind counts down 20 updates and then blasts in
 * four directions. Each arm walks outward from the object's tile and stops at a passability of -1,
 * at the owner's bomb range, or just after a cell of passability 0. The reached cells and
 * per-direction counts drive both later explodeAt calls and the 22-pixel sprite layout in paint.
 * Phase runs 0 (armed), 1 (burning), 2 (inactive).
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BombEffect extends MapObject {
   private PlayerSprite owner = null;
   private int timer = 0;
   private byte phase = 0;
   private int kind = 0;
   private Vector cells;
   /**
    * Each entry is {getTileRow step, getTileCol step}; paint applies the first to screen y and the
    * second to screen x. DIRECTIONS_ALT orders them left, up, right, down, so its even indexes are
    * horizontal and its odd indexes vertical.
    */
   private static byte[][] DIRECTIONS = new byte[][]{{0, -1}, {0, 1}, {1, 0}, {-1, 0}};
   private static byte[][] DIRECTIONS_ALT = new byte[][]{{0, -1}, {-1, 0}, {0, 1}, {1, 0}};
   /**
    * Cells reached per direction index, written by update and read by paint; each blast starts
    * from a fresh zeroed array.
    */
   private int[] counts;

   public BombEffect(PlayerSprite owner, int sparkStrength) {
      super(owner.getTileRow(), owner.getTileCol(), (short)11);
      this.cells = new Vector();
      this.counts = new int[4];
      this.kind = sparkStrength;
      this.owner = owner;
      this.setActive(true);
      this.phase = 0;
   }

   public final void paint(Graphics g) {
      if(kind == 1) {
          if (phase == 1) {
              // The sheet is split into five equal frames across. Frame timer/2 advances every two
              // ticks: timer 5 shows frame 2, and ticks 9 and 10 draw nothing. Anchor 33 is
              // HCENTER|BOTTOM.
              Image sprite = ImageUtil.loadImage("/minpp.png");
              int tileW = sprite.getWidth() / 5;
              int tileH = sprite.getHeight();
              for (int direction = 0; direction < 4; ++direction) {
                  if (this.counts[direction] == 0) continue;
                  int step = 1;
                  while (step <= this.counts[direction]) {
                      if (this.timer < 9) {
                          ImageUtil.drawRegion(g, sprite, tileW * (this.timer / 2), 0, tileW, tileH, 0, this.getScreenX() + step * DIRECTIONS[direction][1] * 22, this.getScreenY() + step * DIRECTIONS[direction][0] * 22, 33);
                      }
                      ++step;
                  }
              }
          }
      } else if(this.phase == 0) {
         ImageUtil.drawImage(g, ImageUtil.loadImage("/prop/bomb.png"), this.getScreenX(), this.getScreenY() - ImageUtil.offset(0, 1), 33);
      } else if(phase == 1) {
          Image sprite = ImageUtil.loadImage("/zxianl.png");
          int tileW = sprite.getWidth() / 7;
          int tileH = sprite.getHeight();
          // Seven frames: 0 is the centre, 1 the horizontal middle, 2 the vertical middle, and 3–6
          // the arm ends for DIRECTIONS_ALT indexes 0–3. Frame 1 crosses the centre only when both
          // horizontal arms exist; frame 2 likewise for vertical.
          if (this.counts[0] != 0 && this.counts[2] != 0) {
              ImageUtil.drawRegion(g, sprite, tileW, 0, tileW, tileH, 0, this.getScreenX(), this.getScreenY(), 33);
          }
          if (this.counts[1] != 0 && this.counts[3] != 0) {
              ImageUtil.drawRegion(g, sprite, tileW << 1, 0, tileW, tileH, 0, this.getScreenX(), this.getScreenY(), 33);
          }
          for (int direction = 0; direction < 4; ++direction) {
              int length = 0;
              // An empty arm draws its end frame on the centre, which frame 0 then overdraws.
              // Inner segments use frame d%2+1; for example counts[2]=3 puts frame 1 at +22 and
              // +44 px and end frame 5 at +66 px.
              while (length <= this.counts[direction]) {
                  if (length == this.counts[direction]) {
                      ImageUtil.drawRegion(g, sprite, tileW * (direction + 3), 0, tileW, tileH, 0, this.getScreenX() + length * DIRECTIONS_ALT[direction][1] * 22, this.getScreenY() + length * DIRECTIONS_ALT[direction][0] * 22, 33);
                  } else if (length != 0) {
                      ImageUtil.drawRegion(g, sprite, tileW * (direction % 2 + 1), 0, tileW, tileH, 0, this.getScreenX() + length * DIRECTIONS_ALT[direction][1] * 22, this.getScreenY() + length * DIRECTIONS_ALT[direction][0] * 22, 33);
                  }
                  ++length;
              }
          }
          ImageUtil.drawRegion(g, sprite, 0, 0, tileW, tileH, 0, this.getScreenX(), this.getScreenY(), 33);
      }
   }

   /**
    * Cells are exposed only on burning ticks 3 to 6 and are null otherwise, so callers must check
    * for null. Entries are int[]{row-side coordinate, column-side coordinate}.
    */
   public final Vector getChainCells() {
      return this.phase == 1 && this.timer > 2 && this.timer < 7?this.cells:null;
   }

   public final void update() {
       if (kind == 1) {
           if (this.phase == 0) {
               this.phase = 1;
               this.timer = 0;
               this.counts = new int[4];
               int col = this.getTileRow();
               int row = this.getTileCol();
               this.cells.removeAllElements();
               this.owner.map.map.tiles[col][row] = null;
               // The owner's type indexes the four-entry table, so it must lie in 0–3.
               int direction = this.owner.getType();
               int cellX = col + DIRECTIONS[direction][0];
               int cellY = row + DIRECTIONS[direction][1];
               int value;
               // Example: range 3 with passabilities 1, 0, 1 ahead records two cells and stops
               // after the 0 cell.
               while ((value = this.owner.map.map.getPassability(cellX, cellY)) != -1 && this.counts[direction] < this.owner.getBombRange()) {
                   this.cells.addElement(new int[]{cellX, cellY});
                   this.owner.map.map.activateTile(cellX, cellY);
                   ++this.counts[direction];
                   cellX += DIRECTIONS[direction][0];
                   cellY += DIRECTIONS[direction][1];
                   if (value == 0) {
                       break;
                   }
               }
           } else if (this.phase == 1) {
               // Burns on ticks 1–10 and ends when timer reaches 11. It then returns the owner's
               // bomb slot and moves an owner in state 7 back to state 2.
               if (++this.timer > 10) {
                   this.owner.resetBombSlot();
                   this.setActive(false);
                   this.phase = 2;
                   if (this.owner.getState() == 7) {
                       this.owner.setState((byte) 2);
                   }
               }
               Enumeration cellList = this.cells.elements();
               while (cellList.hasMoreElements()) {
                   cellList.nextElement();
               }
           }
       } else if(this.phase == 0) {
          if(++this.timer == 20) {
             this.owner.resetBombSlot();
             this.phase = 1;
             this.timer = 0;
             this.counts = new int[4];
             int col = this.getTileRow();
             int row = this.getTileCol();
             this.cells.removeAllElements();
             this.owner.map.map.tiles[col][row] = null;
             // The centre cell is recorded first, then each arm's cells in DIRECTIONS_ALT order.
             this.cells.addElement(new int[]{col, row});
             this.owner.map.explodeAt(col, row);

             for(int direction = 0; direction < 4; ++direction) {
                int cellX = col + DIRECTIONS_ALT[direction][0];
                int cellY = row + DIRECTIONS_ALT[direction][1];
                int value;
                while((value = this.owner.map.map.getPassability(cellX, cellY)) != -1 && this.counts[direction] < this.owner.getBombRange()) {
                   this.cells.addElement(new int[]{cellX, cellY});
                   this.owner.map.explodeAt(cellX, cellY);
                   this.owner.map.map.activateTile(cellX, cellY);
                   this.counts[direction]++;
                   cellX += DIRECTIONS_ALT[direction][0];
                   cellY += DIRECTIONS_ALT[direction][1];
                   if(value == 0) {
                      break;
                   }
                }
                col = this.getTileRow();
                row = this.getTileCol();
             }
          } else {
             // Before detonation, each tick calls explodeAt on the same centre and arm cells. It
             // records nothing, activates no tile and keeps its own tile slot.
             int col = this.getTileRow();
             int row = this.getTileCol();
             int[] reach = new int[4];
             this.owner.map.explodeAt(col, row);

             for(int direction = 0; direction < 4; ++direction) {
                int cellX = col + DIRECTIONS_ALT[direction][0];
                int cellY = row + DIRECTIONS_ALT[direction][1];
                int value;
                while((value = this.owner.map.map.getPassability(cellX, cellY)) != -1 && reach[direction] < this.owner.getBombRange()) {
                   this.owner.map.explodeAt(cellX, cellY);
                   reach[direction]++;
                   cellX += DIRECTIONS_ALT[direction][0];
                   cellY += DIRECTIONS_ALT[direction][1];
                   if(value == 0) {
                      break;
                   }
                }
                col = this.getTileRow();
                row = this.getTileCol();
             }
          }
       } else if(this.phase == 1) {
          // The bomb slot was already returned at detonation, so this only ends the burn on tick
          // 11.
          if(++this.timer > 10) {
             this.setActive(false);
             this.phase = 2;
          }

          Enumeration cellList = this.cells.elements();

          // explodeAt is reapplied to every recorded cell on each burning tick, the final one
          // included.
          while(cellList.hasMoreElements()) {
             int[] cell = (int[])cellList.nextElement();
             this.owner.map.explodeAt(cell[0], cell[1]);
          }
       }

   }
}
