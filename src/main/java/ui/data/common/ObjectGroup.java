package ui.data.common;

/**
 * A group of design objects that a session may accept, such as the objects a drop carries.
 */
public interface ObjectGroup
{
}
