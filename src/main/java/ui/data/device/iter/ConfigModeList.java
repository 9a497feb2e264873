package ui.data.device.iter;

public class ConfigModeList {
}
