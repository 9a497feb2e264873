package ui.data.device.options;

public class DeviceOptions {
}
