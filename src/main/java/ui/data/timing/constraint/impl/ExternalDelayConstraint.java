package ui.data.timing.constraint.impl;

public class ExternalDelayConstraint {
}
