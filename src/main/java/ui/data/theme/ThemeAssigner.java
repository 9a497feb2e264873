package ui.data.theme;

public class ThemeAssigner {
}
