/*
 * Each tick runs update. It then applies pendingState once through enterState before storing it as
 * currentState, and idleTicks counts the ticks since the last switch.
 */
package game;

/**
 * 屏幕基类：每帧先调用 update()，再处理待进入的状态。
 */

public abstract class Screen {

	public abstract void update();

	public abstract void enterState(int state );
	/**
	 * 每帧调用一次。 */
	public void tick() {
		update();

		if (pendingState != -1) {
			int nextStoryId = pendingState;
			pendingState = -1;
			enterState(nextStoryId);
			currentState = nextStoryId;
			System.currentTimeMillis();
			// 进入新状态时重置计数
			idleTicks = 0;

		} else {
			idleTicks++;
		}
	}
	public int currentState;
	/**
	 * -1 means no switch is queued; any other value is consumed on the next tick.
	 */
	public int pendingState = -1;
	public int idleTicks;
}
