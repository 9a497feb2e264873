/*
 * Stand-in for the vendor's hierarchical child panel: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Holds the child component of a row of a hierarchical table, inside a border.
 */
public class HierarchicalPanel extends JPanel {

    public HierarchicalPanel() {
        super(new BorderLayout());
    }

    public HierarchicalPanel(Border border) {
        this();
        setBorder(border);
    }

    public HierarchicalPanel(Component component) {
        this(component, null);
    }

    public HierarchicalPanel(Component component, Border border) {
        this(border);
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
    }
}
