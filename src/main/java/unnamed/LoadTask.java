/*
 * Submits a score for a level, setting the splash screen's result code to 2 while sending, then 0
 * on success or 1 on failure.
 */
package unnamed;

public final class LoadTask implements Runnable {
	private SplashScreen owner;
	private int score;
	private String level;

	public LoadTask(SplashScreen owner, int score, String level) {
		this.owner = owner;
		this.score = score;
		this.level = level;
	}

	public final void run() {
		owner.setResultCode((byte) 2);
		if (GameState.submitScore(score, level)) {
			owner.setResultCode((byte) 0);
		} else {
			owner.setResultCode((byte) 1);
		}
	}
}
