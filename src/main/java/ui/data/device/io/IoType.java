package ui.data.device.io;

public enum IoType {
    NONE;
}
