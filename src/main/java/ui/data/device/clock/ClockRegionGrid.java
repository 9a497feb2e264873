package ui.data.device.clock;

public class ClockRegionGrid {
}
