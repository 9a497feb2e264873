/*
 * Stand-in for the vendor's tree-like hierarchical panel: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

/**
 * A hierarchical child panel that is indented and draws a tree leg from its parent row to its
 * content.
 */
public class TreeLikeHierarchicalPanel extends HierarchicalPanel {
    private static final int INDENT = 16;

    public TreeLikeHierarchicalPanel() {
        this(null);
    }

    public TreeLikeHierarchicalPanel(Component component) {
        super(component, BorderFactory.createEmptyBorder(0, INDENT, 0, 0));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Color color = UIManager.getColor("Tree.hash");
        g.setColor(color != null ? color : Color.GRAY);
        Insets insets = getInsets();
        int x = INDENT / 2;
        int middle = getComponentCount() > 0 ? Math.min(getHeight(), insets.top + 12) : getHeight() / 2;
        g.drawLine(x, 0, x, middle);
        g.drawLine(x, middle, INDENT - 2, middle);
    }
}
