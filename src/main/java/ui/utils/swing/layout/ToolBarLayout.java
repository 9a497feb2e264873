package ui.utils.swing.layout;

import java.awt.FlowLayout;

/**
 * Layout of a toolbar: its items in one left-aligned row, two pixels apart, centered vertically.
 */
public class ToolBarLayout extends FlowLayout {

    public ToolBarLayout() {
        super(FlowLayout.LEADING, 2, 0);
        setAlignOnBaseline(false);
    }
}
