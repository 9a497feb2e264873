package ui.data.timing.model.constraint.types;

public class ClockDomainCrossing {
}
