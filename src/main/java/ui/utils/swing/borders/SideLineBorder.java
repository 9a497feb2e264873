package ui.utils.swing.borders;

import java.awt.Color;

import javax.swing.border.MatteBorder;

import ui.utils.swing.theme.ThemeColors;

/**
 * Lines of the given widths on each side, in the theme's border color unless another is given.
 */
public class SideLineBorder extends MatteBorder {

    public SideLineBorder(int top, int left, int bottom, int right) {
        this(top, left, bottom, right, ThemeColors.getBorderColor());
    }

    public SideLineBorder(int top, int left, int bottom, int right, Color color) {
        super(top, left, bottom, right, color);
    }
}
