package ui.data.device;

public enum PreEmphasisType {
    NONE;
}
