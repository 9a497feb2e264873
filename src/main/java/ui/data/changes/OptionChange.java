package ui.data.changes;

public class OptionChange {
}
