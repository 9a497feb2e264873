package ui.data.device.config;

public class DeviceChoice {
}
