package ui.data;

/**
 * A board that a project can target instead of a bare device.
 */
public interface BoardPart extends SelectableObject
{
}
