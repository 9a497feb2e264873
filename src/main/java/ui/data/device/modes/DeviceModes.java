package ui.data.device.modes;

public class DeviceModes {
}
