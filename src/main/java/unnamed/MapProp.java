/*
 * A map object that can turn into a collectible item. update counts the inherited timer up to 10
 * and then stops it at -1. At that point, for types 3 to 6 it may randomly switch to an item type;
 * otherwise it hides. An item hides itself after 100 updates while visible. paint skips even timer
 * values from 5 upward to make the object blink, then draws an image chosen by type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MapProp extends MapObject
{
	// 道具出现后的计时
	private int frameCounter = 0;

	public MapProp(int x, int y, short type)
	{
		super(x, y, type);
	}

	/* ------------------------------------------------------------------ */
	/*                              helpers                               */
	/* ------------------------------------------------------------------ */

	/** 道具是否可见 */
	public final boolean isVisible()
	{
		return visible;
	}

	/* ------------------------------------------------------------------ */
	/*                              draw                                  */
	/* ------------------------------------------------------------------ */
	public final void paint(Graphics g)
	{
		// 闪烁效果：timer>=5 时偶数帧不画
		if (timer >= 5 && timer % 2 == 0) return;

		// Types 3 to 6 load a tile image from the folder of the current stage group; type 11 and
		// unlisted types draw nothing.
		switch (type)
		{
			case 3:
			case 4:
			case 5:
			case 6:
				// 地图图块
				ImageUtil.drawImage(g,
						ImageUtil.loadImage("/map" + TileMap.getStageGroup() + "/m" + type + ".png"),
						getScreenX(), getScreenY(), Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case 11:
				return ;
			case 12: //刀
				ImageUtil.drawImage(g, ImageUtil.loadImage("/prop/daog.png"),
				getScreenX(), getScreenY(), Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 13: //军械
				ImageUtil.drawImage(g, ImageUtil.loadImage("/prop/junxie.png"),
				getScreenX(), getScreenY() - ImageUtil.randomInt(0, 1), Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 14: //汽油
				ImageUtil.drawImage(g, ImageUtil.loadImage("/prop/qiyou.png"),
				getScreenX(), getScreenY(), Graphics.BOTTOM | Graphics.HCENTER);
				return;
			case 15: //盾牌
				ImageUtil.drawImage(g, ImageUtil.loadImage("/prop/dunpai.png"),
				getScreenX(), getScreenY() - ImageUtil.randomInt(0, 1), Graphics.BOTTOM | Graphics.HCENTER);
				return;
			default:
				break;
		}
	}

	/* ------------------------------------------------------------------ */
	/*                              update                                */
	/* ------------------------------------------------------------------ */

	/**
	 * 每次更新：
	 *  1. 计时器 timer 从 0 计到 10 后停止
	 *  2. 计到 10 时随机决定是否生成道具
	 *  3. 道具可见时 frameCounter++，达到 100 后自动隐藏
	 */
	public final void update()
	{
		// --------------- 计数器逻辑 --------------
		if (timer >= 0)
		{
			// Setting timer to -1 stops the count, so the spawn roll happens only once; for
			// example, type 4 rolling 13 becomes type 13, while a roll of 11 hides it.
			if (timer == 10)
			{
				timer = -1;
				// 到点后尝试生成道具
				if (type < 3 || type > 6)
				{
					setVisible(false);
				}

				else
				{
					int prob = ImageUtil.randomInt(10, 15);
					if (prob >= 12)
					{
						setType(prob);
						visible = true;
						frameCounter = 0;
					}
					else
					{
						setVisible(false);
					}
				}
			}
			else
			{
				timer++;
			}
		}

		// --------------- 道具存活逻辑 --------------
		if (visible)
		{
			// Example: a counter at 99 becomes 100 here and the item hides, so a spawned item
			// lasts 100 updates.
			frameCounter++;

			if (frameCounter >= 100)
			{
				setVisible(false);
			}
		}
	}
}
