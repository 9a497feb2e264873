package ui.data.device;

public enum DataRateType {
    NONE;
}
