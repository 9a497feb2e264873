package ui.utils.swing.components.panels;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import ui.dlg.base.FormPanel;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.borders.PanelBorder;

/**
 * Form panel under a caption: the program's usual group of labelled fields.
 */
public class TitledPanel extends FormPanel {

    public TitledPanel(String title) {
        this(title, DEFAULT_INSETS);
    }

    /**
     * @param insets the insets of each cell of the form
     */
    public TitledPanel(String title, Insets insets) {
        this(title, false, insets, true);
    }

    public TitledPanel(String title, boolean padded, Insets insets, boolean opaque) {
        this(title, padded, insets, opaque, false);
    }

    /**
     * @param padded indent the form on the left and right as well
     * @param opaque fill the caption band with the panel background
     * @param enclose draw a frame around the form below the caption
     */
    public TitledPanel(String title, boolean padded, Insets insets, boolean opaque, boolean enclose) {
        super((Border) null, insets);
        setBorder(createTitleBorder(title, padded, opaque, enclose));
    }

    private static Border createTitleBorder(String title, boolean padded, boolean opaque, boolean enclose) {
        Border caption = new TitledBorder2(title, padded, opaque);
        return enclose ? BorderFactory.createCompoundBorder(caption, new PanelBorder()) : caption;
    }

    /** The panel that holds the rows of the form. */
    public javax.swing.JPanel getContentPanel() {
        return gridPanel;
    }

    /**
     * Puts a caption over any panel, keeping a little space between the caption and the content.
     *
     * @param opaque fill the caption band with the panel background
     */
    public static void applyTitle(JComponent panel, String title, boolean opaque) {
        panel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder2(title, opaque),
                BorderFactory.createEmptyBorder(0, 3, 3, 3)));
    }
}
