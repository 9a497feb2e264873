package ui.data.constraint;

public class InvalidConstraint {
}
