package ui.data.timing.model.constraint.delay;

public class ConstraintData {
}
