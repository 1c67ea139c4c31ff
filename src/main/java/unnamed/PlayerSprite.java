/*
 * A grid-based bomber character whose position is kept in pixels, with tiles 22 pixels square.
 * tryMove asks the board what stepping in a direction yields, collects any item found and queues a
 * one-tile move; update then advances that move a step per tick and runs the state animations.
 * Items live in four {value, timer} slots for ids 12..15, created only by setPosition, so it must
 * run before update, tryMove, createBomb or painting items. updateAI drives a computer player by
 * random rolls through the same calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerSprite implements Renderable {
	private int spriteType = 2;
	private int moveX = 0;
	private int moveY = 0;
	private byte state = -1;
	private int bombRange = 1;
	private Image sheet = null;
	private int frameWidth = 0;
	private int frameHeight = 0;
	private int tileX = 0;
	private int tileY = 0;
	private int frame = 0;
	/**
	 * Only entries 2 and 3 are set, to half the frame width and two thirds of the frame height of
	 * the sheet loaded by setType(2).
	 */
	private int[] anchors = new int[4];
	private int stepSize = 8;
	private boolean spawnReady = true;
	// animation frame indices per state
	private static int[][] frameTable = {
			{ 1 },
			{ 0, 0, 0, 0, 0, 0 },
			{ 0, 1, 2 },
			{ 0 },
			{ 0, 1, 2 },
			{ 0, 1, 0, 1, 0, 1, 0, 1 }
	};
	private byte flip = 0;
	com.valroto.lao.Board map = null;
	// item slots 12..15, each {value, timer}
	private int[][] timers = null;
	private int roleId = 0;// 当前角色ID：0=角色1，1=角色2

	// row/column offsets per direction: left, right, down, up
	private static int[][] dirOffsets = { { 0, -1 }, { 0, 1 }, { 1, 0 },
			{ -1, 0 } };

	public PlayerSprite(com.valroto.lao.Board mapgridmap, int roleId) {
		this.roleId = roleId;
		this.map = mapgridmap;
		setState((byte) 0);
		setType(2);
		this.bombRange = (roleId == 1 ? 2 : 1);
		// Role 1 starts with a blast range of 2, other roles with 1.
		this.anchors[2] = this.frameWidth / 2;
		this.anchors[3] = (this.frameHeight << 1) / 3;
	}

	public void setPosition(int x, int y) {
		tileX = x;
		tileY = y;
		moveX = 0;
		moveY = 0;
		timers = new int[4][2];
		spawnReady = true;// 可以放置下一个炸弹
		setState((byte) 0);
	}

	public final int getScreenX() {
		// Converts world pixels to screen pixels by subtracting the camera offset, with x shifted
		// by one pixel.
		return tileX - TileMap.cameraX + 1;
	}

	public final int getScreenY() {
		return tileY - TileMap.cameraY;
	}

	public void render(Graphics g) {
		Image temp = null;
		switch (state) {
		case 0:// standing
			// Standing draws column 1 of the sheet, the same column listed in frameTable[0].
			ImageUtil.drawRegion(g, sheet, frameWidth, 0, frameWidth,
					frameHeight, flip, getScreenX(), getScreenY() + 2,
					Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case 2:// walking
			ImageUtil.drawRegion(g, sheet, frameWidth
					* frameTable[state][frame], 0, frameWidth,
					frameHeight, flip, getScreenX(), getScreenY() + 2,
					Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case 3:// dying
			if (roleId == 0) {
				temp = ImageUtil.loadImage("/role/die1.png");
			} else {
				temp = ImageUtil.loadImage("/role/die.png");
			}
			// Dying draws the image two pixels higher each frame, up to 18 pixels by frame 9.
			ImageUtil.drawImage(g, temp, getScreenX(), getScreenY()
					- (frame << 1), Graphics.HCENTER | Graphics.BOTTOM);
			break;
		case 5:// hit by a bomb
		{
			if (roleId == 0) {
				temp = ImageUtil.loadImage("/role/bomb1.png");
			} else {
				temp = ImageUtil.loadImage("/role/bomb.png");
			}
			// The hit image holds two frames side by side, and frame % 2 picks which half to draw.
			int w = temp.getWidth() / 2, h = temp.getHeight();
			ImageUtil.drawRegion(g, temp, frameTable[state][frame
					% 2]
					* w, 0, w, h, 0, getScreenX(), getScreenY() + 2,
					Graphics.HCENTER | Graphics.BOTTOM);
		}

			break;
		default:
			ImageUtil.drawRegion(g, sheet, 0, 0, frameWidth,
					frameHeight, flip, getScreenX(), getScreenY() + 2,
					Graphics.HCENTER | Graphics.BOTTOM);
			break;
		}
	}

	public void update() {
		int realSpeed = this.stepSize;
		// Slot 13 is {active, ticks}: the ticks count down from 100, and the step size doubles
		// while the slot is active.
		if (getCooldown(13)[0] == 1) {// speed item
			getCooldown(13)[1]--;
			if (getCooldown(13)[1] == 0) {
				getCooldown(13)[0] = 0;
			}
			realSpeed = this.stepSize << 1;
		}
		// Slot 14 keeps a budget in [1] and a range bonus in [0], and the bonus is also what the
		// budget loses each tick. One pickup gives {1,60}, then 59 with bonus 6, 53 and 6, 47 and
		// 5, and the bonus drops to 1 under 10.
		if (getCooldown(14)[1] > 0) {// temporary
			getCooldown(14)[1] = getCooldown(14)[1]
					- getCooldown(14)[0];
			if (getCooldown(14)[1] < 0) {
				getCooldown(14)[1] = 0;
				getCooldown(14)[0] = 0;
			} else {
				if (getCooldown(14)[1] < 10) {
					getCooldown(14)[0] = 1;
				} else {
					getCooldown(14)[0] = getCooldown(14)[1]
							/ 10 + 1;
				}
			}
		}
		// moveX and moveY hold the pixels still to travel. Each tick covers up to realSpeed; with
		// 22 to go at speed 8 that is 8, 8, then 6, after which the sprite stands.
		if (this.state == 2) {
			if (this.moveX > 0) {
				if (moveX > realSpeed) {
					this.tileX = this.tileX + realSpeed;
					this.moveX = this.moveX - realSpeed;
				} else {
					this.tileX = this.tileX + this.moveX;
					this.moveX = 0;
					this.setState((byte) 0);
				}
			} else if (this.moveX < 0) {
				if (-moveX > realSpeed) {
					this.tileX = this.tileX - realSpeed;
					this.moveX = this.moveX + realSpeed;
				} else {
					this.tileX = this.tileX + this.moveX;
					this.moveX = 0;
					this.setState((byte) 0);
				}
			} else if (this.moveY > 0) {
				if (moveY > realSpeed) {
					this.tileY = this.tileY + realSpeed;
					this.moveY = this.moveY - realSpeed;
				} else {
					this.tileY = this.tileY + this.moveY;
					this.moveX = 0;
					this.setState((byte) 0);
				}
			} else if (this.moveY < 0) {
				if (-moveY > realSpeed) {
					this.tileY = this.tileY - realSpeed;
					this.moveY = this.moveY + realSpeed;
				} else {
					this.tileY = this.tileY + this.moveY;
					this.moveY = 0;
					this.setState((byte) 0);
				}
			}
		}
		// update by state
		switch (this.state) {
		case 2:
			if (++this.frame == frameTable[this.state].length) {
				this.frame = 0;
			}
			break;

		case 3:
			// Dying lasts ten ticks and then switches to state 6.
			if (++this.frame == 10) {
				setState((byte) 6);
			}
			break;
		case 5:
			// After the 8 hit frames, role 1 always dies, while other roles spend an extra-life
			// slot to stand again if they hold one.
			if (++this.frame == frameTable[this.state].length) {
				this.frame = 0;
				if (roleId == 1) {
					setState((byte) 3);
				} else {
					if (getCooldown(15)[0] > 0) {// 复活一次
						getCooldown(15)[0] = 0;
						setState((byte) 0);
					} else {
						setState((byte) 3);
					}
				}
			}
			break;
		}
	}

	
	
	public boolean tryMove(int direction) {
		// The facing changes even when the move is then refused.
		this.setType(direction);
		if (this.state == 3
				|| this.state == 1
				|| this.state == 6
				|| this.state == 5
				|| this.state == 4
				|| this.state == 3
				|| this.state == 7) {
			return false;
		}
		if (moveX != 0 || moveY != 0) {
			return false;
		}
		int result;
		// Row and column come from the pixel position divided by 22. A result of -1 blocks the
		// move, 12..15 are items collected and removed from the board, and other values simply
		// allow the step.
		if ((result = map.map.getMoveResult(tileY / 22,
				tileX / 22, direction)) != -1) {
			if (0 >= result) {

			} else
			if (12 == result) {// extra bomb
				getCooldown(12)[0]++;// 炸弹数量+1
				// 清除
				this.map.map.deactivateTile(
						tileY / 22,
						tileX / 22, direction);

			} else if (13 == result) {// speed boost
				getCooldown(13)[0] = 1;
				getCooldown(13)[1] = 100;
				this.map.map.deactivateTile(
						tileY / 22,
						tileX / 22, direction);
			} else if (14 == result) {// timed boost
				getCooldown(14)[0]++;
				getCooldown(14)[1] = getCooldown(14)[1] + 60;
				this.map.map.deactivateTile(
						tileY / 22,
						tileX / 22, direction);
			} else if (15 == result) {// extra life
				getCooldown(15)[0] = 1;
				this.map.map.deactivateTile(
						tileY / 22,
						tileX / 22, direction);

			}
			if (this.state != 2) {
				this.setState((byte) 2);
			}
			// The directions match dirOffsets: 0 left, 1 right, 2 down, 3 up, each queuing exactly
			// one tile of travel.
			switch (direction) {
			case 0:
				this.moveX = -22;
				break;
			case 1:

				this.moveX = 22;
				break;
			case 2:
				this.flip = 0;
				this.moveY = 22;
				break;
			case 3:

				this.moveY = -22;
				break;
			}

			return true;
		}
		return false;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte newState) {
		// Returning early keeps repeated calls with the same state from restarting the animation
		// frame.
		if (this.state == newState) {
			return;
		}
		this.state = newState;
		switch (newState) {
		case 0:
			moveX = 0;
			moveY = 0;
			break;
		case 3:
			moveX = 0;
			moveY = 0;
			break;
		}
		this.frame = 0;
	}

	public int getType() {
		return this.spriteType;
	}

	private void setType(int type) {

		this.spriteType = type;
		this.flip = 0;
		switch (type) {
		// Each sheet holds three frames in a row; left reuses the right-facing sheet, mirrored.
		case 0:
			this.sheet = ImageUtil
					.loadImage("/role/r" + roleId + "1.png");
			this.frameWidth = sheet.getWidth() / 3;
			this.frameHeight = sheet.getHeight();
			this.flip = Sprite.TRANS_MIRROR;
			break;
		case 1:
			this.sheet = ImageUtil
					.loadImage("/role/r" + roleId + "1.png");
			this.frameWidth = sheet.getWidth() / 3;
			this.frameHeight = sheet.getHeight();
			break;
		case 2:
			this.sheet = ImageUtil
					.loadImage("/role/r" + roleId + "2.png");
			this.frameWidth = sheet.getWidth() / 3;
			this.frameHeight = sheet.getHeight();
			break;
		case 3:
			this.sheet = ImageUtil
					.loadImage("/role/r" + roleId + "0.png");
			this.frameWidth = sheet.getWidth() / 3;
			this.frameHeight = sheet.getHeight();
			break;
		}
	}

	public BombEffect createBomb() {
		// Extra bombs from slot 12 are used before the one base bomb, which is unavailable again
		// until resetBombSlot.
		if (getCooldown(12)[0] > 0) {// 拥有
			getCooldown(12)[0]--;
			return new BombEffect(this,
					roleId);
		} else if (spawnReady) {
			spawnReady = false;
			return new BombEffect(this,
					this.roleId);
		}
		return null;
	}

	public int getTileCol() {
		return tileX / 22;
	}

	public int getTileRow() {
		return tileY / 22;
	}

	public int getBombRange() {
		// The base range plus the current slot 14 bonus.
		return bombRange + getCooldown(14)[0];
	}

	public void paintItems(Graphics g) {
		// prop.png is a 4 by 2 grid: the top row draws a slot that is held, the bottom row one
		// that is empty. Icons run along the bottom edge, starting 10 pixels right of bt.png's
		// width.
		Image temp = ImageUtil.loadImage("/prop.png");
		int w = temp.getWidth() / 4;
		int h = temp.getHeight() / 2;

		int dx = ImageUtil.loadImage("/bt.png")
				.getWidth() + 10;
		int dy = Config.getInstance().getHeight() - 1;
		for (int i = 0; i < 4; i++) {
			if (getCooldown(12 + i)[0] != 0) {
				ImageUtil.drawRegion(g, temp, w * i, 0, w, h, 0, dx, dy,
						Graphics.BOTTOM | Graphics.LEFT);
			} else {
				ImageUtil.drawRegion(g, temp, w * i, h, w, h, 0, dx, dy,
						Graphics.BOTTOM | Graphics.LEFT);
			}

			dx += w + 10;
		}

	}

	private int[] getCooldown(int index) {
		// Ids 12..15 map to rows 0..3; any other id throws ArrayIndexOutOfBoundsException.
		return this.timers[index - 12];
	}

	public void resetBombSlot() {
		if (!this.spawnReady) {
			this.spawnReady = true;
		}
		// State 7 follows a bomb placed by updateAI and blocks movement until this call.
		if (this.state == 7) {
			this.setState((byte) 0);
		}
	}

	// random roll 0..29: 0~1 place a bomb, 2~9 try to move, 10~29 idle;
	// when standing on a bomb, try to step away instead
	public void updateAI() {
		BombEffect bomb;
		switch (this.state) {
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			return;
		}
		if (moveX != 0 || moveY != 0) {
			return;
		}
		int ii = ImageUtil
				.randomInt(0, 30);
		int mapTileRow = this.getTileRow();
		int mapTileCol = this.getTileCol();

		if (map.isBombAt(mapTileRow, mapTileCol)) {
			for (int t = 0; t < 4; t++) {
				// Each neighbour offset is applied and then undone, so the row and column are back
				// on the player's own tile before the next direction is tried.
				mapTileRow += dirOffsets[t][0];
				mapTileCol += dirOffsets[t][1];
				if (this.map.map.isInside(mapTileRow,
						mapTileCol)
						&& !map.isBombAt(mapTileRow, mapTileCol)) {
					if (this.map.map.getMoveResult(
							this.getTileRow(), this.getTileCol(),
							t) == 1) {
						this.tryMove(t);
						return;
					}
					mapTileRow -= dirOffsets[t][0];
					mapTileCol -= dirOffsets[t][1];
				} else {
					mapTileRow -= dirOffsets[t][0];
					mapTileCol -= dirOffsets[t][1];
				}
			}
			int dir = ImageUtil
					.randomInt(0, 3);
			if (this.map.map.getMoveResult(
					this.getTileRow(), this.getTileCol(), dir) == 1) {
				this.tryMove(dir);
			}
			return;
		} else {
			if (ii < 2) {// 0~1
				if ((bomb = this.createBomb()) != null) {
					// The bomb's tile is marked on the grid and the bomb is added to the board's
					// list, and state 7 then holds the sprite until resetBombSlot.
					this.map.map.placeWall(getTileRow(),
							getTileCol());
					this.map.bombs.addElement(bomb);
					this.setState((byte) 7);
					return;
				}
			} else if (ii < 10) {// 2~9
				// The roll also picks the direction, e.g. 7 % 4 gives 3, up.
				int co = ii % 4;
				if (this.map.map.getMoveResult(
						this.getTileRow(), this.getTileCol(), co) == 1) {
					int ii2 = mapTileRow + dirOffsets[co][0];
					int jj2 = mapTileCol + dirOffsets[co][1];
					boolean bb = map.isBombAt(ii2, jj2);
					if (!bb) {
						this.tryMove(co);
					}
				}

			}

		}

	}
}
