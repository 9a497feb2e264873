package ui.data.timing.constraint.model.node;

public class ConstraintNodes {
}
