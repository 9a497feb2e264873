package ui.data.device;

public class CongestionWindow {
}
