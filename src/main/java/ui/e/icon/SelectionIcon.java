/*
 * Icon wrapper that paints a wrapped icon, or a highlight marker in its place, optionally over a
 * background fill. Its size comes from the wrapped icon through BlankImageIcon. Hashing, equality
 * and toString are delegated to the wrapped icon, so a wrapper counts as equal to the icon it
 * wraps.
 */
package ui.e.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;

public class SelectionIcon extends BlankImageIcon {
	
	private Icon icon;
	private Color background;
	private boolean highlighted;
	private Color highlightColor;

	public SelectionIcon(Icon icon, Color background, boolean highlighted, Color highlightColor) {
		super(icon.getIconWidth(), icon.getIconHeight());

		this.highlighted = highlighted;
		this.icon = icon;
		this.background = background;
		this.highlightColor = highlightColor;
	}


	public void paintIcon(Component c, Graphics g, int x, int y) {

		// Draws on a copy of the Graphics so the rotation and rendering hint do not reach the
		// caller; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		// The background reaches 2 pixels past every edge: a 16x16 icon at (10,10) fills a 20x20
		// area from (8,8).
		Rectangle r = new Rectangle(x - 2, y - 2, width + 4, height + 4);

		//
		// Draw the background if needed.
		// For normal selection
		//
		if (background != null) {
			g2.setColor(background);
			g2.fill(r);
		}

		// When highlighted, the wrapped icon is not painted at all, only the marker.
		if (highlighted) {
			// diamond marker: inset square rotated by 45 degrees
			r = new Rectangle(x + 2, y + 2, icon.getIconWidth() - 4, icon.getIconHeight() - 4);
			g2.rotate(Math.PI / 4, r.getCenterX(), r.getCenterY());

			if (highlightColor != null) {
				g2.setColor(highlightColor);
			}
			else {
				// The default marker is yellow at about half opacity (alpha 128 of 255).
				g2.setColor(new Color(255, 255, 0, 128));
			}
			
			g2.fill(r);
			g2.setColor(Color.gray);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.draw(r);

		}
		else {
			icon.paintIcon(c, g2, x, y);
		}

		g2.dispose();
	}

	public int hashCode() {
		return icon.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof SelectionIcon) {
			obj = ((SelectionIcon)obj).icon;
		}
		return icon.equals(obj);
	}

	public String toString() {
		return icon.toString() + (background != null ? background.toString() : "");
	}

}
