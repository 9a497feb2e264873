/*
 * Records entries by table column name and row, can be reset, and reports whether it is dirty.
 */
package ui.utils.i.i.table;

public interface ValueStore {

    void putEntry(String tableColumnName, int tableRow);

    void putEntryAlt(String tableColumnName, int tableRow);

    void reset3();

    boolean isDirty();
}
