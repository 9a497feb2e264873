package ui.data.device;

public enum SlewType {
    NONE;
}
