package ui.data.timing.model.constraint.types;

public class CombinationalConstraint {
}
