/*
 * Shows the page menu as an overlay. names and pages are parallel arrays, so button i leads to
 * page number pages[i], which is written to pendingState before the overlay closes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import game.GameView;

/**
 * 左软键“菜单”打开的浮层：列出社区各页，选中后进入该页
 */
public final class GameMenuScreen extends ScreenBase implements KeyListener {
	private static final String[] names = { "首页", "好友", "消息", "挑战", "排行", "成就", "逛逛", "个人设置" };
	private static final int[] pages = { 0, 5, 6, 3, 1, 2, 4, 7 };
	private ChallengeList list = new ChallengeList();

	public GameMenuScreen() {
		setStyle((byte) 1);
		font = Theme.smallFont;
		list.vGap = 4;
		list.spacing = 4;
		// Places the list 25 pixels below the top of the frame and one pixel inside each side.
		list.setBounds(screenX + 1, screenY + 25, screenWidth - 2, screenHeight - 26);
		for (int i = 0; i < names.length; i++) {
			ActionButton item = new ActionButton(names[i], font);
			item.x = screenX + 20;
			item.width = screenWidth - 40;
			list.addItem(item);
		}
		list.listener = this;
		list.active = true;
		list.selectFirst();
		widgets.addElement(list);
	}

	public final void update() {
		// Hold action 98 closes the menu without navigating, 99 confirms the current row, and
		// anything else moves the selection.
		if (GameView.holdAction == 98) {
			GameState.screens[1] = null;
		} else if (GameView.holdAction == 99) {
			onEvent(list, 99);
		} else {
			list.update();
		}
	}

	public final void onEvent(Object source, int code) {
		GameState.instance.pendingState = pages[list.selectedIndex];
		GameState.screens[1] = null;
	}

	public final void paintMenu(Graphics g) {
		paintFrame(g, "菜单", "确定", "返回");
	}
}
