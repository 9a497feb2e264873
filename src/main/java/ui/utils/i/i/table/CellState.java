package ui.utils.i.i.table;

/**
 * An interface representing the state of a Cell in a GUI:
 * its label and whether it is editable and visible.
 */
public interface CellState {
    boolean isEditable3();

    boolean isVisible2();

    String getLabel();
}
