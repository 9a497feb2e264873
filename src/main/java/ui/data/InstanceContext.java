package ui.data;

/**
 * The debug context of an instance, as the debug registry records it.
 */
public interface InstanceContext
{
}
