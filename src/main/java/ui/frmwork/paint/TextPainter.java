package ui.frmwork.paint;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws short labels, such as drag hints and tooltips, on a view.
 */
public class TextPainter {

	private static final int PAD = 3;

	private TextPainter() {
	}

	/**
	 * Draws a label whose top-left corner is at the anchor.
	 *
	 * @param g the graphics to draw with
	 * @param text the text, one or more lines
	 * @param fontStyle the style of the font, such as Font.PLAIN
	 * @param anchor where the label goes
	 * @param filled whether the label gets a light background and a border
	 * @param scale the factor by which the font of g is scaled
	 * @param visible the visible part of the view, or null
	 * @param keepInside whether the label is moved into the visible part
	 */
	public static void drawText(Graphics2D g, String text, int fontStyle, Point anchor, boolean filled, double scale, Rectangle visible,
			boolean keepInside) {
		if (text == null || anchor == null)
			return;
		Font base = g.getFont();
		Font font = base.deriveFont(fontStyle, (float) (base.getSize2D() * scale));
		drawBox(g, text, font, new Point(anchor), filled, visible, keepInside);
	}

	/**
	 * Draws a label in a box and returns its bounds.
	 */
	public static Rectangle drawBox(Graphics2D g, String text, Font font, Point topLeft, boolean filled, Rectangle visible,
			boolean keepInside) {
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		String[] lines = text.split("\n");
		int width = 0;
		for (String line : lines)
			width = Math.max(width, fm.stringWidth(line));
		Rectangle box = new Rectangle(topLeft.x, topLeft.y, width + 2 * PAD, lines.length * fm.getHeight() + 2 * PAD);
		if (keepInside && visible != null) {
			box.x = Math.max(visible.x, Math.min(box.x, visible.x + visible.width - box.width));
			box.y = Math.max(visible.y, Math.min(box.y, visible.y + visible.height - box.height));
		}
		if (filled) {
			g.setColor(new Color(255, 255, 225));
			g.fill(box);
			g.setColor(Color.GRAY);
			g.draw(box);
		}
		g.setColor(Color.BLACK);
		int y = box.y + PAD + fm.getAscent();
		for (String line : lines) {
			g.drawString(line, box.x + PAD, y);
			y += fm.getHeight();
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
		return box;
	}
}
