package ui.data.device.clocking.global;

public class GlobalClockKind {
}
