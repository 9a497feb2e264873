package ui.data.pconstr;

public class MacroConstraint {
}
