package ui.data;

public class SelectionRules {

    public static class SelectionCheck {
    }
}
