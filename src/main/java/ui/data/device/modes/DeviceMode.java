package ui.data.device.modes;

public class DeviceMode {
}
