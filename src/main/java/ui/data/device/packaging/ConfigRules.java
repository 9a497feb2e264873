package ui.data.device.packaging;

public enum ConfigRules {
    NONE;
}
