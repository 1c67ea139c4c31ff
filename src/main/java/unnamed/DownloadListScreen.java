/*
 * Shows one page of recommended games and lets the player change pages or open a game's link. The
 * constructor fetches a page through GameState, then builds a ListPanel of rows with a pager row
 * at the end. The first row has an icon, and every row has a selectable download label. onEvent
 * either steps pageIndex and starts a ReloadPageThread, or opens the clickUrl of the matching
 * GameInfo. The page position and totals are static, so they carry over to the next instance of
 * this screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 推荐游戏列表，分页取得数据并显示
 */
public final class DownloadListScreen extends MenuScreen {
    public ChallengeList cursor;
    /**
     * 列表数据，元素为 GameInfo。
     */
    public Vector items;
    /**
     * Page to request next; starts at 1 and is replaced by the page GameState reports after each
     * fetch.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;//每页显示数目

    public DownloadListScreen() {
        state = 2;

        this.title = "逛逛";
        // Outside standalone mode the screen uses a different title and a two-entry labels array.
        if (!GameState.standalone) {
            this.title = "精品推荐";
            labels = new String[]{"", "返回游戏"};
        }
        // loadData must run first, because buildItems reads items, placeholderImage, totalPages
        // and loadedPage.
        this.loadData();
        this.buildItems();
        addItem(this.cursor);

        this.cursor.active = true;
        this.cursor.select(0);
    }

    /**
     * Image of the first game, or GameState.defaultIcon when it cannot be loaded; stays null when
     * the page is empty.
     */
    private Image placeholderImage = null;
    private static int totalPages;

    /**
     * Page number reported by GameState for the current items and passed to the pager.
     */
    private static int loadedPage;

    /**
     * Each call creates a new panel; game rows come first in item order, so a row index equals its
     * index in items.
     */
    private void buildItems() {
        this.cursor = new ListPanel();

        this.cursor.setWidth(contentWidth);
        this.cursor.loop = true;
        this.cursor.setBounds(contentX, contentY, contentWidth, contentHeight);

        int itemsSize;
        // An empty page gets one empty item and returns before the pager is added. Its size
        // argument is screenWidth / 40 cast to byte, so a 240-wide screen gives 6.
        if ((itemsSize = this.items.size()) != 0) {
            for (int i2 = 0; i2 < itemsSize; i2++) {
                GameInfo game = (GameInfo) this.items
                        .elementAt(i2);
                // Only the first row is an ImageItem, with the first game's image scaled to 40 by
                // 40; onEvent relies on this when it casts by row index.
                if (i2 == 0) {
                    // 第一项带图标
                    ImageItem item = new ImageItem();
                    item.verticalPadding = 6;
                    item.iconLeft = 0;
                    item.rightMargin = 0;
                    item.textGap = 0;
                    item.highlighted = false;
                    item.setIcon(DrawUtil.scaleImage(
                            this.placeholderImage, 40, 40));
                    item.width = this.cursor.innerWidth;

                    ItemContainer box = new ItemContainer();
                    box.leftMargin = 0;
                    box.gap = 2;
                    box.bottomMargin = 2;
                    box.topMargin = 2;
                    box.lineSpacing = 0;
                    box.font = Theme.smallFont;
                    box.bordered = false;
                    item.layoutIn(box);

                    DrawUtil.fillText(box, game.title, box.width, 0x59A9DE);
                    box.addText(new StringBuffer().append("有")
                            .append(game.playerCount)
                            .append("人在玩").toString(), 0);
                    box.addLabel("下载", 0xFF4500);
                    // 下载按钮可被选中
                    box.children.addElement(box.items.lastElement());
                    box.active = false;

                    // The entry starts with inner index 0 selected, and onEvent opens the link
                    // only when that inner index is 0.
                    box.select(0);

                    item.layoutIn(box);
                    cursor.addItem(item);
                    item.layoutIn(box);
                } else {
                    TextAreaListItem textLineItem = new TextAreaListItem();
                    textLineItem.vMargin = 6;
                    textLineItem.leftInset = 0;
                    textLineItem.width = this.cursor.innerWidth;

                    ItemContainer box = new ItemContainer();
                    box.gap = 2;
                    box.bottomMargin = 6;
                    box.topMargin = 6;
                    box.lineSpacing = 0;
                    box.font = Theme.smallFont;
                    box.bordered = false;
                    textLineItem.layout(box);

                    DrawUtil.fillText(box, game.title, box.width, 0x59A9DE);
                    box.addText(new StringBuffer().append("有")
                            .append(game.playerCount)
                            .append("人在玩").toString(), 0);
                    box.addLabel("下载", 0xFF4500);
                    // 下载按钮可被选中
                    box.children.addElement(box.items.lastElement());
                    box.active = false;

                    box.select(0);

                    textLineItem.layout(box);
                    cursor.addItem(textLineItem);
                    // The inset is set after the row is added, and a final layout applies it.
                    textLineItem.leftInset = contentX;
                    textLineItem.layout(box);
                }
            }
        } else {
            cursor.addItem(DrawUtil.emptyItem(cursor.innerWidth, (byte) (screenWidth / 40)));
            return;
        }

        // The pager is appended after all game rows, so it never shifts the row-to-item indexes.
        DrawUtil.addPager(cursor, screenWidth, totalPages, loadedPage);

    }

    /**
     * Shows the loading indicator and hands the work to a new ReloadPageThread for this screen.
     */
    private void reloadPage() {

        GameState.showLoading();
        ReloadPageThread thread = new ReloadPageThread(this);
        thread.start();
    }

    /**
     * Settings are loaded on demand. The fetch happens only while items is null, so calling this
     * again with items already present changes nothing.
     */
    private void loadData() {
        if (GameState.settings == null) {
            GameState.loadSettings();
        }

        if (items == null) {

            items = GameState.fetchGameList(pageIndex, pageSize);
            totalPages = GameState.totalPages;
            // pageIndex takes the page GameState reports, so the next previous or next step starts
            // from that value.
            pageIndex = loadedPage = GameState.currentPage;

            if (items.size() > 0) {
                String favIcon = ((GameInfo) items.elementAt(0)).imageUrl;
                System.out.println(favIcon);
                Image favImage;
                // Any exception while loading the icon counts as a failed load, like a null
                // result, and the default icon is used.
                try {
                    favImage = DrawUtil.loadImage(favIcon);
                } catch (Exception e) {
                    favImage = null;
                }
                if (favImage != null) {
                    placeholderImage = favImage;
                    return;
                }
                placeholderImage = GameState.defaultIcon;
            }
        }
    }

    public final void updateView() {
        super.updateView();

        cursor.active = true;
        cursor.update();
    }

    public final void onEvent(Object data_, int param) {
        super.onEvent(data_, param);
        if (data_ == cursor) {
            BaseItem item1;

            // align 1 marks the pager row and 0 a game row; other values are ignored.
            switch ((item1 = cursor.getSelectedItem()).align) {
                case 1:
                    TextAreaListItem paginationOption = (TextAreaListItem) item1;
                    // The page goes back only when the selected pager child reads as the
                    // previous-page label; any other child counts as next.
                    if (((BaseItem) paginationOption.text2.children.elementAt(paginationOption.text2.selectedIndex)).text.equals("上一页")) {
                        pageIndex--;
                        reloadPage();
                    } else {
                        pageIndex++;
                        reloadPage();
                    }
                    break;
                case 0:

                    String favUrl;

                    // Row 0 is an ImageItem and later rows are TextAreaListItems, matching
                    // buildItems, so the cast is chosen by row index.
                    if (cursor.selectedIndex == 0) {
                        if (((ImageItem) cursor.getSelectedItem()).textPanel.selectedIndex == 0) {
                            // 打开所选游戏的链接
                            favUrl = ((GameInfo) items.elementAt(cursor.selectedIndex)).clickUrl;
                            DrawUtil.openUrl(GameState.midlet, favUrl);
                        }
                    } else {
                        if (((TextAreaListItem) cursor.getSelectedItem()).text2.selectedIndex == 0) {
                            favUrl = ((GameInfo) items.elementAt(cursor.selectedIndex)).clickUrl;
                            DrawUtil.openUrl(GameState.midlet, favUrl);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In standalone mode, state 0 is queued on GameState.instance and applied on its next tick.
     * Otherwise control goes back to the game.
     */
    public final void onBack() {
        if (GameState.standalone) {
            GameState.instance.pendingState = 0;

            return;
        }
        GameState.backToGame();
    }

    /**
     * Static entry points so other classes in the package can run the private loading and building
     * steps.
     */
    static void refreshData(DownloadListScreen instance) {
        instance.loadData();
    }

    static void rebuildItems(DownloadListScreen instance) {
        instance.buildItems();
    }
}
