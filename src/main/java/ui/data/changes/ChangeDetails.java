package ui.data.changes;

public class ChangeDetails {
}
