/*
 * Stand-in for the vendor's auto-filter table header: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.filter.Filter;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sortable header with a filter button on each column. The button opens a list of the values
 * of the column; choosing values shows only the rows that hold one of them. The filters live in
 * the filterable model of the table's model chain; when the chain has none, the header puts one
 * in (see createDefaultFilterableTableModel).
 */
public class AutoFilterTableHeader extends SortableTableHeader {
    private boolean autoFilterEnabled = true;
    private boolean useNativeHeaderRenderer;
    private final FilterableTableHeaderCellDecorator filterDecorator = new FilterableTableHeaderCellDecorator();

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        install();
    }

    public AutoFilterTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        install();
    }

    private void install() {
        addCellDecorator(filterDecorator);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!autoFilterEnabled || !SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                int column = columnAtPoint(e.getPoint());
                if (column >= 0 && isOnDecorator(e, column) && isColumnAutoFilterable(column)) {
                    e.consume();
                    showFilterPopup(column);
                }
            }
        });
    }

    public boolean isAutoFilterEnabled() {
        return autoFilterEnabled;
    }

    public void setAutoFilterEnabled(boolean enabled) {
        autoFilterEnabled = enabled;
        revalidate();
        repaint();
    }

    public boolean isUseNativeHeaderRenderer() {
        return useNativeHeaderRenderer;
    }

    /**
     * @param useNative true to keep the look and feel's own header renderer
     */
    public void setUseNativeHeaderRenderer(boolean useNative) {
        // This stub only stores the flag and nothing here reads it to change how headers are
        // drawn, whereas the library's auto-filter header uses it to choose the look and feel's
        // own header renderer.
        useNativeHeaderRenderer = useNative;
    }

    public TableHeaderCellDecorator getFilterableTableHeaderCellDecorator() {
        return filterDecorator;
    }

    /**
     * @return the filterable model for the table's model
     */
    protected IFilterableTableModel createDefaultFilterableTableModel(TableModel model) {
        if (TableModelWrapperUtils.getActualTableModel(model, IExpandableTreeTableModel.class) != null) {
            return new FilterableTreeTableModel<>(model);
        }
        return new FilterableTableModel(model);
    }

    /**
     * @return the filterable model of the table's model chain, put in when it has none
     */
    public IFilterableTableModel getFilterableTableModel() {
        JTable table = getTable();
        if (table == null) {
            return null;
        }
        TableModel found = TableModelWrapperUtils.getActualTableModel(table.getModel(), IFilterableTableModel.class);
        if (found != null) {
            return (IFilterableTableModel) found;
        }
        TableModel model = table.getModel();
        if (model instanceof ISortableTableModel && model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        IFilterableTableModel filterable = createDefaultFilterableTableModel(model);
        if (filterable != null) {
            table.setModel(filterable);
        }
        found = TableModelWrapperUtils.getActualTableModel(table.getModel(), IFilterableTableModel.class);
        return found instanceof IFilterableTableModel ? (IFilterableTableModel) found : filterable;
    }

    private IFilterableTableModel existingFilterableModel() {
        JTable table = getTable();
        TableModel found = table == null ? null : TableModelWrapperUtils.getActualTableModel(table.getModel(), IFilterableTableModel.class);
        return (IFilterableTableModel) found;
    }

    private int filterColumn(int viewColumn, IFilterableTableModel model) {
        JTable table = getTable();
        int modelColumn = table.convertColumnIndexToModel(viewColumn);
        return TableModelWrapperUtils.getActualColumnAt(table.getModel(), modelColumn, (TableModel) model);
    }

    /**
     * @return true if the filterable model lets the column at the view index be filtered
     */
    boolean isColumnAutoFilterable(int viewColumn) {
        IFilterableTableModel model = existingFilterableModel();
        if (model == null) {
            return true;
        }
        int column = filterColumn(viewColumn, model);
        return column >= 0 && model.isColumnAutoFilterable(column);
    }

    /**
     * @return true if the column at the view index has a filter
     */
    boolean hasFilter(int viewColumn) {
        IFilterableTableModel model = existingFilterableModel();
        if (model == null) {
            return false;
        }
        int column = filterColumn(viewColumn, model);
        return column >= 0 && model.hasFilter(column);
    }

    /**
     * Removes the filters of all columns (the filters on all columns stay).
     */
    public void clearFilters() {
        IFilterableTableModel model = existingFilterableModel();
        if (model == null) {
            return;
        }
        for (IFilterableTableModel.FilterItem item : model.getFilterItems()) {
            if (item.getColumn() != IFilterableTableModel.ALL_COLUMNS) {
                model.removeFilter(item);
            }
        }
        repaint();
    }

    private void showFilterPopup(int viewColumn) {
        IFilterableTableModel model = getFilterableTableModel();
        if (model == null) {
            return;
        }
        int column = filterColumn(viewColumn, model);
        if (column < 0) {
            return;
        }
        Object[] values;
        if (model instanceof FilterableTableModel) {
            values = ((FilterableTableModel) model).getPossibleValues(column, null);
        } else {
            Set<Object> distinct = new java.util.LinkedHashSet<>();
            TableModel actual = ((TableModelWrapper) model).getActualModel();
            for (int row = 0; row < actual.getRowCount(); row++) {
                distinct.add(actual.getValueAt(row, column));
            }
            values = distinct.toArray();
        }
        Arrays.sort(values, (a, b) -> Objects.toString(a, "").compareToIgnoreCase(Objects.toString(b, "")));
        Set<Object> shown = new HashSet<>();
        ValueSetFilter present = null;
        for (Filter filter : model.getFilters(column)) {
            if (filter instanceof ValueSetFilter) {
                present = (ValueSetFilter) filter;
            }
        }
        if (present != null) {
            shown.addAll(present.values);
        } else {
            shown.addAll(Arrays.asList(values));
        }
        JPopupMenu popup = new JPopupMenu();
        JMenuItem all = new JMenuItem("(All)");
        final ValueSetFilter old = present;
        all.addActionListener(e -> {
            if (old != null) {
                model.removeFilter(column, old);
            }
            model.setFiltersApplied(true);
            repaint();
        });
        popup.add(all);
        popup.addSeparator();
        for (Object value : values) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(value == null || "".equals(value) ? "(Empty)" : value.toString(),
                    shown.contains(value));
            item.addActionListener(e -> {
                Set<Object> kept = new HashSet<>(shown);
                if (item.isSelected()) {
                    kept.add(value);
                } else {
                    kept.remove(value);
                }
                if (old != null) {
                    model.removeFilter(column, old);
                }
                if (kept.size() < values.length) {
                    model.addFilter(column, new ValueSetFilter(kept));
                }
                model.setFiltersApplied(true);
                repaint();
            });
            popup.add(item);
        }
        Rectangle rect = getHeaderRect(viewColumn);
        popup.show(this, rect.x + rect.width - FilterableTableHeaderCellDecorator.WIDTH, rect.y + rect.height);
    }

    /**
     * Keeps the values of a set and hides the others.
     */
    private static final class ValueSetFilter extends AbstractFilter<Object> {
        private final Set<Object> values;

        ValueSetFilter(Set<Object> values) {
            super("Values");
            this.values = values;
        }

        @Override
        public boolean isValueFiltered(Object value) {
            return !values.contains(value);
        }
    }
}
