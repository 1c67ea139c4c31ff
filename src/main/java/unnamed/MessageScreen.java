/*
 * A message screen with a send button, two tabs and one visible list at a time. The first tab
 * holds the user's own paged messages. The second holds system messages, shown first as a short
 * list ending in a 查看更多 row and afterwards as a paged full list. Message vectors and my-message
 * paging are static, and the package-level static helpers at the end let other classes reload them
 * and rebuild lists. A local read index from DrawUtil.loadReadIndex maps message ids to record
 * numbers and is used to mark and delete local records. update moves focus between button, tabs
 * and list; onEvent acts on clicks.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import game.GameView;

public final class MessageScreen extends MenuScreen {
    // --- static state ---
    private static int myPage = 1;
    /**
     * pageSize sets the size of my-message requests; loadedPage is the page the server reported,
     * copied back into myPage after every load.
     */
    private static int pageSize = 10;
    private static int totalPages;
    private static int loadedPage;

    // --- system message tab ---
    private int sysPage = 1;
    /**
     * System-tab paging is kept per screen instance, unlike the static my-message paging.
     */
    private int sysPageSize = 10;
    private int sysTotalPages;
    private int sysLoadedPage;

    // --- UI ---
    private ChallengeList tabs;
    public ChallengeList myList;
    /**
     * sysList stays null until the system tab is first built, so update tests it for null before
     * use.
     */
    public ChallengeList sysList;

    // --- data holders ---
    public static Vector myMessages;   // 我的消息列表
    public static Vector sysMessages;  // 系统消息列表
    public static Vector moreMessages; // “查看更多” 后加载的系统消息

    /**
     * Cleared at the start of every onEvent and set by a row click; deleteSelected needs it set.
     */
    public static MessageRecord selected = null;
    /**
     * Switches the system tab from the short list to the full paged list; it is set to true on
     * 查看更多 and nothing in this class clears it.
     */
    private boolean showingMore = false;
    private ActionButton sendButton;
    /**
     * Reloaded after every mark or delete so lookups use current record numbers.
     */
    private static Hashtable messageCache; // 消息 id -> 本地记录编号
    /**
     * Top of the list area, below the button and tabs; both list builders use it for bounds.
     */
    private int listY;

    public MessageScreen() {
        state = 2;
        title = "消息";
        // Messages load before any list is built because buildMyList reads myMessages and the
        // paging fields.
        loadMessages();
        font = Theme.smallFont;

        // ===== 顶部按钮：发消息 =====
        listY = contentY;
        listY += 2;

        sendButton = new ActionButton(
                "发消息",
                Theme.headerFont,
                Theme.headerFont.stringWidth("发消息")
        );
        sendButton.style = 1;
        // Centres the button; for example, contentWidth 220 and button width 60 give x = contentX
        // + 80.
        sendButton.x = contentX + (contentWidth - sendButton.width) / 2;
        sendButton.y = listY;
        sendButton.height = 21;
        sendButton.selected = false;
        addItem(sendButton);

        listY += sendButton.height;
        listY += 2;
        // The tabs are 25 pixels high, matching the listY step below; overall, contentY 30 places
        // the list at 30 + 2 + 21 + 2 + 25 = 80.
        tabs = createPairItems("我的消息", "系统消息", contentX, listY, contentWidth, 25, 6);
        listY += 25;

        buildMyList();

        addItem(myList);

        // The list ignores input until update moves focus into it from the tabs.
        myList.active = false;
    }

    /* ------------------------------------------------------------------ */
    /*                           列表构建                                  */
    /* ------------------------------------------------------------------ */

    /** 构建“我的消息”列表 */
    public  void buildMyList() {
        // Builds a new myList from myMessages; callers swapping tabs remove the old list from
        // widgets before and add this one after.
        myList = new ListPanel();
        myList.setWidth(contentWidth);
        myList.loop = true; // 允许点击每条消息
        myList.active = false;
        myList.listener = this;

        // 每条消息对应一个 TextAreaListItem
        for (int i = 0; i < myMessages.size(); i++) {
            MessageRecord record = (MessageRecord) myMessages.elementAt(i);
            TextAreaListItem ti = new TextAreaListItem();
            ti.width = myList.innerWidth;

            ItemContainer ic = new ItemContainer();
            ic.gap = 5;
            ic.bottomMargin = 2;
            ic.lineSpacing = 2;
            ic.font = Theme.smallFont;
            ic.bordered = false;
            ti.layout(ic);

            // readState 1 rows get an extra icon after the sender, so their inner layout differs
            // from other rows; onEvent reads the inner index differently for the two kinds.
            if (record.readState == 1) {
                // 未读
                ic.addLabel(record.sender, 0); // 发送者
                ic.addButton(new ImageSprite(GameState.messageIcon));
                ic.addLabel(DrawUtil.formatTime(record.time), 0);//时间
                ic.addLabel(DrawUtil.ellipsize(
                        record.content,
                        ic.width,
                        ic.font
                ),0);//内容

                // The check label and the delete button are appended to children by hand; delete
                // sits 10 pixels right of the check label, so a label at x 40 with width 24 puts
                // delete at x 74.
                BaseItem btnCheck = ic.addText("查看", 0x59A9DE);
                ic.children.addElement(ic.items.lastElement());
                BaseItem btnDel = new BaseItem(0x59A9DE, "删除", ic.font);

                ic.addButton(btnDel);
                btnDel.x = btnCheck.x + btnCheck.width + 10;
                ic.children.addElement(ic.items.lastElement());
                ic.active = false;
            } else {
                // 已读
                ic.addLabel(record.sender, 0); // 发送者
                ic.addLabel(DrawUtil.formatTime(record.time), 0);//时间
                BaseItem mark = null;
                ic.addLabel(DrawUtil.ellipsize(
                        record.content,
                        ic.width,
                        ic.font
                ),0);//内容


                BaseItem btnCheck = ic.addText("查看", 0x59A9DE);
                ic.children.addElement(ic.items.lastElement());
                BaseItem btnDel = new BaseItem(0x59A9DE, "删除", ic.font);

                ic.addButton(btnDel);
                btnDel.x = btnCheck.x + btnCheck.width + 10;
                ic.children.addElement(ic.items.lastElement());
                ic.active = false;

            }
            ic.select(0);
            ti.layout(ic);
            //把所有 MessageRecord 展示进去
            myList.addItem(ti);
            ti.layout(ic);
        }

        // An empty page gets a placeholder row, otherwise a pager built from the paging of the
        // last load.
        if (myMessages.size() == 0) {
            myList.addItem(DrawUtil.emptyItem(myList.innerWidth, (byte) (screenWidth / 40)));
        } else {
            DrawUtil.addPager(myList, screenWidth, totalPages, loadedPage);
        }

        // For example, contentHeight 250 and listY 80 give a height of 250 + 25 - 80 = 195.
        myList.setBounds(contentX, listY, contentWidth, contentHeight + 25 - listY);
        myList.active = false;
    }

    private void buildSysList() {
        sysList = new ListPanel();
        sysList.setWidth(contentWidth);
        sysList.loop = true;
        sysList.active = false;
        sysList.listener = this;

        // Reads the vector that matches showingMore; that vector must already be loaded.
        Vector dataSrc = showingMore ? moreMessages : sysMessages;
        int count = dataSrc.size();

        for (int i = 0; i < count; i++) {
            MessageRecord record = (MessageRecord) dataSrc.elementAt(i);
            TextAreaListItem ti = new TextAreaListItem();
            ti.width = sysList.innerWidth;

            ItemContainer ic = new ItemContainer();
            ic.gap = 5;
            ic.bottomMargin = 2;
            ic.lineSpacing = 2;
            ic.font = Theme.smallFont;
            ic.bordered = false;
            ti.layout(ic);

            // 系统消息：来源固定为“系统”
            ic.addLabel("系统", 0); // 发送者
            // System rows show record.time unchanged, while my-message rows format it with
            // DrawUtil.formatTime.
            ic.addLabel(record.time, 0);//时间
            ic.addLabel(DrawUtil.ellipsize(
                    record.content,
                    ic.width,
                    ic.font
            ),0);//内容

            ic.active = false;

            ic.select(0);
            ti.layout(ic);
            sysList.addItem(ti);
            ti.layout(ic);
        }

        // The short list ends with a hint row when empty and always with a 查看更多 row; the full list
        // ends with a placeholder or a pager instead.
        if (!showingMore) {
            if (sysMessages.size() == 0) {
                sysList.addItem(DrawUtil.hintItem(
                        sysList.innerWidth,
                        (byte) (screenWidth / 40),
                        "没有最新的系统消息，请点击查看更多"));
            }

            // 底部“查看更多”
            TextAreaListItem ti = new TextAreaListItem();
            // align 1 makes onEvent treat this as a paging row and match its label text against
            // 查看更多.
            ti.align = 1;
            ti.width = sysList.innerWidth;

            ItemContainer ic = new ItemContainer();
            ic.gap = (byte) (screenWidth / 40);
            ic.bottomMargin = 2;
            ic.lineSpacing = 2;
            ic.font = Theme.smallFont;
            ic.bordered = false;
            ti.layout(ic);

            ic.addText("", 0);

            ic.addCenteredLabel("查看更多", 0x59A9DE);
            ic.children.addElement(ic.items.lastElement());
            ti.layout(ic);
            sysList.addItem(ti);
            ti.layout(ic);
        } else {
            if (moreMessages.size() == 0) {
                sysList.addItem(DrawUtil.emptyItem(
                        sysList.innerWidth,
                        (byte) (screenWidth / 40)));
            } else {
                DrawUtil.addPager(sysList, screenWidth, sysTotalPages, sysLoadedPage);
            }
        }

        // Uses the same bounds as myList, so the two tabs occupy the same area.
        sysList.setBounds(contentX, listY, contentWidth, contentHeight + 25 - listY);
        sysList.active = false;
    }

    /* ------------------------------------------------------------------ */
    /*                           加载消息                                  */
    /* ------------------------------------------------------------------ */

    private static void loadMessages() {
        // 加载我的消息第 myPage 页
        myMessages = GameState.fetchMyMessages(myPage, pageSize);
        // Paging comes back through GameState statics right after the fetch, and myPage is reset
        // to the page actually returned.
        totalPages = GameState.totalPages;
        loadedPage = GameState.currentPage;
        myPage = loadedPage;
        Vector wrappers = myMessages;
        System.out.println("......handleMsgs..........1");
        // The read index is loaded before the loop so each record can be checked against it.
        messageCache = DrawUtil.loadReadIndex();
        System.out.println("......handleMsgs..........2:" + messageCache.size());
        int count = wrappers.size();
        // A readState 1 record is written to the local index with markRead, and any other record
        // whose id is already in the index is set to readState 1.
        for (int i = 0; i < count; i++) {
            MessageRecord rec = (MessageRecord) wrappers.elementAt(i);
            if (rec.readState == 1) {
                System.out.println("write...1:" + rec.id);
                DrawUtil.markRead(rec.id);
                System.out.println("write...2");
            } else {
                if (messageCache.containsKey(rec.id)) {
                    rec.readState = 1;
                }
            }
        }
        // Reloaded after the loop so the cache includes ids that markRead just wrote, which
        // deleteMessage looks up later.
        messageCache = DrawUtil.loadReadIndex();
    }

    /* ------------------------------------------------------------------ */
    /*                              更新                                   */
    /* ------------------------------------------------------------------ */

    public  void update() {
        super.update();

        // Focus is in one place at a time: the send button, the tabs or an active list, and each
        // branch handles only that place.
        if (sendButton.selected) {
            // Press action 6 hands focus from the button to the tabs; any other input goes to the
            // button.
            if (GameView.instance.pressAction == 6) {
                // 回到标签页
                sendButton.selected = false;
                tabs.active = true;
            } else {
                sendButton.update();
            }
            return;
        }

        if (tabs.active) {
            // From the tabs, action 1 goes to the send button, action 6 enters the chosen tab's
            // list, and actions 2 and 5 move between tabs; tab 1 is entered only once sysList
            // exists.
            if (GameView.instance.pressAction == 1) {
                tabs.active = false;
                sendButton.selected = true;
            } else if (GameView.instance.pressAction == 6) {
                if (tabs.selectedIndex == 0) {
                    // 我的消息
                    tabs.active = false;
                    myList.active = true;
                    myList.selectFirst();
                } else if (tabs.selectedIndex == 1 && sysList != null) {
                    // 系统消息
                    tabs.active = false;
                    sysList.active = true;
                    sysList.selectFirst();
                }
            } else if (GameView.instance.pressAction == 2 || GameView.instance.pressAction == 5) {
                tabs.update();
            }
        } else {
            if (myList != null && myList.active) {
                // Focus returns to the tabs on action 1 at the first row or when the list has no
                // rows; the row selection is cleared to -1 and the list is laid out again.
                boolean shouldReturnToTabs = (myList.selectedIndex == 0 && GameView.instance.pressAction == 1)
                        || myList.items.size() == 0;
                if (shouldReturnToTabs) {
                    tabs.active = true;
                    myList.active = false;
                    TextAreaListItem ii = (TextAreaListItem) myList.getSelectedItem();
                    ii.text2.active = false;
                    myList.selectedIndex = -1;
                    myList.relayout();
                } else {
                    myList.update();
                }
            } else if (sysList != null && sysList.active) {
                boolean shouldReturnToTabs = (sysList.selectedIndex == 0 && GameView.instance.pressAction == 1)
                        || sysList.items.size() == 0;
                if (shouldReturnToTabs) {
                    tabs.active = true;
                    sysList.active = false;
                    TextAreaListItem ii = (TextAreaListItem) sysList.getSelectedItem();
                    ii.text2.active = false;
                    sysList.selectedIndex = -1;
                    sysList.relayout();
                } else {
                    sysList.update();
                }
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /*                              事件                                   */
    /* ------------------------------------------------------------------ */

    public  void onEvent(Object source, int event) {
        super.onEvent(source, event);
        // Set again only when a message row is clicked.
        selected = null;
        if (source == myList) {
            BaseItem item = myList.getSelectedItem();
            // align 0 marks a message row and align 1 a paging row.
            switch (item.align) {
                case 0: { // 点击条目
                    TextAreaListItem ii = (TextAreaListItem) myList.getSelectedItem();
                    // The row index is also the index into myMessages, which holds because rows
                    // are built in vector order and the pager or placeholder row comes last.
                    selected = (MessageRecord) myMessages.elementAt(myList.selectedIndex);
                    // For readState 1 rows, inner index 0 opens the details and 2 sets
                    // AppState.targetScreen and another state; both first delete the local read
                    // record and set readState 0. Any other index asks to confirm deletion. For
                    // other rows, 0 opens the details and 1 asks to confirm.
                    if (selected.readState == 1) {
                        if (ii.text2.selectedIndex == 0) {
                            deleteMessage(selected.id);
                            selected.readState = 0;
                            MessageDetailScreen.currentMessage = selected;
                            MessageDetailScreen.mode = 0;
                            GameState.instance.pendingState = 16;
                        } else if (ii.text2.selectedIndex == 2) {
                            deleteMessage(selected.id);
                            selected.readState = 0;
                            AppState.targetScreen = 6;
                            GameState.instance.pendingState = 17;
                        } else {
                            confirmDelete();
                        }
                    } else {
                        if (ii.text2.selectedIndex == 0) {
                            MessageDetailScreen.currentMessage = selected;
                            MessageDetailScreen.mode = 0;
                            GameState.instance.pendingState = 16;
                        } else if (ii.text2.selectedIndex == 1) {
                            confirmDelete();
                        }
                    }
                }
                break;

                case 1: { // 翻页区
                    TextAreaListItem ii = (TextAreaListItem) item;
                    // The selected child's label decides the direction; any label other than 上一页
                    // counts as the next page.
                    BaseItem page = (BaseItem) ii.text2.children.elementAt(ii.text2.selectedIndex);
                    if (page.text.equals("上一页")) {
                        System.out.println("...prePage");
                        // myPage is stepped before the background load, and loadMessages then
                        // overwrites it with the page reported back.
                        myPage--;
                        loadMyPage();
                    } else {
                        System.out.println("...nextPage");
                        myPage++;
                        loadMyPage();
                    }
                }
                break;
            }
        } else if (source == sysList) {
            BaseItem item = sysList.getSelectedItem();
            switch (item.align) {
                case 0: { // 打开系统消息
                    if (item instanceof TextAreaListItem) {
                        if (showingMore) {
                            // Indexes the same vector buildSysList read, chosen by showingMore.
                            selected = (MessageRecord) moreMessages.elementAt(sysList.selectedIndex);
                        } else {
                            selected = (MessageRecord) sysMessages.elementAt(sysList.selectedIndex);
                        }
                        MessageDetailScreen.currentMessage = selected;
                        MessageDetailScreen.mode = 1;
                        GameState.instance.pendingState = 16;
                    }
                }
                break;

                case 1: { // 分页
                    TextAreaListItem ii = (TextAreaListItem) item;
                    BaseItem page = (BaseItem) ii.text2.children.elementAt(ii.text2.selectedIndex);
                    if (page.text.equals("上一页")) {
                        System.out.println("...prePage");
                        sysPage--;
                        loadSysPage();
                    } else if (page.text.equals("下一页")) {
                        System.out.println("...nextPage");
                        sysPage++;
                        loadSysPage();
                    } else if (page.text.equals("查看更多")) {
                        showingMore = true;
                        loadSysPage();
                    }
                }
                break;
            }
        } else if (source == tabs) {
            // A tab change rebuilds the chosen list and swaps it into widgets, inactive until
            // update enters it; the first visit to the system tab starts a background load
            // instead.
            if (tabs.selectedIndex == 0) {
                widgets.removeElement(myList);
                widgets.removeElement(sysList);
                buildMyList();
                widgets.addElement(myList);
                myList.active = false;

                if (sysList != null) {
                    sysList.active = false;
                }
            } else if (tabs.selectedIndex == 1) {
                if (sysMessages == null) {
                    loadSysPage();
                } else {
                    widgets.removeElement(myList);
                    widgets.removeElement(sysList);
                    buildSysList();
                    widgets.addElement(sysList);
                    sysList.active = false;
                    myList.active = false;
                }
            }
        } else if (source == sendButton) {
            System.out.println("sendMsgBtn perss");
            GameState.instance.pendingState = 5;
        }
    }

    /* ------------------------------------------------------------------ */
    /*                             后台加载                                 */
    /* ------------------------------------------------------------------ */

    private void loadMyPage() {
        // The loading indicator is shown before the load thread starts.
        GameState.showLoading();
        new MyPageLoader(this).start();
    }

    private void loadSysPage() {
        GameState.showLoading();
        new SysMsgReloadThread(this).start();
    }

    /* ------------------------------------------------------------------ */
    /*                             删除消息                                 */
    /* ------------------------------------------------------------------ */

    private static void deleteMessage(String messageId) {
        // The id must be in the index, since the looked-up Integer is unboxed directly; the index
        // is reloaded afterwards so later lookups match.
        int idx = ((Integer) messageCache.get(messageId)).intValue();
        DrawUtil.deleteRecord(idx);
        messageCache = DrawUtil.loadReadIndex();
    }

    private void confirmDelete() {
        // The dialog is created with this screen and placed in screen slot 1.
        ConfirmDialog dlg = new ConfirmDialog(this);
        dlg.setMessage("确认删除?");
        GameState.screens[1] = dlg;
    }

    /** 从我的消息列表中移除同 id 的消息 */
    public static void removeMessage(MessageRecord target) {
        // Removes only the first record with a matching id and returns at once, so the loop never
        // reads past the shortened vector.
        if (myMessages == null) return;

        int cnt = myMessages.size();
        for (int i = 0; i < cnt; i++) {
            MessageRecord rec = (MessageRecord) myMessages.elementAt(i);
            String id = rec.id;
            if (target.id.equals(id)) {
                myMessages.removeElementAt(i);
                return;
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /*                          生命周期钩子                                 */
    /* ------------------------------------------------------------------ */

    public  void onShow() {
        super.onShow();
    }

    public  void handleSoftKeys() {
        super.handleSoftKeys();
    }

    public  void onBack() {
        // Back always sets pending state 0, whatever the current tab or focus.
        GameState.instance.pendingState = 0;
    }

    /* ------------------------------------------------------------------ */
    /*                       供加载线程调用                                  */
    /* ------------------------------------------------------------------ */

    static void reloadMyMessages() {
        // Reloads my messages and their read states for the current myPage.
        loadMessages();
    }

    static boolean isShowingMore(MessageScreen screen) {
        return screen.showingMore;
    }

    static void loadSysMessages(MessageScreen screen) {
        if (screen.showingMore) {
            moreMessages = GameState.fetchSystemMessages(screen.sysPage, screen.sysPageSize, screen.showingMore);
        } else {
            sysMessages = GameState.fetchSystemMessages(screen.sysPage, screen.sysPageSize, screen.showingMore);
        }
        // Paging is copied back as in loadMessages, so sysPage becomes the page actually returned.
        screen.sysTotalPages = GameState.totalPages;
        screen.sysLoadedPage = GameState.currentPage;
        screen.sysPage = screen.sysLoadedPage;
    }

    static void rebuildSysList(MessageScreen screen) {
        screen.buildSysList();
    }

    /** 删除当前选中的消息，列表删空后重新加载当前页 */
    static void deleteSelected(MessageScreen screen) {
        // Needs selected set and myList's selection on its row; a row is removed only after the
        // remote delete succeeds, and readState 1 records also lose their local read entry.
        if (selected.readState == 1) {
            if (GameState.deleteRemoteMessage(selected.id)) {
                deleteMessage(selected.id);
                myMessages.removeElement(selected);
                screen.myList.items.removeElementAt(screen.myList.selectedIndex);
                screen.myList.relayout();
            }
        } else if (GameState.deleteRemoteMessage(selected.id)) {
            myMessages.removeElement(selected);
            screen.myList.items.removeElementAt(screen.myList.selectedIndex);
            screen.myList.relayout();
        }
        // Reloads the page once its last message row is deleted, so the list is not left with no
        // messages.
        if (myMessages.size() == 0) {
            screen.loadMyPage();
        }
    }
}
