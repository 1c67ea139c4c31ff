package unnamed;

final class LevelStartThread extends Thread {

	private GameContext session;

	LevelStartThread(GameContext sess) {
		this.session = sess;
	}

	public final void run() {
		String levelId = "0";
		ResourceInfo resource = GameState.loadLevel(GameContext.getLevelId(this.session),
				this.session.level.title.trim(), GameContext.targetName, levelId);
		GameState.hideLoading();
		if (resource == null) {
			return;
		}

		if ("0".equals(resource.image)) {
			GameState.currentLevelName = resource.name;
			GameState.resetLevel();
			GameState.currentLevelId = levelId;
			System.out.println("....................levelId:" + levelId);
			GameState.levelLoader.onInput(levelId);
		} else if ("3001".equals(resource.image)) {
			GameContext.setErrorMessage(this.session, resource.sound);
		} else {
			GameState.showError(resource.sound);
		}

	}
}
