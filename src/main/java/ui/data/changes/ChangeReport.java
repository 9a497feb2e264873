package ui.data.changes;

public class ChangeReport {
}
