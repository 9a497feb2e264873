package ui.data.device;

public enum PullType {
    NONE;
}
