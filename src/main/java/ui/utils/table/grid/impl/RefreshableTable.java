package ui.utils.table.grid.impl;

/**
 * A table that can tell when its rows are out of date and rebuild them.
 */
public interface RefreshableTable {

    /** Whether the rows no longer show the current data. */
    boolean needsRefresh();

    /** Shows the current data again. */
    void refresh();
}
