package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

import unnamed.BombEffect;
import unnamed.Host;
import unnamed.PlayerSprite;
import unnamed.TileMap;

/**
 * Each item's effect, the map scrolling with the penguin, and the loss. Test level /map4.bin (gate 5):
 * row 13 holds, from the start at col 1, skates, cake, then col 7 a shield, col 8 a water gun, col 10 a box;
 * column 7 runs up to row 5; the one enemy is walled in at 1,13.
 */
public class ItemsTest {
	@Test
	public void skatesCakeShieldWaterGunScrollAndLoss() throws Exception {
		GameScreen s = Game.toMenu();
		// Opening gates 0 to 3 makes five gates open. RIGHT then wraps from the first gate to the
		// fifth, whose level is /map4.bin.
		for (int gate = 0; gate < 4; gate++) {
			s.saveData.unlockAndSave(gate);
		}
		Game.enter(0);
		Host.press(Host.RIGHT);
		Board b = Game.play();
		PlayerSprite p = Game.penguin();
		// The scroll checks below return to this starting 38.
		Game.until(() -> TileMap.cameraY == 38, 1000, "the view down at the start");

		int x0 = (Integer) Game.get(p, "tileX");
		int[] x = { x0 };
		Game.key(Host.RIGHT, true);
		// This keeps the first tileX that differs from x0. With skates, one frame moves 16 px, so
		// the value is x0 + 16.
		Game.until(() -> (x[0] = (Integer) Game.get(p, "tileX")) != x0, 1000, "a step");
		Game.key(Host.RIGHT, false);
		assertEquals("skates: 16 px a frame, not 8", x0 + 16, x[0]);
		Game.until(() -> p.getState() != 2, 1000, "the step's end");

		Game.step(Host.RIGHT); // cake
		Host.press(Host.FIRE);
		Game.step(Host.RIGHT);
		Host.press(Host.FIRE);
		Game.bombAt(b, "13,3");
		BombEffect second = Game.bombAt(b, "13,4"); // the cake's extra bomb: two at once
		Game.step(Host.RIGHT);
		Game.step(Host.RIGHT);
		// Both cake blasts must be over first, so that the only bomb that can hit the penguin is
		// the next one.
		Game.until(() -> !second.isActive(), 3000, "the cake's bombs gone");

		Game.step(Host.RIGHT); // shield, then stay on the bomb
		Host.press(Host.FIRE);
		// State 5 is the hit. The shield brings it back to 0 and play goes on (state 14).
		Game.until(() -> p.getState() == 5, 3000, "the hit");
		Game.until(() -> p.getState() == 0, 2000, "the shield saving the penguin");
		assertEquals(14, s.state);

		Game.step(Host.RIGHT); // water gun
		assertTrue("view scrolled right", TileMap.cameraX > 0);
		Host.press(Host.FIRE);
		BombEffect bomb = Game.bombAt(b, "13,8");
		// Left then up takes the penguin off row 13, out of the blast's line.
		Game.step(Host.LEFT);
		Game.step(Host.UP);
		Game.until(() -> bomb.getChainCells() != null, 3000, "the blast");
		Set<String> blast = new HashSet<>();
		for (Object c : (Vector<?>) bomb.getChainCells()) {
			blast.add(((int[]) c)[0] + "," + ((int[]) c)[1]);
		}
		assertTrue("water gun: the box two cells away is reached", blast.contains("13,10"));
		assertFalse("the blast stops at the box", blast.contains("13,11"));
		assertFalse("and at walls", blast.contains("12,8"));

		Game.walkTo(Host.UP, "5,7");
		assertEquals("view scrolled up", 20, TileMap.cameraY);
		Game.until(() -> !bomb.isActive(), 2000, "the blast's end");
		Game.walkTo(Host.DOWN, "13,7");
		assertEquals("view scrolled down", 38, TileMap.cameraY);
		Game.walkTo(Host.LEFT, "13,1");
		assertEquals("view scrolled left", 0, TileMap.cameraX);

		Host.press(Host.FIRE); // no shield left: the second hit ends the game
		Game.until(() -> s.state == 20, 5000, "the result");
		assertEquals("loss", 0, Game.get(s, "resultScore"));
		// Index 5 holds gate 6, and it stays 0 after a loss.
		assertEquals("no gate opened", 0, s.saveData.getLevelData()[5]);
		Host.press(Host.RIGHT_SOFT);
		assertEquals("gate map", 16, s.state);
	}
}
