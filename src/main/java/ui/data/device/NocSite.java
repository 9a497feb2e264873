package ui.data.device;

public enum NocSite {
    NONE;
}
