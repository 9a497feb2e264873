package ui.utils.swing.theme.table;

import java.awt.Color;

import ui.utils.swing.theme.ThemeColors;

/**
 * The colors a table paints with under the current theme.
 */
public class TableColors {

    public Color getGridColor() {
        return ThemeColors.getGridColor();
    }
}
