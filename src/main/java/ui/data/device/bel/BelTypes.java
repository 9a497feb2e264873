package ui.data.device.bel;

public enum BelTypes {
    NONE;
}
