/*
 * Base class for the game screens, built on SplashScreen. It keeps the screen size, the Config and
 * a TextPager used to show a text banner with soft-key buttons over the tiled background.
 * showBanner lays out the text and sets selection; paintBanner only draws while selection is 0 or
 * more, and clearSelection hides the banner again. Subclasses supply update, render and key
 * handling.
 */
package com.valroto.lao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.ImageUtil;
import unnamed.SplashScreen;
import unnamed.TextPager;

public abstract class GameScreenBase
    extends SplashScreen
{

    public GameScreenBase()
    {
        screenWidth2 = Config.getInstance().getWidth();
        screenHeight = Config.getInstance().getHeight();
        game = Config.getInstance();
        menu = new TextPager();
        state = 0;
        // A selection of -1 means no banner is showing.
        selection = -1;
    }

    protected final void showBanner(String text, int i)
    {
        Image bn = ImageUtil.loadImage("/banner.png");
        // Text wraps to the screen width minus 20 and to the banner height minus 30.
        menu.layout(text, game.getFont(), 0, 0, screenWidth2 - 20, bn.getHeight() - 30, 0);
        menu.setAlign(2);
        menu.setColor(0);
        selection = i;
    }

    protected final void paintBanner(Graphics g)
    {
        if(selection >= 0)
        {
            GameRes.drawBackground(g);
            // The banner sits just above the bottom button bar; for example, 320 - 200 - 40 gives
            // y = 80.
            int y = (screenHeight - ImageUtil.loadImage("/banner.png").getHeight()) - ImageUtil.loadImage("/bt.png").getHeight();
            ImageUtil.drawImage(g, ImageUtil.loadImage("/banner.png"), game.getCenterX(), y, 17);
            menu.setColor(0);
            menu.setOrigin(10, y + 20);
            menu.paint(g);
            // Selection 1 shows only the left button with frame 0; any other value shows frames 3
            // and 4.
            if(selection == 1)
                drawButtons(g, (byte)0, (byte)-1);
            else
                drawButtons(g, (byte)3, (byte)4);
        }
    }

    public final int getSelection()
    {
        return selection;
    }

    public final void clearSelection()
    {
        selection = -1;
        menu.reset();
    }

    public final void drawButtons(Graphics g, byte i, byte j)
    {
        Image btns = ImageUtil.loadImage("/bu.png");
        int btnWidth = btns.getWidth();
        // bu.png holds nine stacked frames of equal height, and frame k starts at k*btnHeight.
        int btnHeight = btns.getHeight() / 9;
        // In trial mode the two buttons swap sides.
        if(game.isTrial())
        {
            byte tmp = j;
            j = i;
            i = tmp;
        }
        Image bt = ImageUtil.loadImage("/bt.png");
        // n centres the button horizontally in bt.png, and btnY measures its top from the screen
        // bottom. For a 60x40 bar and a 40x180 strip: btnHeight 20, n 10, btnY 30.
        int n = (bt.getWidth() - btnWidth) / 2;
        int btnY = (bt.getHeight() - btnHeight) / 2 + btnHeight;
        // Passing -1 for a side skips that side entirely, bar image included.
        if(i != -1)
        {
            ImageUtil.drawImage(g, ImageUtil.loadImage("/bt.png"), 0, screenHeight, 36);
            ImageUtil.drawRegion(g, ImageUtil.loadImage("/bu.png"), 0, btnHeight * i, btnWidth, btnHeight, 0, 0 + n, screenHeight - btnY, 20);
        }
        if(j != -1)
        {
            ImageUtil.drawImage(g, ImageUtil.loadImage("/bt.png"), screenWidth2, screenHeight, 40);
            ImageUtil.drawRegion(g, ImageUtil.loadImage("/bu.png"), 0, btnHeight * j, btnWidth, btnHeight, 0, screenWidth2 - n - btnWidth, screenHeight - btnY, 20);
        }
    }

    public abstract void update();

    public abstract void render(Graphics graphics1);

    public abstract void onKeyPressed(int i);

    public abstract boolean canHandleKey(int i);

    protected int screenWidth2;
    protected int screenHeight;
    protected Config game;
    public TextPager menu;
    protected byte state;
    private int selection;
}
