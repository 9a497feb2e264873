package ui.utils.swing.metrics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Distances of the form layouts that depend on the look and feel.
 */
public final class Gaps {

    /** How far a control under a check box is indented so that it lines up with the box's text. */
    public static final int checkBoxIndent = checkBoxIconWidth() + 4;

    private Gaps() {
    }

    private static int checkBoxIconWidth() {
        Icon icon = UIManager.getIcon("CheckBox.icon");
        return icon != null ? icon.getIconWidth() : 16;
    }
}
