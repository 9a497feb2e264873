// Stand-in for the vendor's command bar: a small working replacement on Swing.
package com.jidesoft.action;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.JToolBar;

/**
 * A tool bar that a {@link DockableBarManager} places on a side of its holder. It can stretch
 * over the whole side, leave its background unpainted, and hold expansions that push the
 * components after them to the far end.
 */
public class CommandBar extends JToolBar {

    /** Layout styles of a bar. */
    public static final int HORIZONTAL_STYLE = 0;
    public static final int VERTICAL_STYLE = 1;

    private final String key;
    private final DockableBarContext context = new DockableBarContext();
    private boolean paintBackground = true;
    private boolean stretch;
    private boolean hidable = true;
    private boolean chevronAlwaysVisible;

    /** Filler that takes up the free space of a bar. */
    public static class Expansion extends Box.Filler {

        public Expansion() {
            super(new Dimension(0, 0), new Dimension(0, 0), new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        }
    }

    public CommandBar() {
        this("", "", HORIZONTAL_STYLE);
    }

    public CommandBar(int style) {
        this("", "", style);
    }

    public CommandBar(String title) {
        this(title, title, HORIZONTAL_STYLE);
    }

    public CommandBar(String title, String key) {
        this(title, key, HORIZONTAL_STYLE);
    }

    public CommandBar(String title, String key, int style) {
        super(title, style == VERTICAL_STYLE ? VERTICAL : HORIZONTAL);
        this.key = key;
        setFloatable(false);
        setRollover(true);
        setName(title);
    }

    /** The name the bar's place is saved under. */
    public String getKey() {
        return key;
    }

    /** The number of menus on the bar. */
    public int getMenuCount() {
        int count = 0;
        for (java.awt.Component c : getComponents()) {
            if (c instanceof javax.swing.JMenu) {
                count++;
            }
        }
        return count;
    }

    public DockableBarContext getContext() {
        return context;
    }

    /** Adds a filler that pushes the components added after it to the far end. */
    public void addExpansion() {
        add(new Expansion());
    }

    public boolean isPaintBackground() {
        return paintBackground;
    }

    public void setPaintBackground(boolean paintBackground) {
        this.paintBackground = paintBackground;
        // a bar that leaves its background unpainted lets its holder paint behind it
        setOpaque(paintBackground);
        repaint();
    }

    /** Whether the bar takes the whole width (or height) of its side. */
    public boolean isStretch() {
        return stretch;
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
        revalidate();
    }

    /** Whether the user may hide the bar from its holder's context menu. */
    public boolean isHidable() {
        return hidable;
    }

    public void setHidable(boolean hidable) {
        this.hidable = hidable;
    }

    public void setChevronAlwaysVisible(boolean chevronAlwaysVisible) {
        this.chevronAlwaysVisible = chevronAlwaysVisible;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (paintBackground && isOpaque()) {
            super.paintComponent(g);
        }
    }
}
