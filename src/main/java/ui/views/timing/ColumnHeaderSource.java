/*
 * Declares a source of column header strings, returned as an array.
 */
package ui.views.timing;

public interface ColumnHeaderSource {
    String[] getColumnHeaders();

}
