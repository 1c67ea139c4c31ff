/*
 * Builds the challenge launch page: one button per chapter with a non-empty key, followed by an
 * error line. Confirming a button starts LevelStartThread for that chapter. levels holds the
 * chapters in button order, so a list index below levels.size() names a chapter and the last index
 * is the error line.
 */
package unnamed;

import java.util.Vector;

/**
 * 发起挑战：选一关，对方是排行里选中的玩家（11 单关排行给账号，12 总排名给昵称）
 */
public final class GameContext extends MenuScreen {
	public static int mode;
	public static String targetName;
	public static String targetAccount;
	public static String selectedName;
	public static String rankType;
	/** 选中的关卡 */
	public ChapterInfo level;
	private Vector levels = new Vector();
	private ChallengeList form;
	private BaseItem message;

	public GameContext() {
		state = 2;
		title = "发起挑战";
		font = Theme.smallFont;
		// Mode 11 names the rival by account, so targetName is overwritten with targetAccount.
		if (mode == 11) {
			targetName = targetAccount;
		}
		form = new ChallengeList();
		form.setBounds(contentX, contentY, contentWidth, contentHeight);
		form.vGap = 6;
		form.spacing = 8;
		for (int i = 0; i < ChapterScreen.chapters.size(); i++) {
			ChapterInfo chapter = (ChapterInfo) ChapterScreen.chapters.elementAt(i);
			if (chapter.key.length() > 0) {
				levels.addElement(chapter);
				ActionButton button = new ActionButton(chapter.title + " 开始挑战", font);
				button.x = contentX + (contentWidth - button.width) / 2;
				form.addItem(button);
			}
		}
		message = new BaseItem(0xFF0000, "", font);
		message.x = contentX + 6;
		form.addItem(message);
		form.select(0);
		// In mode 11, the chapter whose key equals RankPage.rankKey is preselected; when several
		// chapters match, the last one wins.
		for (int i = 0; mode == 11 && i < levels.size(); i++) {
			if (((ChapterInfo) levels.elementAt(i)).key.equals(RankPage.rankKey)) {
				form.select(i);
			}
		}
		form.active = true;
		addItem(form);
	}

	public final void update() {
		super.update();
		form.update();
	}

	public final void onEvent(Object source, int code) {
		super.onEvent(source, code);
		if (source == form && form.selectedIndex < levels.size()) {
			level = (ChapterInfo) levels.elementAt(form.selectedIndex);
			GameState.showLoading();
			new LevelStartThread(this).start();
		}
	}

	/**
	 * Returns to the ranking page the rival was picked on.
	 */
	public final void onBack() {
		GameState.instance.pendingState = mode;
	}

	static String getLevelId(GameContext context) {
		return context.level.key;
	}

	static void setErrorMessage(GameContext context, String text) {
		context.message.text = text;
	}
}
