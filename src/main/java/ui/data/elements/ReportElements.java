package ui.data.elements;

public class ReportElements {

    public static class ButtonSpec {
    }

    public static class ToolEntry {
    }
}
