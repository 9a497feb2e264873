package ui.data.me;

public class ThemeBundleHolder {
}
