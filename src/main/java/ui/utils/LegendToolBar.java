package ui.utils;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import ui.utils.hints.ColorIcon;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.PlanaheadTab;

/**
 * A tool bar that shows a legend: one entry per category, a colour square followed by its name.
 * Entries are made with {@link #createLegendItem(String, Color)} and added to the first bar.
 */
public class LegendToolBar extends ToolBarPanel {

    private static final long serialVersionUID = 1L;

    public LegendToolBar(String name, ActionListener defaultListener, PlanaheadTab context) {
        super(name, defaultListener, context);
    }

    /** A legend entry: the colour as a square icon, then the name. */
    public static JComponent createLegendItem(String name, Color color) {
        JLabel label = new JLabel(name, new ColorIcon(color), JLabel.LEADING);
        label.setOpaque(false);
        label.setIconTextGap(4);
        return label;
    }

    /** The same as {@link #createLegendItem(String, Color)}. */
    public static JComponent create(String name, Color color) {
        return createLegendItem(name, color);
    }
}
