/*
 * Something that advances its own state in update and draws itself onto a Graphics in render.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Renderable {
    void update();

    void render(Graphics g);
}
