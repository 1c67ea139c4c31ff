/*
 * Runs the community inside a GameScreen. onKey turns a page number into a page in screens[0].
 * update feeds input to the overlay in screens[1] when there is one and otherwise to the page, and
 * draw paints both plus a loading box. The static fetch methods build queries: rows downloads and
 * splits the reply, paged strips its page header into totalPages and currentPage, and toRecords
 * turns the rows into record objects. Text entry leaves the game view for a TextBox, and
 * commandAction writes the result back into the current page.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import com.valroto.lao.GameMidlet;

import game.GameScreen;
import game.GameView;

/**
 * 游戏社区：把页面编号变成页面并绘制，向社区服务器（应用属性 Community-Server）取页面的数据。
 * 服务器的回答是 UTF-8 文本，一行一条记录，字段用制表符分开；分页的回答第一行是“总页数 当前页”。
 */
public final class GameState extends GameScreen implements CommandListener, InputListener {
	public static GameState instance;
	/** [0] 当前页面，[1] 浮在页面上的菜单或对话框 */
	public static ScreenBase[] screens = new ScreenBase[2];
	public static MIDlet midlet;
	/** 发起或参加挑战后把关卡交给游戏 */
	public static InputListener levelLoader;
	public static boolean standalone;
	public static boolean loaded;
	public static boolean firstStart;
	public static boolean isLoggedIn;
	/**
	 * While this is set, update ignores all screens and draw adds the loading box. rows clears it
	 * before throwing on a network error.
	 */
	private static boolean loading;
	public static UserInfo user;
	/** 每次分页取数据后的总页数与当前页 */
	public static int totalPages;
	public static int currentPage;
	public static String testNumber;
	public static String selectedName;
	public static String levelId;
	public static String currentLevelName;
	public static String currentLevelId;
	public static Vector settings;
	public static Image avatarImage;
	/**
	 * Solid squares of the given size and colour, built once when the class loads.
	 */
	public static Image menuIcon = icon(16, 0xFFFFFF);
	public static Image trophyIcon = icon(12, 0xFFB400);
	public static Image timeIcon = icon(12, 0x999999);
	public static Image iconDone = icon(24, 0x3F770A);
	public static Image iconLocked = icon(24, 0xB0B0B0);
	public static Image messageIcon = icon(10, 0xFF4500);
	public static Image defaultIcon = icon(40, 0x59A9DE);

	/**
	 * Column layouts that toRecords can decode; each one says how a server row maps onto a record
	 * class.
	 */
	private static final int USER = 0, TEXT = 1, MESSAGE = 2, CHALLENGE = 3, CHAPTER = 4, ACHIEVEMENT = 5,
			GAME = 6, OPTION = 7;
	private static final Command OK = new Command("确定", Command.OK, 0);
	private static final Command BACK = new Command("返回", Command.BACK, 0);
	private TextBox input;
	/**
	 * Which field the open TextBox edits; commandAction reads it when the box closes.
	 */
	private byte field;

	public GameState() {
		instance = this;
		levelLoader = this;
		// currentState starts at -1, a number no page uses, while pendingState asks for page 0.
		currentState = -1;
		pendingState = 0;
	}

	private static Image icon(int size, int color) {
		Image im = Image.createImage(size, size);
		Graphics g = im.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		return im;
	}

	// ------------------------------------------------------------------ 页面

	public final void onKey(int state) {
		if (user == null) {
			try {
				user = fetchUser(midlet.getAppProperty("Community-Account"));
			} catch (RuntimeException e) {
				if (!standalone) { // 连不上服务器：说一声，回到游戏原来的地方
					Display.getDisplay(midlet).setCurrent(new Alert("提示", "联网失败", null, AlertType.ERROR), GameMidlet.getCanvas());
				}
				throw e;
			}
			avatarImage = DrawUtil.loadImage(user.profilePictureUrl);
			isLoggedIn = true;
		}
		// Page numbers that the pages write to pendingState, such as 5 or 16 from the compose page
		// or pages[i] from the menu, are the cases here.
		switch (state) {
		case 0:
			HomeScreen home = new HomeScreen();
			if (standalone) {
				home.labels[1] = "退出";
			}
			screens[0] = home;
			break;
		case 1: screens[0] = new ChapterScreen(); break;
		case 2: screens[0] = new AchievementPage(); break;
		case 3: screens[0] = new ChallengeScreen(); break;
		case 4: screens[0] = new DownloadListScreen(); break;
		case 5: screens[0] = new FriendListPage(); break;
		case 6: screens[0] = new MessageScreen(); break;
		case 7: screens[0] = new FriendRequestPage(); break;
		case 9: screens[0] = new AppState(false); break;
		case 11: screens[0] = new RankPage(); break;
		case 12: screens[0] = new RankScreen(); break;
		case 16: screens[0] = new MessageDetailScreen(); break;
		case 17: screens[0] = new AppState(true); break;
		case 32: screens[0] = new GameContext(); break;
		case 52: screens[0] = new AddFriendPage(); break;
		case 53: screens[0] = new FriendSearchPage(); break;
		case 111: screens[0] = new SelectedState(); break;
		case 112: screens[0] = new BattleReportScreen(); break;
		}
		screens[1] = null;
	}

	/**
	 * An overlay takes all input while it is shown, so the page under it is frozen. Nothing runs
	 * while loading or before the first page exists.
	 */
	public final void update() {
		if (loading || screens[0] == null) {
			return;
		}
		if (screens[1] != null) {
			screens[1].update();
		} else {
			screens[0].update();
		}
	}

	public final void draw(Graphics g) {
		screens[0].paint(g);
		ScreenBase overlay = screens[1];
		if (overlay != null) {
			overlay.paint(g);
		}
		if (loading) {
			g.setClip(0, 0, viewWidth, viewHeight);
			g.setColor(0x3296D4);
			// The box is 100 by 30 pixels, centred on the view.
			g.fillRect(viewWidth / 2 - 50, viewHeight / 2 - 15, 100, 30);
			g.setColor(0xFFFFFF);
			g.drawString("加载中...", viewWidth / 2, viewHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	public static void showError(String message) {
		// The alert returns to GameView.instance when dismissed.
		Display.getDisplay(midlet).setCurrent(new Alert("提示", message, null, AlertType.ERROR), GameView.instance);
	}

	/** 独立运行时退出社区 */
	public static void closeScreen() {
		midlet.notifyDestroyed();
	}

	/** 没有游戏给的监听者时（独立运行或 open）收下关卡：回到挑战页 */
	public final void onInput(String level) {
		pendingState = 3;
	}

	// ------------------------------------------------------------------ 文字输入

	public static GameState getScreen() {
		return instance;
	}

	/** 打开输入框：1 玩家名字，3 手机号码，6 昵称，9 消息内容 */
	public final void editField(byte field) {
		// Replaces the game view with a TextBox of at most 200 characters; this instance receives
		// both of its commands.
		this.field = field;
		input = new TextBox("请输入", null, 200, TextField.ANY);
		input.addCommand(OK);
		input.addCommand(BACK);
		input.setCommandListener(this);
		Display.getDisplay(midlet).setCurrent(input);
	}

	/**
	 * Either command returns to the game view, and only OK writes the text. Field 1 renames the
	 * player on the server, then updates user.userName and goes to page 0. Fields 3 and 6 assume
	 * screens[0] is an AddFriendPage, and any other field assumes the compose page.
	 */
	public final void commandAction(Command c, Displayable d) {
		String text = input.getString();
		if (c == OK) {
			switch (field) {
			case 1:
				rows("rename?name=" + urlEncode(text));
				user.userName = text;
				pendingState = 0;
				break;
			case 3:
				((AddFriendPage) screens[0]).phoneField.text = text;
				break;
			case 6:
				((AddFriendPage) screens[0]).nicknameField.text = text;
				break;
			default:
				((AppState) screens[0]).contentField.text = text;
			}
		}
		Display.getDisplay(midlet).setCurrent(GameView.instance);
	}

	// ------------------------------------------------------------------ 和游戏衔接

	/** 游戏登记自己：社区的请求用游戏的 MIDlet 读服务器地址与账号 */
	public static void check(int gameId, String appId, String appKey) {
		midlet = GameMidlet.getInstance();
	}

	public static void setKey(int leftSoft, int rightSoft) {
		GameView.leftSoftKey = leftSoft;
		GameView.rightSoftKey = rightSoft;
	}

	public static void open(MIDlet m) {
		openWithListener(m, null);
	}

	/** 在运行中的游戏上显示社区，挑战的关卡交给 listener */
	public static void openWithListener(MIDlet m, InputListener listener) {
		// The first call creates the view and this screen and starts the view's thread; later
		// calls reuse them. A null listener makes this instance receive levels. Page 0 is then
		// requested, the game canvas is paused and the community view is shown.
		midlet = m;
		if (instance == null) {
			GameView view = new GameView();
			GameView.setCurrentScreen(new GameState());
			new Thread(view).start();
		}
		levelLoader = listener != null ? listener : instance;
		instance.pendingState = 0;
		GameMidlet.getCanvas().setPaused(true);
		Display.getDisplay(m).setCurrent(GameView.instance);
	}

	/** 回到游戏画面原来的地方 */
	public static void backToGame() {
		Display.getDisplay(midlet).setCurrent(GameMidlet.getCanvas());
	}

	public static void resetLevel() {
		if (!standalone) {
			backToGame();
		}
	}

	/** 交一关的成绩；正在参加的挑战（selectedName）也记下它 */
	public static boolean submitScore(int score, String level) {
		try {
			// Any RuntimeException, from the network or from parsing, returns false and keeps
			// selectedName for a later try.
			rows("score?level=" + urlEncode(level) + "&score=" + score + "&challenge=" + (selectedName == null ? "" : urlEncode(selectedName)));
			selectedName = null;
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	// ------------------------------------------------------------------ 服务器请求

	public static UserInfo fetchUser(String account) {
		// Decodes the first row as a user; an empty reply throws ArrayIndexOutOfBoundsException.
		return (UserInfo) toRecords(USER, rows("user?who=" + account)).elementAt(0);
	}

	public static Vector fetchPlayerNews(int page, int size) {
		return fetchUserNews(user, page, size);
	}

	/** 一个玩家自己的动态 */
	public static Vector fetchUserNews(UserInfo who, int page, int size) {
		return toRecords(TEXT, paged("news?who=" + who.account, page, size));
	}

	public static Vector fetchFriendNews(int page, int size) {
		return toRecords(TEXT, paged("friendnews?", page, size));
	}

	public static Vector fetchFriends(int page, int size) {
		return toRecords(USER, paged("friends?", page, size));
	}

	public static Vector fetchRequests(int page, int size) {
		return toRecords(USER, paged("requests?", page, size));
	}

	/** 接受 account 的好友请求 */
	public static void acceptFriend(String account) {
		rows("accept?who=" + account);
	}

	/** 删除好友，或忽略他的请求 */
	public static void removeFriend(String account) {
		rows("unfriend?who=" + account);
	}

	public static void addFriend(String userId) {
		rows("request?who=" + userId);
	}

	public static Vector searchFriends(String nickname, String phone, int page, int size) {
		return toRecords(USER, paged("search?nick=" + urlEncode(nickname) + "&phone=" + urlEncode(phone), page, size));
	}

	public static Vector fetchMyMessages(int page, int size) {
		return toRecords(MESSAGE, paged("messages?", page, size));
	}

	/** all 为 false 时只取还没看过的系统消息 */
	public static Vector fetchSystemMessages(int page, int size, boolean all) {
		return toRecords(MESSAGE, paged("sysmessages?all=" + (all ? 1 : 0), page, size));
	}

	public static boolean deleteRemoteMessage(String id) {
		// True only when the first field of the reply is exactly "1".
		return "1".equals(first("delmsg?id=" + id));
	}

	/** to 是对方的账号或昵称 */
	public static boolean sendMessage(String to, String text) {
		return "1".equals(first("send?to=" + urlEncode(to) + "&text=" + urlEncode(text)));
	}

	public static void reloadChapters() {
		// Replaces the list that GameContext builds its buttons from.
		ChapterScreen.chapters = toRecords(CHAPTER, rows("chapters?"));
	}

	/** 单关排行 */
	public static Vector fetchRankList(String rankType, String level, int page, int size) {
		return toRecords(USER, paged("rank?level=" + level, page, size));
	}

	/** 总排名 */
	public static Vector fetchRankings(int page, int size) {
		return toRecords(USER, paged("rank?", page, size));
	}

	public static Vector fetchFriendRankings(int page, int size) {
		return toRecords(USER, paged("friendrank?", page, size));
	}

	/** 账号、名字、胜率、荣誉点数 */
	public static String[] fetchStats() {
		// Returns the first row's raw fields without passing them through toRecords.
		return (String[]) rows("stats?").elementAt(0);
	}

	public static Vector fetchChallenges(int page, int size) {
		return toRecords(CHALLENGE, paged("challenges?", page, size));
	}

	/** 查看战果：自己玩过的挑战 */
	public static Vector fetchRivals(int page, int size) {
		return toRecords(CHALLENGE, paged("results?", page, size));
	}

	public static void deleteChallenge(String id) {
		rows("delchallenge?id=" + id);
	}

	public static Vector fetchArenaRanking(int page, int size, String challengeId) {
		return toRecords(USER, paged("report?id=" + challengeId, page, size));
	}

	/** 向 target（账号或昵称）发起 level 关的挑战；image 是结果码（0 成功，3001 对方不对），sound 是提示 */
	public static ResourceInfo launchChallenge(String level, String title, String target, String unused) {
		// Fields 0 to 2 of the first reply row become code, name and message.
		String[] f = (String[]) rows("launch?level=" + level + "&title=" + urlEncode(title) + "&to=" + urlEncode(target)).elementAt(0);
		ResourceInfo r = new ResourceInfo();
		r.code = f[0];
		r.name = f[1];
		r.message = f[2];
		return r;
	}

	public static Vector fetchAllAchievements() {
		return toRecords(ACHIEVEMENT, rows("achievements?"));
	}

	public static Vector fetchAchievementRanking(String type, int page, int size) {
		return toRecords(USER, paged("achievementrank?", page, size));
	}

	public static Vector fetchGameList(int page, int size) {
		return toRecords(GAME, paged("games?", page, size));
	}

	public static void loadSettings() {
		settings = fetchSettings();
	}

	public static Vector fetchSettings() {
		return toRecords(OPTION, rows("settings?"));
	}

	/** 把隐私选项 id 设为 value（"1" 允许，"0" 拒绝） */
	public static void setOption(String id, String value) {
		rows("set?id=" + id + "&value=" + value);
	}

	private static String first(String query) {
		// Returns the first field of the first row; an empty reply throws.
		return ((String[]) rows(query).elementAt(0))[0];
	}

	/** 取一页：记下总页数与当前页，返回这一页的记录 */
	private static Vector paged(String query, int page, int size) {
		// Appends page and size with &, so every query passed in already ends with ? or a
		// parameter. The header row is removed in place. For a reply whose first line is 3, a tab
		// and 1, followed by two record lines, this sets totalPages to 3 and currentPage to 1 and
		// returns the two rows.
		Vector rows = rows(query + "&page=" + page + "&size=" + size);
		String[] head = (String[]) rows.elementAt(0);
		totalPages = Integer.parseInt(head[0]);
		currentPage = Integer.parseInt(head[1]);
		rows.removeElementAt(0);
		return rows;
	}

	/** 向服务器发一个请求，返回回答的各行，每行切成字段 */
	private static Vector rows(String query) {
		String text;
		try {
			text = new String(DrawUtil.download(midlet.getAppProperty("Community-Server") + query
					+ "&me=" + midlet.getAppProperty("Community-Account")), "UTF-8");
		} catch (IOException e) {
			hideLoading();
			throw new RuntimeException(e.toString());
		}
		Vector rows = new Vector();
		String[] lines = splitFields(text, '\n');
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].length() > 0) {
				rows.addElement(splitFields(lines[i], '\t'));
			}
		}
		return rows;
	}

	/**
	 * Every separator ends a part, so n separators give n + 1 parts. For example, "a\tb\t" gives
	 * a, b and an empty last field, and an empty string gives one empty field.
	 */
	private static String[] splitFields(String s, char separator) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = s.indexOf(separator, start)) != -1) {
			parts.addElement(s.substring(start, end));
			start = end + 1;
		}
		parts.addElement(s.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/** UTF-8 的 URL 编码 */
	private static String urlEncode(String s) {
		StringBuffer sb = new StringBuffer();
		try {
			byte[] b = s.getBytes("UTF-8");
			for (int i = 0; i < b.length; i++) {
				int c = b[i] & 0xFF;
				if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
					sb.append((char) c);
				} else {
					sb.append('%').append(Integer.toHexString(0x100 | c).substring(1));
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		return sb.toString();
	}

	/** 把回答的各行变成页面用的记录 */
	private static Vector toRecords(int kind, Vector rows) {
		for (int i = 0; i < rows.size(); i++) {
			String[] f = (String[]) rows.elementAt(i);
			Object record = null;
			switch (kind) {
			case USER:
				UserInfo u = new UserInfo();
				// Column 0 fills both userId and account.
				u.userId = u.account = f[0];
				u.nickname = f[1];
				u.userName = f[2];
				u.province = f[3];
				u.city = f[4];
				u.score = Integer.parseInt(f[5]);
				u.rank = Integer.parseInt(f[6]);
				u.achievementCount = Integer.parseInt(f[7]);
				u.profilePictureUrl = f[8];
				record = u;
				break;
			case TEXT:
				TextHolder t = new TextHolder();
				t.text = f[0];
				record = t;
				break;
			case MESSAGE:
				MessageRecord m = new MessageRecord();
				m.id = f[0];
				m.sender = f[1];
				m.time = f[2];
				m.content = f[3];
				m.readState = Integer.parseInt(f[4]);
				record = m;
				break;
			case CHALLENGE:
				ResourceInfo r = new ResourceInfo();
				r.name = f[0];
				r.url = f[1];
				r.path = f[2];
				r.label = f[3];
				r.size = Integer.parseInt(f[4]);
				record = r;
				break;
			case CHAPTER:
				ChapterInfo ch = new ChapterInfo();
				ch.title = f[0];
				ch.group = f[1];
				ch.rankType = f[2];
				ch.key = f[3];
				record = ch;
				break;
			case ACHIEVEMENT:
				AchievementInfo a = new AchievementInfo();
				a.name = f[0];
				a.description = f[1];
				a.progress = Integer.parseInt(f[2]);
				// Only a field that is exactly "1" counts as earned.
				a.earned = "1".equals(f[3]);
				a.timestamp = f[4];
				record = a;
				break;
			case GAME:
				GameInfo g = new GameInfo();
				g.title = f[0];
				g.imageUrl = f[1];
				g.clickUrl = f[2];
				g.playerCount = f[3];
				record = g;
				break;
			case OPTION:
				PrivacyOption o = new PrivacyOption();
				o.id = f[0];
				o.label = f[1];
				o.value = f[2];
				record = o;
				break;
			}
			rows.setElementAt(record, i);
		}
		return rows;
	}
}
