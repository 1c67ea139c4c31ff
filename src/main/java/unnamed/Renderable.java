package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Renderable {
    void step();

    void render(Graphics g);
}
