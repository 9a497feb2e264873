// Stand-in for the vendor's dashboard: a small working replacement on Swing.
package com.jidesoft.dashboard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;

import com.jidesoft.swing.JideSplitPane;

/**
 * A panel of columns holding gadget components one above the other. Columns can be made
 * resizable (a split pane between them). One gadget component can be maximized over the whole
 * dashboard.
 */
public class Dashboard extends JPanel {

    private final String key;
    private String title;
    private Icon icon;
    private final int columnCount;
    private final JPanel[] columns;
    private boolean columnResizable;
    private GadgetManager gadgetManager;
    private Component maximized;
    private Container maximizedParent;
    private int maximizedIndex;
    private JPanel columnsPanel;

    public Dashboard(String key, String title, int columnCount) {
        this(key, title, null, columnCount);
    }

    public Dashboard(String key, String title, Icon icon) {
        this(key, title, icon, 2);
    }

    public Dashboard(String key, String title, Icon icon, int columnCount) {
        super(new BorderLayout());
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.columnCount = Math.max(1, columnCount);
        this.columns = new JPanel[this.columnCount];
        for (int i = 0; i < this.columnCount; i++) {
            JPanel column = new JPanel();
            column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
            column.setOpaque(false);
            columns[i] = column;
        }
        initDashboard();
    }

    /** Lays out the columns; subclasses add their own settings after calling it. */
    protected void initDashboard() {
        layoutColumns();
    }

    private void layoutColumns() {
        removeAll();
        if (columnResizable && columnCount > 1) {
            JideSplitPane split = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
            split.setProportionalLayout(true);
            for (JPanel c : columns) {
                split.addPane(c);
            }
            add(split, BorderLayout.CENTER);
        }
        else {
            columnsPanel = new JPanel(new java.awt.GridLayout(1, columnCount, 6, 0));
            columnsPanel.setOpaque(false);
            for (JPanel c : columns) {
                columnsPanel.add(c);
            }
            add(columnsPanel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Icon getIcon() {
        return icon;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** The container of the gadget components of a column. */
    public Container getGadgetContainer(int column) {
        return columns[Math.max(0, Math.min(column, columnCount - 1))];
    }

    public boolean isColumnResizable() {
        return columnResizable;
    }

    public void setColumnResizable(boolean columnResizable) {
        if (this.columnResizable != columnResizable) {
            this.columnResizable = columnResizable;
            if (maximized == null) {
                layoutColumns();
            }
        }
    }

    public GadgetManager getGadgetManager() {
        return gadgetManager;
    }

    void setGadgetManager(GadgetManager gadgetManager) {
        this.gadgetManager = gadgetManager;
    }

    /** Shows one gadget component alone over the whole dashboard. */
    public void maximizeGadgetComponent(GadgetComponent component) {
        restoreGadgetComponent();
        Component c = (Component) component;
        maximizedParent = c.getParent();
        maximizedIndex = -1;
        if (maximizedParent != null) {
            for (int i = 0; i < maximizedParent.getComponentCount(); i++) {
                if (maximizedParent.getComponent(i) == c) {
                    maximizedIndex = i;
                }
            }
            maximizedParent.remove(c);
        }
        maximized = c;
        removeAll();
        add(c, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /** Puts a maximized gadget component back in its column. */
    public void restoreGadgetComponent() {
        if (maximized == null) {
            return;
        }
        Component c = maximized;
        maximized = null;
        remove(c);
        if (maximizedParent != null) {
            maximizedParent.add(c, maximizedIndex);
        }
        layoutColumns();
    }

    /** The maximized gadget component, or null. */
    public GadgetComponent getMaximizedGadgetComponent() {
        return (GadgetComponent) maximized;
    }
}
