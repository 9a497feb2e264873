package ui.data.device.support;

public class DeviceSupport {
}
