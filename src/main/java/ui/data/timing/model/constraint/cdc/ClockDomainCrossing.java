package ui.data.timing.model.constraint.cdc;

public class ClockDomainCrossing {
}
