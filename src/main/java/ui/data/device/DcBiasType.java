package ui.data.device;

public enum DcBiasType {
    NONE;
}
