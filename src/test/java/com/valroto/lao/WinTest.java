package com.valroto.lao;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.Host;

/**
 * The gate map between open gates, and a win on the sixth gate (test level /map5.bin: the one enemy
 * is shut in at 13,1 and its one way out, 13,2, is where the penguin starts and lays its bomb).
 */
public class WinTest {
	@Test
	public void winOnTheSixthGateIsSavedAndTheMapStopsThere() throws Exception {
		GameScreen s = Game.toMenu();
		for (int gate = 0; gate < 5; gate++) {
			s.saveData.unlockAndSave(gate); // gates 1 to 6 open, as after five wins
		}
		Game.enter(0);
		Host.press(Host.RIGHT);
		assertEquals("right: from the first gate back to the sixth", 5, Game.get(s, "selectedGate"));
		// Up and down move between gates too: up goes to the first gate, down back to the sixth.
		Host.press(Host.UP);
		assertEquals(0, Game.get(s, "selectedGate"));
		Host.press(Host.DOWN);

		Game.key('5', true); // held from the gate map through loading: a bomb in play's first frame
		Game.until(() -> s.state == 14 && Game.board().bombs.size() > 0, 5000, "play and a bomb");
		Game.key('5', false);
		Game.bombAt(Game.board(), "13,2");
		// Walking to 13,6 leaves the blast. The enemy shut in behind the bomb is hit, and the
		// level is won.
		Game.walkTo(Host.RIGHT, "13,6");
		Game.until(() -> s.state == 20, 6000, "the result");
		assertEquals("win", 2, Game.get(s, "resultScore"));
		Game.set(SaveStore.class, "instance", null); // as after a restart: read from the record store
		// Index 6 is the seventh gate, and it becomes 1 once the sixth is won.
		assertEquals("the next gate is open", 1, SaveStore.getInstance().getLevelData()[6]);

		Host.press(Host.LEFT_SOFT);
		assertEquals("gate map", 16, s.state);
		// The map shows six gates even though the save has the seventh open.
		assertEquals("six gates, no seventh", 6, Game.get(s, "passedCount"));
		Host.press(Host.LEFT);
		assertEquals(0, Game.get(s, "selectedGate"));
	}
}
