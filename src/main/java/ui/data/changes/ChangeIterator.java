package ui.data.changes;

public class ChangeIterator {
}
