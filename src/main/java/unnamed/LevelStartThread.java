/*
 * Background thread that asks GameState to launch a challenge for the session's level against
 * GameContext.targetName, then hides the loading indicator and acts on the response code.
 */
package unnamed;

final class LevelStartThread extends Thread {

	private GameContext session;

	LevelStartThread(GameContext sess) {
		this.session = sess;
	}

	public final void run() {
		String levelId = "0";
		ResourceInfo resource = GameState.launchChallenge(GameContext.getLevelId(this.session),
				this.session.level.title.trim(), GameContext.targetName, levelId);
		GameState.hideLoading();
		if (resource == null) {
			return;
		}

		// Code "0" starts level "0"; "3001" puts the message on the session; any other code shows
		// it as an error.
		if ("0".equals(resource.code)) {
			GameState.currentLevelName = resource.name;
			GameState.resetLevel();
			GameState.currentLevelId = levelId;
			System.out.println("....................levelId:" + levelId);
			GameState.levelLoader.onInput(levelId);
		} else if ("3001".equals(resource.code)) {
			GameContext.setErrorMessage(this.session, resource.message);
		} else {
			GameState.showError(resource.message);
		}

	}
}
