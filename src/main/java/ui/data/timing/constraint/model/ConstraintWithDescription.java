package ui.data.timing.constraint.model;

/**
 * A constraint that carries a description, shown as its tool tip.
 */
public interface ConstraintWithDescription {

    String getDescription();
}
