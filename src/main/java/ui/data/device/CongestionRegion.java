package ui.data.device;

public class CongestionRegion {
}
