/*
 * Runs the game's screens as a state machine keyed by the byte field state, so render,
 * onKeyPressed and update each switch on it. setState changes state and also prepares the data
 * that state needs: the level, loading progress, text pages, pause reset or the count of unlocked
 * gates. Some back-navigation paths assign state directly and skip that preparation. A typical
 * route is splash (1), cover (2), story pages (101), main menu (3), gate map (16), loading (13)
 * and play (14). In play, a Board takes the keys and the ticks while the game is not paused. A
 * banner selection held by the base class takes priority over normal key handling.
 */
package com.valroto.lao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Config;
import unnamed.AppExit;
import unnamed.GameState;
import unnamed.ImageUtil;
import unnamed.TextPager;

public final class GameScreen extends GameScreenBase{

	/**
	 * Singleton store whose level data decides how many gates state 16 shows as unlocked.
	 */
	public SaveStore saveData;

	/**
	 * True while the pause overlay covers play state 14; the sound and about screens check it to
	 * return to 14 instead of the main menu.
	 */
	private boolean paused = false;
	
	/**
	 * Position in menuItems for the main menu; left and right keys wrap it in both directions.
	 */
	private int menuIndex;
	/**
	 * Position in pauseItems; setPaused puts it back to 0 on every pause or resume.
	 */
	private int pauseIndex=0;
	/**
	 * Story page shown in state 101; setState puts it at -1 so the first showNextTip moves it to
	 * 0.
	 */
	private int imageIndex = 0;
	/**
	 * Loading percentage for state 13, from 0 to 100, advanced by update.
	 */
	private int loadProgress;
	/**
	 * Gate chosen on the map, used as an index into GameRes.spawnPoints and passed to
	 * Board.setLevel.
	 */
	private int selectedGate;
	/**
	 * Row of /result.png drawn in state 20; the image is cut into 3 rows, so values are expected
	 * in 0..2.
	 */
	private int resultScore;
	/**
	 * Count of leading gates whose level data is nonzero; gate selection on the map wraps modulo
	 * this count.
	 */
	private int passedCount;

	/**
	 * Shared Snowfall instance, reset with 20 in the constructor and drawn behind the main menu
	 * and plain backgrounds.
	 */
	private Snowfall ui = null;
	private Board fishScene;
	
	/**
	 * Cleared in the constructor and never set true again in this class, so the sound screen
	 * always goes on to the main menu.
	 */
	private boolean firstEntry=true;
	/**
	 * Animation counter for the fish grid, running 0..100 and back to 0.
	 */
	private int fishFrame=0;

	/**
	 * Pause entry ids; each id picks a row of /pause.png and an action in the state 14 confirm
	 * switch.
	 */
	private int[] pauseItems = new int[] {
			0,1,2,3,4,5
	};

	/**
	 * Main menu ids; each id picks a row of /menuf.png and an action in the state 3 confirm
	 * switch.
	 */
	private int[] menuItems = new int[] {
			0,1,2,3,4,5,6,7
	};

	/**
	 * Builds the screen and enters the splash state. The Board is created last, which works only
	 * because setState's case 1 does not touch fishScene.
	 */
	public GameScreen() {
		menuIndex = 0;
		pauseIndex = 0;
		if (ui == null) {
			ui = Snowfall.getInstance();
		}
		ui.reset(20);
		
		saveData = SaveStore.getInstance();
		setState((byte) 1);
		firstEntry = false;
		GameState.check(10460, "YOUR_APP_ID", "YOUR_APP_KEY");
		// Key codes at positions 5 and 6 are registered with GameState, so the array must hold at
		// least 7 entries.
		int[] keys = Config.getInstance().getKeyCodes();
		GameState.setKey(keys[5], keys[6]);
		fishScene = new Board(this);
	}

	/**
	 * Stored as the row index of the result image drawn in state 20.
	 */
	public final void setScore(int i) {
		
		resultScore = i;
	}

	/**
	 * Records the state to go to next, then opens banner 95. onKeyPressed handles 95 before
	 * anything else: confirm calls resume and back only closes the banner.
	 */
	public final void showLoading(int type) {
		setNextState(type);
		String msg = "需要联网才能使用互动功能，是否立刻联网";
		showBanner(msg, 95);
	}

	
	/**
	 * Sets state and runs the setup for that state. Every call then clears the ImageUtil cache and
	 * requests garbage collection, so images drawn by the previous screen must be reloaded.
	 */
	public final void setState(byte type) {
		state = type;
			switch (state) {

			case 13:
				fishScene.setLevel(selectedGate);
				loadProgress = 0;
				break;
			// Entering play or the main menu always unpauses, resets the pause cursor and closes
			// the exit prompt.
			case 14:
				setPaused(false);
				break;
			case 3:
				setPaused(false);
				break;
			case 16:
				int[] levelData = this.saveData.getLevelData();
				// Counts gates from 0 while their level data is nonzero and stops at the first
				// zero or at the gate count. For example, data {4,2,0,...} gives passedCount 2.
				for(passedCount = 0; 
						passedCount < GameRes.spawnPoints.length && levelData[passedCount] != 0;passedCount++);
				break;
			case 18:
				super.showPromo();
				break;
			// The TextPager is created on first use and shared by the about, contact and story
			// screens. Text fills a box 20 px from the sides, starting 50 px down and ending 20 px
			// above the bottom.
			case 4:
				if (menu == null) {
					menu = new TextPager();
				}
				menu.layout(game.getDeveloper(), game.getFont(), 20, 50,
						screenWidth2 - 40, screenHeight - 70, 3);
				menu.setColor(0);
				menu.setAlign(0);
				break;
			case 5:
				if (menu == null) {
					menu = new TextPager();
				}
				menu.layout(game.getContactInfo(), game.getFont(), 20, 50,
						screenWidth2 - 40, screenHeight - 70, 0);
				menu.setColor(0);
				menu.setAlign(0);
			break;
			// The page starts at -1 because showNextTip increments before loading a page.
			case 101:
				imageIndex = -1;
				showNextTip();
				break;
			default:
				break;
		}
		ImageUtil.clearCache();
		System.gc();
	}

	/**
	 * Draws the current state. After the state-specific drawing, any active banner selection is
	 * painted on top.
	 */
	public final void render(Graphics g) {
		switch (state) {
		case 1:
			// Once drawSplash reports it has finished, looping music starts and the cover follows.
			// The network banner is opened only when isLoaded is false.
			boolean drawn = drawSplash(g, true);
			if (drawn) {
					 Config.getStore().play("/bg.mid", -1);
					
					setState((byte) 2);
				if (!isLoaded()) {
					showLoading(0);
				}
			}
			break;
		case 2:
			ImageUtil.drawImage(g, ImageUtil.loadImage("/cover.png"), 0, 0, 0);
			
			// The hint is skipped on frames where randomInt returns 0, which makes it flicker.
			if (ImageUtil.randomInt(0, 3) > 0) {
				g.setFont(game.getFont());
				g.setColor(0xff0000);
				
				// pointer support is queried, but the same hint is shown either way
				GameMidlet.getCanvas().hasPointerEvents();
				// Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the text sits centered 40 px
				// above the screen bottom.
				g.drawString("按任意键继续", screenWidth2 / 2, screenHeight - 40,
						33);

			}
			break;

		case 3:
			// An open exit dialog replaces the menu. Otherwise one menu entry is drawn 65 px above
			// the bottom, with the arrow frame spread 20 px wider than /fontbg.png.
			if (isDialogOpen()) {
				super.drawExitDialog(g);
			} else {
				ImageUtil.drawImage(g, ImageUtil.loadImage("/cover.png"), 0, 0,
						0);
				ui.render(g);
				int centerX = game.getCenterX();
				int posY = screenHeight - 65;
				Image bgImg = ImageUtil.loadImage("/fontbg.png");
				ImageUtil.drawImage(g, bgImg, centerX, posY, 3);
				
				drawMenuIcon(g, this.menuItems[this.menuIndex], centerX, posY);
				drawSelectFrame(g, centerX, posY, bgImg.getWidth() + 20);
			}
			break;

		case 4:
			drawBackground(g);
			menu.paint(g);
			drawButtons(g, (byte) -1, (byte) 1);
			drawArrows(g);
			break;

		case 5:
			drawBackground(g);
			menu.paint(g);
			
			if (menu.canScrollForward()) {
				Image upArrow = ImageUtil.loadImage("/xx.png");
				ImageUtil.drawImage(g, upArrow, screenWidth2 / 2 - 10, screenHeight - 2, 33);
			}
			if (menu.canScrollBack()) {
				Image downArrow = ImageUtil.loadImage("/ss.png");
				ImageUtil.drawImage(g, downArrow, screenWidth2 / 2 + 10, screenHeight - 2, 33);
			}
			drawButtons(g, (byte) -1, (byte) 1);
			drawArrows(g);
			break;

		case 101:
			ImageUtil.fillScreen(g, 0);

			// The image name is built from the page, for example /jq2.png for page 2. The text
			// origin is then placed 10 px below that image's height.
			Image storyImg = ImageUtil.loadImage("/jq" + imageIndex + ".png");
			int centerX = game.getCenterX();
			ImageUtil.drawImage(g, storyImg, centerX, 10,
					0x11);
			menu.setOrigin(10, 10 + storyImg.getHeight() + 10);
			menu.paint(g);
			drawButtons(g, (byte) 6, (byte) -1);
			break;
		case 7:
			drawBackground(g);
			ImageUtil.drawImage(g, ImageUtil.loadImage("/sound.png"), screenWidth2 >> 1 , 100, 0x11);
			drawButtons(g, (byte) 3, (byte) 4);
			break;
		case 13:
			g.setColor(0);
			g.fillRect(0, 0, screenWidth2, screenHeight);
			
			ImageUtil.drawImageFile(g, "/commbg.png");
			
			Image animImage = ImageUtil.loadImage("/process.png");
			int animWidth = animImage.getWidth();
			// The empty bar is drawn first, then the full bar is clipped to
			// loadProgress*(width-2)/100. For example, width 102 at 30% shows 30 px.
			ImageUtil.drawImage(g, animImage, (screenWidth2 - animWidth) / 2, 190, 0);
			animImage = ImageUtil.loadImage("/process1.png");
			animWidth = animImage.getWidth();
			int x = (screenWidth2 - animWidth) / 2;
			ImageUtil.drawRegion(g, animImage, 0, 0, loadProgress
					* (animWidth - 2) / 100, animImage.getHeight(), 0, x, 190, 0);
			g.setColor(0xff0000);
			g.setFont(Config.getInstance().getFont());
			g.drawString(loadProgress + "% 载入中。。。",
					screenWidth2 >> 1, 185, 33);
			break;
		case 14:
			drawPauseMenu(g);
			if(getSelection() >= 0){
				
				paintBanner(g);
			}
			break;
		case 16:
			drawGateMap(g);
			
			break;
		case 18:
			drawExitScreen(g);
			break;
		// The result screen draws the pause or play layer underneath, then the result row. Code 2
		// means submitting, 1 means failed and 0 means succeeded; any other code shows buttons 6
		// and 1.
		case 20:
			drawPauseMenu(g);
			GameRes.drawBackground(g);
			int centerY = game.getCenterY();
			centerX = game.getCenterX();
			ImageUtil.drawImage(g, ImageUtil.loadImage("/banner.png"), centerX, centerY, 3);
			
			animImage = ImageUtil.loadImage("/result.png");
			animWidth = animImage.getWidth();
			int animHeight = animImage.getHeight() / 3;
			ImageUtil.drawRegion(g, animImage, 0, animHeight
					* resultScore, animWidth, animHeight, 0,
					centerX, centerY, 3);
			if(getResultCode() != 0){
				g.setColor(0xff0000);
				g.drawString("按5键  提交成绩", centerX, centerY + 10, 17);
			}
			if(getResultCode() == 2){
				GameRes.drawBackground(g);
				g.setColor(0xff0000);
				g.drawString("请稍后正在提交成绩", centerX, centerY + 20, 17);
			} else if(getResultCode() == 1){
				g.setColor(0xff0000);
				g.drawString("提交失败！", centerX, centerY + 25, 17);
				drawButtons(g, (byte) -1, (byte) 1);
			} else if(getResultCode() == 0){
				g.setColor(0xff0000);
				g.drawString("提交成功！", centerX, centerY + 25, 17);
				drawButtons(g, (byte) -1, (byte) 1);
			} else{
				drawButtons(g, (byte) 6, (byte) 1);
			}
			break;
		case 23:
			this.drawFishGrid(g);
		}

		if (getSelection() != -1) {
			paintBanner(g);
		}
	}

	/**
	 * Lays out 10 fish, 4 per row across 3 rows (4, 4 and 2). Each x is a cell centre, half a cell
	 * in from the edge. With screenWidth2 240: width 210, cell 52, columns at 41, 93, 145 and 197.
	 */
	private void drawFishGrid(Graphics g) {
		drawBackground(g);
		int x1 = 10;
		int x2 = 10;
		int y= 25 + 10;
		g.setColor(0x4356A5);
		g.fillRect(x1, y, screenWidth2 - x1 - x2, screenHeight - y - 25);
		g.setColor(0x01C1B2);
		g.drawRect(x1, y, screenWidth2 - x1 - x2, screenHeight - y - 25);
		
		int disX = 15;
		int width = screenWidth2 - disX - disX;
		int height = screenHeight - y - 25;
		
		int gridX=disX + width / 4 / 2,
			gridY= y,
			disW = width / 4,
			disH = height /3,
			startX = gridX;
		gridY+=20;
		// Post-increment compares the old value, so the counter wraps to 0 after reaching 100.
		// (fishFrame/2)%2 switches the sprite half every 2 draws.
		if(fishFrame++ == 100){
			fishFrame = 0;
		}
		int index=0;
		for(index =0;index<10;index++){
			// Each /fish/pfN.png holds two frames side by side. /fish/fishname.png holds the 10
			// names as equal rows, indexed by fish number.
			Image fishImg = ImageUtil.loadImage("/fish/pf" + index + ".png");
			int fishW =  fishImg.getWidth() / 2;
			int fishH = fishImg.getHeight();
			g.setColor(0);
			g.fillRect(gridX - fishW / 2, gridY - fishH / 2, fishW, fishH);
			g.setColor(0x9B5352);
			g.drawRect(gridX - fishW / 2, gridY - fishH / 2, fishW, fishH);
			ImageUtil.drawRegion(
					g,
					fishImg,
					fishW * ((fishFrame / 2) % 2),
					0,
					fishW,
					fishH, 0, gridX,
					gridY, 3);
			Image nameImg = ImageUtil.loadImage("/fish/fishname.png");
			int nameH = nameImg.getHeight() / 10;
			ImageUtil.drawRegion(g, nameImg, 0,
					nameH * index,
					nameImg.getWidth(), nameH, 0, gridX,
					gridY + 25, 0x11);
			// After fish 3 and fish 7, x returns to the first column and y moves down one row.
			if(index % 4 == 3){
				gridX = startX;
				gridY += disH;
			} else {
				gridX += disW;
			}
		}
		this.drawButtons(g, (byte)-1, (byte)1);
	}
	
	/**
	 * Advances to the next story page. Past the last text, it clamps the index and goes to the
	 * main menu. The text box is sized from /jq0.png's height on every page, while render places
	 * the text under the current page's image.
	 */
	private void showNextTip() {
		imageIndex ++;
		if (imageIndex >= GameRes.storyTexts.length) {
			imageIndex = GameRes.storyTexts.length - 1;
			setState((byte) 3);
			return;
		}
		Image storyImg = ImageUtil.loadImage("/jq0.png");
		menu.layout(GameRes.storyTexts[imageIndex],
				game.getFont(), 15, storyImg.getHeight() + 25,
				screenWidth2 - 30, screenHeight
						- storyImg.getHeight() - 25 - 20, 0);
		menu.startPaging((byte) 1);
		menu.setColor(0xffffff);
		menu.setAlign(2);

	}

	/**
	 * Centres the map in the screen height minus 20 px. Gates below passedCount use /p1.png and
	 * the rest use /p0.png. The /p2.png marker on the selected gate is skipped when randomInt
	 * returns 1, so it blinks.
	 */
	private void drawGateMap(Graphics g) {
		int totalGates = GameRes.spawnPoints.length;
		Image bgImage = ImageUtil.loadImage("/gatebg.png");
		int offsetY = (screenHeight - 20 - bgImage.getHeight()) / 2;
		ImageUtil.drawImage(g, bgImage, 0, offsetY, 0);
		int completedGates = this.passedCount;

		for(int i=0;i<totalGates;i++){
			Image unlockedImg = null;
				if (i < completedGates) {
					unlockedImg = ImageUtil.loadImage("/p1.png");
				} else {
					unlockedImg = ImageUtil.loadImage("/p0.png");
				}
			ImageUtil.drawImage(g, unlockedImg, GameRes.spawnPoints[i][0], GameRes.spawnPoints[i][1] + offsetY, 
					3);
		}
		if(ImageUtil.randomInt(0, 3) !=1){
			ImageUtil.drawImage(g, ImageUtil.loadImage("/p2.png"), GameRes.spawnPoints[selectedGate][0], 
					GameRes.spawnPoints[selectedGate][1] + offsetY, 3);
		}
		
		if(getSelection() != -1){
			paintBanner(g);
		}else{
			
			drawButtons(g, (byte) 0, (byte) 1);
		}
	}

	/**
	 * When paused, /pause.png supplies two columns (normal on the left, highlighted on the right)
	 * and six rows chosen by item id, drawn 30 px apart from y 80. When not paused, the Board
	 * paints the play field.
	 */
	private void drawPauseMenu(Graphics g) {
		if (paused) {
			ImageUtil.drawImageFile(g, "/commbg.png");
			int centerX = screenWidth2 >> 1;
			int posY = 80;
			int itemCount = this.pauseItems.length;
			for(int i =0;i<itemCount;i++){
				int item = this.pauseItems[i];
				boolean flag = i == this.pauseIndex;
				Image menuTitle = ImageUtil.loadImage("/pause.png");
				int menuTitleW = menuTitle.getWidth() >> 1;
				int menuTitleH = menuTitle.getHeight() / 6;
				if(flag){
					ImageUtil.drawRegion(g, menuTitle, menuTitleW, item
							* menuTitleH, menuTitleW,
							menuTitleH, 0, centerX, posY, 3);
					drawSelectFrame(
							g,
							centerX,
							posY,
							ImageUtil.loadImage("/fontbg.png").getWidth() - 24);
				} else {
					ImageUtil.drawRegion(g, menuTitle, 0, item
							* menuTitleH, menuTitleW,
							menuTitleH, 0, centerX, posY, 3);
				}
				posY += 30;
			}
		} else {
			fishScene.paint(g);
			drawButtons(g, (byte) 2, (byte) -1);
		}
	}

	/**
	 * The last parameter is a span width, not an index. The two halves of /menujt.png sit at
	 * centerX minus and plus half the span. They shift in opposite directions by the random
	 * offset, so the pair pulses in and out.
	 */
	private static void drawSelectFrame(Graphics g, int centerX, int y,
			int menuBarIndex) {
		Image jtImage = ImageUtil.loadImage("/menujt.png");
		int offsetValue = ImageUtil.randomInt(-1, 1);
		int halfImageWidth = jtImage.getWidth() >> 1;
		ImageUtil.drawRegion(g, jtImage, 0, 0, halfImageWidth,
				jtImage.getHeight(), 0, centerX - menuBarIndex
						/ 2 + offsetValue, y, 3);
		ImageUtil.drawRegion(g, jtImage, halfImageWidth, 0,
				halfImageWidth, jtImage.getHeight(), 0,
				centerX + menuBarIndex / 2 - offsetValue, y, 3);
	}

	/**
	 * /menuf.png is split into 8 equal rows and the index selects one.
	 */
	private static void drawMenuIcon(Graphics g, int index, int centerX, int y) {
		Image menuFontImg = ImageUtil.loadImage("/menuf.png");
		int drawHeight = menuFontImg.getHeight() / 8;
		ImageUtil.drawRegion(g, menuFontImg, 0,
				index * drawHeight, menuFontImg.getWidth(),
				drawHeight, 0, centerX, y, 3);
	}

	/**
	 * The about, contact, 15 and fish screens get a title row from /menuf.png over /fontbg.png.
	 * Every other state gets the snowfall instead.
	 */
	private void drawBackground(Graphics g) {
		ImageUtil.drawImage(g, ImageUtil.loadImage("/commbg.png"), 0, 0, 0);
		// title row in /menuf.png for the current screen, -1 for none
		int titleIndex = -1;
		switch (state) {
		case 4:
			titleIndex = 5;
			break;
		case 5:
			titleIndex = 6;
			break;
		case 15:
			titleIndex = 3;
			break;
		case 23:
			titleIndex = 2;
			break;
		default:
			ui.render(g);
			break;
		}
		if (titleIndex != -1) {
			ImageUtil.drawImage(g, ImageUtil.loadImage("/fontbg.png"), screenWidth2 >> 1, 15, 3);
			drawMenuIcon(g, titleIndex, screenWidth2 >> 1, 15);
		}
	}

	/**
	 * Changing the pause flag always resets the cursor and dismisses the exit prompt.
	 */
	private void setPaused(boolean paused) {
		this.paused = paused;
		pauseIndex = 0;
		setExitPrompt(false);
	}

	private void drawArrows(Graphics g) {
		if (menu.canScrollForward()) {
			Image upArrow = ImageUtil.loadImage("/xx.png");
			ImageUtil.drawImage(g, upArrow, screenWidth2 / 2 - 10, screenHeight - 2, 33);
		}
		if (menu.canScrollBack()) {
			Image downArrow = ImageUtil.loadImage("/ss.png");
			ImageUtil.drawImage(g, downArrow, screenWidth2 / 2 + 10, screenHeight - 2, 33);
		}
	}

	/**
	 * Only in unpaused play, a key matching mask 16383 goes straight to the Board and reports
	 * true. Every other key returns false.
	 */
	public final boolean canHandleKey(int key) {
		
		
		boolean state1 = state == 14;
		boolean state2 = !(paused);

			if ((state1) & (state2)) {
				if (ImageUtil.isKeyPressed(key, 16383))
				{
					fishScene.handleKey(key);
					
					return true;
				}
			}
		
		return false;
	}
	public final void onKeyPressed(int key) {

		// Banner 95 swallows every key until it is confirmed or dismissed.
		if (getSelection() == 95) {
			if (ImageUtil.isKeyPressed(key, 32768)) {
				resume();
				clearSelection();

			} else if (ImageUtil.isKeyPressed(key, 65536)) {
				clearSelection();
			}
			return;
		}

		

			switch (state) {
			case 1:
				handleKey(key);
				break;
			case 2:
				// Any nonzero key on the cover starts the story pages.
				if (key == 0) {
					break;
				}

				
				setState((byte) 101);
				break;
			case 3:
				if (isDialogOpen()) { // 检查是否在对话框中
					if (ImageUtil.isKeyPressed(key, 32768)) {
						setState((byte) 18);
					} else if (ImageUtil.isKeyPressed(key, 65536)) {
						setExitPrompt(false);
					}
				} else {
					// 左键，向左移动菜单选择，如果到达边界则循环到右侧
					if (ImageUtil.isKeyPressed(key, 4112)) {
						// Adding the length before the modulo keeps the result non-negative: from
						// 0, left gives 7.
						menuIndex = (menuIndex - 1 + menuItems.length)
								% menuItems.length;
					}
					// 右键，向右移动菜单选择，如果到达边界则循环到左侧
					else if (ImageUtil.isKeyPressed(key, 8256)) {
						menuIndex = (menuIndex + 1) % menuItems.length;
					}
					// 确认键，根据当前菜单选项进入相应的功能
					else if (ImageUtil.isKeyPressed(key, 49184)) {
						switch (menuItems[menuIndex]) {
						case 0:
							setState((byte) 16);
							break;
						case 1:
							 startGame();
							break;
						case 2:
							 quitGame();
							break;
						case 3:
							 super.openUrl(super.game.getServerUrl(), true);
							break;
						case 4:
							setState((byte) 7);
							break;
						case 5:
							setState((byte) 4);
							break;
						case 6:
							setState((byte) 5);
							break;
						case 7:
							setExitPrompt(true);
							break;
						}
					}
				}
				break;
			case 4:
				if (ImageUtil.isKeyPressed(key, 1028)) {
					menu.scrollBack();
				} else if (ImageUtil.isKeyPressed(key, 2304)) {
					menu.scrollForward();
				} else if (ImageUtil.isKeyPressed(key, 65536)) {
					menu.reset();
					// Returning by plain assignment skips setState, so the paused game and its
					// Board level stay as they were.
					if (paused) {
						state = 14;
					} else {
						setState((byte) 3);
					}
				}
				break;
			case 5:
				if (ImageUtil.isKeyPressed(key, 1028)) {
					menu.scrollBack();
				} else if (ImageUtil.isKeyPressed(key, 2304)) {
					menu.scrollForward();
				} else if (ImageUtil.isKeyPressed(key, 65536)) {
					setState((byte) 3);
					menu.reset();
				}
				break;
			case 7:
				// Confirm turns sound on and restarts the music. Back turns it off and stops
				// playback. Both return to paused play or the menu in the same way.
				if (ImageUtil.isKeyPressed(key, 32768)) {
					Config.getStore().setSoundOn(true);
					Config.getStore().play("/bg.mid", -1);
					if (paused) {
						state = 14;
					} else {
						if (firstEntry) {
							firstEntry = false;
							setState((byte) 101);
						} else {
							setState((byte) 3);
						}
					}
				} else if (ImageUtil.isKeyPressed(key, 65536)) {
					Config.getStore().setSoundOn(false);
					Config.getStore().stop();
					if (paused) {
						state = 14;
					} else {
						if (firstEntry) {
							firstEntry = false;
							setState((byte) 101);
						} else {
							setState((byte) 3);
						}
					}
				}
				break;
			case 101:
				if (ImageUtil.isKeyPressed(key, 49184)) {
					showNextTip();
				}
				break;
			case 14:
				// Banner 4 is the return-to-menu question raised by pause item 5. Confirm leaves
				// play for the main menu and back closes the banner.
				if (getSelection() >=0) {
					if(this.getSelection() == 4){
						if (ImageUtil.isKeyPressed(key, 49184)) {
							setPaused(false); // 设置游戏未暂停
							setState((byte) 20); // 设置游戏状态
							setState((byte) 3); 
							clearSelection();
						} else if (ImageUtil.isKeyPressed(key, 65536)) {
							clearSelection();
						}
					}else if(this.getSelection() != -1){
						if (ImageUtil.isKeyPressed(key, 49184)) {
							clearSelection();
						}
					}
				} else {

					if (paused) {
						if (ImageUtil.isKeyPressed(key, 2304)) {
							// Down and up wrap the pause cursor around the six entries.
							pauseIndex = (pauseIndex == this.pauseItems.length - 1) ? 0
									: pauseIndex + 1;
						} else if (ImageUtil.isKeyPressed(key, 1028)) {
							pauseIndex = (pauseIndex == 0) ? this.pauseItems.length - 1
									: pauseIndex - 1;
						} else if (ImageUtil.isKeyPressed(key, 16416)) {
							switch (this.pauseItems[pauseIndex]) {
							
							case 0:
								setPaused(false);
								break;
							case 5:
								showBanner("确定要返回主菜单吗？", 4);
								break;
							case 4:
								setState((byte) 4);
								break;
							case 3:
								setState((byte) 7);
								break;
							case 1:
								startGame();
								break;
							case 2:
								quitGame();
								break;
							}
						}
					} else if (ImageUtil.isKeyPressed(key, 32768)) {
						setPaused(true);
					} else {
						fishScene.handleKey(key);
					}
				}
				break;
			case 15:
				if (ImageUtil.isKeyPressed(key, 65536)) {
					if (paused) {
						state = 14;
					} else {
						setState((byte) 3);
					}
				}
				break;
			case 16:
				// Under banner 2, confirm moves to state 22 and back goes to loading.
				if (getSelection() == 2) {
					if (ImageUtil.isKeyPressed(key, 49184)) {
						clearSelection();
						setState((byte) 22);
					} else if (ImageUtil.isKeyPressed(key, 65536)) {
						clearSelection();
						setState((byte) 13);
					}
				} else {
					if (ImageUtil.isKeyPressed(key, 49184)) {
						setState((byte) 13);
						fishScene.setLevel(selectedGate);
					} else if (ImageUtil.isKeyPressed(key, 65536)) {
						setState((byte) 3);
					} else if (ImageUtil.isKeyPressed(key, 5140)) {
						// Wraps within the unlocked gates: with 3 passed, moving forward from gate
						// 2 returns to gate 0.
						selectedGate = (selectedGate + 1) % passedCount;
					} else if (ImageUtil.isKeyPressed(key, 10560)) {
						selectedGate = (selectedGate - 1 + passedCount)
								% passedCount;
					}
				}
				break;
			case 38:
				if (ImageUtil.isKeyPressed(key, 32768)) {
					setState((byte) 2);
				}
				break;
			case 18:
				if (ImageUtil.isKeyPressed(key, 32768)) {
					super.openUrl(super.settings.getServerUrl(), true);
				} else if (ImageUtil.isKeyPressed(key, 65536)) {
					AppExit.exit();
				}
				break;
			case 20:
				if(getResultCode() == -1){
					if (ImageUtil.isKeyPressed(key, 32768)) {
						setState((byte) 16);
					} else if (ImageUtil.isKeyPressed(key, 65536)) {
						setState((byte) 16);
					} else if(getResultCode() != 0){
						if (ImageUtil.isKeyPressed(key, 32)) {
							
							// The load id combines a random 1..50 with the gate: gate 1 with 7
							// gives 207, sent with the text "1".
							int input = ImageUtil.randomInt(1, 50);
							startLoad(input + (selectedGate + 1) * 100, Integer.toString(selectedGate));
						}
					}
				} else {
					// Back on success sets -2 and then, through the fall-through, immediately -1,
					// because the same key satisfies both checks.
					switch(getResultCode()){
					case 0:
						if (ImageUtil.isKeyPressed(key, 65536)) {
							setResultCode((byte) -2);
						}
						// falls through
					case 1:
						if (ImageUtil.isKeyPressed(key, 65536)) {
							setResultCode((byte) -1);
						}
						break;
					default:
						break;
					}
				}
				break;
			case 23:
				if (ImageUtil.isKeyPressed(key, 65536)) {
					setState((byte) 3);
				}
				break;
			}
		
	}

	/**
	 * Advances the Board only during unpaused play. During loading, the Board receives each
	 * progress value 0, 10, ... 100 before play starts at 100.
	 */
	public final void update() {
		switch (state) {
		case 14:
			if (!(paused)) {
				fishScene.update();
			}
			break;
		case 13:
			fishScene.handleCommand(loadProgress);
			if (loadProgress >= 100) {
				loadProgress = 100;
				setState((byte) 14); // 切换到游戏关卡/运行状态
			} else {
				loadProgress = loadProgress + 10; // 每帧增加10%

			}
			break;
		}
	}
}
