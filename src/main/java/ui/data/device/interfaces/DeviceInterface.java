package ui.data.device.interfaces;

public class DeviceInterface {
}
