package ui.data.timing.constraint.delay;

public class DelayConstraint {
}
