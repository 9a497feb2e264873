package ui.data;

/**
 * An object shown in a property page, whose values the page reads and edits.
 */
public interface CellValue extends SelectableObject
{
}
