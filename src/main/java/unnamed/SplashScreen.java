/*
 * Runs the start-up sequence: a sound on/off prompt, then a timed logo animation, then routes game
 * start, quit and load requests through a loaded flag. Each drawSplash call paints one frame; it
 * shares phase, frame and timer with handleKey, which accepts the sound choice only after the
 * prompt has shown and then moves phase from 110 to 111. startGame, quitGame and startLoad call
 * the subclass's showLoading while loaded is false. resume later sets the flag and replays the
 * request chosen by setNextState.
 */
package unnamed;

import com.valroto.lao.GameMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SplashScreen {
	private TextPager textPanel = new TextPager();
	public Config settings = Config.getInstance();
	private int screenWidth = settings.getWidth();
	private int screenHeight = settings.getHeight();
	String[] codes = { "10330", "10331", "10332", "10333", "10334", "10335" };
	private boolean exitPrompt = false;
	/**
	 * 110 is the sound prompt; drawSplash treats any other value as the logo animation.
	 */
	private byte phase = 110;
	private int frame = 0;
	private int timer = 0;
	private Image[] logoImages = new Image[3];
	private byte resultCode = -1;
	/**
	 * Arguments of the last startLoad call, kept so resume can repeat it.
	 */
	private int pendingCode = 0;
	private String pendingUrl = null;

	private boolean loaded = false;
	/**
	 * Request resume replays: 1 startGame, 2 quitGame, 3 startLoad; any other value only sets
	 * loaded.
	 */
	private int nextState = 0;

	private InputListener callback = new KeywordInputListener(this);

	public final boolean isDialogOpen() {
		return exitPrompt;
	}

	public final void setExitPrompt(boolean flag) {
		exitPrompt = flag;
	}

	/**
	 * Draws nothing unless exitPrompt is set; in trial mode the confirm label sits on the right
	 * soft key and back on the left, the reverse of the normal layout.
	 */
	public final void drawExitDialog(Graphics g) {
		if (exitPrompt) {
			g.setFont(settings.getFont());
			ImageUtil.fillScreen(g, 0);
			g.setColor(0xFFFFFF);
			g.drawString("确定退出？", screenWidth >> 1, screenHeight >> 1,
					Graphics.TOP | Graphics.HCENTER);
			if (settings.isTrial()) {
				g.drawString("返回", 0, screenHeight - 8, Graphics.BOTTOM
						| Graphics.LEFT);
				g.drawString("确定", screenWidth, screenHeight - 8,
						Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				g.drawString("确定", 0, screenHeight - 8, Graphics.BOTTOM
						| Graphics.LEFT);
				g.drawString("返回", screenWidth, screenHeight - 8,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
	}

	/**
	 * Paints the exit image and whatever text showPromo laid out into textPanel, with the labels
	 * swapped in trial mode as in drawExitDialog.
	 */
	public final void drawExitScreen(Graphics g) {
		ImageUtil.fillScreen(g, 0);
		ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/last.png"), screenWidth >> 1,
				screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		g.setFont(settings.getFont());
		g.setColor(0xFFFFFF);
		textPanel.paint(g);
		if (settings.isTrial()) {
			g.drawString("退出", 0, screenHeight - 8, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawString("确定", screenWidth, screenHeight - 8, Graphics.BOTTOM
					| Graphics.RIGHT);
		} else {
			g.drawString("确定", 0, screenHeight - 8, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawString("退出", screenWidth, screenHeight - 8,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Lays out the promo text for drawExitScreen only when sound is enabled; otherwise the
	 * application exits at once.
	 */
	public final void showPromo() {
		if (settings.isSoundEnabled()) {
				if (textPanel == null) {
					textPanel = new TextPager();
			}
				textPanel.layout("更多精彩游戏\n尽在游戏频道\nwap.gamesite.example", Font
						.getDefaultFont(), 10, screenHeight / 3,
						screenWidth - 20, screenHeight / 2, 0);
				textPanel.setColor(0xFFFFFF);
		textPanel.setAlign(2);
			return;
		}
		AppExit.exit();
	}

	public final void openUrl(String url, boolean exit) {
		// Every path ends in notifyDestroyed and AppExit.exit, whether platformRequest succeeds or
		// throws, since the finally block runs them as well.
		try {
				Config.getInstance().getMidlet().platformRequest(url);
			settings.getMidlet().notifyDestroyed();
			AppExit.exit();
		} catch (ConnectionNotFoundException e) {
				settings.getMidlet().notifyDestroyed();
			AppExit.exit();
		} finally {
				settings.getMidlet().notifyDestroyed();
			AppExit.exit();
		}
	}

	/**
	 * Ignored outside phase 110 and during its first ten frames, which is when drawSplash starts
	 * showing the prompt. Either mask stores the sound choice, resets the counters and starts the
	 * animation; other keys leave the prompt up.
	 */
	public final void handleKey(int keyPressed) {
		if ((this.phase != 110) || (this.timer < 10)) {
			return;
		}
		if (ImageUtil.isKeyPressed(keyPressed, 32768)) {
			// 音频开
				Config.getStore().setSoundOn(true);
			if (screenWidth > 129) {
					Config.getStore().play("/bbx/sound1.mid", 1);
			}
			this.frame = 0;
			this.timer = 0;
			this.phase = 111;
		} else if (ImageUtil.isKeyPressed(keyPressed, 65536)) {
			// 音频关
				Config.getStore().setSoundOn(false);
			this.frame = 0;
			this.timer = 0;
			this.phase = 111;
		}
	}

	/**
	 * Returns true only when the whole splash has finished, so callers keep calling it each tick.
	 * In phase 110 it always returns false, and only handleKey can move on.
	 */
	public final boolean drawSplash(Graphics g, boolean skipAllowed) {
		int xOfset;
		int x;
		// 阶段 110
		if (phase == 110) {
			// 固定为 1：总是显示声音询问
			int askSound = 1;
				ImageUtil.fillScreen(g, 0);
			if (Config.getInstance().getHeight() <= 160) {
					ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/gamelogo.png"),
					screenWidth >> 1, 5,
						Graphics.HCENTER | Graphics.TOP);
			} else {
					ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/gamelogo.png"),
					screenWidth >> 1, (screenHeight - 40) >> 1,
						Graphics.HCENTER | Graphics.VCENTER);
				}
			// The first ten calls show only the logo; after that the prompt, a separator and the
			// yes/no soft keys are drawn below it.
			if (timer < 10) {
				timer++;
			} else if (askSound == 0) {
				timer = 0;
				phase = 111;
			} else {
				x = this.screenHeight
						- ImageUtil.loadImage("/bbx/no.png").getHeight() - 7;
					ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/soundask.png"),
					settings.getCenterX(), x, Graphics.HCENTER | Graphics.BOTTOM);
				// When loadImage returns null, three one-pixel coloured lines stand in for the
				// separator image.
				if (ImageUtil.loadImage("/bbx/xian.png") != null) {
						g.drawImage(ImageUtil.loadImage("/bbx/xian.png"), 0, x + 3,
							Graphics.BOTTOM | Graphics.LEFT);
				} else {
					g.setColor(0xB9CDCC);
					g.drawLine(0, x + 1, screenWidth, x + 1);
					g.setColor(0x0588C0);
					g.drawLine(0, x + 2, screenWidth, x + 2);
					g.setColor(0x11405F);
					g.drawLine(0, x + 3, screenWidth, x + 3);
				}
					if (Config.getInstance().isTrial()) {
						ImageUtil.drawImage(g,
							ImageUtil.loadImage("/bbx/no.png"), 0, screenHeight - 2,
								Graphics.LEFT | Graphics.BOTTOM);
						ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/yes.png"),
							screenWidth, screenHeight - 2, Graphics.RIGHT
									| Graphics.BOTTOM);
				} else {
						ImageUtil.drawImage(g,
							ImageUtil.loadImage("/bbx/yes.png"), 0, screenHeight - 2,
								Graphics.LEFT | Graphics.BOTTOM);
						ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/no.png"),
							screenWidth, screenHeight - 2, Graphics.RIGHT
									| Graphics.BOTTOM);
				}
			}
			return false;
		}
		// small screens
		if (screenWidth < 129) {
				ImageUtil.fillScreen(g, 0);
			// Each logo lasts 15 calls; after frames 0, 1 and 2 (45 calls) frame reaches 3 and is
			// held at 2, the cache is cleared and the splash ends.
			if (++timer == 15) {
				frame++;
				timer = 0;
			}
			if (frame >= 3) {
				frame = 2;
				timer = 0;
					ImageUtil.clearCache();
				System.gc();
				return true;
			}
			g.drawImage(ImageUtil.loadImage(new StringBuffer().append("/bbx/logo")
					.append(frame).append(".png").toString()),
					screenWidth >> 1, (screenHeight - 40) >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
			return false;
		}
		// for big screens
			ImageUtil.drawImage(g, ImageUtil.loadImage("/bbx/bg.png"), settings
				.getCenterX(), settings.getCenterY(), Graphics.HCENTER
				| Graphics.VCENTER);
		switch (frame) {
		case 0:
			// 第一帧
				logoImages[0] = ImageUtil.loadImage("/bbx/logo2.png");
				logoImages[1] = ImageUtil.loadImage("/bbx/logo0.png");
				logoImages[2] = ImageUtil.loadImage("/bbx/logo1.png");
			// On the tenth call all three slots switch to logo50 and are drawn in that same call.
			if (++timer == 10) {
				frame++;
				timer = 0;
				logoImages[0] = ImageUtil.loadImage("/bbx/logo50.png");
				logoImages[1] = ImageUtil.loadImage("/bbx/logo50.png");
				logoImages[2] = ImageUtil.loadImage("/bbx/logo50.png");
			}
			break;
		// timer % 2 + 1 alternates logo51 and logo52 each call (timer 0 gives 1, timer 1 gives 2).
		// The middle slot uses timer + 1, so it flickers in opposite phase. The left slot settles
		// once timer passes 15 and the middle slot once it passes 20.
		case 1:
			// 第二帧
			if (timer > 15) {
					logoImages[0] = ImageUtil.loadImage("/bbx/logo4.png");
			} else {
					logoImages[0] = ImageUtil.loadImage(
						new StringBuffer().append("/bbx/logo5")
							.append(timer % 2 + 1).append(".png")
						.toString());
			}
			if (timer > 20) {
					logoImages[1] = ImageUtil.loadImage("/bbx/logo2.png");
			} else {
					logoImages[1] = ImageUtil.loadImage(
						new StringBuffer().append("/bbx/logo5")
							.append((timer + 1) % 2 + 1).append(".png")
						.toString());
			}
				logoImages[2] = ImageUtil.loadImage(new StringBuffer().append(
					"/bbx/logo5").append(
					timer % 2 + 1).append(".png").toString());
			if (++timer == 25) {
				frame++;
				timer = 0;
			}
			break;
		case 2:
			// 第三帧
				logoImages[0] = ImageUtil.loadImage("/bbx/logo4.png");
				logoImages[1] = ImageUtil.loadImage("/bbx/logo2.png");
				logoImages[2] = ImageUtil.loadImage("/bbx/logo3.png");
			break;
		}
			// Side logos sit 51 pixels from the centre, or 71 pixels when the width is exactly 240
			// or at least 360.
			xOfset = 51;
		if (screenWidth == 240 || screenWidth >= 360) {
			xOfset = 71;
		}
			ImageUtil.drawImage(g, logoImages[0], (screenWidth >> 1) - xOfset,
					screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			ImageUtil.drawImage(g, logoImages[1], screenWidth >> 1,
					screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			ImageUtil.drawImage(g, logoImages[2], (screenWidth >> 1) + xOfset,
					screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		if (frame == 2) {
			// The final frame holds for ten calls, then the cache and the three slots are released
			// before completion is reported.
			if (++timer == 10) {
					ImageUtil.clearCache();
				logoImages[0] = null;
				logoImages[1] = null;
				logoImages[2] = null;
				System.gc();
				return true;
			}
		}
		return false;
	}

	/**
	 * The arguments are stored first, so a deferred request can be replayed by resume with
	 * nextState 3. Once loaded, the load runs on a new LoadTask thread.
	 */
	public final void startLoad(int moduleID, String url) {
		pendingCode = moduleID;
		pendingUrl = url;

			if (!loaded) {
				this.showLoading(3);
			return;
		}
		LoadTask loadTask = new LoadTask(this, moduleID, url);
			new Thread(loadTask).start();
	}

	public final byte getResultCode() {
		return resultCode;
	}

	public final void setResultCode(byte result) {
		resultCode = result;
	}

		public abstract void showLoading(int type);

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * Each case number matches the type that startGame (1), quitGame (2) or startLoad (3) passes
	 * to showLoading.
	 */
	public final void resume() {
		loaded = true;
		switch (nextState) {
		case 1:
				this.startGame();
			break;
		case 3:
				this.startLoad(pendingCode, pendingUrl);
			break;
		case 2:
				this.quitGame();
			break;
		}
	}

	public final void setNextState(int state) {
		nextState = state;
	}

	public final void quitGame() {
			if (!loaded) {
				this.showLoading(2);
			return;
		}
		GameState.open(GameMidlet.getInstance());
	}

	public final void startGame() {
			if (!loaded) {
				this.showLoading(1);
			return;
		}
		GameState.openWithListener(GameMidlet.getInstance(), callback);
	}
}
