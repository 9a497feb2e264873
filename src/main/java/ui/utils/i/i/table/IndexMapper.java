package ui.utils.i.i.table;

/**
 * Converts an index of a table into another index.
 */
public interface IndexMapper {
    int convertIndex(int tableIndex);
}
