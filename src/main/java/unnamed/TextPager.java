package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paginador de texto com quebra automática de linhas e rolagem.
 */
public final class TextPager {

	/**
	 * Largura da área de texto, usada na quebra de linhas.
	 */
	private int width;

	/**
	 * Altura da área de texto.
	 */
	private int height;

	/**
	 * Texto a ser paginado. O caractere '\n' força uma quebra de linha.
	 */
	private String text;

	/**
	 * Cor de exibição do texto. A configuração é feita por {@link #setColor(int)}.
	 */
	private int color;

	/**
	 * Índice da última linha do texto.
	 */
	private int lineCount;

	/**
	 * Coordenada X de origem do desenho do texto.
	 */
	private int originX;

	/**
	 * Coordenada Y de origem do desenho do texto.
	 */
	private int originY;

	/**
	 * Espaço extra entre cada linha de texto em pixels.
	 */
	private int lineSpacing;

	/**
	 * Alinhamento atual.
	 * 
	 * @see #setAlign(int) 0 = para a esquerda. 1 = Para a direita. 2 = ao centro
	 */
	private int align;

	/**
	 * Linhas do texto já quebradas.
	 */
	private Vector lines;

	/**
	 * Altura fixa de cada linha.
	 */
	private int lineSize;

	/**
	 * Modo de visualização do texto.
	 * 
	 * @see #startPaging(byte) 0 = todo o texto é desenhado <br>
	 *      1 e 2 = o texto é revelado aos poucos
	 * 
	 */
	private byte mode;

	/**
	 * Fonte de exibição do texto.
	 */
	private Font font;

	/**
	 * Primeira linha a ser desenhada, útil para scrolls de texto.
	 */
	private int firstLine;

	/**
	 * Maior valor de firstLine. Scrolldowns não passarão disso.
	 */
	private int lastPage;

	/**
	 * Indica que houve rolagem desde o último desenho.
	 */
	private boolean limitReached;

	/**
	 * Largura já revelada da linha atual.
	 */
	private int pageX;

	/**
	 * Deslocamento vertical da linha sendo revelada.
	 */
	private int pageY;

	private boolean finished;

	public final void scrollForward() {
		switch (this.mode) {
			case 1 :
			case 2 :
				if (!this.atLastLine()) {
					++this.firstLine;
					this.limitReached = true;
				}

				if (this.limitReached) {
					if (this.pageY < 0) {
						this.pageY = 0;
					}

					this.pageX = 0;
				}
				break;
			default :
				if (!this.atLastLine()) {
					++this.firstLine;
					this.limitReached = true;
				}
		}

	}

	public final void scrollBack() {
		if (this.canScrollBack()) {
			--this.firstLine;
			this.limitReached = true;
		}

	}

	public final boolean canScrollBack() {
		return this.firstLine > 0;
	}

	public final boolean canScrollForward() {
		return !this.atLastLine();
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final void reset() {
		this.text = null;
		this.lines = null;
		this.mode = 0;
		this.pageX = 0;
		this.pageY = 0;
	}

	public final Vector layout(String text, Font font, int x, int y, int width, int height,
			int lineSpacing2) {
		this.reset();
		this.text = text;
		this.firstLine = 0;
		this.originX = x;
		this.originY = y;
		this.width = width;
		this.height = height;
		this.lineSpacing = lineSpacing2;
		this.font = font;
		this.lineSize = this.font.getHeight();
		this.lineCount = 0;
		this.lines = new Vector(5, 2);

		int sumx = 0;

		for (int i = 0; i < this.text.length(); ++i) {
			char ch = this.text.charAt(i);
			if (ch == '\n' || font.stringWidth(this.text.substring(sumx, i + 1)) >= this.width) {
				this.lines.addElement(this.text.substring(sumx, i));
				if (ch == '\n') {
					sumx = i + 1;
				} else {
					sumx = i;
				}

				++this.lineCount;
			}

			if (i == this.text.length() - 1) {
				this.lines.addElement(this.text.substring(sumx, i + 1));
				++this.lineCount;
			}
		}

		--this.lineCount;
		this.lastPage = this.lineCount - this.height
				/ (this.lineSize + this.lineSpacing) + 1;
		if (this.lastPage < 0) {
			this.lastPage = 0;
		}

		return this.lines;
	}

	public final void paint(Graphics g) {
		if (this.text == null) {
			return;
		}

		int sx = g.getClipX();
		int sy = g.getClipY();
		int sw = g.getClipWidth();
		int sh = g.getClipHeight();
		switch (this.mode) {
			case 1 :
			case 2 :
				int index = this.firstLine;
				if (this.pageX == this.width && this.pageY == this.height) {
					this.drawLines(g);
				} else {
					String line;
					if (this.pageY != this.height && this.pageY != 0) {
						g.setClip(this.originX, this.originY, this.width, this.pageY);
						g.setColor(this.color);
						g.setFont(this.font);

						for (index = this.firstLine; index < this.lines.size()
								&& (index - this.firstLine) * (this.lineSize + this.lineSpacing) < this.pageY; ++index) {
							line = (String) this.lines.elementAt(index);
							this.drawLine(g, line, index);
						}
					}

					// Quanto da linha atual é revelado a cada desenho.
					int step;
					if (this.mode == 1) {
						step = this.font.stringWidth("九");
					} else {
						step = this.width;
					}

					if (this.pageX != this.width && index < this.lines.size()) {
						int y = this.height - this.pageY;
						if (y < this.lineSize) {
							y = this.lineSize;
						}

						g.setClip(this.originX, this.originY + this.pageY, this.pageX, y);
						g.setColor(this.color);
						g.setFont(this.font);
						line = (String) this.lines.elementAt(index);
						switch (this.align) {
							case 1 :
								g.drawString(line, this.originX + this.width, this.originY + this.pageY,
										24);
								break;
							case 2 :
								g.drawString(line, this.originX + (this.width >> 1),
										this.originY + this.pageY, 17);
								break;
							default :
								g.drawString(line, this.originX, this.originY + this.pageY, 0);
						}

						this.pageX += step;
						if (this.pageX >= this.width) {
							if (index + 1 == this.lines.size()) {
								this.pageX = this.width;
								this.pageY = this.height;
							} else if (this.pageY
									+ (this.lineSize + this.lineSpacing << 1) <= this.height) {
								this.pageY += this.lineSize + this.lineSpacing;
								this.pageX = 0;
							}
						}
					}
				}
				break;
			default :
				this.drawLines(g);
		}

		g.setClip(sx, sy, sw, sh);
		this.limitReached = false;
	}

	private void drawLines(Graphics g) {
		g.setClip(this.originX, this.originY, this.width, this.height);
		g.setColor(this.color);
		g.setFont(this.font);

		for (int i = this.firstLine; i < this.lines.size(); ++i) {
			String line = (String) this.lines.elementAt(i);
			this.drawLine(g, line, i);
		}

	}

	public final void setOrigin(int x, int y) {
		this.originX = x;
		this.originY = y;
	}

	private void drawLine(Graphics g, String line, int i) {
		switch (this.align) {
			case 1 :
				g.drawString(line, this.originX + this.width,
						this.originY + (i - this.firstLine) * (this.lineSize + this.lineSpacing),
						24);
				break;
			case 2 :
				g.drawString(line, this.originX + (this.width >> 1),
						this.originY + (i - this.firstLine) * (this.lineSize + this.lineSpacing),
						17);
				break;
			default :
				g.drawString(line, this.originX,
						this.originY + (i - this.firstLine) * (this.lineSize + this.lineSpacing),
						0);
		}

	}

	public final void startPaging(byte mode) {
		this.mode = mode;
		this.pageX = 0;
		this.pageY = 0;
	}

	private boolean atLastLine() {
		return this.firstLine >= this.lineCount || this.firstLine >= this.lastPage;
	}

	public final void setAlign(int align) {
		this.align = align;
	}
}
