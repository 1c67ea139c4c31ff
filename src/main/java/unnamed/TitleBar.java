/*
 * A menu screen drawn as a white bordered panel under a 25-pixel striped header, with its content
 * area starting below that header.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import game.GameView;

public final class TitleBar extends MenuScreen {

	public TitleBar() {
		super();
		setStyle((byte)1);
		contentX = screenX;
		contentY = screenY+25;
		contentWidth = screenWidth;
		contentHeight = screenHeight-25;
	}

	public final void paintMenu(Graphics g) {
		g.setFont(Theme.smallFont);
		int x = screenX;
		int y = screenY;
		g.setClip(x, y, screenWidth, screenHeight);
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, screenWidth, screenHeight);
		g.setColor(0x000000);
		g.drawRect(x, y, screenWidth - 1, screenHeight - 1);
		// header stripes
		int dy = y;
		g.setColor(0x59A9DE);
		g.fillRect(x, dy, screenWidth, 12);
		dy += 12;
		g.setColor(0x3296D4);
		g.fillRect(x, dy, screenWidth, 11);
		dy += 11;
		g.setColor(0x3F770A);
		g.fillRect(x, dy, screenWidth, 2);

	}

	public final void update() {
		// Hold actions 8, 99 and 98 clear slot 1 of GameState.screens, while handleInput clears it
		// on any input.
		if(GameView.instance.holdAction==8||GameView.instance.holdAction==99||GameView.instance.holdAction==98){
			GameState.screens[1] = null;
		}
		
	}

	public final void handleInput() {
		
		GameState.screens[1] = null;
		return ;

	}

	public final void paint(Graphics graphics) {
		super.paint(graphics);

	}


}
