/*
 * Builds a hidden strip that holds one button, which paints its label turned a quarter turn and
 * its background as an outline rounded on one side. The panel puts the single ToggleViewButton in
 * a left-aligned FlowLayout with no gaps, and takes its top inset and background colour from
 * UIManager keys. The roundedRight flag given to the constructor is read by the button's updateUI
 * to build a ToggleViewButtonUI, which uses it to pick the rounded side and the direction the text
 * turns. Callers get the button through getToggleButton.
 */
package ui.docking.toggle;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.BasicJideButtonUI;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.ColorUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.theme.ThemeColors;

public class ToggleViewPanel extends JPanel {

    private final ToggleViewButton toggleButton;
    /**
     * Picks both the rounded side of the outline and the text rotation in ToggleViewButtonUI, and
     * is read whenever the inner button's updateUI runs.
     */
    private final boolean roundedRight;

    public ToggleViewPanel(
            final String title,
            final Action action,
            final boolean roundedRight,
            final Resource2 icon) {

        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // Set before createButton, because the button's updateUI reads this field through the
        // outer instance.
        this.roundedRight = roundedRight;

        Border border = UIManager.getBorder("HDockingContainer.border");
        // The top inset copies the docking container border's top inset, or 1 pixel when no such
        // border is registered, and the other three sides stay 0.
        int inset = border != null ? border.getBorderInsets(this).top : 1;
        setBorder(ComponentUtils.createEmptyInsetsBorder(inset, 0, 0, 0));

        setOpaque(true);
        setBackground(UIManager.getColor("HDockingContainer.background"));
        this.toggleButton = createButton(title, action, icon);
        add(this.toggleButton);
        // The panel starts hidden, so it only appears after a caller makes it visible.
        setVisible(false);
    }

    private ToggleViewButton createButton(
            final String title,
            final Action action,
            final Resource2 icon) {
        ToggleViewButton rval = new ToggleViewButton(action, icon);
        // A null or empty title leaves the button text as the constructor set it.
        if (StringUtils2.hasText(title)) rval.setText(title);
        return rval;
    }

    public ToggleViewButton getToggleButton() {
        return toggleButton;
    }

    /**
     * Vertical, unfocusable button with an empty border, left-to-right orientation and an 11-point
     * label font, painted by ToggleViewButtonUI.
     */
    private class ToggleViewButton extends ResourceJideButton2 {
        private ToggleViewButton(final Action a, final Resource2 resource) {
            super(a, resource);
            setBorder(ComponentUtils.createEmptyBorder());
            setBackground(ThemeColors.buttonBackground());
            setFocusable(false);
            applyVerticalOrientation();
            setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            setFont(LookAndFeelFonts.deriveLabelFontSize(11f));
        }

        private void applyVerticalOrientation() {
            setOrientation(SwingConstants.VERTICAL);
        }

        @Override
        public void updateUI() {
            // This runs on every updateUI, so a look-and-feel change still ends with a
            // ToggleViewButtonUI that carries the panel's roundedRight value.
            setUI(ToggleViewButtonUI.createToggleUI(this, roundedRight));
        }

        @Override
        public Insets getInsets() {
            // Fixed padding of 7 at top and bottom and 35 at left and right, scaled by
            // ComponentUtils, is returned in place of whatever the empty border would give.
            return ComponentUtils.scaleInsets(new Insets(7, 35, 7, 35));
        }
    }

    /**
     * createToggleUI makes a new instance for each call, so each button keeps its own roundedRight
     * value and colours, which are read once when the instance is built.
     */
    private static class ToggleViewButtonUI extends BasicJideButtonUI {

        private final boolean roundedRight;
        private Color selectedBackground;
        private Color rolloverBackground;
        private Color background;

        public static ComponentUI createToggleUI(final JComponent c, final boolean roundedRight) {
            return new ToggleViewButtonUI(roundedRight);
        }

        private ToggleViewButtonUI(final boolean roundedRight) {
            this.roundedRight = roundedRight;
            installDefaults();
        }

        /**
         * Any of the three keys may be missing and give null, and paintBackground then falls back
         * to colours derived from background or skips painting.
         */
        private void installDefaults() {
            selectedBackground = UIDefaultsLookup.getColor("HToggleViewButton.selectedBackground");
            rolloverBackground = UIDefaultsLookup.getColor("HToggleViewButton.rolloverBackground");
            background = UIDefaultsLookup.getColor("HToggleViewButton.background");
        }

        protected void paintBackground(final Graphics g, final AbstractButton b) {
            final Rectangle rect = new Rectangle(0, 0, b.getWidth(), b.getHeight());
            // States 1 and 3 use the selected colour, 2 uses the rollover colour, 5 uses a
            // grayscale colour derived from background, and any other state keeps plain
            // background.
            final int state = JideSwingUtilities.getButtonState(b);
            Color bgColor = background;
            switch (state) {
                case 1:
                case 3:
                    bgColor = selectedBackground != null ? selectedBackground : ColorUtils.getDerivedColor(background, 0.6f);
                    break;
                case 2:
                    bgColor = rolloverBackground != null ? rolloverBackground : ColorUtils.getDerivedColor(background, 0.6f);
                    break;
                case 5:
                    if (background != null) {
                        bgColor = ColorUtils.toGrayscale(ColorUtils.getDerivedColor(background, 0.6f));
                    }
                    break;

            }

            final Graphics2D g2d = (Graphics2D) g;
            final Object oldRenderingHint = JideSwingUtilities.setupShapeAntialiasing(g);

            // The path spans width-1 by height-1 so the 1-pixel stroke stays inside the component;
            // a 40x120 button gives corners at (0,0) and (39,119) with radius 3.
            Shape fillPath = createRoundedPath(0, 0, rect.width - 1, rect.height - 1, 3);
            if (bgColor != null) {
                JideSwingUtilities.fillGradient(g2d, fillPath, bgColor, bgColor, false);
            }
            // The outline is stroked in the fill colour, so the edge pixels match the fill and no
            // border line shows.
            Color borderColor = bgColor;
            if (borderColor != null) {
                g2d.setStroke(new BasicStroke(1));
                g2d.setPaint(borderColor);
                g2d.draw(fillPath);
            }

            // The antialiasing hint is restored because g is used for the rest of the button's
            // painting.
            JideSwingUtilities.restoreShapeAntialiasing(g, oldRenderingHint);
        }

        // Outline with rounded corners on the right side when roundedRight is set, otherwise on the left side.
        private Shape createRoundedPath(
                final int x, final int y,
                final int w, final int h,
                final int radius) {
            // With roundedRight the outline starts at the top-left and ends at the bottom-left
            // without a closing segment, so the stroke leaves the left edge undrawn while the fill
            // still closes the shape.
            GeneralPath path = new GeneralPath();

            if (roundedRight) {
                path.moveTo(x, y);
                // For w=39, h=119, radius 3: the top edge runs to x=36, curves to (39,3), runs
                // down to (39,116), then curves to (36,119).
                path.lineTo(x + w - radius, y);
                path.quadTo(x + w, y, x + w, y + radius);
                path.lineTo(x + w, y + h - radius);
                path.quadTo(x + w, y + h, x + w - radius, y + h);
                path.lineTo(x, y + h);
            } else {
                path.moveTo(x + radius, y);
                path.lineTo(x + w, y);
                path.lineTo(x + w, y + h);
                path.lineTo(x + radius, y + h);
                path.quadTo(x, y + h, x, y + h - radius);
                path.lineTo(x, y + radius);
                path.quadTo(x, y, x + radius, y);
            }

            return path;
        }

        @Override
        protected void paintText(
                final Graphics g,
                final JComponent c,
                final Rectangle textRect, final String text) {
            final AbstractButton button = (AbstractButton) c;
            // 0 marks a vertical button and 1 anything else, and only the vertical case gets
            // rotated text.
            int orientation = 1;
            if (JideSwingUtilities.getOrientationOf(c) == SwingConstants.VERTICAL) {
                orientation = 0;
            }
            final ButtonModel model = button.getModel();
            final FontMetrics fm = g.getFontMetrics();
            final int mnemonicIndex = button.getDisplayedMnemonicIndex();
            if (orientation == 0) {
                // Translate and rotate act on a copy of the graphics, so they do not reach the
                // caller's Graphics, and the copy is disposed after drawing.
                Graphics2D g2d = (Graphics2D) g.create();
                if (roundedRight) {
                    // The origin moves to the bottom of the text area and a 270-degree turn makes
                    // the text read bottom to top; with textRect.x=7, width=20 and ascent=12 the x
                    // offset is 7+10+6-1=22.
                    g2d.translate(
                            textRect.x + textRect.width / 2 + fm.getAscent() / 2 - 1,
                            c.getHeight() - textRect.y + getTextShiftOffset());
                    g2d.rotate(Math.toRadians(270));
                } else {
                    // A 90-degree turn makes the text read top to bottom, starting from the top of
                    // textRect and moved right by half the ascent less 1.
                    g2d.translate(
                            textRect.x + fm.getAscent() / 2 - 1,
                            textRect.y + getTextShiftOffset());
                    g2d.rotate(Math.toRadians(90));
                }
                if (model.isEnabled()) {
                    g2d.setColor(getForegroundOfState(button));
                    JideSwingUtilities.drawStringUnderlineCharAt(button, g2d, text, mnemonicIndex, 0, 0);
                } else {
                    final Color disabled = UIDefaultsLookup.getColor("Button.disabledForeground");
                    // A disabled button uses Button.disabledForeground, or a darker shade of its
                    // own background when that key gives null.
                    g2d.setColor(disabled == null ? button.getBackground().darker() : disabled);
                    JideSwingUtilities.drawStringUnderlineCharAt(button, g2d, text, mnemonicIndex, 0, 0);
                }
                g2d.dispose();
            } else {
                // A button that is not vertical draws its text the standard horizontal way.
                super.paintText(g, c, textRect, text);
            }
        }
    }
}
