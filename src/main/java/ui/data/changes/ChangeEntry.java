package ui.data.changes;

public class ChangeEntry {

    public enum ChangeKind {
    }
}
