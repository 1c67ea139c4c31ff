package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import community.CommunityServer;
import game.GameView;

/** The stand-in server and MainMidlet, one a JVM; keys as a user presses them, and what the pages show. */
final class Community {
	/**
	 * MENU opens a page's menu and BACK leaves a page; both are soft keys.
	 */
	static final int UP = Host.UP, DOWN = Host.DOWN, LEFT = Host.LEFT, RIGHT = Host.RIGHT, FIRE = Host.FIRE, MENU = Host.LEFT_SOFT,
			BACK = Host.RIGHT_SOFT;
	static final String ME = "13800000001";
	/**
	 * One server serves the whole JVM, and its records carry from test to test. Records must be
	 * added before start().
	 */
	static CommunityServer server;
	/** The stand-in's port, from the JAD's Community-Server */
	static int port;

	/** The stand-in with the seed's records, not started: a test may add records first. */
	static CommunityServer server() throws Exception {
		if (server == null) {
			server = new CommunityServer("stubs/community/seed.txt");
		}
		return server;
	}

	/** Starts the stand-in and MainMidlet, and waits for the home page. */
	static void start() throws Exception {
		String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/lao.jad")), "UTF-8");
		port = Integer.parseInt(jad.replaceAll("(?s).*Community-Server: http://127.0.0.1:(\\d+).*", "$1"));
		server().start(port);
		Host.start("unnamed.MainMidlet");
		page(HomeScreen.class);
	}

	static CommunityServer.Player player(String account) {
		return server.players.get(account);
	}

	/** The last message the stand-in holds, as "from>to text". */
	static String sent() {
		// This throws when the server holds no message.
		CommunityServer.Message m = server.messages.get(server.messages.size() - 1);
		return m.from + ">" + m.to + " " + m.text;
	}

	/** The page shown, once it is a c (and nothing is loading). */
	static <T> T page(Class<T> c) throws Exception {
		// screens[0] is the page on top. A page still loading does not count yet.
		if (!Host.waitFor(() -> c.isInstance(GameState.screens[0]) && !loading(), 10000)) {
			throw new AssertionError("no " + c.getSimpleName() + " but " + GameState.screens[0] + (loading() ? ", loading" : ""));
		}
		return c.cast(GameState.screens[0]);
	}

	static boolean loading() throws Exception {
		Field f = GameState.class.getDeclaredField("loading");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	/** Presses each key in turn, each just after a frame has read the keys, and waits for the next frame's end. */
	static void keys(int... codes) throws Exception {
		for (int code : codes) {
			// Keys reach only the game canvas. With a text box or alert shown, this wait fails.
			if (!Host.waitFor(() -> Host.current() == GameView.instance && !loading(), 10000)) {
				throw new AssertionError("no key reaches the page: " + Host.current() + (loading() ? ", loading" : ""));
			}
			// This waits up to about 1 s for a new frame, then 5 ms more, so the press lands just
			// after a frame has read the keys.
			int frame = GameView.frameCount;
			for (int i = 0; i < 500 && GameView.frameCount == frame; i++) {
				Thread.sleep(2);
			}
			Thread.sleep(5);
			int pressed = GameView.frameCount;
			GameView.instance.keyPressed(code);
			// The key stays down until two more frames have ended, so one whole frame sees it
			// pressed. On a timeout this carries on.
			Host.waitFor(() -> GameView.frameCount > pressed + 1, 5000);
			GameView.instance.keyReleased(code);
			// This returns once any load started by the key ends, so the next key or read sees the
			// new page.
			Host.waitFor(() -> !loading(), 10000);
		}
	}

	/** On a page's tabs: the right tab while the stand-in is unreachable; with it back, DOWN has no list to enter,
	 * and left and right again load the right tab. */
	static void rightTabWhileServerDown() throws Exception {
		// The server restarts on the same port, so the page can reach it again.
		server.stop();
		keys(RIGHT);
		server.start(port);
		keys(DOWN, LEFT, RIGHT);
	}

	static void repeat(int code, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			keys(code);
		}
	}

	/** Opens the menu (left soft) and chooses its entry'th page. */
	static <T> T menu(int entry, Class<T> c) throws Exception {
		keys(MENU);
		repeat(DOWN, entry);
		keys(FIRE);
		return page(c);
	}

	/** The text box or alert shown over the canvas. */
	static <T extends Displayable> T shown(Class<T> c) throws Exception {
		if (!Host.waitFor(() -> c.isInstance(Host.current()), 5000)) {
			throw new AssertionError("no " + c.getSimpleName() + " but " + Host.current());
		}
		return c.cast(Host.current());
	}

	/** Types the text into the text box shown and chooses its OK command. */
	static void type(String text) throws Exception {
		shown(TextBox.class).setString(text);
		ok(Host.current());
	}

	/** Chooses the OK command of the alert shown; answers its text. */
	static String dismiss() throws Exception {
		Alert alert = shown(Alert.class);
		ok(alert);
		return alert.getString();
	}

	/** Chooses the displayable's OK command through the listener the code (or the host) gave it, as the phone would. */
	static void ok(Displayable d) throws Exception {
		// MIDP has no public getters for commands or the listener, so they are called by name on
		// Displayable.
		for (Object c : (Vector<?>) call(d, "getCommands")) {
			if (((Command) c).getCommandType() == Command.OK) {
				((CommandListener) call(d, "getCommandListener")).commandAction((Command) c, d);
				return;
			}
		}
		// The first OK command is the one chosen. A displayable without one fails.
		throw new AssertionError("no OK command");
	}

	private static Object call(Displayable d, String name) throws Exception {
		Method m = Displayable.class.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(d);
	}

	/** The texts of a row or of a row's text block, joined by spaces (an icon in it as "*"). */
	static String text(Object row) {
		// A row's text lies in text2 or textPanel, and a plain container is read as it is.
		// Anything else must be a BaseItem with one text.
		ItemContainer box = row instanceof TextAreaListItem ? ((TextAreaListItem) row).text2
				: row instanceof ImageItem ? ((ImageItem) row).textPanel : row instanceof ItemContainer ? (ItemContainer) row : null;
		if (box == null) {
			return ((BaseItem) row).text;
		}
		StringBuilder sb = new StringBuilder();
		for (Object o : box.items) {
			String t = o instanceof ImageSprite ? "*" : ((BaseItem) o).text;
			// Null and empty texts are skipped so the spaces stay single.
			if (t != null && t.length() > 0) {
				sb.append(sb.length() == 0 ? "" : " ").append(t);
			}
		}
		return sb.toString();
	}

	/** The texts of the list's i'th row. */
	static String row(ChallengeList list, int i) {
		return text(list.items.elementAt(i));
	}

	/** Each row's texts, a line each. */
	static String rows(ChallengeList list) {
		return rows(list, 0, list.items.size());
	}

	/** The texts of rows from to to (excluded), a line each. */
	static String rows(ChallengeList list, int from, int to) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < to; i++) {
			sb.append(row(list, i)).append('\n');
		}
		return sb.toString();
	}

	/** The page's last list (where the page keeps it private). */
	static ChallengeList list(ScreenBase page) {
		ChallengeList list = null;
		for (Object w : page.widgets) {
			// The last ChallengeList in widget order wins; the result is null if the page has
			// none.
			list = w instanceof ChallengeList ? (ChallengeList) w : list;
		}
		return list;
	}

	/** The choosable text that the list's selected row has chosen. */
	static String chosen(ChallengeList list) {
		BaseItem row = list.getSelectedItem();
		ItemContainer box = row instanceof TextAreaListItem ? ((TextAreaListItem) row).text2 : ((ImageItem) row).textPanel;
		// selectedIndex counts children, while text reads items.
		return ((BaseItem) box.children.elementAt(box.selectedIndex)).text;
	}
}
