package ui.data.device.bel;

public enum BelInverter {
    NONE;
}
