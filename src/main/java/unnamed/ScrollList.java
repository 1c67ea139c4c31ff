package unnamed;

import game.GameView;

/**
 * 行为 TextAreaListItem 的列表：当前行的文本块接受左右键
 */
public final class ScrollList extends ChallengeList {

	public final void update() {
		ItemContainer box = textOf(getSelectedItem());
		if (box != null) {
			box.active = false;
		}
		super.update();
		box = textOf(getSelectedItem());
		if (box != null) {
			box.active = true;
			if (box.selectedIndex < 0) {
				box.selectFirst();
			}
			if (GameView.holdAction == 2) {
				box.selectedIndex--;
				box.updateSelection();
			} else if (GameView.holdAction == 5) {
				box.selectedIndex++;
				box.updateSelection();
			}
		}
	}

	private static ItemContainer textOf(BaseItem item) {
		if (item instanceof TextAreaListItem) {
			return ((TextAreaListItem) item).text2;
		}
		return null;
	}
}
