/*
 * Stand-in for the vendor's header menu installer: a small working replacement on Swing, written
 * from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Shows a popup menu on the header of a table; the customizers fill it, in the order they were
 * added. It follows the table to a new header.
 */
public class TableHeaderPopupMenuInstaller {
    private static final String KEY = "TableHeaderPopupMenuInstaller";

    private final JTable table;
    private final List<TableHeaderPopupMenuCustomizer> customizers = new ArrayList<>();
    private final MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            maybeShow(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShow(e);
        }
    };
    private final PropertyChangeListener headerListener = e -> {
        if (e.getOldValue() instanceof JTableHeader) {
            ((JTableHeader) e.getOldValue()).removeMouseListener(mouseListener);
        }
        if (e.getNewValue() instanceof JTableHeader) {
            ((JTableHeader) e.getNewValue()).addMouseListener(mouseListener);
        }
    };

    public TableHeaderPopupMenuInstaller(JTable table) {
        this.table = table;
        installListeners();
    }

    public JTable getTable() {
        return table;
    }

    /**
     * @return the installer of the table, or null
     */
    public static TableHeaderPopupMenuInstaller getTableHeaderPopupMenuInstaller(JTable table) {
        Object installer = table == null ? null : table.getClientProperty(KEY);
        return installer instanceof TableHeaderPopupMenuInstaller ? (TableHeaderPopupMenuInstaller) installer : null;
    }

    public void installListeners() {
        table.putClientProperty(KEY, this);
        if (table.getTableHeader() != null) {
            table.getTableHeader().removeMouseListener(mouseListener);
            table.getTableHeader().addMouseListener(mouseListener);
        }
        table.removePropertyChangeListener("tableHeader", headerListener);
        table.addPropertyChangeListener("tableHeader", headerListener);
    }

    public void uninstallListeners() {
        if (table.getTableHeader() != null) {
            table.getTableHeader().removeMouseListener(mouseListener);
        }
        table.removePropertyChangeListener("tableHeader", headerListener);
        if (table.getClientProperty(KEY) == this) {
            table.putClientProperty(KEY, null);
        }
    }

    public void addTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        if (customizer != null && !customizers.contains(customizer)) {
            customizers.add(customizer);
        }
    }

    public void removeTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        customizers.remove(customizer);
    }

    public TableHeaderPopupMenuCustomizer[] getTableHeaderPopupMenuCustomizers() {
        return customizers.toArray(new TableHeaderPopupMenuCustomizer[0]);
    }

    private void maybeShow(MouseEvent e) {
        if (!e.isPopupTrigger() || !(e.getSource() instanceof JTableHeader)) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        int column = header.columnAtPoint(e.getPoint());
        JPopupMenu popup = new JPopupMenu();
        for (TableHeaderPopupMenuCustomizer customizer : customizers) {
            customizer.customizePopupMenu(header, popup, column);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(header, e.getX(), e.getY());
            e.consume();
        }
    }
}
