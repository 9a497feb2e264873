package ui.data;

public class SelectionKind {
}
