package ui.data.device;

public class IoVoltage {
}
