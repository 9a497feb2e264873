package ui.data.binding;

public class BindingSpec {

    public static class ToolEntry {
    }
}
