package ui.utils.swing.borders;

import javax.swing.border.LineBorder;

import ui.utils.swing.theme.ThemeColors;

/**
 * The one-pixel frame drawn around panels, tables and scroll panes.
 */
public class PanelBorder extends LineBorder {

    public PanelBorder() {
        super(ThemeColors.getBorderColor(), 1);
    }
}
