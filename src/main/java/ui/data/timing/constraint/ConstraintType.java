package ui.data.timing.constraint;

/**
 * An entry of the constraints tree: a category of commands or one command type.
 */
public interface ConstraintType
{
    int getId();

    String getName();
}
