package ui.data;

/**
 * An element shown in a data property page.
 */
public interface DataElement extends SelectableObject
{
}
