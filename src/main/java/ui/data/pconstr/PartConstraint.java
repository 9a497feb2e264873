package ui.data.pconstr;

public class PartConstraint {
}
