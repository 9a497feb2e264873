package ui.data.timing.model.constraint;

public class NetConstraint {
}
