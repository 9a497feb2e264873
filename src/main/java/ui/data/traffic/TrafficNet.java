package ui.data.traffic;

public class TrafficNet {
}
