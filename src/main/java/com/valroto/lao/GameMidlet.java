/*
 * MIDlet entry point. The constructor sets up the shared Config: a 240x320 screen, help and
 * contact text, the record store name and the font. startApp creates the GameCanvas only once,
 * sets a GameScreen as its first screen, runs it on its own thread, then shows it. Static getters
 * give other code the canvas and the running instance.
 */
package com.valroto.lao;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Config;
import unnamed.GameCanvas;
import unnamed.ImageUtil;

public class GameMidlet extends MIDlet
{
    private static GameCanvas canvas;   
    private static GameMidlet instance;

    private Config engine;

    public GameMidlet()
    {
        engine = null;
        instance = this;

        engine = Config.getInstance();
        engine.setWidth(240);
        engine.setHeight(320);
        engine.setMidlet(this);
        engine.setReady(false);
        engine.setPointerEnabled(false);
        engine.setMaxItems(60);	
        engine.setFullScreenEnabled(false);
        engine.setMaxMemory(200); 
        // Multi-line help text listing the key controls and what each pickup item does.
        engine.setDeveloper("\n游戏操作：\n2键或向上键：上\n8键或向下键：下\n4键或向左键：左\n6键或向右键：右\n5键或中键：选择/放置炸弹\n左软键：菜单\n右软键：返回\n特殊道具：\n冰鞋：一定时间内，移动速度变快\n蛋糕：每捡到一个蛋糕，就可以每次多放置一个炸弹，放完为止。\n冰盾：每捡到冰盾，可以抵挡一次伤害。\n水枪：每捡到水枪，可以增加炸弹距离\n本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取");
        engine.setContactInfo("游戏名称：泡泡大战-企鹅的反击\n运营公司：示例游戏工作室\n客服电话：000-00000000\n客服邮箱：support@mail.example\n");
        // Name of the RMS record store that SaveStore opens; openStore rejects names shorter than
        // two characters.
        engine.setStoreName("buyudcongqentssss");
        engine.resetKeyCodes(0);
        engine.setFont(ImageUtil.defaultFont);
    }

    protected void pauseApp()
    {
        Display.getDisplay(this).getCurrent();
        if(canvas!=null)
        {
            canvas.setPaused(true);
        }
    }

    public void startApp()
    {
        // On later startApp calls, such as resuming after pauseApp, the existing canvas and thread
        // are reused rather than starting a second loop.
        if(canvas==null)
        {
            canvas = new GameCanvas(this);
            GameCanvas.setInitialScreen(new com.valroto.lao.GameScreen());
            Thread t = new Thread(canvas);
            t.start();           
        }

        try
        {
            Display.getDisplay(this).setCurrent(canvas);
        }
        catch(Exception e)
        {
            // A failure to show the canvas is only printed.
            System.out.println("Exception " + e);
        }
    }

    public void destroyApp(boolean unconditional)
    {

    }

    public static GameCanvas getCanvas()
    {    	
        return canvas;
    }

    public static GameMidlet getInstance()
    {
        return instance;
    }
}
