package ui.data.timing;

import ui.data.SelectableObject;

/**
 * A row of a timing result table: a path, pin or net with its column values. Column ids are
 * the report's; a value that does not apply is null.
 */
public interface TimingItem extends SelectableObject {

    /** The value of a column, such as a slack as a Float. */
    Object getValue(int column);

    Object getColumnValue(int column);

    Object getColumnValue(int column, boolean raw);

    /** The value as the table shows it. */
    Object getDisplayValue(int column, boolean raw);

    String getColumnText(int column, boolean raw);

    boolean isFailing();

    /** Whether the item matches the current filter of its table. */
    boolean isMatched();
}
