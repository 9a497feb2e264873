package ui.views.timing.tree.model;

import ui.utils.columns.ColumnInfo;
import ui.views.cdc.TableColumnFactory;

/**
 * Column list of a timing path table or tree, built from column ids. Ids 0 to 19 are the
 * predefined path columns of TableColumnFactory; this class adds the extended ones: 20 routes,
 * 21 relative delay, 22 reference delay, 23 compensation and 24 clock uncertainty.
 */
public class TableColumnConfig extends TableColumnFactory {

    public TableColumnConfig() {
    }

    /** The column for an id, or null for an unknown id. */
    public static ColumnInfo createColumn(int columnId) {
        ColumnInfo info = TableColumnFactory.defaultColumn(columnId);
        if (info != null) {
            return info;
        }
        switch (columnId) {
            case 20:
                return new ColumnInfo(columnId, Integer.class, "Routes");
            case 21:
                return new ColumnInfo(columnId, Float.class, "Relative Delay");
            case 22:
                return new ColumnInfo(columnId, Float.class, "Reference Delay");
            case 23:
                return new ColumnInfo(columnId, Float.class, "Compensation");
            case 24:
                return new ColumnInfo(columnId, Float.class, "Clock Uncertainty");
            default:
                return null;
        }
    }

    /** Appends the column for an id; unknown ids are skipped. */
    @Override
    public void addColumn(int columnId) {
        addColumnById(columnId);
    }

    /** Appends the column for an id; unknown ids are skipped. */
    public void addColumnById(int columnId) {
        ColumnInfo info = createColumn(columnId);
        if (info != null) {
            columns.add(info);
        }
    }
}
