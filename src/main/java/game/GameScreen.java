/*
 * Adapts the frame cycle of Screen to the view loop. tick is final and only defers to Screen.tick.
 * State entry is forwarded to the subclass onKey, and paintScreen calls the subclass draw unless
 * currentState is -1.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏屏幕基类。
 */
public abstract class GameScreen extends game.Screen {
    /**
     * Copied from the GameView statics when the screen is constructed, so later size changes made
     * by GameView.sizeChanged do not reach these fields.
     */
    public int viewWidth = GameView.width;
    public int viewHeight = GameView.height;
    public static int counter;

    public static int tickInterval = 10;
    /**
     * 每帧由主循环调用。
     */
    public final void tick() {
        super.tick();

    }
    /**
     * 进入新状态时调用。
     */
    public abstract void onKey(int key);
    /**
     * 绘制屏幕。
     *
     * @param g 绘图用的图形对象
     */
    public abstract void draw(Graphics g);

    public final void enterState(int action){
        onKey(action);
    }
    public final void paintScreen(Graphics g) {

        if (currentState == -1) {
            System.out.println("  myscreen  尚未初始化  !!!!");
            return;
        }
        draw(g);
    }

}
