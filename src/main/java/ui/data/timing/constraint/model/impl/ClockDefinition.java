package ui.data.timing.constraint.model.impl;

public class ClockDefinition {
}
