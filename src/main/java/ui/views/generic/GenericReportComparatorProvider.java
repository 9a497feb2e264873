package ui.views.generic;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.SortableTableModel;

/**
 * Sorts the text columns of the generic report tables with the report comparator.
 */
class GenericReportComparatorProvider implements SortableTableModel.ColumnComparatorContextProvider {

    @Override
    public ComparatorContext getColumnComparatorContext(SortableTableModel model, int columnIndex) {
        return model.getColumnClass(columnIndex) == String.class ? ReportComparators.STRING_CONTEXT : null;
    }
}
