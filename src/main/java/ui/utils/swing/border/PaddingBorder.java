/*
 * Adds the given space around its component and paints nothing; the sides come either as four
 * separate numbers or as one Insets.
 */
package ui.utils.swing.border;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * Empty border that only pads its component.
 */
public class PaddingBorder extends EmptyBorder {

    public PaddingBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    public PaddingBorder(Insets insets) {
        super(insets);
    }
}
