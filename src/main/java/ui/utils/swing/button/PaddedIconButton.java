/*
 * Draws an action button with a rounded, gradient-filled background and, when the button is
 * vertical, text rotated to read bottom to top. The constructor sets an empty border, the theme
 * background, no focus, vertical orientation and left-to-right orientation. updateUI always
 * installs the private UI, so look-and-feel changes keep this painting. That UI reads its gradient
 * colors once from the theme painter when it is created. paintBackground picks a color pair per
 * button state, and paintText draws only the vertical case itself.
 */
package ui.utils.swing.button;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.BasicJideButtonUI;
import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.ComponentStateSupport;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.ColorUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

/**
 * A button painted with a gradient background, widened so that its icon fits.
 */
public class PaddedIconButton extends ResourceJideButton2 {
	
	public PaddedIconButton(Action action, Resource2 rcsr) {
		super(action, rcsr);
		setBorder(ComponentUtils.createEmptyBorder());
		setBackground(ThemeColors.buttonBackground());
		setFocusable(false);
		// Subclasses can override this hook to choose another orientation; it runs inside the
		// constructor, before any subclass field initializers.
		applyOrientation();
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT); 
	}
	
	protected void applyOrientation() {
        setOrientation(SwingConstants.VERTICAL);
	}
	
	@Override
	public void updateUI() {
		setUI(GradientButtonUI.createUI(this));
	}
	
	@Override
	public Dimension getPreferredSize() {
		// Width becomes at least the icon width plus 7 pixels. For example, a 32-pixel icon with a
		// 30-pixel preferred width gives 39, while a preferred width of 50 stays 50. Height is
		// unchanged.
		Dimension preferredSize = super.getPreferredSize();
		Icon icon = getIcon();
		if (icon != null) {
			int widenedWidth = Math.max(icon.getIconWidth() + 7, preferredSize.width);
			return new Dimension(widenedWidth, preferredSize.height);
		}
		return preferredSize;
	}
	
	@Override
	public Insets getInsets() {
		// Fixed insets, one pixel wider on the right, returned regardless of the border set in the
		// constructor.
		return new Insets(1, 1, 1, 2);
	}

	private static class GradientButtonUI extends BasicJideButtonUI {
		public static ComponentUI createUI(JComponent c) {
			return new GradientButtonUI();
		}

		private Color pressedLight;
		private Color pressedDark;
		private Color rolloverLight;
		private Color rolloverDark;
		private Color controlLight;
		private Color controlDark;
		
		private GradientButtonUI() {
			initColors();
		}

		private void initColors() {
			// Requires the look and feel to register a ThemePainter under this key, since the
			// calls below use it directly. Each light/dark pair falls back as a unit when either
			// of its colors is missing.
			ThemePainter painter = (ThemePainter) UIDefaultsLookup.get("Theme.painter");

			pressedDark = painter.getColor("selection.PressedDk");
			pressedLight = painter.getColor("selection.PressedLt");
			if (pressedDark == null || pressedLight == null) {
				pressedDark = UIDefaultsLookup.getColor("JideButton.selectedAndFocusedBackground");
				pressedLight = pressedDark;
			}

			rolloverDark = painter.getColor("selection.RolloverDk");
			rolloverLight = painter.getColor("selection.RolloverLt");
			if (rolloverDark == null || rolloverLight == null) {
				rolloverDark = UIDefaultsLookup.getColor("JideButton.focusedBackground");
				rolloverLight = rolloverDark;
			}

			controlLight = painter.getColor("controlLt");
			controlDark = painter.getColor("controlDk");
			if (controlLight == null || controlDark == null) {
				controlLight = Color.white;
				controlDark = new Color(220, 220, 220);
			}
		}

		protected void paintBackground(Graphics g, AbstractButton button) {
			final Rectangle r = new Rectangle(0, 0, button.getWidth(), button.getHeight());
			// The state code selects the gradient. Codes not handled below leave both colors null,
			// so only the border is drawn.
			int state = JideSwingUtilities.getButtonState(button);

			Color c1 = null;
			Color startColor = null;
			Color endColor = null;
			switch (state) {
			case 0: {
				// State 0 uses the button's own background for both ends, giving a flat fill.
				Color background = button.getBackground();
				startColor = background;
				endColor = background;
				break;
			}
			case 1:
				if (button instanceof ComponentStateSupport) {
					c1 = ((ComponentStateSupport) button).getBackgroundOfState(state);
				}
				// A color set explicitly on the button wins. A null color or a look-and-feel
				// UIResource color falls back to the theme pressed pair, drawn dark to light.
				if (c1 == null || c1 instanceof UIResource) {
					startColor = pressedDark;
					endColor = pressedLight;
				}
				else {
					// Shades derived from the custom color, 0.4 at the start and 0.6 at the end,
					// the reverse of the rollover case below.
					startColor = ColorUtils.getDerivedColor(c1, 0.4f);
					endColor = ColorUtils.getDerivedColor(c1, 0.6f);
				}
				break;
			case 2:
			case 3:
				if (button instanceof ComponentStateSupport) {
					c1 = ((ComponentStateSupport) button).getBackgroundOfState(state);
				}
				// States 2 and 3 share the rollover colors, running light to dark, opposite to the
				// pressed gradient.
				if (c1 == null || c1 instanceof UIResource) {
					startColor = rolloverLight;
					endColor = rolloverDark;
				}
				else {
					startColor = ColorUtils.getDerivedColor(c1, 0.6f);
					endColor = ColorUtils.getDerivedColor(c1, 0.4f);
				}
				break;
			case 5:
				if (button instanceof ComponentStateSupport) {
					c1 = ((ComponentStateSupport) button).getBackgroundOfState(state);
				}
				if (c1 == null || c1 instanceof UIResource) {
					// State 5 repeats the rollover choice but converts both ends to grayscale.
					startColor = ColorUtils.toGrayscale(rolloverLight);
					endColor = ColorUtils.toGrayscale(rolloverDark);
				}
				else {
					startColor = ColorUtils.toGrayscale(ColorUtils.getDerivedColor(c1, 0.6f));
					endColor = ColorUtils.toGrayscale(ColorUtils.getDerivedColor(c1, 0.4f));
				}
				break;
			default:
				break;
			}

			Graphics2D g2d = (Graphics2D) g;
			Object restoreRendering = JideSwingUtilities.setupShapeAntialiasing(g);
			// The shape is 2 pixels smaller than the component so the one-pixel outline on the
			// right and bottom stays inside it; the corner radius is 5.
			Shape shape = roundedRectShape(r.x, r.y, r.width - 2, r.height - 2, 5);

			if (startColor != null && endColor != null) {
				// Filling closes the open path implicitly, so the whole rounded area is painted
				// even though the outline drawn below leaves the left edge unstroked.
				JideSwingUtilities.fillGradient(g2d, shape, startColor, endColor, false);
			}

			Color border = ThemeColors.buttonBorderColor;
			if (border != null) {
				g2d.setStroke(new BasicStroke(1));
				g2d.setPaint(border);
				g2d.draw(shape);
			}
			
			// Restores the rendering hint changed above, so later painting on the same Graphics is
			// unaffected.
			JideSwingUtilities.restoreShapeAntialiasing(g, restoreRendering);
		}

		/* outline with both right corners rounded; the left side is left open */
		private Shape roundedRectShape(int x, int y, int w, int h, int r) {
			// Example: x=0, y=0, w=40, h=20, r=5 traces (0,0) to (35,0), curves to (40,5), runs
			// down to (40,15), curves to (35,20) and ends at (0,20).
			GeneralPath rr = new GeneralPath();
			rr.moveTo(x, y);
			rr.lineTo(x + w-r, y);
			rr.quadTo(x + w, y, x + w, y + r);
			rr.lineTo(x + w, y + h-r);
			rr.quadTo(x + w, y + h, x + w-r, y + h);
			rr.lineTo(x, y + h);
			return rr;
		}

		@Override
		protected void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {
			AbstractButton button = (AbstractButton) c;
			int orient = SwingConstants.HORIZONTAL;

			if (JideSwingUtilities.getOrientationOf(c) == SwingConstants.VERTICAL) {
				orient = SwingConstants.VERTICAL;
			}
			ButtonModel model = button.getModel();
			FontMetrics fm = g.getFontMetrics();
			int mn = button.getDisplayedMnemonicIndex();

			if (orient == SwingConstants.VERTICAL) {
				// Works on a copy so the translation and rotation do not leak into the caller's
				// Graphics.
				Graphics2D copy = (Graphics2D) g.create();
				// The origin goes to the horizontal centre of the text area, offset by half the
				// ascent so the rotated glyphs centre on that line. Vertically it sits at the
				// component height minus the text area's top, where the rotated string starts. The
				// pressed shift offset is added to that.
				copy.translate(textRect.x + textRect.width / 2 + fm.getAscent() / 2 - 1, c.getHeight() - textRect.y + getTextShiftOffset());
				// A 270-degree rotation turns the string's x axis to point up the screen, so the
				// text runs upward from the origin.
				copy.rotate(Math.toRadians(270));

				if (model.isEnabled()) {
					copy.setColor(getForegroundOfState(button));
					JideSwingUtilities.drawStringUnderlineCharAt(button, copy, text, mn, 0, 0);
				}
				else {
					Color fgc = UIDefaultsLookup.getColor("Button.disabledForeground");
					// When the look and feel has no disabled color, a darker shade of the button
					// background is used.
					copy.setColor(fgc == null ? button.getBackground().darker() : fgc);
					JideSwingUtilities.drawStringUnderlineCharAt(button, copy, text, mn, 0, 0);
				}
				copy.dispose();
			}
			else {
				super.paintText(g, c, textRect, text);
			}
		}
	}
}
