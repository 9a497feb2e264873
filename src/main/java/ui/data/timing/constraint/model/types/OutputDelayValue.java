package ui.data.timing.constraint.model.types;

public class OutputDelayValue {
}
