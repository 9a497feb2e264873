package ui.data.device.pinout;

public class PinInfo {
}
