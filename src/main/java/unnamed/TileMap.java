/*
 * Builds and runs one stage's tile grid. loadMap reads a numeric map resource, prerenders a
 * background, turns cell codes into tiles, the player's start and extra sprites, and sets the
 * shared static camera. updateMap makes the camera follow the player, clamps it, and updates or
 * drops tiles and sprites; drawMap and drawSprites paint the result. tiles and sprites stay null
 * until loadMap runs, so it must come before any draw, update or query.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
	/**
	 * Map size in pixels at 22 per cell, recomputed by loadMap.
	 */
	private static int mapPixelWidth = 2700;
	private static int mapPixelHeight = 2000;

	private static int viewWidth = Config.getInstance().getWidth();
	private static int viewHeight = Config.getInstance().getHeight()
			- ImageUtil.loadImage("/bt.png").getHeight();
	private static int hudHeight = ImageUtil.loadImage("/zhuangt.png").getHeight();
	/**
	 * Static and public, so the camera is shared; it holds the map pixel at the view's top-left
	 * corner, since the background is drawn at its negation.
	 */
	public static int cameraX = 0;
	public static int cameraY = 0;
	private int scrollSpeed = 150;
	/**
	 * Both bounds are half the view width, so the camera keeps the player horizontally centred.
	 */
	private int leftBound = TileMap.viewWidth / 2;
	private int rightBound = TileMap.viewWidth / 2;
	private int focusY = TileMap.viewHeight / 2;
	private static int stageIndex = 0;
	private PlayerSprite player = null;
	public Vector sprites = null;
	private Image background = null;

	public MapObject[][] tiles;

	public TileMap(PlayerSprite player) {
		this.player = player;
		readMapData(0);
	}

	public final void loadMap(int stage) {
		cameraX = 0;
		cameraY = 0;
		stageIndex = stage;
		int[][] mapData = readMapData(stage);
		// A 30-column, 20-row map gives 660 by 440 pixels.
		mapPixelWidth = 22 * mapData[0].length;
		mapPixelHeight = 22 * mapData.length;
		viewWidth = Config.getInstance().getWidth();
		viewHeight = Config.getInstance().getHeight()
				- ImageUtil.loadImage("/bt.png").getHeight();
		viewWidth = (viewWidth > mapPixelWidth) ? mapPixelWidth : viewWidth;
		//绘制背景
		background = Image.createImage(mapPixelWidth, mapPixelHeight);
		int offsetX = 0, offsetY = 0;
		Image bgBlock = ImageUtil.loadImage(new StringBuffer("/mapbg").append(
				stageIndex >> 1).append(".png").toString());
		int blockW = bgBlock.getWidth();
		int blockH = bgBlock.getHeight();
		Graphics g = background.getGraphics();
		// One extra block per row and column covers the remainder: a 440-pixel map with 100-pixel
		// blocks needs 4.4, so 5 are drawn.
		for (int i = 0; i < mapPixelHeight / blockH + 1; i++) {
			for (int j = 0; j < mapPixelWidth / blockW + 1; j++) {
				ImageUtil.drawImage(g, bgBlock, offsetX, offsetY, 0);
				offsetX = offsetX + blockW;
			}
			offsetX = 0;
			offsetY = offsetY + blockH;
		}
		// Stage 2 bakes an alternating b3/b2 column at cell 7 and a row at cell 6; stage 3 bakes
		// columns 6 to 8, with column 7 in opposite phase.
		switch (stage) {
		case 2:
			for (int f = 0; f < mapData.length; f++) {
				if (f % 2 == 0)
					ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b3.png"), 154, f * 22,
							0);
				else
					ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b2.png"), 154, f * 22,
							0);
			}
			for (int f = 0; f < mapData[0].length; f++) {
				if (f % 2 == 0)
					ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b3.png"), f * 22, 132,
							0);
				else
					ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b2.png"), f * 22, 132,
							0);
			}
			break;
		case 3:
			for (int col = 6; col < 9; col++) {
				for (int row = 0; row < mapData.length; row++) {

					if (col == 7) {
						if (row % 2 == 0)
							ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b3.png"),
									col * 22, row * 22, 0);
						else
							ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b2.png"),
									col * 22, row * 22, 0);
					} else {
						if (row % 2 == 1)
							ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b3.png"),
									col * 22, row * 22, 0);
						else
							ImageUtil.drawImage(g, ImageUtil.loadImage("/map1/b2.png"),
									col * 22, row * 22, 0);
					}
				}
			}
			break;
		}

		if (sprites == null) {
			sprites = new Vector(2);
		} else {
			sprites.removeAllElements();
		}

		tiles = new MapObject[mapData.length][mapData[0].length];
		for (int r = 0; r < tiles.length; r++) {
			for (int c = 0; c < tiles[0].length; c++) {
				// A code of 0 or below leaves the cell empty, and 3 to 6 become MapProp. A 7
				// places the player and an 8 adds a sprite, neither leaving a tile. Any other
				// positive code becomes MapBackground.
				short data = (short) mapData[r][c];
				if (data > 0) {
					boolean property = (data == 3) || (data == 4)
							|| (data == 5) || (data == 6);
					if (property) {
						tiles[r][c] = new MapProp(r, c, data);
					} else if (data == 7) {
						// Cell centre: row 2, column 3 gives (77, 55); both camera values are
						// still 0 here.
						player.setPosition(c * 22 + 11 + cameraX, r * 22 + 11 + cameraY);
					} else if (data == 8) { 
						PlayerSprite mob = new PlayerSprite(
								player.map, 1);
						mob.setPosition(c * 22 + 11 + cameraX, r * 22 + 11  + cameraY);
						sprites.addElement(mob);
					} else {
						tiles[r][c] = new MapBackground(r, c, data);
					}
				}
			}
		}
		// A map shorter than the view is bottom-aligned: a 220-pixel map in a 280-pixel view gives
		// cameraY -60, and setting viewHeight to the map height turns off vertical scrolling in
		// updateMap.
		if (TileMap.viewHeight > TileMap.mapPixelHeight) {
			TileMap.cameraY = TileMap.mapPixelHeight - TileMap.viewHeight;
			TileMap.viewHeight = TileMap.mapPixelHeight;
		} else {
			TileMap.cameraY = 0;
		}
		TileMap.cameraX = 0;
	}

	/**
	 * Parses rows split on "{" and "," into ints. The column count comes from the first row, so a
	 * shorter row throws ArrayIndexOutOfBoundsException and a non-numeric entry throws
	 * NumberFormatException.
	 */
	private static int[][] readMapData(int index) {
		String dataFile = new StringBuffer().append("/map").append(index)
				.append(".bin").toString();
		String mapStr = "";
		try {
			mapStr = new String(ImageUtil.readResource(dataFile), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mapStr = ImageUtil.replace(mapStr, "},", "", false);
		mapStr = ImageUtil.replace(mapStr, "\r\n", "", false);
		String[] tmp = ImageUtil.split(mapStr, "{");
		String[][] tempStringIndex = new String[tmp.length][];
		for (int i = 0; i < tmp.length; i++) {
			tempStringIndex[i] = ImageUtil.split(tmp[i], ",");
		}
		int[][] mapData = new int[tempStringIndex.length][tempStringIndex[0].length];
		for (int i = 0; i < tempStringIndex.length; i++) {
			for (int j = 0; j < tempStringIndex[0].length; j++) {
				mapData[i][j] = Integer.parseInt(tempStringIndex[i][j].trim());
			}
		}
		return mapData;
	}

	public final void drawMap(Graphics g) {
		ImageUtil.drawImage(g, background, -cameraX, -cameraY, 0);
		for (int i = 0; i < tiles.length; i++) {
			for (int k = 0; k < tiles[0].length; k++) {
				if (tiles[i][k] != null) {
					tiles[i][k].draw(g);
				}
			}
		}
	}

	public final void drawSprites(Graphics g) {
		PlayerSprite spr = null;
		for (Enumeration en = this.sprites.elements(); en.hasMoreElements();) {
			spr = (PlayerSprite) en.nextElement();
			spr.render(g);
		}
	}

	public final void updateMap() {
		int dlx = 0;
		int dly = 0;
		// The camera moves by the player's distance from the centre, at most scrollSpeed: screen x
		// 200 with bound 120 moves it 80 to the right.
		if (player.getScreenX() > leftBound) {
			dlx = player.getScreenX() - leftBound;
			if (dlx != 0) {
				if (dlx > scrollSpeed) {
					dlx = scrollSpeed;
				}
				TileMap.cameraX = TileMap.cameraX + dlx;
			}
		}
		if (player.getScreenX() < rightBound) {
			dlx = rightBound - player.getScreenX();
			if (dlx != 0) {
				if (dlx > scrollSpeed) {
					dlx = scrollSpeed;
				}
				TileMap.cameraX = TileMap.cameraX - dlx;
			}
		}
		// Runs only when the map height differs from viewHeight; steps down are capped at
		// scrollSpeed.
		if (mapPixelHeight != viewHeight) {
			if (focusY > 0) {
				if (player.getScreenY() != focusY) {
					dly = player.getScreenY() - focusY;
					if (dly != 0) {
						if (dly > scrollSpeed) {
							dly = scrollSpeed;
						}
						TileMap.cameraY = TileMap.cameraY + dly;
					}
				}
			}
		}
		// The hudHeight floor is applied last, so it wins when it conflicts with the bottom limit.
		if (TileMap.cameraX < 0) {
			TileMap.cameraX = 0;
		}
		if (TileMap.cameraX > mapPixelWidth - viewWidth) {
			TileMap.cameraX = mapPixelWidth - viewWidth;
		}
		if (mapPixelHeight != viewHeight) {
			if (TileMap.cameraY > mapPixelHeight - viewHeight) {
				TileMap.cameraY = mapPixelHeight - viewHeight;
			}
			if (TileMap.cameraY < hudHeight) {
				TileMap.cameraY = hudHeight;
			}
		}
		// Tiles marked inactive are nulled on the next update and are no longer drawn.
		for (int i = 0; i < tiles.length; i++) {
			for (int j = 0; j < tiles[0].length; j++) {
				if (tiles[i][j] != null) {
					if (!tiles[i][j].isActive()) {
						tiles[i][j] = null;
					} else {
						tiles[i][j].update();
					}
				}
			}
		}
		PlayerSprite spr = null;
		for (int k = 0; k < sprites.size(); k++) {
			spr = (PlayerSprite) sprites.elementAt(k);
			// Sprites in state 6 are removed; k-- keeps the next element from being skipped.
			if (spr.getState() == 6) {
				sprites.removeElementAt(k--);
			} else {
				spr.update();
				spr.updateAI();
			}
		}
	}

	/**
	 * Directions are 0 left, 1 right, 2 down and 3 up. Returns -1 outside the grid or for an
	 * impassable tile, 1 for an empty cell, otherwise the tile's getPassResult.
	 */
	public final int getMoveResult(int r, int c, int direction) {
		switch (direction) {
		case 0:
			c--;
			break;
		case 1:
			c++;
			break;
		case 2:
			r++;
			break;
		case 3:
			r--;
			break;
		}
		if ((((r >= 0) && (r < tiles.length))) && ((c >= 0))
				&& ((c < tiles[0].length))) {
			if (tiles[r][c] == null) {
				return 1;
			}
			if (!tiles[r][c].isPassable()) {
				return -1;
			}
			return tiles[r][c].getPassResult();
		}
		return -1;
	}

	/**
	 * No bounds or null check is made, so the target cell must hold a tile.
	 */
	public final void deactivateTile(int r, int c, int direction) {
		switch (direction) {
		case 0:
			c--;
			break;
		case 1:
			c++;
			break;
		case 2:
			r++;
			break;
		case 3:
			r--;
			break;
		}
		tiles[r][c].setActive(false);
	}

	public final boolean isInside(int monsterRow, int monsterCol) {
		return ((monsterRow >= 0) && (monsterRow < tiles.length))
				&& ((monsterCol >= 0)) && ((monsterCol < tiles[0].length));
	}

	public final void placeWall(int monsterRow, int monsterCol) {
		tiles[monsterRow][monsterCol] = new MapBackground(monsterRow,
				monsterCol, (short) 11);
	}

	/**
	 * Returns 1 for an empty cell, 0 for a triggerable tile, and -1 for any other tile or a cell
	 * outside the grid.
	 */
	public final int getPassability(int playerRow, int playerCol) {
		if (((playerRow >= 0) && (playerRow < tiles.length))
				&& ((playerCol >= 0)) && ((playerCol < tiles[0].length))) {
			if (tiles[playerRow][playerCol] == null) {
				return 1;
			}
			if ((tiles[playerRow][playerCol] != null)
					&& (tiles[playerRow][playerCol].isTriggerable())) {
				return 0;
			}
			return -1;
		}
		return -1;
	}

	public final void activateTile(int playerRow, int playerCol) {
		if (((playerRow >= 0) && (playerRow < tiles.length))
				&& ((playerCol >= 0)) && ((playerCol < tiles[0].length))) {
			if (tiles[playerRow][playerCol] == null)
				return;
			if ((tiles[playerRow][playerCol] != null)
					&& (tiles[playerRow][playerCol].isTriggerable())) {
				tiles[playerRow][playerCol].trigger();
			}
			return;
		}
		return;
	}

	/**
	 * Stages 0 and 1 give 0, and stages 2 and 3 give 1, matching the background chosen in loadMap.
	 */
	public static int getStageGroup() {
		return stageIndex >> 1;
	}
}
