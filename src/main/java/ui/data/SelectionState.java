package ui.data;

public class SelectionState {
}
