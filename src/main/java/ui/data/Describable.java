package ui.data;

/**
 * An object that describes itself with a line of text for tool tips and messages.
 */
public interface Describable
{
}
