package ui.data.timing;

/**
 * Column values of a row in a path tree table.
 */
public interface TimingPathColumns {

    Object getColumnValue(int column);

    Object getColumnDisplayValue(int column, boolean raw);
}
