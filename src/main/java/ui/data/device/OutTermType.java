package ui.data.device;

public enum OutTermType {
    NONE;
}
