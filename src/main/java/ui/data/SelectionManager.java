package ui.data;

public class SelectionManager {
}
