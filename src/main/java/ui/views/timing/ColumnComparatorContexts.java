/*
 * Picks the comparator context a sortable table uses to sort each column, keyed on the column's
 * declared class. String, SlackValue and EndpointCount columns each get their own named context,
 * and any other column, or a null model, falls back to the default context.
 */
package ui.views.timing;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.SortableTableModel;

import ui.views.timing.table.cells.SlackValue;
import ui.views.timing.table.cells.EndpointCount;

public class ColumnComparatorContexts implements SortableTableModel.ColumnComparatorContextProvider {
    public static ComparatorContext naturalOrderContext = new ComparatorContext("ItemNaturalOrderCompare");
    public static ComparatorContext slackOrderContext = new ComparatorContext("ItemSlackOrderCompare");
    public static ComparatorContext timingCountOrderContext = new ComparatorContext("ItemTimingCountOrderCompare");

    @Override
    public ComparatorContext getColumnComparatorContext(SortableTableModel model, int columnIndex) {
        if (model != null) {
            if (model.getColumnClass(columnIndex) == String.class) {
                return naturalOrderContext;
            } else if (model.getColumnClass(columnIndex) == SlackValue.class) {
                return slackOrderContext;
            } else if (model.getColumnClass(columnIndex) == EndpointCount.class) {
                return timingCountOrderContext;
            }
        }

        // Reached for a null model or an unmatched column class, so that column sorts with
        // whatever comparator the default context resolves to.
        return ComparatorContext.DEFAULT_CONTEXT;
    }
}
