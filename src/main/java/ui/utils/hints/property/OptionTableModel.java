package ui.utils.hints.property;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

/**
 * The model of a run or strategy option table. Changing a value tells the property change
 * listeners, with the option's name as property name.
 */
public class OptionTableModel extends PropertyTableModel<ExperimentItem> {

    /** Rows in the order given. */
    public static final int UNSORTED = 0;
    /** Rows sorted by name. */
    public static final int SORTED = 1;
    /** Rows grouped by category, the groups shown expanded. */
    public static final int CATEGORIZED = 2;

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private int order = UNSORTED;
    /** The rows in the order given, restored when {@link #UNSORTED} is chosen. */
    private List<ExperimentItem> given;

    public OptionTableModel(List<ExperimentItem> properties) {
        super(properties);
        given = properties;
    }

    public int getOrder() {
        return order;
    }

    /** Sets how the rows are ordered: {@link #UNSORTED}, {@link #SORTED} or {@link #CATEGORIZED}. */
    public void setOrder(int order) {
        this.order = order;
        if (order == SORTED) {
            List<ExperimentItem> rows = new ArrayList<>(getProperties());
            rows.sort((a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
            super.setOriginalProperties(rows);
        } else if (order == CATEGORIZED) {
            expandAll();
        } else if (order == UNSORTED) {
            super.setOriginalProperties(given);
        }
    }

    /** Drops the rows, so their option objects can be released. */
    public void releaseProperties() {
        setOriginalProperties(new ArrayList<>());
    }

    /** Also keeps the rows as the order given. */
    @Override
    public void setOriginalProperties(List<ExperimentItem> properties) {
        given = properties;
        super.setOriginalProperties(properties);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Object row = rowIndex >= 0 && rowIndex < getRowCount() ? getRowAt(rowIndex) : null;
        Object old = row instanceof Property ? ((Property) row).getValue() : null;
        super.setValueAt(value, rowIndex, columnIndex);
        if (row instanceof Property && columnIndex == Property.COLUMN_VALUE) {
            changes.firePropertyChange(((Property) row).getName(), old, ((Property) row).getValue());
        }
    }
}
