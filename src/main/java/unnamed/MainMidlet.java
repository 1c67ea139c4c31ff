/*
 * Entry MIDlet. It sets the GameState startup flags, makes a new GameState the view's current
 * screen, records itself as GameState.midlet, then starts the game loop thread.
 */
package unnamed;

import game.GameView;
import game.MyMidlet;

public class MainMidlet extends MyMidlet {
	
	private GameState gameState;

	public MainMidlet() {
		GameState.loaded = false;
		GameState.firstStart = true;
		GameState.standalone = true;
		
		gameState = new GameState();
		GameView.setCurrentScreen(gameState);
		GameState.midlet = this;
		new Thread(canvas).start();
		
	}
}
