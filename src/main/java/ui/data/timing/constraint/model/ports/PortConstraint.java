package ui.data.timing.constraint.model.ports;

public class PortConstraint {
}
