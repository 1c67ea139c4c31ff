/*
 * Plays the first gate from a fresh start, where only gate 0 is open, so LEFT on the gate map
 * keeps it selected. The test walks, lays a bomb beside a box, steps out of its range, and reads
 * the blast's cells from the BombEffect once getChainCells is set. It then uses the pause menu,
 * which takes the arrow keys away from the penguin. It returns to the main menu through a confirm
 * banner and leaves through the exit screen, which asks the phone to open the server's address
 * once.
 */
package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.BombEffect;
import unnamed.Config;
import unnamed.Host;
import unnamed.MapObject;

/** The game's own first gate: gate map, loading, walking, a bomb, its blast, a box; then the pause menu. */
public class PlayTest {
	@Test
	public void gateWalkBombBlastBoxPauseThenLeave() throws Exception {
		GameScreen s = Game.toMenu();
		Game.enter(0);
		assertEquals("gate map", 16, s.state);
		Host.press(Host.LEFT);
		assertEquals("only the first gate is open", 0, Game.get(s, "selectedGate"));
		Host.press(Host.FIRE);
		assertEquals("loading", 13, s.state);
		Game.until(() -> s.state == 14, 3000, "play");
		Board b = Game.board();
		assertEquals("13,1", Game.cell());

		Host.press(Host.RIGHT);
		// One press starts a single step, and state 2 lasts while the step runs, so the cell is
		// read only after the step has ended.
		Game.until(() -> Game.penguin().getState() != 2, 1000, "the step's end");
		assertEquals("a press walks one tile", "13,2", Game.cell());
		Game.walkTo(Host.RIGHT, "13,4"); // held: keeps walking
		Host.press(Host.RIGHT);
		assertEquals("the box at 13,5 blocks", "13,4", Game.cell());

		Host.press(Host.FIRE);
		BombEffect bomb = Game.bombAt(b, "13,4");
		assertEquals("the bomb blocks its cell", -1, b.map.getMoveResult(13, 3, 1));
		Host.press(Host.LEFT);
		Host.press(Host.LEFT);
		assertEquals("13,2", Game.cell());
		Game.until(() -> bomb.getChainCells() != null, 3000, "the blast");
		Set<String> blast = new HashSet<>();
		for (Object c : (Vector<?>) bomb.getChainCells()) {
			blast.add(((int[]) c)[0] + "," + ((int[]) c)[1]);
		}
		// range 1: up and down are a pillar and a wall, left is free, right the box (broken)
		assertEquals(new HashSet<>(java.util.Arrays.asList("13,4", "13,3", "13,5")), blast);
		Game.until(() -> {
			MapObject t = b.map.tiles[13][5];
			// The wait ends on either outcome of the broken box: a pass result from 12 to 15 is
			// taken as an item left behind, and null as nothing left.
			return t == null || t.getPassResult() >= 12 && t.getPassResult() <= 15;
		}, 3000, "the box leaving an item or nothing");
		assertNotEquals("out of the blast, not hit", 5, Game.penguin().getState());

		Host.press(Host.LEFT_SOFT); // pause
		Host.press(Host.RIGHT);
		assertEquals("paused: arrows move the menu", "13,2", Game.cell());
		// Three DOWN presses from the first pause entry reach the sound entry. The four UP presses
		// further on bring the selection back from help to continue.
		for (int i = 0; i < 3; i++) {
			Host.press(Host.DOWN);
		}
		Host.press(Host.FIRE);
		assertEquals("sound", 7, s.state);
		Host.press(Host.LEFT_SOFT);
		assertEquals(14, s.state);
		assertTrue((Boolean) Game.get(Config.getStore(), "soundOn"));
		Host.press(Host.DOWN);
		Host.press(Host.FIRE);
		assertEquals("help", 4, s.state);
		Host.press(Host.RIGHT_SOFT);
		assertEquals(14, s.state);
		for (int i = 0; i < 4; i++) {
			Host.press(Host.UP);
		}
		Host.press(Host.FIRE); // continue
		Host.press(Host.RIGHT);
		Game.until(() -> "13,3".equals(Game.cell()), 1000, "walking after continue");
		Host.press(Host.LEFT_SOFT);
		Host.press(Host.UP); // wraps to the last entry: back to the main menu
		Host.press(Host.FIRE);
		// Selection 4 marks the confirm banner. Right soft clears it to -1 and play stays at state
		// 14, and the next two FIRE presses end on the main menu.
		assertEquals("confirm banner", 4, s.getSelection());
		Host.press(Host.RIGHT_SOFT);
		assertEquals(-1, s.getSelection());
		assertEquals(14, s.state);
		Host.press(Host.FIRE);
		Host.press(Host.FIRE);
		assertEquals("main menu", 3, s.state);

		Game.enter(7); // and out through the exit screen's address
		Host.press(Host.LEFT_SOFT);
		// The MIDlet's end is checked through the bridge instead of Host.ended, as in
		// MoreGamesTest, and exactly one request with the server's address must be recorded.
		Host.press(Host.LEFT_SOFT);
		assertTrue(Host.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet), 3000));
		assertEquals(java.util.Arrays.asList(Config.getInstance().getServerUrl()), Host.requests);
	}
}
