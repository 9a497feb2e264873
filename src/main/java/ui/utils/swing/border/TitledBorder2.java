package ui.utils.swing.border;

import ui.utils.swing.borders.CaptionBorder;

/**
 * The program's standard titled border for a group of fields: a caption with a line after it.
 */
public class TitledBorder2 extends CaptionBorder {

    public TitledBorder2(String title) {
        this(title, true);
    }

    public TitledBorder2(String title, boolean opaque) {
        this(title, false, opaque);
    }

    /**
     * @param lrPadding indent the content on the left and right as well
     * @param opaque fill the caption band with the component background
     */
    public TitledBorder2(String title, boolean lrPadding, boolean opaque) {
        super(title, lrPadding, opaque);
    }
}
