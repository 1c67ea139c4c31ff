/*
 * Draws an optional black label followed by a white bordered box holding centered text, with the
 * box sized to fill the rest of the given panel width.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelButton extends ButtonItem {
	public LabelButton(String item, Font f, int panelW) {
		this.x = 0;
		
		this.label = item;
		this.width = panelW;
		this.font = f;
		
		if (label != null) {
			// 计算文字宽度 
			int textWidth = f.stringWidth(label);
			// 计算按钮可用宽度
			contentWidth = panelW - textWidth - padding - 10;
			labelX = 5; // 标签前留出5像素边距	
			// 计算按钮区域位置
			contentX = labelX + textWidth + padding;		
		} else {
			contentWidth = panelW - 10;
			contentX = 5;
		}	
		// 设置高度
		this.height = f.getHeight() + 4;
	}

	public final void paintContent(Graphics g) {
		if (this.font != null) {
			g.setFont(this.font);
		}
		if (label != null) {
			g.setColor(0);
			g.drawString(this.label, this.x + labelX, this.y + 3, 0);
		}
		// paint button
		DrawUtil.saveClip(g);
		// Clipping to the box keeps long text from spilling over the label; anchor 17 is
		// HCENTER|TOP, so the text centers on the box's midpoint.
		g.setClip(this.x + contentX, this.y, contentWidth, this.height);
		g.setColor(Theme.borderColors[0]);
		if (text != null) {
			g.drawString(this.text, this.x + contentX + (contentWidth >> 1), this.y + 2, 17);
		}
		DrawUtil.restoreClip(g);
	}

	/**
	 * paintBase draws a grey single border and paintBody draws a blue double border; both then
	 * draw the content.
	 */
	public final void paintBase(Graphics g) {
		
		g.setColor(0xFFFFFF);
		g.fillRect(this.x + contentX, this.y, contentWidth, height);
		g.setColor(0xC8C8C8);
		g.drawRect(this.x + contentX, this.y, contentWidth - 1, height - 1);
		paintContent(g);
	}

	public final void paintRect(Graphics g, int color) {

	}

	

	public final void paintBody(Graphics graphics) {
		graphics.setColor(0xFFFFFF);
		graphics.fillRect(this.x + contentX, this.y, contentWidth, height);
		graphics.setColor(0x59A9DE);
		graphics.drawRect(this.x + contentX, this.y, contentWidth - 1, height - 1);
		graphics.drawRect(this.x + contentX + 1, this.y + 1, contentWidth - 3, height - 3);
		paintContent(graphics);
	}

	private byte padding = 4;
	public String label; // 标签文字
	private int labelX; // 标签起始X坐标	
	public int contentX; // 按钮区域起始X坐标
	public int contentWidth; // 按钮可用宽度

	public final void setWidth(int newWidth) {
	    this.contentWidth = newWidth;
	    // 重新计算按钮宽度
	    this.width = contentX + contentWidth;
	}
}
