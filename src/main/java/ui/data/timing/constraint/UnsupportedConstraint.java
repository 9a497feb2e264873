package ui.data.timing.constraint;

/**
 * A command the editors do not model; only its command text is known.
 */
public interface UnsupportedConstraint extends Constraint
{
}
