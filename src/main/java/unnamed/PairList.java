/*
 * Left selects tab 0 and right tab 1; the listener hears, with the held action as code, only when
 * the index actually changes.
 */
package unnamed;

import game.GameView;

/**
 * 两个标签并排的标签栏，左右键切换并通知页面
 */
public final class PairList extends ChallengeList {

	protected final void placeRows() {
	}

	public final void update() {
		int index = selectedIndex;
		if (GameView.holdAction == 2) {
			select(0);
		} else if (GameView.holdAction == 5) {
			select(1);
		}
		if (selectedIndex != index && listener != null) {
			listener.onEvent(this, GameView.holdAction);
		}
	}
}
