/*
 * Base for objects fixed at a tile row and column; subclasses paint and update, while the type
 * code decides passability and triggering, and only active objects are drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MapObject
{
	protected int type;
	protected int timer = -1;
	protected int ticks = -1;
	protected boolean visible = false;
	private boolean active = true;
	private int row;
	private int col;

	public MapObject(int row, int col, short type)
	{
		this.row = row;
		this.col = col;
		this.type = type;
	}

	public final void setType(int type)
	{
		this.type = type;
	}

	public final void setVisible(boolean flag)
	{
		visible = flag;
		// Hiding also deactivates, so draw skips the object.
		active = flag;
	}

	public final void setActive(boolean flag)
	{
		active = flag;
	}

	public final boolean isActive()
	{
		return active;
	}

	/**
	 * Every type from 12 upward is passable; types 3 to 6 are triggerable.
	 */
	public final boolean isPassable()
	{
		return type >= 12;
	}

	public final int getPassResult()
	{
		return type;
	}

	public final boolean isTriggerable()
	{
		return type >= 3 && type <= 6;
	}

	public final void trigger()
	{
		timer = 0;
	}

	public final void draw(Graphics g)
	{
		if (active)
			paint(g);
	}

	public abstract void paint(Graphics g);

	public abstract void update();

	public final int getScreenX()
	{
		// Tiles are 22 pixels: x is the tile's center and y its bottom edge, minus the camera;
		// column 2 gives 55.
		return col * 22 + 11 - TileMap.cameraX;
	}

	public final int getScreenY()
	{
		return row * 22 + 22 - TileMap.cameraY;
	}

	public final int getTileRow()
	{
		return row;
	}

	public final int getTileCol()
	{
		return col;
	}
}
