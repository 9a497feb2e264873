package ui.data.timing.constraint.model;

public class ConstraintEntry {
}
