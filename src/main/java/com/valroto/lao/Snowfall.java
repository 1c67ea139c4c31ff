/*
 * Animates falling snow from a singleton that keeps a list of flakes. reset fills the list with 20
 * new flakes. render draws each flake, moves it by its velocity and swaps any expired flake for a
 * new one, so the count stays fixed.
 */
package com.valroto.lao;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Config;
import unnamed.ImageUtil;

public final class Snowfall
{

    public final void reset(int i)
    {
        count = 20;
        if(flakes == null)
            flakes = new Vector(20);
        else
            flakes.removeAllElements();
        for(int x = 0; x < count; x++)
            flakes.addElement(createFlake());

    }

    private Snowflake createFlake()
    {
        // typeCounter runs from 1 to 100, and the type is counter % 4, so 0..3. For example, 99
        // becomes 100 and gives type 0; the next call wraps the counter to 1.
        if(typeCounter == 100)
            typeCounter = 0;
        // A new flake starts at the top, at least 30 px from either side, with a sideways drift of
        // -2..2 and a fall of 2..5 per frame.
        return new Snowflake(this, ++typeCounter % 4, ImageUtil.randomInt(30, Config.getInstance().getWidth() - 30), 0, ImageUtil.randomInt(-2, 2), ImageUtil.randomInt(2, 5));
    }

    public final void render(Graphics g)
    {
        int size = flakes.size();
        for(int i = 0; i < size; i++)
        {
            Snowflake flake = (Snowflake)flakes.elementAt(i);
            ImageUtil.drawImage(g, ImageUtil.loadImage((new StringBuffer("/xh/x")).append(flake.type).append(".png").toString()), flake.posX, flake.posY, 3);
            flake.posX += flake.velX;
            flake.posY += flake.velY;
            // Replace an expired flake with a new one at the end of the list
            if(flake.isExpired())
            {
                // Removal shifts the next flake into slot i, so i steps back to revisit it. The
                // replacement is appended at the end, and the fixed size still reaches it in this
                // same pass.
                flakes.removeElement(flake);
                i--;
                flakes.addElement(createFlake());
            }
        }

    }

    private static Snowfall instance = new Snowfall();
    private Vector flakes;
    private int typeCounter;
    private int count;

    public static Snowfall getInstance()
    {
        return instance;
    }

    private Snowfall()
    {
        typeCounter = 0;
        count = 0;
    }
}
