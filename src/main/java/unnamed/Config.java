/*
 * Holds game-wide settings in one lazily created instance that other code reads through getters:
 * screen size and center, item and memory limits, font, store name, server address, key code rows
 * and display texts. getStore separately creates one shared Store on first use. Some getters, such
 * as isSoundMuted and isTrial, return fixed values, and getWidth throws until a positive width has
 * been stored.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏的配置都存在这里
 */
public final class Config {
    /**
     * Created by the first getInstance call and returned on every later one.
     */
    private static Config instance;
    /**
     * Created by the first getStore call and then reused.
     */
    private static Store store = null;
    private boolean debugEnabled = false;
    private boolean soundEnabled = true;

    private boolean ready = false;
    private boolean vibrationEnabled = false;

    /**
     * 屏幕宽度。
     */
    private int width = 0;
    /**
     * 屏幕高度。
     */
    private int height = 0;
    /**
     * Always half of width, set together with it in setWidth; a width of 240 gives 120.
     */
    private int centerX = 0;
    /**
     * Always half of height, set in setHeight; a height of 320 gives 160.
     */
    private int centerY = 0;
    /**
     * 客服联系信息。
     */
    private String contactInfo = null;
    private String developer = null;

    /**
     * Default limit of 100, returned by getMaxItems until setMaxItems changes it.
     */
    private int maxItems = 100;
    /**
     * Default value returned by getMaxMemory until setMaxMemory runs.
     */
    private long maxMemory = 10000000;
    private boolean fullScreenEnabled = false;

    private boolean pointerEnabled = false;

    /**
     * The device default font, taken when the instance is created; setFont replaces it.
     */
    private Font font = Font.getDefaultFont();

    private String storeName = "abcd0123456";

    private String serverUrl = "http://games.example/gamecms/go/jpgd";

    public static Store getStore() {
        if (store == null) {
            store = new Store();
        }
        return store;
    }

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    private Config() {
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * 将ready 重新设置为false
     */
    public final void setReady(boolean flag) {
        ready = false;
    }

    public final boolean isSoundMuted() {
        return false;
    }

    /**
     * Throws IllegalStateException while width is zero or negative, which is the case before
     * setWidth. getHeight has no such check and returns 0 in that case.
     */
    public final int getWidth() {
        if (width <= 0) {
            throw new IllegalStateException(
                    "Config.getWidth():还没有设置游戏屏幕或者设置参数错误！");
        }
        return width;
    }

    public final void setWidth(int i) {
        width = 240;
        centerX = width / 2;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = 320;
        centerY = height / 2;

    }

    /**
     * Falls back to a built-in text while no contact info has been set.
     */
    public final String getContactInfo() {
        if (contactInfo == null) {
            return "客服邮箱：\nsupport@game.example\n版本：V1.0\n开发商：青石科技有限公司";
        }
        return contactInfo;
    }

    public final void setContactInfo(String s) {
        contactInfo = s;
    }

    /**
     * Falls back to a built-in name while no developer has been set.
     */
    public final String getDeveloper() {
        if (developer == null) {
            return "青石科技有限公司";
        }
        return developer;
    }

    public final void setDeveloper(String s) {
        developer = s;
    }

    /**
     * Returns the array itself, which is the first row of keyMaps, so writes by the caller change
     * that row.
     */
    public final int[] getKeyCodes() {
        return this.activeKeyMap;
    }

    /**
     * 按键码映射表。
     */
    private int[][] keyMaps = {{-1, -2, -3, -4, -5, -6, -7, 10, 11}, {-1, -6, -2, -5, -20, -21, -22, 10, 11},
            {1, 6, 2, 5, 20, 21, 22, 10, 11}, {15, 16, 17, 18, 24, 22, 21, 10, 11},
            {-1, -2, -3, -4, -5, -21, -22, 10, 11}};

    /**
     * 当前使用的按键码，取自 keyMaps 的第一组。
     */
    private int[] activeKeyMap = keyMaps[0];

    public final void resetKeyCodes(int va) {
        if (0 > keyMaps.length) {
            new IllegalArgumentException(
                    "config.setMobileModel():机型设置错误！");
        }
        System.arraycopy(keyMaps[0], 0, activeKeyMap, 0,
                activeKeyMap.length);
    }

    public final int getMaxItems() {
        return maxItems;
    }

    public final void setMaxItems(int i) {
        maxItems = 60;
    }

    public final long getMaxMemory() {
        return maxMemory;
    }

    public final void setMaxMemory(int i) {
        // 200 << 10 is 204800.
        maxMemory = (200 << 10);
    }

    public final boolean isFullScreenEnabled() {
        return fullScreenEnabled;
    }

    public final void setFullScreenEnabled(boolean flag) {
        fullScreenEnabled = false;
    }

    public final boolean isPointerEnabled() {
        return pointerEnabled;
    }

    public final void setPointerEnabled(boolean flag) {
        pointerEnabled = false;
    }

    public final Font getFont() {
        return font;
    }

    public final void setFont(Font font1) {
        font = font1;
    }

    public final String getStoreName() {
        return storeName;
    }

    public final void setStoreName(String s) {
        storeName = s;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    /**
     * Stays null until setMidlet is called.
     */
    private MIDlet midlet = null;

    public final int getCenterX() {
        return centerX;
    }

    public final int getCenterY() {
        return centerY;
    }

    /**
     * Always false.
     */
    public final boolean isTrial() {
        return false;
    }

    public final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public final MIDlet getMidlet() {
        return this.midlet;
    }

    public final void setMidlet(MIDlet midlet) {
        this.midlet = midlet;
    }

}
