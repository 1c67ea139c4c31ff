/*
 * Shared fonts, colour tables and spacing for the UI, fixed when the class is first initialised.
 * Static initialisers run in source order, so headerFont is set before footerFont and rowHeight
 * read fonts. rowHeight is computed after margin has been lowered to 2 on screens under 240 pixels
 * tall, which requires GameView.instance to exist before Theme is first used. The soft-key checks
 * pass the pointer position to DrawUtil.hitTest.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import game.GameView;

public final class Theme {

    // '滕'
    private static char zhChar = '\u6ed5';

    // ------------------------------------------------------------------------
    // 字体
    // ------------------------------------------------------------------------
    public static final Font smallFont  = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);

    /**
     * tinyFont is the medium-size system font, and footerFont refers to the same object.
     */
    public static final Font tinyFont   = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_MEDIUM);

    public static final Font largeFont  = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_LARGE);

    public static final Font boldFont   = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Assigned in the static block below, where it becomes the same object as largeFont.
     */
    public static final Font headerFont;


    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        tinyFont.charWidth(zhChar);
        largeFont.charWidth(zhChar);
        largeFont.getHeight();
        headerFont = largeFont;
    }
    public static final Font footerFont  = Theme.tinyFont;

    // ------------------------------------------------------------------------
    // 颜色
    // ------------------------------------------------------------------------
    public static final int[] gradientColors = {1197672, 2171169, 9157837, 12933246};
    public static final int[] accentColors = {8535, 0, 8535, 7929894};
    /** 输入框文字、边框、选中边框 */
    public static final int[] borderColors = {0x000000, 0xC8C8C8, 0x59A9DE};

    /** 页面间距大小 */
    public static byte margin = 10;
    public static byte padding = 4;

    /** 列表项目高度 */
    public static final byte rowHeight;

    static {
        int[] stage1Colors = {14086142, 13027014, 14873594, 16573678};
        int[] selectionColors = {1730198, 5197647, 7325942, 15164039};
        int[] selectionColors2 = {7390199, 9605778, 12642815, 16485804};
        int[] backgroundColors = {12049393, 16692513, 16773577, 16639983};
        int[] tabBeginColors = {1657708, 2368291, 16309383, 16035017};
        int[] tabEndColors = {10868211, 10066329, 8535, 7929894};
        int[] tabColors = {3113913, 6447714, 2396354, 10168646};
        // 小屏缩小间距
        if (GameView.instance.height < 240) margin = 2;
        // Example: a header font 16 pixels high with margin 10 gives 5 + 16 + 10 = 31, or 23 with
        // margin 2; the byte cast requires the sum to stay below 128.
        rowHeight = (byte) (5 + Theme.headerFont.getHeight() + Theme.margin);
    }

    // ------------------------------------------------------------------------
    // 软键位置
    // ------------------------------------------------------------------------

    /** 指针是否落在左软键区域 */
    public static boolean isSoftKeyLeft() {
        return DrawUtil.hitTest(
                GameView.instance.pointX,
                GameView.instance.pointY,
                0,
                0,
                0,
                0);
    }

    /** 指针是否落在右软键区域 */
    public static boolean isSoftKeyRight() {
        return DrawUtil.hitTest(
                GameView.instance.pointX,
                GameView.instance.pointY,
                0,
                0,
                0,
                0);
    }
}
