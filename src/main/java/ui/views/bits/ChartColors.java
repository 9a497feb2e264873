package ui.views.bits;

import java.awt.Color;

import ui.utils.swing.theme.ThemeColors;

/**
 * Bar colours of the bit charts. Neighbouring bars alternate between the plain and the alternate
 * colour; the selected bar takes the highlight colour and a bar that stands out from the rest, such
 * as the centre of a window, the accent colour. Derived once, when the class is initialised.
 */
public final class ChartColors {

    public static final Color BAR = ThemeColors.deriveColor(new Color(0x4A, 0x7E, 0xBB), 0.1f);
    public static final Color ALTERNATE_BAR = ThemeColors.deriveColor(new Color(0x7F, 0xA7, 0xD6), 0.1f);
    public static final Color HIGHLIGHT_BAR = ThemeColors.deriveColor(Color.ORANGE, 0.2f);
    public static final Color ACCENT_BAR = ThemeColors.deriveColor(Color.GREEN, 0.4f);

    private ChartColors() {
    }
}
