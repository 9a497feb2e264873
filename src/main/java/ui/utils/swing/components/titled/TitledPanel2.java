package ui.utils.swing.components.titled;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;

import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;

/**
 * Text panel framed by the program's titled border.
 */
public class TitledPanel2 extends TextPanel {

    public TitledPanel2(String title) {
        this(title, new BorderLayout());
    }

    public TitledPanel2(String title, LayoutManager layout) {
        this(title, layout, true);
    }

    /** A titled panel holding the content in its center. */
    public TitledPanel2(String title, Component content) {
        this(title, new BorderLayout());
        add(content, BorderLayout.CENTER);
    }

    public TitledPanel2(String title, LayoutManager layout, boolean opaque) {
        this(title, layout, false, opaque);
    }

    /**
     * @param lrPadding indent the content on the left and right as well
     * @param opaque fill the caption band with the panel background
     */
    public TitledPanel2(String title, LayoutManager layout, boolean lrPadding, boolean opaque) {
        super(layout);
        setBorder(BorderFactory.createCompoundBorder(new TitledBorder2(title, lrPadding, opaque),
                BorderFactory.createEmptyBorder(0, 3, 3, 3)));
    }
}
