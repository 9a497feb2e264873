package ui.utils.swing.borders;

import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import ui.utils.swing.theme.ThemeColors;

/**
 * Border that marks the component holding the keyboard focus.
 */
public class FocusBorder extends LineBorder {

    public FocusBorder() {
        super(UIManager.getColor("Focus.color") != null ? UIManager.getColor("Focus.color") : ThemeColors.getSelectionBackground(), 1);
    }
}
