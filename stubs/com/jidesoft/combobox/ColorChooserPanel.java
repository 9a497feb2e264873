/*
 * Part of the stand-ins for the vendor's color combo boxes: a small working replacement on
 * Swing, written from the program's callers.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A popup panel with a grid of colors, an optional "Default" (null) choice and a button that
 * opens the full color chooser.
 */
class ColorChooserPanel extends PopupPanel {
    private static final Color[] COLORS = {
            Color.BLACK, Color.DARK_GRAY, Color.GRAY, Color.LIGHT_GRAY, Color.WHITE, new Color(0x800000),
            Color.RED, Color.PINK, Color.ORANGE, new Color(0x808000), Color.YELLOW, new Color(0x008000),
            Color.GREEN, new Color(0x008080), Color.CYAN, new Color(0x000080), Color.BLUE, Color.MAGENTA,
            new Color(0x800080), new Color(0xA52A2A), new Color(0x4682B4), new Color(0x9ACD32), new Color(0xFFD700), new Color(0x87CEEB)};

    ColorChooserPanel(boolean allowDefault, boolean allowMoreColors) {
        super(new BorderLayout(2, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        JPanel grid = new JPanel(new GridLayout(0, 6, 2, 2));
        for (Color color : COLORS) {
            JButton swatch = new JButton();
            swatch.setBackground(color);
            swatch.setOpaque(true);
            swatch.setContentAreaFilled(false);
            swatch.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            swatch.setPreferredSize(new Dimension(16, 16));
            swatch.addActionListener(e -> setSelectedObject(color));
            swatch.setToolTipText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue());
            swatch.setUI(new javax.swing.plaf.basic.BasicButtonUI() {
                @Override
                public void paint(java.awt.Graphics g, javax.swing.JComponent c) {
                    g.setColor(color);
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                }
            });
            grid.add(swatch);
        }
        add(grid, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(0, 1, 2, 2));
        if (allowDefault) {
            JButton none = new JButton("Default");
            none.addActionListener(e -> setSelectedObject(null));
            buttons.add(none);
        }
        JButton more = new JButton("More Colors...");
        // the button leaves the focus where it is: a table that edits with the box ends its edit when the focus leaves it
        more.setFocusable(false);
        more.addActionListener(e -> {
            Color initial = getSelectedObject() instanceof Color ? (Color) getSelectedObject() : Color.WHITE;
            Color chosen = JColorChooser.showDialog(this, "Colors", initial);
            if (chosen != null) {
                setSelectedObject(chosen);
            }
        });
        if (allowMoreColors) {
            buttons.add(more);
        }
        if (buttons.getComponentCount() > 0) {
            add(buttons, BorderLayout.SOUTH);
        }
    }
}
