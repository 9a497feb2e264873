package ui.icons;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The lamp that shows the value of a debug probe bit: a round LED of one color. Two LED icons of
 * the same color are equal, so the color of a probe bit can be matched against a list of colors.
 */
public final class LedIcon {

	private static final int SIZE = 16;

	private final Color color;

	private Icon icon;

	public LedIcon(Color color) {
		this.color = color;
	}

	/**
	 * @return the lamp drawn in its color, framed in a darker shade; the same instance on every call
	 */
	public Icon getIcon() {
		if (icon == null) {
			BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = img.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(color);
			g.fillOval(2, 2, SIZE - 4, SIZE - 4);
			g.setColor(color.darker());
			g.drawOval(2, 2, SIZE - 4, SIZE - 4);
			g.dispose();
			icon = new ImageIcon(img);
		}
		return icon;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LedIcon && ((LedIcon) o).color.equals(color);
	}

	@Override
	public int hashCode() {
		return color.hashCode();
	}
}
