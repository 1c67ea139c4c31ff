/*
 * Shared static resources for the screens: a routine that tiles a background image down the
 * screen, six coordinate pairs, and three story passages filled in by the static initializer.
 */
package com.valroto.lao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.ImageUtil;

public final class GameRes {
    static final String storyTexts[];

    public static void drawBackground(Graphics g) {
        // With a 320-high screen and a 100-high image, copies are drawn at y 0, 100, 200 and 300,
        // and the last one overhangs the bottom.
        Image tmbs = ImageUtil.loadImage("/tmbg.png");

        // Tile the background image down the whole screen height
        for (int i = 0; i < Config.getInstance().getHeight(); i += tmbs.getHeight()) {
            ImageUtil.drawImage(g, tmbs, 0, i, 0);
        }
    }  
    static final int[][] spawnPoints = {  			
        {139, 191},
        {69, 168},
        {39, 90},
        {101, 68},
        {161, 69},
        {205, 18}
    };
    static {
        storyTexts = new String[3];	        
        storyTexts[0] = "在冰天雪地的南极，生活着一群可爱的企鹅，他们不畏严寒，每天都无忧无虑。。。";
        storyTexts[1] = "然而危险却始终围绕着他们，贪心的猎人们来到了这里，肆意的屠杀着他们。。。。";
        storyTexts[2] = "企鹅们奋起反抗，他们拿起冰块、用水泡攻击这些可恶的魔鬼。。。";
    }
}
