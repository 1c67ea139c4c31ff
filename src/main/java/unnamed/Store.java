/*
 * Plays one MIDI resource at a time, looping as asked, only while sound is on.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class Store {
	private Player player;
	private boolean soundOn;

	public final void setSoundOn(boolean flag) {
		soundOn = flag;
	}

	public final void play(String name, int loops) {
		// Stopping first keeps at most one player alive, even when sound is off.
		stop();
		if (!soundOn) {
			return;
		}
		try {
			InputStream in = getClass().getResourceAsStream(name);
			player = Manager.createPlayer(in, "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			stop();
		}
	}

	public final void stop() {
		if (player == null) {
			return;
		}
		try {
			// Stop failures are ignored so close and the reset still run.
			player.stop();
		} catch (Exception e) {
		}
		player.close();
		player = null;
	}
}
