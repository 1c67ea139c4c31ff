/*
 * Runs the game loop on its own thread and passes device input to screens through static fields.
 * Key events only store the latest key code under the view's monitor. Once per frame, run turns
 * that code into action codes, clears it, ticks the current screen and drops the one-frame pointer
 * press and release flags. It then repaints synchronously and sleeps out the rest of the frame.
 * Ticking and painting are skipped until setCurrentScreen supplies a screen, and hideNotify and
 * showNotify toggle painting and discard pending keys.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.DrawUtil;
import unnamed.GameState;

public final class GameView extends Canvas implements Runnable {
	public static GameView instance;
	
	/**
	 * Both key translation methods map this code to action 99 and rightSoftKey to 98.
	 */
	public static int  leftSoftKey = -6;
	/** 右软键键码 */	
	 public static int rightSoftKey = -7;
	/** 帧计数 */
	public static int frameCount;
	/** 帧开始时间与本帧耗时，单位为毫秒 */
	public static long frameStart,frameTime;

	/** 两帧之间的毫秒数 */
	private static int frameMillis = 100;
	
	/**
	 * Read in the constructor after full-screen mode is set; sizeChanged may overwrite them later.
	 */
	public static short width,height;
	public static boolean stopped,paused;
	private static GameScreen currentScreen;

	public static Graphics graphics;


	/**
	 * 每帧根据当前按键计算出的动作码，处理后清零。
	 */
	public static  int rawAction, pressAction, holdAction, gameAction;
	public static int noKey = -1;
	/**
	 * Latest pressed key, written by keyPressed and cleared by keyReleased and at the end of every
	 * frame. It is only touched while holding this view's monitor.
	 */
	private static int keyCode;
	private static int prevKey;
	
	public static boolean pointerDown, pointerUp,dragging;
	public static int pointX,pointY;
	public static int downX,downY;
	/** 同一按键连续被处理的帧数 */
	public static short heldFrames;

	/** 构造时取得的屏幕高度 */
	public static short initialHeight;

	/** 拖动是否已经开始，指针释放时复位 */
	 public static boolean dragActive;
	public static int prevDragStartX;
	public static int prevDragStartY;
	public static int dragStartX,dragStartY;
	private static int lastDragX,lastDragY;
	/**
	 * The height is read once before full-screen mode into initialHeight and once after into
	 * height; sizeChanged compares the two.
	 */
	public GameView(){
		instance = this;
		initialHeight =(short) getHeight();
		setFullScreenMode(true);

		width = (short) getWidth();

		height = (short) getHeight();
	}
	public final void run() {

		while (!stopped) {
			this.frameCount++;
			try{
				GameView.frameStart = System.currentTimeMillis();
				// Holds the same monitor as keyPressed and keyReleased, so a key event cannot land
				// between reading keyCode and clearing it.
				synchronized (this) {
				pressAction = holdAction = gameAction= rawAction = 0;				
				// calculate action keys
				if (prevKey != keyCode) {
					prevKey = keyCode;
					// A key different from prevKey counts as a fresh press: pressAction gets its
					// action code and heldFrames restarts at 0.
					pressAction = keyToActionCode(keyCode);
					heldFrames = 0;
				} else if (keyCode != 0) {

					heldFrames++;
				} else {
					heldFrames = 0;
				}
				rawAction = keyToActionCode(keyCode);
				gameAction = keyToAction(keyCode);
				// Non-zero only on a frame with a fresh press, and then equal to pressAction,
				// because keyToAction and keyToActionCode map keys the same way.
				holdAction = pressAction != 0 ? keyToAction(keyCode) : 0;
				// Clearing both fields consumes the key, so each keyPressed event feeds exactly
				// one frame's actions.
				prevKey = 0;
				keyCode = 0;
				}
				if (currentScreen != null) {
					currentScreen.tick();
				}
				// The pointer flags last one frame: the screen's tick sees them, and then they are
				// reset.
				if (pointerDown) {
					pointerDown = false;
				}
				if (pointerUp) {
					pointerUp = false;
				}
				if (!paused) {
					repaint();
					serviceRepaints();
				}

				// Pads each frame to frameMillis. For example, a 30 ms frame sleeps 70 ms, and
				// frameTime is then measured again so that it includes the sleep.
				GameView.frameTime = System.currentTimeMillis() - frameStart;
				if (frameTime<frameMillis) {
					DrawUtil.sleep(frameMillis
							- frameTime);
				}

				GameView.frameTime = System.currentTimeMillis() - frameStart;
			}catch (Exception e) {
					e.printStackTrace();
			}

		}
	
	}
	public static void setCurrentScreen(GameScreen screen) {
		currentScreen = screen;

	}

	/**
	 * The new size is taken only while the stored height still equals the height read before full
	 * screen. Once they differ, later size changes are ignored.
	 */
	protected final void sizeChanged(int newWidth, int newHeight) {
		super.sizeChanged(newWidth, newHeight);
		if (initialHeight == height) {
			height = (short) newHeight;
			width = (short) newWidth;
		}
	}
	public final void paint(Graphics g) {
		if(paused) {
			return;
		}
		if(currentScreen == null) {			
			return;			
		}
		graphics = g;

		currentScreen.paintScreen(g);
		// When GameState.testNumber is set and not empty, a two-line notice is drawn in black at y
		// 20 and 40 over the screen.
		if (GameState.testNumber!=null&&!GameState.testNumber.equals("")) {
			graphics.setColor(0x000000);
			graphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
			graphics.drawString("此提示自动消失", 0, 40, 0);
		}
	
	}
	/**
	 * Pausing also discards any pending key, so a key pressed before hiding is not replayed on
	 * return.
	 */
	public final void hideNotify() {
		paused = true;
		rawAction = 0;
		keyCode = prevKey = 0;
	}
	public final void showNotify() {
		paused = false;
		rawAction=0;
		keyCode = prevKey = 0;
	}
	/**
	 * Only the last key pressed since the previous frame survives; earlier ones in the same frame
	 * are overwritten.
	 */
	public final synchronized void keyPressed(int keyCode2) {
		keyCode = keyCode2;
	}
	
	/** 将按键码转换为动作码：右软键为 98，左软键为 99，其余取 getGameAction() */
	private int keyToAction(int sourceKeyCode) {
		if (sourceKeyCode == 0) return 0;
		else if (sourceKeyCode == rightSoftKey) return 98;
		else if (sourceKeyCode == leftSoftKey) return 99;
		else return getGameAction(sourceKeyCode);
	}

	/**
	 * Clears the pending key only if the released key is the stored one, so releasing an older key
	 * keeps a newer press.
	 */
	public final synchronized void keyReleased(int sourceKeyCode) {
		if (sourceKeyCode == keyCode) {
			keyCode = 0;
			prevKey = 0;
		}
	}

	private int keyToActionCode(int sourceKeyCode) {
		if (sourceKeyCode == 0) return 0;
		else if (sourceKeyCode == rightSoftKey) return 98;
		else if (sourceKeyCode == leftSoftKey) return 99;
		else return getGameAction(sourceKeyCode);
	}
		/**
		 * Repeat events are dropped, so holding a key yields no further actions here.
		 */
		public final void keyRepeated(int sourceKeyCode)  {}
	
	protected final void pointerPressed(int x, int y){
		pointerDown = true;
		dragging = true;
	
		pointX = x;
		pointY = y;
		downX = pointX;
		downY = pointY;
		System.out.println(")))pressed... x:"+pointX + " y:"+pointY);
	}
	/**
	 * After a real drag, pointerUp is cancelled so that the release is not seen as a tap, and the
	 * drag state is reset.
	 */
	protected final void pointerReleased(int rx, int ry){
		pointerUp = true;
		dragging = false;
		if(dragActive) {
			dragActive = false;
			pointerUp = false;
		}
		System.out.println("released... x:"+rx + " y:"+ry);
		pointX = rx;
		pointY = ry;
		downX = pointX;
		downY = pointY;
	}
	/**
	 * On the first drag event, the drag start is the press point; after that, prevDragStart holds
	 * the previous drag position. dragActive turns on once DrawUtil.isNear reports the point away
	 * from the press point. pointX and pointY stay unchanged during a drag.
	 */
	protected final void pointerDragged(int rx, int ry){

		if (!dragActive) {

			prevDragStartX = dragStartX = downX;
			prevDragStartY = dragStartY = downY;
			System.out.println(")))dragStartX... x:"+dragStartX + " dragStartY:"+dragStartY+" pointX:"+pointX +"  pointY:"+pointY);
		} else {
			prevDragStartX = lastDragX;
			prevDragStartY = lastDragY;
		}
		lastDragX = rx;
		lastDragY = ry;
		if (!dragActive) {
			if (!DrawUtil.isNear(rx, ry, downX, downY)) {
				dragActive = true;
			}
		}		
		return;
	}
}
