package ui.data;

public class NetlistSelection {

    public static class ColorGroup {
    }
}
