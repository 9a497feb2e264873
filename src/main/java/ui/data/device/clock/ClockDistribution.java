package ui.data.device.clock;

public class ClockDistribution {
}
