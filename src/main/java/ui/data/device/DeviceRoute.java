package ui.data.device;

public class DeviceRoute {
}
