/*
 * Stand-in for the vendor's table split pane: a small working replacement on Swing, written from
 * the program's callers.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;

/**
 * Shows table scroll panes side by side. Each of their tables holds the split pane in its
 * "TableSplitPane.Parent" client property.
 */
public class TableSplitPane extends JSplitPane {
    private final List<TableScrollPane> panes = new ArrayList<>();

    public TableSplitPane(TableScrollPane left, TableScrollPane right) {
        super(HORIZONTAL_SPLIT, left, right);
        for (TableScrollPane pane : new TableScrollPane[]{left, right}) {
            panes.add(pane);
            pane.getMainTable().putClientProperty("TableSplitPane.Parent", this);
        }
    }

    public TableScrollPane[] getTableScrollPanes() {
        return panes.toArray(new TableScrollPane[0]);
    }
}
