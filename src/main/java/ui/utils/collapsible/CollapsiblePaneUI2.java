/*
 * Supplies the collapsible-pane UI used by CollapsiblePaneGadget, whose only change is the title
 * pane. The title pane fills its whole background with the theme background color and shows its
 * title in bold.
 */
package ui.utils.collapsible;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

import ui.utils.swing.theme.ThemeColors;

/**
 * UI for collapsible panes.
 */
public class CollapsiblePaneUI2 extends BasicCollapsiblePaneUI {

	@Override
	protected JComponent createTitlePane(CollapsiblePane pane) {
		BasicCollapsiblePaneTitlePane titlePane = new BasicCollapsiblePaneTitlePane(pane) {
			Color grayColor = new java.awt.Color(228, 228, 228);
			Color whiteColor = new java.awt.Color(255, 255, 255);

			// Replaces the basic title background painting with one flat fill of the theme
			// background over the full title area.
			protected void paintTitleBackground(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;

				g2d.setColor(ThemeColors.getBackgroundColor());
				g2d.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		// Derives the bold font from the title pane's current font, so its family and size are
		// kept.
		titlePane.setFont(titlePane.getFont().deriveFont(Font.BOLD));
		return titlePane;
	}

	/**
	 * Static access to the theme's pane color that needs no pane instance.
	 */
	public static Color getPaneColor() {
		return ThemeColors.PANE_COLOR;
	}
}
