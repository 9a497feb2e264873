package ui.data.device.io;

public class IoStandardRules {
}
