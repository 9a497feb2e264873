package ui.data.device;

public enum PreEmphasis {
    NONE;
}
