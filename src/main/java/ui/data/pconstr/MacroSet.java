package ui.data.pconstr;

public class MacroSet {
}
