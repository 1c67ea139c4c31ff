/*
 * Item that draws one whole image at its x,y position, sized from the image. drawRegion uses
 * transform 0 and anchor 0, which MIDP treats as no transform and top-left anchoring, and nothing
 * is drawn while visible is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends BaseItem {
    private Image image;
    private int imageWidth;
    private int imageHeight;
    private boolean visible;

    public ImageSprite(final Image image) {
        this.visible = true;
        this.x = 0;
        this.image = image;
        final int width = image.getWidth();
        this.imageWidth = width;
        this.width = width;
        final int height = image.getHeight();
        this.imageHeight = height;
        this.height = height;
    }

    public final void paintContent(final Graphics g) {
        if (!this.visible) {
            return;
        }
        g.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, 0, this.x, this.y, 0);
    }
}
