package com.valroto.lao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.Config;
import unnamed.Host;

/** The menu's "more games" asks the phone to open the server's address and ends the MIDlet. */
public class MoreGamesTest {
	@Test
	public void opensTheAddressAndEnds() throws Exception {
		// The community entries aside, index 3 is "more games".
		Game.toMenu();
		Game.enter(3);
		// openUrl calls notifyDestroyed four times: MicroEmulator's launcher goes too, so no Host.ended()
		assertTrue(Host.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet), 3000));
		// The only platform request is Config's server URL.
		assertEquals(Arrays.asList(Config.getInstance().getServerUrl()), Host.requests);
	}
}
