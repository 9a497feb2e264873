package ui.utils.tooltip;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JToolTip;

/**
 * Tooltip whose font and colours override the defaults only when a non-null value is passed.
 */
public class ColoredToolTip extends JToolTip {

    /**
     * @param c - Component the tooltip belongs to
     * @param foregroundColor - Color of the font. Default color will be used if null is passed
     * @param backgroundColor - Color of the tooltip. Default color will be used if null is passed
     */
    public ColoredToolTip(JComponent c, Color foregroundColor, Color backgroundColor) {
        this(c, null, foregroundColor, backgroundColor);
    }

    /**
     * @param c - Component the tooltip belongs to
     * @param font - Font to be used in tooltip. Default font is used if null is passed
     * @param foreground - Color of the font. Default color will be used if null is passed
     * @param background - Color of the tooltip. Default color will be used if null is passed
     */
    public ColoredToolTip(JComponent c, Font font, Color foreground, Color background) {
        setComponent(c);
        // A null argument leaves the default from the look and feel in place.
        if (font != null) {
            setFont(font);
        }
        if (foreground != null) {
            setForeground(foreground);
        }
        if (background != null) {
            setBackground(background);
        }
    }
}
