/*
 * Ends the whole application through the MIDlet held by Config.
 */
package unnamed;

public final class AppExit {

	public static void exit() {
		Config.getInstance().getMidlet().notifyDestroyed();
	}
}
