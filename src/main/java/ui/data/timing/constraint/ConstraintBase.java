package ui.data.timing.constraint;

/**
 * What every constraint entry, editable or read from the design, tells about its kind.
 */
public interface ConstraintBase
{
    /**
     * The id of the entry's ConstraintType2.
     */
    int getTypeId();
}
