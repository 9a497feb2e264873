package ui.data.timing.model.constraint.edit;

public class ExternalDelayConstraint {
}
