/*
 * Icon that paints a rectangle filled with one colour inside a border that is borderWidth pixels
 * thick. The constructor computes the inner size once. paintIcon draws the border rings, fills the
 * inside, and then restores the caller's Graphics colour.
 */
package ui.e.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class BorderIcon implements Icon {

	protected int width;
	protected int height;
	protected Color fillColor;
	protected Color borderColor;
	protected int borderWidth;

	protected int innerHeight;
	protected int innerWidth;

	public static final int DEFAULT_BORDER_WIDTH = 1;

	public BorderIcon(Color fillColor, int width, int height, int borderWidth) {
		this.fillColor = fillColor;
		this.borderWidth = borderWidth;
		this.width = width;
		this.height = height;
		this.borderColor = Color.black;

		// The inner area shrinks by the border on both sides: a 16x16 icon with border 1 fills
		// 14x14, starting one pixel in.
		this.innerWidth = width - 2 * borderWidth;
		this.innerHeight = height - 2 * borderWidth;
	}

	public BorderIcon(Color fillColor, int size) {
		this(fillColor, size, size, DEFAULT_BORDER_WIDTH);
	}

	public BorderIcon(Color fillColor) {
		this(fillColor, Icons.getIconSize(), Icons.getIconSize(), DEFAULT_BORDER_WIDTH);
	}

	public void setBorderColor(Color c) {
		borderColor = c;
	}

	public void setFillColor(Color c) {
		fillColor = c;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color currentColor = g.getColor();

		if (borderWidth > 0) {
			g.setColor(borderColor);

			for (int i = 0; i < borderWidth; ++i) {
				// Ring i moves in one pixel per side. The -1 is needed because drawRect covers
				// width+1 pixels.
				g.drawRect(x + i, y + i, width - 2 * i - 1, height - 2 * i - 1);
			}
		}
		g.setColor(fillColor);
		g.fillRect(x + borderWidth, y + borderWidth, innerWidth, innerHeight);

		g.setColor(currentColor);
	}

}
