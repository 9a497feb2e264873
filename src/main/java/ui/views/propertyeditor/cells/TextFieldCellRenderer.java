package ui.views.propertyeditor.cells;

import ui.views.propertyeditor.TableCells;

/**
 * Renders the value of a cell in a text field, like the text cells of the property editor.
 */
public class TextFieldCellRenderer extends TableCells.TextFieldRenderer {
}
