/*
 * A single snowflake for Snowfall, holding its position, velocity, image type and a frame counter
 * that limits its lifetime.
 */
package com.valroto.lao;

import unnamed.Config;

final class Snowflake
{

    final boolean isExpired()
    {
        // Each call counts one frame, so it should run once per render. A flake lives 40 + type*3
        // frames (49 for type 3) and expires sooner once x leaves -20..width+20 or y passes
        // height+20.
        frame = frame + 1;
        if(frame <= 40 + type * 3 && posX >= -20 && posX <= Config.getInstance().getWidth() + 20 && posY <= Config.getInstance().getHeight() + 20)
            return false;
        else
            return true;
    }

    int posX;
    int posY;
    int type;
    int velX;
    int velY;
    private int frame;

    Snowflake(Snowfall snowfall, int type, int X, int Y, int velX, int velY)
    {
        posX = 0;
        posY = 0;
        this.type = 0;
        this.velX = 0;
        this.velY = 0;
        frame = 0;
        posX = X;
        posY = 0;
        this.type = type;
        this.velX = velX;
        this.velY = velY;
    }
}
